/*
 * Wraps one post, comment or reply; type tells which of the three fields to read.
 */
package com.valronex.common.bean.tiezi;

public class TieziInfo {


  public int type; //帖子：0、评论：1、回复：2

  public TieziDetailInfo mTiziDetailInfo;
  public TieziCommentInfo mTieziCommentInfo;
  public TieziReplyInfo mTieziReplyInfo;

}
