/*
 * Holds one section-test question as the server's field values, with a getter and setter each.
 * Options, pictures and answers are all kept as raw text, and the screens split and compare them.
 * Being Serializable, a question can be handed between screens as an extra.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;

/**
 * One question of a section (node) test, as the server sends it; questionType "0" single choice,
 * "1" multiple choice, "2" true/false. answer is the user's answer once the test is marked.
 */
public class NodeTestInfo implements Serializable {
    /**
     * The only int field; an unset value reads 0.
     */
    private int checkPointId;
    private String questionHistoryId;
    /**
     * A String, so the types in the class comment must be checked with equals("0") and the like,
     * not compared as numbers.
     */
    private String questionType;
    private String questionHead;
    /**
     * One text value holds all the options; nothing here splits it into separate choices.
     */
    private String options;
    private String optionsPicture;
    /**
     * answer, userAnswer and standardAnswer are three separate texts; no setter fills one from
     * another, so each holds only what was set or parsed into it.
     */
    private String answer;
    private String userAnswer;
    private String standardAnswer;
    private String solution;

    public int getCheckPointId() {
        return checkPointId;
    }

    public void setCheckPointId(int checkPointId) {
        this.checkPointId = checkPointId;
    }

    public String getQuestionHistoryId() {
        return questionHistoryId;
    }

    public void setQuestionHistoryId(String questionHistoryId) {
        this.questionHistoryId = questionHistoryId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionHead() {
        return questionHead;
    }

    public void setQuestionHead(String questionHead) {
        this.questionHead = questionHead;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOptionsPicture() {
        return optionsPicture;
    }

    public void setOptionsPicture(String optionsPicture) {
        this.optionsPicture = optionsPicture;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getStandardAnswer() {
        return standardAnswer;
    }

    public void setStandardAnswer(String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
