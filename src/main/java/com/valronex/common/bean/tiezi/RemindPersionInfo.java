/*
 * Plain holder for one reminded user attached to a post, with creation time, record id, nickname,
 * post id, small head photo URL and user id, all stored as strings.
 */
package com.valronex.common.bean.tiezi;

/**
 * 被提醒人的基本信息，部分帖子有这个信息
 */

public class RemindPersionInfo {
  //创建时间
  public String createTime;
  //ID
  public String id;
  //用户昵称
  public String nickname;
  //帖子ID
  public String postId;
  //用户小头像URL
  public String smallHeadPhoto;
  //用户ID
  public String userId;

  /**
   * Prints every field quoted, so a missing value shows as 'null'.
   */
  @Override
  public String toString() {
    return "RemindPersionInfo{" +
        "createTime='" + createTime + '\'' +
        ", id='" + id + '\'' +
        ", nickname='" + nickname + '\'' +
        ", postId='" + postId + '\'' +
        ", smallHeadPhoto='" + smallHeadPhoto + '\'' +
        ", userId='" + userId + '\'' +
        '}';
  }
}
