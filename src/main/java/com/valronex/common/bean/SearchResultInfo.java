/*
 * One type serves three roles: a response with success, errorMessage and resultObject; a page of
 * results with totalCount and items; and a single course hit with prices, counts and live times.
 */
package com.valronex.common.bean;

import java.util.List;

public class SearchResultInfo {

    public boolean success;
    public String courseImg;
    public String errorMessage;

    public int totalCount;
    public List<SearchResultInfo> items;

    public String liveStartTime;
    public String liveEndTime;
    public String liveCourseTimeStr;

    public SearchResultInfo resultObject;
    public int courseId;
    public String courseName;
    public int courseLevel;
    public String description;        // 课程描述
    /**
     * Kept as a string, while learndCount is an int.
     */
    public String videoCount;        // 视频总数
    public int learndCount;    // 已学课时
    public float originalPrice;    // 原价
    public float currentPrice;      // 现价
    public int courseType;            //课程类型
    public int recommendType;
    public int isFree;
    public String subjectId;

    /**
     * Leaves out totalCount, items, the three live-time fields, courseLevel, recommendType and
     * subjectId, and prints the two float prices inside quotes.
     */
    @Override
    public String toString() {
        return "SearchResultInfo{" +
                "success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                ", resultObject=" + resultObject +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseImg='" + courseImg + '\'' +
                ", description='" + description + '\'' +
                ", videoCount='" + videoCount + '\'' +
                ", learndCount=" + learndCount +
                ", originalPrice='" + originalPrice + '\'' +
                ", currentPrice='" + currentPrice + '\'' +
                ", courseType=" + courseType +
                ", isFree=" + isFree +
                '}';
    }
}
