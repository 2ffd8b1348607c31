/*
 * Serializable tag used both as a response envelope (status, message, result list) and as a single
 * tag with id, name and a selection flag.
 */
package com.valronex.common.bean.tiezi;

import java.io.Serializable;
import java.util.List;

public class TieziTagInfo implements Serializable{
    public int status;
    public String message;
    public List<TieziTagInfo> result;
    public int basicId;
    public int id;
    public String name;
    /**
     * Neither constructor sets this, so every new tag starts unselected.
     */
    public boolean isSelect;

    public TieziTagInfo() {
    }

    /**
     * basicId, status, message and result keep their defaults in this form.
     */
    public TieziTagInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "TieziTagInfo{" +
            "status=" + status +
            ", message='" + message + '\'' +
            ", result=" + result +
            ", basicId=" + basicId +
            ", id=" + id +
            ", name='" + name + '\'' +
            ", isSelect=" + isSelect +
            '}';
    }
}
