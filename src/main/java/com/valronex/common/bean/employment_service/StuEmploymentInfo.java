/*
 * Carries one student's employment-service record as public mutable fields: service days and
 * status, accumulated and today's study hours as doubles, and class, subject and student names.
 */
package com.valronex.common.bean.employment_service;

import java.io.Serializable;

public class StuEmploymentInfo implements Serializable{
    public String userId;
    /**
     * 就业服务期天数
     */
    public int serviceDays;
    public int serviceStatus;
    /**
     * 累计学时
     */
    public double totalPeriod;
    /**
     * 今日学时
     */
    public double todayPeriod;

    /**
     * 班级名称
     */
    public String className;
    public String classType;
    /**
     * 科目名称
     */
    public String subjectName;

    /**
     * 学生名字
     */
    public String studentName;

    /**
     * Prints status, names, days and both study-hour totals, but leaves out userId and classType.
     */
    @Override
    public String toString() {
        return "StuEmploymentInfo{" +
                "serviceStatus=" + serviceStatus +
                ", subjectName='" + subjectName + '\'' +
                ", studentName='" + studentName + '\'' +
                ", className='" + className + '\'' +
                ", serviceDays=" + serviceDays +
                ", todayPeriod=" + todayPeriod +
                ", totalPeriod=" + totalPeriod +
                '}';
    }
}
