package com.valronex.common.bean.unittest;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点实体: one check point of a unit test with its basic and raise questions. pass tells
 * whether the report counts it as mastered; hasError is set while answering when a basic question
 * of it was answered wrong.
 */
public class CheckPointsBean implements Serializable {
    private int id;
    private String name;
    private boolean pass;
    private boolean hasError;
    private List<QuestionBean> basicsQuestions;
    private List<QuestionBean> raiseQuestions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public List<QuestionBean> getBasicsQuestions() {
        return basicsQuestions;
    }

    public void setBasicsQuestions(List<QuestionBean> basicsQuestions) {
        this.basicsQuestions = basicsQuestions;
    }

    public List<QuestionBean> getRaiseQuestions() {
        return raiseQuestions;
    }

    public void setRaiseQuestions(List<QuestionBean> raiseQuestions) {
        this.raiseQuestions = raiseQuestions;
    }
}
