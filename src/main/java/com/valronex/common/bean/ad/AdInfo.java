/*
 * Holds an ad response in one class used at two levels: the outer object carries status, message
 * and a result list, and each entry of that list is another AdInfo whose course, text, poster,
 * landing page and ordering fields are filled.
 */
package com.valronex.common.bean.ad;

import java.util.List;

/**
 * 广告信息返回类
 */

public class AdInfo {

    /**
     * status : 200
     * message: "获得广播详情成功！"
     * result
     * <p>
     * courseId : 0
     * courseType : 0
     * description : 你想沦为普通投资者？还是想玩转天使、VC、PE、二级市场，成为专业投资者？
     * free : 0
     * id : 1
     * sort : 0
     * type : 0
     */
    public int status;
    public String message;
    /**
     * Items reuse this class, so each item's status, message and result stay at their defaults
     * unless the payload sets them.
     */
    public List<AdInfo> result;
    public int courseId;
    public int courseType;
    public String description;
    public int free;
    public int id;
    public String landingPageUrl;
    public String posterUrl;
    public int sort;
    public int type;

    @Override
    public String toString() {
        // Prints every field, and prints result through each item's own toString.
        return "AdInfo{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", result=" + result +
                ", courseId=" + courseId +
                ", courseType=" + courseType +
                ", description='" + description + '\'' +
                ", free=" + free +
                ", id=" + id +
                ", landingPageUrl='" + landingPageUrl + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", sort=" + sort +
                ", type=" + type +
                '}';
    }
}
