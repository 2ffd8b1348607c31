/*
 * Tracks one image chosen for a new post through its upload. The local path is set first, and
 * httpUrl and isUploadSuccess start as null and false until set.
 */
package com.valronex.common.bean.tiezi;

/**
 * 发表帖子的时图片信息
 */

public class PublishTieziPicInfo {
  /**
   * 图片的本地路径
   */
  public String imgPath;
  /**
   * 上传到服务器后的http地址
   */
  public String httpUrl;
  /**
   * 是否上传成功
   */
  public boolean isUploadSuccess;

  public PublishTieziPicInfo() {
  }

  /**
   * Only imgPath is filled; httpUrl and isUploadSuccess keep their defaults.
   */
  public PublishTieziPicInfo(String imgPath) {
    this.imgPath = imgPath;
  }

  @Override
  public String toString() {
    return "PublishTieziPicInfo{" +
        "imgPath='" + imgPath + '\'' +
        ", httpUrl='" + httpUrl + '\'' +
        ", isUploadSuccess=" + isUploadSuccess +
        '}';
  }
}
