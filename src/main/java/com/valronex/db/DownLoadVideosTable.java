/*
 * Stores one downloaded video as a LitePal row and converts it to and from the DownloadInfo bean.
 * setDownloadInfo copies the bean's fields in, stamps the current user id and turns the creation
 * Date into a formatted string. getDownloadInfo builds a fresh bean from the stored fields and
 * parses that string back into a Date. The two conversions copy the same fields except uid, which
 * is only written inward, so the bean never carries the owner. dianId is touched by neither
 * conversion and is written only through its setter.
 */
package com.valronex.db;

import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.bean.DownloadInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.litepal.crud.DataSupport;

public class DownLoadVideosTable extends DataSupport {
    /**
     * Holds DownloadInfo's id, which getDownloadInfo hands back through setId.
     */
    private String keyId;
    /**
     * Owner of the row; setDownloadInfo overwrites it with the user logged in at that moment, not
     * with any value from the bean.
     */
    private String uid;
    private String courseId;
    private String dianId;
    private String dianName;
    private String videoId;
    private String title;
    /**
     * Stored exactly as DownloadInfo.getProgress returns it, with no range applied here;
     * progressText is kept separately and is not derived from it.
     */
    private int progress;
    private String progressText;
    private int status;
    /**
     * The date is kept as text in the yyyy-MM-dd HH:mm:ss pattern so it fits a string column and
     * can be parsed back by getDownloadInfo.
     */
    private String createTime;
    /**
     * zhangSort, jieSort, dianSort and videoSort are copied unchanged between the bean and the row
     * in both directions.
     */
    private int zhangSort;
    private int jieSort;
    private int dianSort;
    private int videoSort;
    /**
     * Copied as an int in both directions; no mapping of its values happens here.
     */
    private int definition;
    private int videoPlayStatus;
    private String pointId;// 记录点Id
    private String courseType;//课程类型
    private String phaseName;//学段名称
    private String phaseId;//学段Id
    private String moduleName;//模块名称
    private String moduleId;//模块Id
    private String moduleVideoId;//模块章节视频Id
    private String mentId;//面经
    private String mentName;//面经名称
    private String courseName;

    public void setDownloadInfo(DownloadInfo downLoadInfo) {
        // A new formatter is created for each call, so no SimpleDateFormat instance is shared. It
        // uses the device's default time zone, the same one getDownloadInfo parses with.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        keyId = downLoadInfo.getId();
        courseId = downLoadInfo.getCourseId();
        courseName = downLoadInfo.getCourseName();
        // The owner comes from UserManager at call time, so a bean stored while another account is
        // logged in is filed under that account.
        uid = UserManager.getUserId(XApplication.getContext());
        dianName = downLoadInfo.getDianName();
        videoId = downLoadInfo.getVideoId();
        title = downLoadInfo.getTitle();
        progress = downLoadInfo.getProgress();
        progressText = downLoadInfo.getProgressText();
        status = downLoadInfo.getStatus();
        definition = downLoadInfo.getDefinition();
        // Precondition: the bean's creation time must be set, because format is applied to it
        // directly. Milliseconds are dropped, so 12:30:45.678 is stored as 12:30:45.
        createTime = sdf.format(downLoadInfo.getCreateTime());
        zhangSort = downLoadInfo.getZhangSort();
        jieSort = downLoadInfo.getJieSort();
        dianSort = downLoadInfo.getDianSort();
        videoSort = downLoadInfo.getVideoSort();
        videoPlayStatus = downLoadInfo.getVideoPlayStatus();
        pointId = downLoadInfo.getPointId();//记录点Id
        courseType = downLoadInfo.getCourseType();//课程类型
        phaseName = downLoadInfo.getPhaseName();//学段名称
        phaseId = downLoadInfo.getPhaseId();//学段Id
        moduleName = downLoadInfo.getModuleName();//模块名称
        moduleId = downLoadInfo.getModuleId();//模块Id
        moduleVideoId = downLoadInfo.getModuleVideoId();//视频Id
        mentId = downLoadInfo.getMentId();
        mentName = downLoadInfo.getMentName();
    }

