/*
 * Serializable live-room record with two nested references of its own type, result and info,
 * alongside the room's scalar details.
 */
package com.valronex.common.bean.live;

import java.io.Serializable;

/**
 * Description: 直播间信息
 */
public class LiveRoomInfo implements Serializable {
    public LiveRoomInfo result;
    public LiveRoomInfo info;

    public int duration;
    public String teacherName;
    public String onAir;
    public String liveRoomId;
    public String name;
    public String startTime;
    /**
     * id and menuId are ints here, whereas LiveListItemInfo keeps them as strings, so moving
     * values between the two needs conversion.
     */
    public int id;
    public String endTime;
    public int menuId;
    public String menuName;
    public String description;
    public String origin;
    /**
     * Prints result and info through their own toString before the scalars, so neither chain may
     * lead back to this object.
     */
    @Override
    public String toString() {
        return "LiveRoomInfo{" +
                "result=" + result +
                ", info=" + info +
                ", duration=" + duration +
                ", teacherName='" + teacherName + '\'' +
                ", onAir='" + onAir + '\'' +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", name='" + name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", id=" + id +
                ", endTime='" + endTime + '\'' +
                ", menuId=" + menuId +
                ", menuName='" + menuName + '\'' +
                ", description='" + description + '\'' +
                ", origin='" + origin + '\'' +
                '}';
    }
}
