/* Replacement for LitePal's ClusterQuery (org.litepal.crud), written for this project: only the members the app calls. */
package org.litepal.crud;

import java.util.List;

/** A query built by DataSupport.where(...): conditions, then an optional order. */
public class ClusterQuery {

    private final String[] conditions;
    private String order;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** SQL ORDER BY text, e.g. "sort asc". */
    public ClusterQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return TableInfo.of(modelClass).query(conditions, order, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = TableInfo.of(modelClass).query(conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
