/*
 * A serializable record of where a user stopped in a course video: course, zhang, jie, dian and
 * video ids and names, the playback position and the time it was saved. The VideoChild constructor
 * fills it from one playlist item, taking zhang, jie and dian from that item's phase, module and
 * section. The remaining members are getters and setters.
 */
package com.valronex.common.bean;

import java.io.Serializable;

/**
 * 播放历史、播放记录
 */
public class CourseStudyRecord implements Serializable {
    /**
     * The VideoChild constructor sets this to the video id, so id and videoId start out equal.
     */
    private String id;
    private String courseType;
    private String courseId;
    private String courseName;
    private String videoId;
    private String videoName;
    private String zhangId;
    private String jieId;
    private String dianId;
    private String moduleVideoId;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    //章节名
    private String zhangName;
    //节名
    private String jieName;
    //点名
    private String dianName;
    /**
     * Supplied by the caller rather than read from the VideoChild.
     */
    private int position;
    /**
     * Milliseconds since the epoch, taken from the clock at construction; setTimestamp replaces
     * it.
     */
    private long timestamp;
    private String courseLogo;

    /**
     * Neither constructor sets this, so it stays 0 until setStudentCourseStatus is called.
     */
    private int studentCourseStatus;

    public int getStudentCourseStatus() {
        return studentCourseStatus;
    }

    public void setStudentCourseStatus(int studentCourseStatus) {
        this.studentCourseStatus = studentCourseStatus;
    }

    /**
     * Leaves every field null or 0; fill it in through the setters.
     */
    public CourseStudyRecord() {
    }

    /**
     * Copies the course, phase, module, section and video data from child, uses the video id as
     * the record id and stamps the current time. child must not be null.
     */
    public CourseStudyRecord(VideoChild child, int position) {
        this.id = child.getVideoId();
        this.courseType = child.getCourseType();
        this.courseId = child.getCourseId();
        this.courseName = child.getCourseName();
        zhangId = child.getPhaseId();
        zhangName = child.getPhaseName();
        jieId = child.getModuleId();
        jieName = child.getModuleName();
        dianId = child.getSectionId();
        dianName = child.getSectionName();
        videoId = child.getVideoId();
        videoName = child.getVideoName();
        this.position = position;
        this.timestamp = System.currentTimeMillis();
        this.courseLogo = child.getCoverLogo();
        this.moduleVideoId = child.getModuleVideoId();
    }

    /**
     * The only getter that guards against null. It returns "" instead, so callers comparing ids
     * need no null check.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }

    public String getZhangId() {
        return zhangId;
    }

    public void setZhangId(String zhangId) {
        this.zhangId = zhangId;
    }

    public String getJieId() {
        return jieId;
    }

    public void setJieId(String jieId) {
        this.jieId = jieId;
    }

    public String getDianId() {
        return dianId;
    }

    public void setDianId(String dianId) {
        this.dianId = dianId;
    }

    public String getZhangName() {
        return zhangName;
    }

    public void setZhangName(String zhangName) {
        this.zhangName = zhangName;
    }

    public String getJieName() {
        return jieName;
    }

    public void setJieName(String jieName) {
        this.jieName = jieName;
    }

    public String getDianName() {
        return dianName;
    }

    public void setDianName(String dianName) {
        this.dianName = dianName;
    }

    public String getModuleVideoId() {
        return moduleVideoId;
    }

    public void setModuleVideoId(String moduleVideoId) {
        this.moduleVideoId = moduleVideoId;
    }
}
