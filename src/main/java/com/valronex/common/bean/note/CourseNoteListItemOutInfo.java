/*
 * Groups course-note entries under one module id and name. Its result field lists further groups
 * of the same type.
 */
package com.valronex.common.bean.note;

import java.util.List;

/**
 * 课程笔记列表item对象（最外层）
 */
public class CourseNoteListItemOutInfo {

    public int moduleId;
    public String moduleName;
    public List<CourseNoteListItemInfo> notesPointRouteVos;

    public List<CourseNoteListItemOutInfo> result;

    /**
     * Leaves result out but prints every note entry through that entry's toString.
     */
    @Override
    public String toString() {
        return "CourseNoteListItemOutInfo{" +
                "moduleId=" + moduleId +
                ", moduleName='" + moduleName + '\'' +
                ", notesPointRouteVos=" + notesPointRouteVos +
                '}';
    }
}
