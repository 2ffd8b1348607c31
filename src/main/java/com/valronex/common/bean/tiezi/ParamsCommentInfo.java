/*
 * Carries the parameters for posting a comment on a post, replying to a comment, or replying to a
 * reply. Three constructors fill in more ids for each deeper level, and type records which case is
 * meant. Setters can change any field afterwards, and getters return the fields exactly as stored.
 */
package com.valronex.common.bean.tiezi;

import java.io.Serializable;

/**
 * 发表评论或回复帖子/评论需要传入的参数
 */

public class ParamsCommentInfo implements Serializable{
  //用于定义是发表评论还是回复
  private int type;
  //帖子ID
  private String postId;
  //被评论的评论ID
  private String commentId;
  //被回复的评论ID
  private String replyId;
  //被回复人的ID
  private String replyedUser_id;

  /**
   * 对帖子评论时传入的参数
   * @param postId  帖子ID
   * @param replyedUser_id  被回复人的ID
   */
  public ParamsCommentInfo(int type,String postId, String replyedUser_id) {
    // commentId and replyId are left null in this form, and toString prints them as null.
    this.type = type;
    this.postId = postId;
    this.replyedUser_id = replyedUser_id;
  }

  /**
   * 对评论回复时传入的参数
   * @param postId  帖子ID
   * @param replyedUser_id   被回复人的ID
   * @param commentId   被回复的评论ID
   */
  public ParamsCommentInfo(int type,String postId, String replyedUser_id, String commentId) {
    this.type = type;
    this.postId = postId;
    this.replyedUser_id = replyedUser_id;
    // replyId is left null here; only the five-argument constructor or setReplyId fills it.
    this.commentId = commentId;
  }

  /**
   * 对回复再次回复时传入的参数
   * @param postId  帖子ID
   * @param replyedUser_id   被回复人的ID
   * @param commentId   被回复的评论ID
   * @param replyId   被回复的回复ID
   */
  public ParamsCommentInfo(int type, String postId, String replyedUser_id, String commentId, String replyId) {
    // All five fields are set, so this form is the only constructor that leaves no field null.
    this.type = type;
    this.postId = postId;
    this.replyedUser_id = replyedUser_id;
    this.commentId = commentId;
    this.replyId = replyId;
  }

  /**
   * Unlike ReportInfo, these getters apply no defaults, so an unset id comes back as null.
   */
  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getPostId() {
    return postId;
  }

  public void setPostId(String postId) {
    this.postId = postId;
  }

  public String getCommentId() {
    return commentId;
  }

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  public String getReplyId() {
    return replyId;
  }

  public void setReplyId(String replyId) {
    this.replyId = replyId;
  }

  public String getReplyedUser_id() {
    return replyedUser_id;
  }

  public void setReplyedUser_id(String replyedUser_id) {
    this.replyedUser_id = replyedUser_id;
  }

  /**
   * Each string field is wrapped in quotes, so a null prints as 'null' and an empty id prints as
   * ''.
   */
  @Override
  public String toString() {
    return "ParamsCommentInfo{" +
        "type=" + type +
        ", postId='" + postId + '\'' +
        ", commentId='" + commentId + '\'' +
        ", replyId='" + replyId + '\'' +
        ", replyedUser_id='" + replyedUser_id + '\'' +
        '}';
  }
}
