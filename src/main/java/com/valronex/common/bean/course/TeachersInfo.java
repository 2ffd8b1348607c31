/*
 * Models a teachers response with one class at both levels: the top object carries success and a
 * resultObject list, and each list entry is another instance holding one teacher's id, name,
 * description and head image.
 */
package com.valronex.common.bean.course;

import java.util.List;

public class TeachersInfo {
    public boolean success;
    public List<TeachersInfo> resultObject;
    public int lectureId; // 讲师id
    public String lectureName; // 讲师姓名
    public String description; // 讲师描述
    public String headImg; // 讲师头像
    @Override
    public String toString() {
        return "TeachersInfo{" +
                "success=" + success +
                ", resultObject=" + resultObject +
                ", lectureId=" + lectureId +
                ", lectureName='" + lectureName + '\'' +
                ", description='" + description + '\'' +
                ", headImg='" + headImg + '\'' +
                '}';
    }
}
