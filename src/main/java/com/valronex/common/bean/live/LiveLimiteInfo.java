/*
 * Serializable holder whose result list nests entries of the same type, each with a createDate.
 * toString prints the nested entries recursively.
 */
package com.valronex.common.bean.live;

import java.io.Serializable;
import java.util.List;

public class LiveLimiteInfo implements Serializable {
    public String createDate;
    public List<LiveLimiteInfo> result;
    @Override
    public String toString() {
        return "LiveLimiteInfo{" +
                "result=" + result +
                ", createDate='" + createDate + '\'' +
                '}';
    }
}
