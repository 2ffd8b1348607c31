/*
 * Holds one reply to a comment, with the replier's and the replied-to user's ids, nicknames and
 * small head photos, the content, counters and creation time. createTime is an int here, while the
 * other beans in this package keep it as a String.
 */
package com.valronex.common.bean.tiezi;

/**
 * 评论回复(评论回复是一起加载的)
 */

public class TieziReplyInfo {
  //回复ID
  public int id;
  //所属帖子的ID
  public int postId;
  //所属评论的ID
  public String commentId;
  //发表回复人ID
  public String userId;
  //被回复人的ID
  public String replyUserId;
  //回复的评论内容
  public String content;
  //回复数
  public int replySum;
  //点赞数（废弃状态，已无用）
  public int praiseSum;
  //发表回复人的昵称
  public String username;
  //发表回复人的小头像
  public String smallHeadPhoto;
  //被回复人的昵称
  public String replyUsername;
  //被回复人的小头像
  public String replySmallHeadPhoto;
  //创建时间
  public int createTime;

  /**
   * The user names and photos are printed without quotes, unlike commentId, userId and content.
   */
  @Override
  public String toString() {
    return "TieziReplyInfo{" +
        "id=" + id +
        ", postId=" + postId +
        ", commentId='" + commentId + '\'' +
        ", userId='" + userId + '\'' +
        ", replyUserId='" + replyUserId + '\'' +
        ", content='" + content + '\'' +
        ", replySum=" + replySum +
        ", praiseSum=" + praiseSum +
        ", username=" + username +
        ", smallHeadPhoto=" + smallHeadPhoto +
        ", replyUsername=" + replyUsername +
        ", replySmallHeadPhoto=" + replySmallHeadPhoto +
        ", createTime=" + createTime +
        '}';
  }
}
