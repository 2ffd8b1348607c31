/*
 * Serializable description of reported content and of its author. Setters store any value, null
 * included, and each getter supplies a default on read: the id getters return "0" and the type,
 * avatar and name getters return an empty string. Callers therefore never get null, but an unset
 * id reads the same as a real "0".
 */
package com.valronex.common.bean.tiezi;

import java.io.Serializable;

/**
 * 被举报内容信息
 */

public class ReportInfo implements Serializable{
  //举报的ID
  private String basicId;
  //举报帖子的ID
  private String postId;
  //举报评论的ID
  private String commentId;
  //举报回复的ID
  private String replyId;
  //举报类型
  private String type;
  //被举报人的ID
  private String reportUserId;
  //被举报人的头像URL地址
  private String reportUserAvatar;
  //被举报人的名字
  private String reportUserName;

  public String getBasicId() {
    // Example: on a new ReportInfo with no setBasicId call, this returns "0" while the field
    // itself stays null.
    return basicId == null ? "0" : basicId;
  }

  public void setBasicId(String basicId) {
    // Storing null here is allowed; getBasicId then returns "0" again.
    this.basicId = basicId;
  }

  public String getPostId() {
    return postId == null ? "0" : postId;
  }

  public void setPostId(String postId) {
    this.postId = postId;
  }

  public String getCommentId() {
    return commentId == null ? "0" : commentId;
  }

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  public String getReplyId() {
    return replyId == null ? "0" : replyId;
  }

  public void setReplyId(String replyId) {
    this.replyId = replyId;
  }

  public String getType() {
    // type falls back to an empty string, not "0", even though it sits beside the id fields.
    return type == null ? "" : type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getReportUserId() {
    // Same "0" fallback as the other ids.
    return reportUserId == null ? "0" : reportUserId;
  }

  public void setReportUserId(String reportUserId) {
    this.reportUserId = reportUserId;
  }

  public String getReportUserAvatar() {
    // Empty string when no avatar URL is set.
    return reportUserAvatar == null ? "" : reportUserAvatar;
  }

  public void setReportUserAvatar(String reportUserAvatar) {
    this.reportUserAvatar = reportUserAvatar;
  }

  public String getReportUserName() {
    return reportUserName == null ? "" : reportUserName;
  }

  public void setReportUserName(String reportUserName) {
    this.reportUserName = reportUserName;
  }
}
