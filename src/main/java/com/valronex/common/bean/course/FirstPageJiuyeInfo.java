/*
 * Models the course listings of a first page with one class at every level. The top object holds
 * success, errorMessage, three course lists and a resultObject. Each list entry is another
 * instance with course fields and prices. leftInfo and rightInfo let one instance pair two
 * courses.
 */
package com.valronex.common.bean.course;

import java.util.List;

/**
 * 博学谷就业课程的实体类
 */

public class FirstPageJiuyeInfo {
    public boolean success;
    public String errorMessage;

    public List<FirstPageJiuyeInfo> careerCourse;//精品班--就业班
    public List<FirstPageJiuyeInfo> boutiqueMicroCourse;//精品班-精品微职业
    public List<FirstPageJiuyeInfo> freeMicroCourse;//公开课-公开微职业

    public int courseId;
    public String courseName;
    public String courseImg;
    public String description;
    public String videoCount;//视频节数
    public int learndCount;//学习人数
    public String subjectId;

    /*公开课部分*/
    public FirstPageJiuyeInfo resultObject;
    public double originalPrice;
    public double currentPrice;
    public int courseTpye;// 1 精品微职业 2精品一起学 3 公开一起学 4 公开微职业

    /*免费0元微职业*/
    public FirstPageJiuyeInfo leftInfo;
    public FirstPageJiuyeInfo rightInfo;

    public FirstPageJiuyeInfo() {
    }

    /**
     * Builds a pair wrapper: only leftInfo and rightInfo are set, and every course field keeps its
     * default.
     */
    public FirstPageJiuyeInfo(FirstPageJiuyeInfo leftInfo, FirstPageJiuyeInfo rightInfo) {
        this.leftInfo = leftInfo;
        this.rightInfo = rightInfo;
    }

    @Override
    public String toString() {
        // Leaves resultObject, leftInfo, rightInfo and subjectId out, so a pair wrapper prints
        // only default values.
        return "FirstPageJiuyeInfo{" +
                "success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                ", careerCourse=" + careerCourse +
                ", boutiqueMicroCourse=" + boutiqueMicroCourse +
                ", freeMicroCourse=" + freeMicroCourse +
                ", courseId=" + courseId +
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
