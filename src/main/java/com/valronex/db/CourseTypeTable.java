/*
 * A LitePal model for one course category, holding a tag id and name plus the subject and
 * direction ids it belongs to; it has no behavior beyond field access.
 */
package com.valronex.db;

import org.litepal.crud.DataSupport;

/**
 * @Description: 课程分类
 */
public class CourseTypeTable extends DataSupport {
    private String tagId;
    private String tagName;
    private String subjectId;
    private String directionId;

    /**
     * LitePal needs this no-argument constructor to create instances when it reads rows.
     */
    public CourseTypeTable() {
    }

    public CourseTypeTable(String tagId, String tagName, String subjectId, String directionId) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.subjectId = subjectId;
        this.directionId = directionId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getDirectionId() {
        return directionId;
    }

    public void setDirectionId(String directionId) {
        this.directionId = directionId;
    }
}
