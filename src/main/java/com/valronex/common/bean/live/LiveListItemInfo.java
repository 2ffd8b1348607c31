/*
 * Serializable live-list entry that also serves as its own response wrapper: result holds one
 * nested entry and items holds a list of them. The copy constructor and toString are its only
 * behaviour, and all fields are public and mutable.
 */
package com.valronex.common.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 直播列表 item
 */
public class LiveListItemInfo implements Serializable {
    public LiveListItemInfo result;
    public List<LiveListItemInfo> items;

    public int duration;
    public String teacherName;
    /**
     * Status-like values such as onAir, recommend, isJoin and isCallBack are strings, so compare
     * them as text.
     */
    public String onAir;
    public String name;
    public String liveRoomId;
    public String startTime;
    public String id;
    public String endTime;
    public String menuId;
    public String menuName;
    public String description;
    public String recommend;
    public String isJoin;
    public String isCallBack;
    public LiveListItemInfo(){

    }
    /**
     * Copies the fourteen scalar fields from info but leaves result and items null. The string
     * references are shared, and a null info throws NullPointerException.
     */
    public LiveListItemInfo(LiveListItemInfo info){
        this.duration = info.duration;
        this.teacherName = info.teacherName;
        this.onAir = info.onAir;
        this.name = info.name;
        this.liveRoomId = info.liveRoomId;
        this.startTime = info.startTime;
        this.isCallBack = info.isCallBack;
        this.id = info.id;
        this.endTime =info.endTime;
        this.menuId = info.menuId;
        this.description = info.description;
        this.menuName = info.menuName;
        this.recommend = info.recommend;
        this.isJoin = info.isJoin;
    }
    /**
     * Recurses into result and every element of items through their toString, so the nesting must
     * not loop back to this object for the call to finish.
     */
    @Override
    public String toString() {
        return "LiveListItemInfo{" +
                "result=" + result +
                ", items=" + items +
                ", duration=" + duration +
                ", teacherName='" + teacherName + '\'' +
                ", onAir='" + onAir + '\'' +
                ", name='" + name + '\'' +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", endTime='" + endTime + '\'' +
                ", menuId='" + menuId + '\'' +
                ", menuName='" + menuName + '\'' +
                ", recommend='" + recommend + '\'' +
                ", isJoin='" + isJoin + '\'' +
                ", isCallBack='" + isCallBack + '\'' +
                '}';
    }
}
