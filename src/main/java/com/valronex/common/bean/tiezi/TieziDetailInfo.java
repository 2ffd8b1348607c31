/*
 * Holds the details of one post together with the response status and message, all in one type.
 * The post's author, content, images, counters and flags sit beside lists of reminded users and
 * praising users. toString prints the nested result and both lists through their own toString.
 */
package com.valronex.common.bean.tiezi;

import java.util.List;

/**
 * 帖子详情信息
 */

public class TieziDetailInfo {

  public int status;                    //状态码
  public String message;                //状态信息
  /**
   * The same type serves as envelope and as post, so a reader must know which level holds the post
   * fields.
   */
  public TieziDetailInfo result;        //JSON

  /**
   * The post id is a String here, while TieziCommentInfo and TieziReplyInfo keep postId as an int,
   * so comparing them needs a conversion.
   */
  public String id;                     //帖子ID
  public int basicId;                   //基类ID，用来区分同步登录用户和游客（游客此数据为0）
  public String userName;               //发帖人昵称
  public String userId;                 //发帖人ID
  public String smallHeadPhoto;         //发帖人小头像
  public int isAttention;               //是否关注（如果是登陆用户，为0则没关注、为1则以关注，未登录用户一直为0）
  public String title;                  //帖子标题
  public String content;                //帖子内容
  public List<String> imgPathList;      //图片地址集合
  public String topicName;              //专栏名称
  public String topicId;                //专栏ID
  public String level;                  //会员等级
  public int browseSum;                 //帖子浏览量
  public int collectionSum;             //收藏量
  public int commentSum;                //评论量
  public int praiseSum;                 //点赞量
  public String createTime;             //创建时间
  public int isAlltopic;                //判断是首页数据还是专栏数据(2为专栏，5为首页)
  /**
   * These flags are ints, not booleans; test them against 1 as the field comments describe.
   */
  public int isBanned;                  //被封禁没有过期的帖子此字段为1
  public int isBlack;                   //被拉入黑名单的帖子此字段为1
  public int isHighlight;               //是否是精华帖，是为1 否为0
  public int isStick;                   //是否是置顶贴，是为1 否为0
  public String location;               //发布定位地址
  public List<RemindPersionInfo> noticeUserList; //被提醒人信息列表
  /**
   * This count is a separate field and is not computed from noticeUserList, so the two can
   * disagree.
   */
  public int noticeUserSum;             //被@人帖子的数量
  public int isPraise;                  //是否点过赞（如果是登陆用户，为0则没点过、为1则点过，未登录用户一直为0）
  /**
   * Example: with praiseSum at 250, this list holds at most 100 entries, so its size is not the
   * praise count.
   */
  public List<PriseInfo> userList;      //点赞人的小头像信息，大于100条以上只给出100条最近的

  /**
   * Prints nested result, noticeUserList and userList in full through their own toString.
   */
  @Override
  public String toString() {
    return "TieziDetailInfo{" +
        "status=" + status +
        ", message='" + message + '\'' +
        ", result=" + result +
        ", id='" + id + '\'' +
        ", basicId=" + basicId +
        ", userName='" + userName + '\'' +
        ", userId='" + userId + '\'' +
        ", smallHeadPhoto='" + smallHeadPhoto + '\'' +
        ", isAttention=" + isAttention +
        ", title='" + title + '\'' +
        ", content='" + content + '\'' +
        ", imgPathList=" + imgPathList +
        ", topicName='" + topicName + '\'' +
        ", topicId='" + topicId + '\'' +
        ", level='" + level + '\'' +
        ", browseSum=" + browseSum +
        ", collectionSum=" + collectionSum +
        ", commentSum=" + commentSum +
        ", praiseSum=" + praiseSum +
        ", createTime='" + createTime + '\'' +
        ", isAlltopic=" + isAlltopic +
        ", isBanned=" + isBanned +
        ", isBlack=" + isBlack +
        ", isHighlight=" + isHighlight +
        ", isStick=" + isStick +
        ", location='" + location + '\'' +
        ", noticeUserList=" + noticeUserList +
        ", noticeUserSum=" + noticeUserSum +
        ", isPraise=" + isPraise +
        ", userList=" + userList +
        '}';
  }
}
