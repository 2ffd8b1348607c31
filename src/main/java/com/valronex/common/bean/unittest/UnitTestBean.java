/*
 * Serializable summary of one unit test: answer time, counts of basic and raise questions, and a
 * list of check points. The counts are stored fields and are not computed from the list.
 */
package com.valronex.common.bean.unittest;

import java.io.Serializable;
import java.util.List;

/**
 * 测试单元实体
 */
public class UnitTestBean implements Serializable {

    private int answerTime;
    private int basicsQuestionCount;
    private List<CheckPointsBean> checkPoints;
    private int raiseQuestionCount;

    public int getBasicsQuestionCount() {
        return basicsQuestionCount;
    }

    public void setBasicsQuestionCount(int basicsQuestionCount) {
        this.basicsQuestionCount = basicsQuestionCount;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public int getRaiseQuestionCount() {
        return raiseQuestionCount;
    }

    public void setRaiseQuestionCount(int raiseQuestionCount) {
        this.raiseQuestionCount = raiseQuestionCount;
    }

    public List<CheckPointsBean> getCheckPoints() {
        return checkPoints;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getCheckPoints.
     */
    public void setCheckPoints(List<CheckPointsBean> checkPoints) {
        this.checkPoints = checkPoints;
    }
}
