/*
 * Holds one video study record as a LitePal row: the user, the course with its image, phase,
 * module, section and video ids, the begin and end times, the playback position, the period
 * studied and a date string. All ids except the row id are strings. The ten-argument constructor
 * fills the course and video fields.
 */
package com.valronex.db;

import org.litepal.crud.DataSupport;

/**
 *
 * 学习记录视频实体类
 *
 */
public class VideoRecorderInfoTable extends DataSupport {

    /**
     * 记录ID
     */
    public int id ;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 课程ID
     */
    public String courseId;

    /**
     * 课程名称
     */
    public String courseName;

    /**
     * 课程图片
     */
    public String courseImg;

    /**
     * 学习阶段ID
     */
    public String phaseId;

    /**
     * 学习模块ID
     */
    public String moduleId;

    /**
     * 学习章ID
     */
    public String sectionId;

    /**
     * 学习视频ID
     */
    public String videoId;

    /**
     * 学习视频名称
     */
    public String videoName;

    /**
     * 学习开始时间
     */
    public long beginTime;

    /**
     * 学习结束时间
     */
    public long endTime;

    /**
     * 学习视频位置
     */
    public long playPosition;

    /**
     * 学习时长
     */
    public int period;

    /**
     * 记录时间
     */
    public String tempDate;

    /**
     * LitePal needs this no-argument constructor to build objects reflectively when loading rows.
     */
    public VideoRecorderInfoTable() {
    }

    /**
     * Takes no userId or tempDate, so both stay null until the caller sets them. courseImg comes
     * last, after period, unlike the field order. courseId is a String here but an int in
     * FirstPageCourseInfoTable, so ids must be converted when matching the two tables.
     */
    public VideoRecorderInfoTable(String courseId, String courseName, String phaseId, String moduleId, String sectionId, String videoId, String videoName, long playPosition, int period, String courseImg) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.phaseId = phaseId;
        this.moduleId = moduleId;
        this.sectionId = sectionId;
        this.videoId = videoId;
        this.videoName = videoName;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.playPosition = playPosition;
        this.period = period;
        this.courseImg = courseImg;
    }

    @Override
    public String toString() {
        // Lists all fields, including id and tempDate, which the constructor does not set.
        return "VideoRecorderInfoTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseImg='" + courseImg + '\'' +
                ", phaseId='" + phaseId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", playPosition=" + playPosition +
                ", period=" + period +
                ", tempDate='" + tempDate + '\'' +
                '}';
    }
}
