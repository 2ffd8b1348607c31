/*
 * A read-only holder of a unit-test report. It has no setters, so its fields are filled only by
 * reflection from the reply and are then read through getters.
 */
package com.valronex.common.bean.unittest;

import java.io.Serializable;
import java.util.List;

/**
 * 单元测试报告实体: the report the server returns for a submitted unit test (and by its id).
 * Scores and rates are kept as the server's text, since they are only shown.
 */
public class TestReportBean implements Serializable {
    private int id;
    private String sectionName;
    private String userName;
    private String answerTime;
    private String knowledgePoints;
    /**
     * One text value, separate from the per-point pass flags in checkPoints; nothing here keeps
     * the two in step.
     */
    private String unMasterKnowledgePoints;
    private String accuracy;
    private String score;
    private String ranking;
    /**
     * testCount and id are the only ints; when unset they read 0, while each text field reads
     * null.
     */
    private int testCount;
    private String duration;
    private String advise;
    /**
     * Null, not empty, when the reply carries no check points, so callers check for null before
     * looping.
     */
    private List<CheckPointsBean> checkPoints;

    public int getId() {
        return id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getUserName() {
        return userName;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getKnowledgePoints() {
        return knowledgePoints;
    }

    public String getUnMasterKnowledgePoints() {
        return unMasterKnowledgePoints;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getScore() {
        return score;
    }

    public String getRanking() {
        return ranking;
    }

    public int getTestCount() {
        return testCount;
    }

    public String getDuration() {
        return duration;
    }

    public String getAdvise() {
        return advise;
    }

    public List<CheckPointsBean> getCheckPoints() {
        return checkPoints;
    }
}
