/*
 * A serializable record of one video's study status and last learn time, kept with its course and
 * section ids.
 */
package com.valronex.common.bean;

import java.io.Serializable;

public class OffLineStudyInfo implements Serializable {
    public String video_id;
    public String course_id;
    public int studyStatus;
    public String last_learn_time;
    public String sectionId;

    public OffLineStudyInfo() {
    }

    /**
     * Copies each argument into the field of the same name without checking or converting any
     * value.
     */
    public OffLineStudyInfo(String video_id, String course_id, int studyStatus, String last_learn_time, String sectionId) {
        this.video_id = video_id;
        this.course_id = course_id;
        this.studyStatus = studyStatus;
        this.last_learn_time = last_learn_time;
        this.sectionId = sectionId;
    }

    /**
     * Quotes every string field and prints studyStatus without quotes.
     */
    @Override
    public String toString() {
        return "OffLineStudyInfo{" +
                "video_id='" + video_id + '\'' +
                ", course_id='" + course_id + '\'' +
                ", studyStatus=" + studyStatus +
                ", last_learn_time='" + last_learn_time + '\'' +
                ", sectionId='" + sectionId + '\'' +
                '}';
    }
}
