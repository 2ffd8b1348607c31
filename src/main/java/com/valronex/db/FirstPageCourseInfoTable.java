/*
 * Caches one home-page course as a LitePal row so course data can be stored locally and read back
 * later. setFirstPageJiuyeInfo copies nine course fields from a FirstPageJiuyeInfo into this row
 * before it is saved. getFirstPageJiuyeInfo does the reverse for a loaded row and builds a fresh
 * FirstPageJiuyeInfo, so the two methods mirror each other over the same field list. courseId
 * carries a unique constraint, so each course id can appear in at most one cached row.
 */
package com.valronex.db;

import com.valronex.common.bean.course.FirstPageJiuyeInfo;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 首页课程数据缓存
 */
public class FirstPageCourseInfoTable extends DataSupport {


    /**
     * 课程Id
     */
    @Column(unique = true)
    private int courseId;

    /**
     * 课程名称
     */
    private String courseName;


    /**
     * 课程图片
     */
    private String courseImg;

    /**
     * 课程描述
     */
    private String description;

    /**
     * 课程视频数量
     */
    private String videoCount;

    /**
     * 课程学习人数
     */
    private int learndCount;

    /**
     * 课程原价
     */
    private double originalPrice;

    /**
     * 课程现价
     */
    private double currentPrice;

    /**
     * 课程类型
     */
    private int courseTpye;

    /**
     * Reads every field of the argument with no null check, so a null argument throws
     * NullPointerException. A field added to both classes must be copied here and in
     * getFirstPageJiuyeInfo, or it is lost in one direction.
     */
    public void setFirstPageJiuyeInfo (FirstPageJiuyeInfo firstPageJiuyeInfo)
    {
         // courseId is the unique column, so saving a second row filled from the same course
         // breaks that constraint instead of adding a duplicate.
         this.courseId = firstPageJiuyeInfo.courseId;
         this.courseName = firstPageJiuyeInfo.courseName;
         this.courseImg = firstPageJiuyeInfo.courseImg;
         this.description = firstPageJiuyeInfo.description;
         this.videoCount = firstPageJiuyeInfo.videoCount;
         this.learndCount = firstPageJiuyeInfo.learndCount;
         this.originalPrice = firstPageJiuyeInfo.originalPrice;
         this.currentPrice = firstPageJiuyeInfo.currentPrice;
         this.courseTpye  = firstPageJiuyeInfo.courseTpye;
    }

    /**
     * Builds a new object on each call, so changing the result does not alter this row. String
     * fields are shared references to immutable values.
     */
    public  FirstPageJiuyeInfo getFirstPageJiuyeInfo ()
    {
        FirstPageJiuyeInfo firstPageJiuyeInfo = new FirstPageJiuyeInfo();
        firstPageJiuyeInfo.courseId = this.courseId;
        firstPageJiuyeInfo.courseName = this.courseName;
        firstPageJiuyeInfo.courseImg = this.courseImg;
        firstPageJiuyeInfo. description = this.description;
        firstPageJiuyeInfo.videoCount = this.videoCount;
        firstPageJiuyeInfo. learndCount = this.learndCount;
        firstPageJiuyeInfo.originalPrice = this.originalPrice ;
        firstPageJiuyeInfo. currentPrice = this.currentPrice;
        firstPageJiuyeInfo. courseTpye  = this.courseTpye;
        return  firstPageJiuyeInfo;
    }


    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public int getLearndCount() {
        return learndCount;
    }

    public void setLearndCount(int learndCount) {
        this.learndCount = learndCount;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    /**
     * The int argument is widened to double when stored, so only whole-number prices can be set
     * here; for example, 199 is stored as 199.0.
     */
    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Works like setOriginalPrice: 99 is stored as 99.0.
     */
    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getCourseTpye() {
        return courseTpye;
    }

    public void setCourseTpye(int courseTpye) {
        this.courseTpye = courseTpye;
    }

    @Override
    public String toString() {
        // Lists all nine cached fields and wraps the String values in single quotes.
        return "FirstPageCourseInfoTable{" +
                "courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseImg='" + courseImg + '\'' +
                ", description='" + description + '\'' +
                ", videoCount='" + videoCount + '\'' +
                ", learndCount=" + learndCount +
                ", originalPrice=" + originalPrice +
                ", currentPrice=" + currentPrice +
                ", courseTpye=" + courseTpye +
                '}';
    }
}
