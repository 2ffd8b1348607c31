/*
 * Serializable record of one live replay: room, record and video ids, times, duration, replay URL
 * and flags. Its result field lists further entries of the same type.
 */
package com.valronex.common.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * 获取点播
 */

public class LivePlayBackInfo implements Serializable {

    public String liveName;
    public String liveCc;
    public String endTime;
    public String recordId;
    /**
     * recordStatus and liveId are ints, while recordVideoDuration and deleteFlag are strings, so
     * parsing must match each field's type.
     */
    public int recordStatus;
    public String recordVideoId;
    public String createTime;
    public String roomId;
    public String recordVideoDuration;
    public String replayUrl;
    public String startTime;
    public int liveId;
    public String deleteFlag;
    public String room;
    public String updateTime;
    public List<LivePlayBackInfo> result;
    /**
     * Prints result first, recursing into each nested entry, then all fifteen scalar fields, so
     * the output grows with the depth of the nesting.
     */
    @Override
    public String toString() {
        return "LivePlayBackInfo{" +
                ", result=" + result +
                ", liveCc='" + liveCc + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", liveName='" + liveName + '\'' +
                ", replayUrl='" + replayUrl + '\'' +
                ", liveId='" + liveId + '\'' +
                ", room='" + room + '\'' +
                ", roomId='" + roomId + '\'' +
                ", recordVideoDuration='" + recordVideoDuration + '\'' +
                ", recordId='" + recordId + '\'' +
                ", deleteFlag='" + deleteFlag + '\'' +
                ", recordStatus='" + recordStatus + '\'' +
                ", createTime='" + createTime + '\'' +
                ", recordVideoId='" + recordVideoId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
