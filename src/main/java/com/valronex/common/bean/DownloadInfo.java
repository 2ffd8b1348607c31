/*
 * Carries one download row between the database and the download screens: plain fields with
 * getters and setters, plus a checked flag that toggle flips. The class is Serializable, so every
 * field must stay a serializable type. Without a declared serialVersionUID, Java derives one from
 * the class's shape, so changing the fields makes any copy serialized before unreadable.
 */
package com.valronex.common.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One downloaded course or video as the download screens and DownloadDatabase see it (the video rows are
 * stored through DownLoadVideosTable). status 400 means the download is finished.
 */
public class DownloadInfo implements Serializable {
    /**
     * A row id kept apart from videoId; the seven-argument constructor sets both.
     */
    private String id;
    private String courseId;
    private String courseName;
    private String courseLogo;
    private String courseType;
    /**
     * Stored as the Date object passed in, not a copy, so later changes to that object show here.
     */
    private Date createTime;
    /**
     * Two instances with the same videoId are still different objects to equals and to
     * collections, since equals is not overridden here.
     */
    private String videoId;
    private String title;
    private String dianName;
    /**
     * A number kept apart from progressText; nothing here keeps the two in step, so callers set
     * both.
     */
    private int progress;
    private String progressText;
    private int status;
    /**
     * A plain int; no set of allowed values is checked here.
     */
    private int definition;
    /**
     * These four sort fields are ints that default to 0 when never set.
     */
    private int zhangSort;
    private int jieSort;
    private int dianSort;
    private int videoSort;
    /**
     * Kept apart from status and not changed when status changes.
     */
    private int videoPlayStatus;
    private String pointId;
    private String phaseName;
    private String phaseId;
    private String moduleName;
    private String moduleId;
    /**
     * Kept apart from videoId; setting one leaves the other unchanged.
     */
    private String moduleVideoId;
    private String mentId;
    private String mentName;
    private String speedText;
    /**
     * A count kept apart from downloadedSize, which is text.
     */
    private int downloadedCount;
    private String downloadedSize;
    /**
     * Part of the serialized state as well, since it is not transient.
     */
    private boolean isChecked;

    /**
     * Leaves every reference field null, every number 0 and isChecked false.
     */
    public DownloadInfo() {
    }

    /**
     * Sets seven fields only; the course, module, phase and sort fields keep their defaults until
     * their setters run.
     */
    public DownloadInfo(String id, String videoId, String title, int progress, String progressText, int status, Date createTime) {
        this.id = id;
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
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

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDianName() {
        return dianName;
    }

    public void setDianName(String dianName) {
        this.dianName = dianName;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores the value as given; no range is enforced here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getZhangSort() {
        return zhangSort;
    }

    public void setZhangSort(int zhangSort) {
        this.zhangSort = zhangSort;
    }

    public int getJieSort() {
        return jieSort;
    }

    public void setJieSort(int jieSort) {
        this.jieSort = jieSort;
    }

    public int getDianSort() {
        return dianSort;
    }

    public void setDianSort(int dianSort) {
        this.dianSort = dianSort;
    }

    public int getVideoSort() {
        return videoSort;
    }

    public void setVideoSort(int videoSort) {
        this.videoSort = videoSort;
    }

    public int getVideoPlayStatus() {
        return videoPlayStatus;
    }

    public void setVideoPlayStatus(int videoPlayStatus) {
        this.videoPlayStatus = videoPlayStatus;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public String getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(String phaseId) {
        this.phaseId = phaseId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleVideoId() {
        return moduleVideoId;
    }

    public void setModuleVideoId(String moduleVideoId) {
        this.moduleVideoId = moduleVideoId;
    }

    public String getMentId() {
        return mentId;
    }

    public void setMentId(String mentId) {
        this.mentId = mentId;
    }

    public String getMentName() {
        return mentName;
    }

    public void setMentName(String mentName) {
        this.mentName = mentName;
    }

    public String getSpeedText() {
        return speedText;
    }

    public void setSpeedText(String speedText) {
        this.speedText = speedText;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public String getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(String downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Reads the same flag as isChecked.
     */
    public boolean getChecked() {
        return isChecked;
    }

    /**
     * Sets the same flag that isChecked, getChecked and toggle use.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Flips the flag; two calls bring it back.
     */
    public void toggle() {
        isChecked = !isChecked;
    }
}
