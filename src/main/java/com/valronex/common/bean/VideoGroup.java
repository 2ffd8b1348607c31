/*
 * Holds one outline group's server fields for the outline screens, with a getter and setter per
 * field and no checks or logic between them. Being Serializable, a whole group can be passed as an
 * intent extra. An int left unset reads as 0, so a group built without its flags counts as no on
 * each yes/no flag.
 */
package com.valronex.common.bean;

import java.io.Serializable;

/**
 * A group (section, or chapter in the older outline) of a course outline with its flags; its videos are
 * kept beside it by the outline screens. The int flags are 1 for yes.
 */
public class VideoGroup implements Serializable {
    private String id;
    /**
     * Kept as text like id, so a group's parent_id is matched against another group's id with
     * equals, not ==.
     */
    private String parent_id;
    private String name;
    private String zhang;
    private String courseId;
    private int lock_status;
    private int isFile;
    private int isHomework;
    private int isSectionTest;
    private int isTry;
    /**
     * The position value as received; this class never orders groups by it.
     */
    private int sort;
    /**
     * Stored as given with no range check, like every int here; the screens decide what each value
     * means.
     */
    private int sectionTestStatus;
    /**
     * Null until set, like every String field of this class.
     */
    private String sectionTestId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhang() {
        return zhang;
    }

    public void setZhang(String zhang) {
        this.zhang = zhang;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public int getIsFile() {
        return isFile;
    }

    public void setIsFile(int isFile) {
        this.isFile = isFile;
    }

    public int getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(int isHomework) {
        this.isHomework = isHomework;
    }

    public int getIsSectionTest() {
        return isSectionTest;
    }

    public void setIsSectionTest(int isSectionTest) {
        this.isSectionTest = isSectionTest;
    }

    public int getIsTry() {
        return isTry;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSectionTestStatus() {
        return sectionTestStatus;
    }

    public void setSectionTestStatus(int sectionTestStatus) {
        this.sectionTestStatus = sectionTestStatus;
    }

    public String getSectionTestId() {
        return sectionTestId;
    }

    public void setSectionTestId(String sectionTestId) {
        this.sectionTestId = sectionTestId;
    }
}
