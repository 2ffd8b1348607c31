/*
 * Holds either a response envelope (status, message, a nested result and a list of items) or a
 * single user entry (id, small head photo, name), both in one serializable type.
 */
package com.valronex.common.bean.tiezi;

import java.io.Serializable;
import java.util.List;

public class FansInfo implements Serializable{
  public int status;
  public String message;
  /**
   * The nested result and items are the same type, and toString prints each of them through its
   * own toString.
   */
  public FansInfo result;
  public List<FansInfo> items;
  public String userId;
  public String smallHeadPhoto;
  public String userName;

  /**
   * status stays 0 and message, result and items stay null when an entry is built this way.
   */
  public FansInfo(String userId, String smallHeadPhoto, String userName) {
    this.userId = userId;
    this.smallHeadPhoto = smallHeadPhoto;
    this.userName = userName;
  }
  public FansInfo() {
  }

  @Override
  public String toString() {
    return "FansInfo{" +
        "status=" + status +
        ", message='" + message + '\'' +
        ", result=" + result +
        ", items=" + items +
        ", userId='" + userId + '\'' +
        ", smallHeadPhoto='" + smallHeadPhoto + '\'' +
        ", userName=" + userName +
        '}';
  }
}
