/*
 * Plain holder for one user in a praise list: id, small head photo URL and name.
 */
package com.valronex.common.bean.tiezi;

public class PriseInfo{
  public String userId;
  public String smallHeadPhoto;
  public String userName;

  /**
   * Each string is printed quoted, so null shows as 'null'.
   */
  @Override
  public String toString() {
    return "PriseInfo{" +
        "userId='" + userId + '\'' +
        ", smallHeadPhoto='" + smallHeadPhoto + '\'' +
        ", userName='" + userName + '\'' +
        '}';
  }
}
