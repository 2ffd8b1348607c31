/*
 * One type holds the course progress response in result, the course-level progress data, and each
 * entry of phaseDiagramList with its phase id, name and status.
 */
package com.valronex.common.bean;

import java.util.List;

/**
 * 学习进度
 */
public class StudyCenterDetailCourseProgressInfo {

    /**
     * A nested instance of the same type, so the response and its content share one class.
     */
    public StudyCenterDetailCourseProgressInfo result;

    public int menuId;
    public String menuName;
    public int userCourseStatus;
    public String courseName;
    /**
     * The day values and courseLearningProgress are kept as strings, so parse them before doing
     * any arithmetic.
     */
    public String dayHasStudy;
    public String dayLeftForService;
    public String courseLearningProgress;
    public String courseType;
    public int courseId;
    public List<StudyCenterDetailCourseProgressInfo> phaseDiagramList;
    public String phaseId;
    public String phaseName;
    public int stuPhaseStatus;
    public boolean preTest;
    /** Whether the course page shows the extended-phase tab. */
    public boolean showPhaseExtend;

    /**
     * Prints every field except showPhaseExtend, and expands the nested result and
     * phaseDiagramList recursively.
     */
    @Override
    public String toString() {
        return "StudyCenterDetailCourseProgressInfo{" +
                "result=" + result +
                ", menuId=" + menuId +
                ", menuName='" + menuName + '\'' +
                ", userCourseStatus=" + userCourseStatus +
                ", courseName='" + courseName + '\'' +
                ", dayHasStudy='" + dayHasStudy + '\'' +
                ", dayLeftForService='" + dayLeftForService + '\'' +
                ", courseLearningProgress='" + courseLearningProgress + '\'' +
                ", courseType='" + courseType + '\'' +
                ", courseId=" + courseId +
                ", phaseDiagramList=" + phaseDiagramList +
                ", phaseId='" + phaseId + '\'' +
                ", phaseName='" + phaseName + '\'' +
                ", stuPhaseStatus=" + stuPhaseStatus +
                ", preTest=" + preTest +
                '}';
    }
}
