/*
 * Holds one comment on a post, with ids, author details, content, images in both comma-separated
 * and list form, reply and praise counts, and the viewer's praise flag.
 */
package com.valronex.common.bean.tiezi;

import java.util.List;

/**
 * 帖子评论(对帖子进行评论是异步加载)
 */

public class TieziCommentInfo {
  //评论ID
  public int id;
  //基类ID
  public int basicId;
  //所属帖子ID
  public int postId;
  //评论人ID
  public String userId;
  //评论人昵称
  public String username;
  //评论人小头像
  public String smallHeadPhoto;
  //评论时间
  public String createTime;
  //评论帖子内容
  public String content;
  //以逗号分隔的图片地址
  public String imgPathSum;
  //图片地址数组形式，一般为空
  public List<String> imgPathList;
  //回复数
  public int replySum;
  //点赞数
  public int praiseSum;
  //是否点过赞（如果是登陆用户，为0则没点过、为1则点过），未登录用户一直为0
  public int isPraise;

  /**
   * imgPathSum and imgPathList are printed separately and neither is derived from the other, so an
   * unset list prints as null even when the string holds image addresses.
   */
  @Override
  public String toString() {
    return "TieziCommentInfo{" +
        "id=" + id +
        ", basicId=" + basicId +
        ", postId=" + postId +
        ", userId='" + userId + '\'' +
        ", username='" + username + '\'' +
        ", smallHeadPhoto='" + smallHeadPhoto + '\'' +
        ", createTime='" + createTime + '\'' +
        ", content='" + content + '\'' +
        ", imgPathSum='" + imgPathSum + '\'' +
        ", imgPathList=" + imgPathList +
        ", replySum=" + replySum +
        ", praiseSum=" + praiseSum +
        ", isPraise=" + isPraise +
        '}';
  }
}
