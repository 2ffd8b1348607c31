package com.valronex.common.bean.course;

import java.io.Serializable;

/**
 * 课程详细信息
 */

public class CourseDetailInfo implements Serializable {

    /**
     * Kept as a string here while other beans use an int courseId; convert when passing between
     * them.
     */
    public String courseId;
    public int courseType; // 课程分类
    public String courseName;
    public String courseImg;
    public String courseLength;
    public String subjectId;

    public String subjectName;
    public String description;// 课程简介
    public String videoCount; // 课程节数
    public String teacherName; // 讲师名称
    public String employmentRate; // 就业率
    public String employmentSalary; // 就业薪资
    public String recommendType;
    public int learndCount; // 已学人数
    /**
     * Numeric flag for whether the course has started; the values are set by the server.
     */
    public int useStart; // 是否开课
    public double currentPrice; // 目前价格
    /**
     * A string while currentPrice is a double, so the two cannot be compared directly.
     */
    public String originalCost; // 原价

    public String score; // 分数只有博学谷课程才有
    public int status; // 0 失效 1 生效
    public String qqno;
    public String coursePlanDetail; // 课程学习目的
    public String courseDetail; // 课程详情,例如TMS接口中课程内容环境准备+课程适应人群+课前准备
    public String courseDetail1;// 课程内容
    public String courseDetail2;// 适合人群

    /**
     * isFree and free are separate fields filled from different JSON keys; set or check the one
     * the endpoint sends.
     */
    public boolean isFree; // true  免费 false 收费
    public boolean isApply; // true 申请中 false 申请发送按钮

    public String easemobIMServiceId; //环信客服id
    /**
     * Codes 0 to 3 as listed; any other value has no defined meaning in this class.
     */
    public int terminateCause;  // 0 正常 1 被拒绝服务 2 网络异常 3 本人要求
    public boolean free;
    public boolean recommend;

    public String commonProblem;    // 常见问题

    public String servicePeriod;//服务期限

    public boolean refundFlag;//是否支持退款

    /*公开课模块*/
    public boolean existTry;// false 无试学  true 有试学

}
