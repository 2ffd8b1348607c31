/*
 * Holds one entry of a course outline as plain public fields: an isExists flag, the jie id and
 * name, the dian id and name, and an isTry value.
 */
package com.valronex.common.bean.course;

/**
 * 课程详情点实体类
 */

public class DianInfos {

    /**
     * isExists : false
     * jieId : 1
     * jieName : 顶岗实习
     * dianId : 1
     * dianName : 就业指导Ⅰ
     * isTry : 1
     */
    public boolean isExists;
    public String jieId;
    public String jieName;
    public String dianId;
    public String dianName;
    /**
     * Kept as an int, not a boolean; the sample above shows 1.
     */
    public int isTry;

    @Override
    public String toString() {
        return "DianInfos{" +
                "isExists=" + isExists +
                ", jieId='" + jieId + '\'' +
                ", jieName='" + jieName + '\'' +
                ", dianId='" + dianId + '\'' +
                ", dianName='" + dianName + '\'' +
                ", isTry=" + isTry +
                '}';
    }
}
