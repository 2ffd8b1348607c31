/*
 * Carries a group index and a child index together with the note entry at that spot and,
 * optionally, its module group. Both constructors and the setters store values as given, with no
 * range checks and nothing keeping the indices in step with child or moduleInfo.
 */
package com.valronex.common.bean.note;

/**
 * 课程笔记ExpandChild position对象（用于用户点击ListView某个ExpandChild时传递position）
 */
public class NotePosition {

    private int groupPosition;
    private int childPosition;
    private CourseNoteListItemInfo child;
    private CourseNoteListItemOutInfo moduleInfo;

    public NotePosition(int groupPosition, int childPosition, CourseNoteListItemInfo child, CourseNoteListItemOutInfo moduleInfo) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.child = child;
        this.moduleInfo = moduleInfo;
    }

    /**
     * Leaves moduleInfo null; set it through setModuleInfo before any code that reads
     * getModuleInfo expects a value.
     */
    public NotePosition(int groupPosition, int childPosition, CourseNoteListItemInfo child) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.child = child;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public CourseNoteListItemInfo getChild() {
        return child;
    }

    public void setChild(CourseNoteListItemInfo child) {
        this.child = child;
    }

    public CourseNoteListItemOutInfo getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(CourseNoteListItemOutInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * Prints child and moduleInfo through their own toString, so a module group here also prints
     * all of its nested note entries.
     */
    @Override
    public String toString() {
        return "NotePosition{" +
                "groupPosition=" + groupPosition +
                ", childPosition=" + childPosition +
                ", child=" + child +
                ", moduleInfo=" + moduleInfo +
                '}';
    }
}
