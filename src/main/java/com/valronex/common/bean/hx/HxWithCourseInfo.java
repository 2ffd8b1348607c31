/*
 * Serializable holder for one user's profile, contact and messaging-account fields, plus one
 * course's details and a nested KnowledgetTreeInfo progress object. It has only the implicit
 * default constructor and no methods. Every field is public and mutable and starts at Java's
 * default of null, 0 or false until it is assigned.
 */
package com.valronex.common.bean.hx;

import java.io.Serializable;

/**
 * 获取课程相关信息
 */

public class HxWithCourseInfo implements Serializable {

    public String email;                // 邮箱
    public String idCardNo;
    public String disIDCard;
    public String qq;                   // qq号
    public String teachingGroupName;
    public String img;                  // 头像地址
    public String fullAddress;
    public String disName;              // 名称 --------------
    public String nickName;             // 昵称 ------------------------
    public int courseId;                // 课程id ---------------
    public String courseFreeFlag;
    /**
     * Stays null until assigned. Its type is also Serializable, so Java serialization of this
     * object can include it.
     */
    public KnowledgetTreeInfo knowledgeTree; // 课程进度
    public boolean memberCourseFlag;
    /**
     * Progress is held as text, so any arithmetic on it needs parsing first.
     */
    public String totalProgress;        // 总进度
    public String sobotServiceId;       // 机器人id
    public String distributionAuthentication;
    public String menuName;             // 技术方向
    public int studentCourseId;         // 课程id ----------------
    public String studentId;
    public String birthdayStr;
    public String mentorEmail;          // 导师邮箱
    public String autograph;            // 个性签名
    public String mobile;               // 手机号
    public String easemobUsername;      // 环信id
    public String easemobIMServiceId;
    public String realName;             // 用户姓名
    public boolean tryLearnFlag;
    public String easemobPassword;      // 环信密码
    public String courseName;           // 课程名称 -------------------
    public String birthday;
    public int uid;
    public int sex;

}
