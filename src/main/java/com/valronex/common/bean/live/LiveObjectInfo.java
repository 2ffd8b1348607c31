/*
 * Wrapper holding a status code, a nested result of its own type and a LiveListItemInfo list. It
 * is not Serializable.
 */
package com.valronex.common.bean.live;

import java.util.List;

public class LiveObjectInfo {
    public int status;
    public LiveObjectInfo result;
    public List<LiveListItemInfo> items;

    @Override
    public String toString() {
        return "LiveObjectInfo{" +
                "status=" + status +
                ", result=" + result +
                ", items=" + items +
                '}';
    }
}
