/*
 * Carries a course's identity, its display fields and, when set, order details from one screen to
 * another, with a getter and setter per field and no checks. Being Serializable, it can be put
 * whole into an intent extra. Until their setters run, the ints and the price read 0 and the
 * strings read null.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;

/**
 * The course (and, from the order screens, the order) a course or order screen is opened for; passed as a
 * Serializable intent extra. type: 0 career course, 1 paid micro course, 2 free micro course.
 */
public class CourseParamInfo implements Serializable {
    /**
     * When never set, type reads 0, which is the career-course value in the mapping above.
     */
    private int type;
    /**
     * An int here, while VideoGroup keeps its courseId as text, so moving an id between the two
     * needs a conversion.
     */
    private int courseId;
    private String courseImg;
    private String courseName;
    private String subjectId;
    private int useStart;
    private int learnedCount;
    /**
     * Reads 0.0 when never set, as it does after the four-argument constructor.
     */
    private double coursePrice;
    /**
     * The three order fields are text and stay null unless a caller sets them, so a screen given
     * only a course sees null here.
     */
    private String orderNo;
    private String orderId;
    private String orderCreateTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getUseStart() {
        return useStart;
    }

    public void setUseStart(int useStart) {
        this.useStart = useStart;
    }

    public int getLearnedCount() {
        return learnedCount;
    }

    public void setLearnedCount(int learnedCount) {
        this.learnedCount = learnedCount;
    }

    public double getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(double coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public CourseParamInfo() {
    }

    /**
     * Sets only these four fields; subjectId, useStart, learnedCount, coursePrice and the order
     * fields keep their defaults.
     */
    public CourseParamInfo(int type, int courseId, String courseImg, String courseName) {
        this.type = type;
        this.courseId = courseId;
        this.courseImg = courseImg;
        this.courseName = courseName;
    }
}
