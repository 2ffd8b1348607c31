/*
 * Plain holder of five public fields whose toString prints all of them. noteId and userId are
 * strings, while id, courseId and reviewPeriod are ints.
 */
package com.valronex.common.bean.note;

/**
 * 最新未消息提示（接口）Model
 */
public class LastestNoteInfo {
    public int id;
    public String userId;
    public int courseId;
    public String noteId;
    public int reviewPeriod;

    @Override
    public String toString() {
        return "LastestNoteInfo{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", courseId=" + courseId +
                ", noteId='" + noteId + '\'' +
                ", reviewPeriod=" + reviewPeriod +
                '}';
    }
}
