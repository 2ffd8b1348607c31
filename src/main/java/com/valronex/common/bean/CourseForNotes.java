package com.valronex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course that holds notes of the user, as /bxg/notes/getMyAllNotes lists them; the reply's
 * wrapper (success, resultObject) parses into the same class.
 */
public class CourseForNotes implements Serializable {

    public boolean success;
    public List<CourseForNotes> resultObject;

    public String courseId;
    public String courseName;
    public int noteCount;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getNoteCount() {
        return noteCount;
    }
}
