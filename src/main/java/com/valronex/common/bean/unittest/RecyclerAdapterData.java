package com.valronex.common.bean.unittest;

/**
 * One row of a multi-type RecyclerView: type picks the row layout, value holds that row's data.
 */
public class RecyclerAdapterData {
    private int type;
    private Object value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