    public DownloadInfo getDownloadInfo() {
        // Each call returns a new bean, so later edits to that bean do not change this object.
        DownloadInfo downLoadInfo = new DownloadInfo();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        downLoadInfo.setId(keyId);
        downLoadInfo.setCourseId(courseId);
        downLoadInfo.setCourseName(courseName);
        downLoadInfo.setDianName(dianName);
        downLoadInfo.setVideoId(videoId);
        downLoadInfo.setTitle(title);
        downLoadInfo.setProgress(progress);
        downLoadInfo.setProgressText(progressText);
        downLoadInfo.setStatus(status);
        downLoadInfo.setDefinition(definition);
        try {
            // Parsing the stored text restores the time to the second. On a ParseException the
            // stack trace is printed and the bean's creation time is not set.
            downLoadInfo.setCreateTime(sdf.parse(getCreateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        downLoadInfo.setZhangSort(zhangSort);
        downLoadInfo.setJieSort(jieSort);
        downLoadInfo.setDianSort(dianSort);
        downLoadInfo.setVideoSort(videoSort);
        downLoadInfo.setVideoPlayStatus(videoPlayStatus);
        // From here on the values are read through the getters rather than the fields; those
        // getters return the fields unchanged, so the result is the same.
        downLoadInfo.setPointId(getPointId());//记录点Id
        downLoadInfo.setCourseType(getCourseType());//课程类型
        downLoadInfo.setPhaseName(getPhaseName());//学段名称
        downLoadInfo.setPhaseId(getPhaseId());//学段Id
        downLoadInfo.setModuleName(getModuleName());//模块名称
        downLoadInfo.setModuleId(getModuleId());//模块Id
        downLoadInfo.setModuleVideoId(getModuleVideoId());//视频Id
        downLoadInfo.setMentId(getMentId());
        downLoadInfo.setMentName(getMentName());
        return downLoadInfo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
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

    public int getVideoPlayStatus() {
        return videoPlayStatus;
    }

    public void setVideoPlayStatus(int videoPlayStatus) {
        this.videoPlayStatus = videoPlayStatus;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Any value set here is replaced the next time setDownloadInfo runs.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDianId() {
        return dianId;
    }

    /**
     * The only writer of dianId; neither conversion method reads or sets it.
     */
    public void setDianId(String dianId) {
        this.dianId = dianId;
    }

    public String getDianName() {
        return dianName;
    }

    public void setDianName(String dianName) {
        this.dianName = dianName;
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

    public int getProgress() {
        return progress;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The value must follow the yyyy-MM-dd HH:mm:ss pattern; otherwise getDownloadInfo cannot
     * parse it and leaves the bean's creation time unset.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    @Override
    public String toString() {
        return "DownLoadVideosTable{" +
                "keyId='" + keyId + '\'' +
                ", uid='" + uid + '\'' +
                ", courseId='" + courseId + '\'' +
                ", dianId='" + dianId + '\'' +
                ", dianName='" + dianName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", title='" + title + '\'' +
                ", progress=" + progress +
                ", progressText='" + progressText + '\'' +
                ", status=" + status +
                ", createTime='" + createTime + '\'' +
                ", zhangSort=" + zhangSort +
                ", jieSort=" + jieSort +
                ", dianSort=" + dianSort +
                ", videoSort=" + videoSort +
                ", definition=" + definition +
                ", videoPlayStatus=" + videoPlayStatus +
                ", pointId='" + pointId + '\'' +
                ", courseType='" + courseType + '\'' +
                ", phaseName='" + phaseName + '\'' +
                ", phaseId='" + phaseId + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", moduleVideoId='" + moduleVideoId + '\'' +
                ", mentId='" + mentId + '\'' +
                ", mentName='" + mentName + '\'' +
                '}';
    }
}
