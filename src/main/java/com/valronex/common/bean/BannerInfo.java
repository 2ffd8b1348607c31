/*
 * Describes one banner (name, image path, link, course, menu and type) and also serves as the
 * response wrapper, where status and result carry a list of banners of the same type.
 */
package com.valronex.common.bean;

import java.util.List;

public class BannerInfo {


    public int status;
    public List<BannerInfo> result;

    public String id;
    public String createTime;


    public String name;              // 名称
    public String menuId;
    public String courseId;         // 课程id
    public String imgHref;             // 跳转网站
    public String imgPath;             // 图片地址
    public int clientType;
    public int type;

    /**
     * Prints clientType and type inside quotes even though they are ints, and prints the nested
     * result list through each element's own toString.
     */
    @Override
    public String toString() {
        return "BannerInfo{" +
                "status=" + status +
                ", result=" + result +
                ", id='" + id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", name='" + name + '\'' +
                ", menuId='" + menuId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", imgHref='" + imgHref + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", clientType='" + clientType + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
