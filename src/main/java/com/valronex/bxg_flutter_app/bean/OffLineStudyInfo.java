/*
 * Records one offline study event as five public fields. It is built either empty or with all five
 * fields at once, and it formats itself through toString.
 */
package com.valronex.bxg_flutter_app.bean;

import java.io.Serializable;

public class OffLineStudyInfo implements Serializable {
    public String video_id;//视频id
    public String course_id;//课程id
    public int studyStatus;//学习状态 1开始-结束 2结束  3强制开始-结束 4强制结束
    public String last_learn_time;//离线学习时间 单位秒
    public String sectionId;// 小节ID
    /**
     * Leaves every String null and studyStatus at 0, which lies outside the 1 to 4 range listed in
     * the field comment.
     */
    public OffLineStudyInfo(){

    }
    public OffLineStudyInfo(String video_id, String course_id, int studyStatus, String last_learn_time, String sectionId) {
        this.video_id = video_id;
        this.course_id = course_id;
        this.studyStatus = studyStatus;
        this.last_learn_time = last_learn_time;
        this.sectionId = sectionId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null prints as the word null, so an empty
        // instance gives OffLineStudyInfo{video_id='null', ... studyStatus=0, ...}.
        return "OffLineStudyInfo{" +
                "video_id='" + video_id + '\'' +
                ", course_id='" + course_id + '\'' +
                ", studyStatus=" + studyStatus +
                ", last_learn_time='" + last_learn_time + '\'' +
                ", sectionId='" + sectionId + '\'' +
                '}';
    }
}
