/*
 * Carries one comment as plain public fields: its author and time, its text and star level, the
 * course, video and point it belongs to, any reply with its user and time, and its praise count
 * and top flag. Instances are filled field by field, and no method checks or links the values.
 */
package com.valronex.common.bean.comment;

/**
 * 评论信息类
 */
public class CommentInfo {
    public String userId;          // 用户id
    public String criticizeId;     // 评论id
    public String headImg;         // 用户头像
    public String createTime;      // 评论时间
    public String createPerson;    // 评论名字
    public String content;         // 评论内容
    public float starLevel;        // 评论等级 0~5
    public int courseId;           // 课程目录id
    public int videoId;            // 课程集id
    public String videoName;       // 课程集名称
    public int pointId;            // 课程点id
    public int type;               // 评论类型，两种：课程评论、知识点评论
    public String response;        // 课程点评论
    public String pointName;       // 知识点名称
    public String responseTime;    // 回复时间
    public String userName;        // 回复用户名
    public int praiseSum;          // 点赞总数
    public int isTop;              // 评论列表，第一项置顶属性

    public CommentInfo() {
        super();
    }

    @Override
    public String toString() {
        // Prints only the id, author, time, text, star level, reply user name and head image; the
        // course, video, point, reply and count fields are left out.
        return "CommentInfo{" +
                "criticizeId='" + criticizeId + '\'' +
                ", createPerson='" + createPerson + '\'' +
                ", createTime='" + createTime + '\'' +
                ", content='" + content + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", userName='" + userName + '\'' +
                ", headImg='" + headImg + '\'' +
                '}';
    }
}
