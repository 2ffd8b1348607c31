package com.valronex.common.bean;

/**
 * One row of a multi-type RecyclerView list: the row type and the object it shows.
 */
public class RecyclerItemData {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
