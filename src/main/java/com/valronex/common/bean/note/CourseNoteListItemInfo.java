/*
 * Single course-note entry with section, point and video ids and names, creation time and picture
 * text. Its items field lets it nest further entries, and it is not Serializable.
 */
package com.valronex.common.bean.note;

import java.util.List;

/**
 * 课程笔记列表item对象
 */
public class CourseNoteListItemInfo {
    public String notesId;
    public String content;
    public int sectionId;
    public int pointId;
    public String videoId;
    public String createDate;
    public String createTime;
    /**
     * A single string, not a list.
     */
    public String picUrls;
    public String videoPlayTime;
    public String sectionName;
    public String pointName;
    public String videoName;

    public List<CourseNoteListItemInfo> items;

    /**
     * Prints eleven of the thirteen fields, leaving out createTime and items, so those never
     * appear in its output.
     */
    @Override
    public String toString() {
        return "CourseNoteListItemInfo{" +
                "notesId='" + notesId + '\'' +
                ", content='" + content + '\'' +
                ", sectionId=" + sectionId +
                ", sectionName='" + sectionName + '\'' +
                ", pointId=" + pointId +
                ", pointName='" + pointName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", picUrls='" + picUrls + '\'' +
                ", videoPlayTime='" + videoPlayTime + '\'' +
                '}';
    }
}
