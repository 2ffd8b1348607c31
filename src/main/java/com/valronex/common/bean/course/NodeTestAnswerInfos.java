/*
 * Holds the response to a submitted section test, with one class serving as both envelope and
 * payload. The outer object carries message, status and a result of the same type. The result
 * carries accuracy, advice, course, section and record ids, right and total question counts, and
 * the list of per-question NodeTestInfo details. Each field is private and is reached through a
 * plain getter and setter pair.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * 答题结果实体类
 */
public class NodeTestAnswerInfos implements Serializable {
    /**
     * message : 刷题完成，提交成功
     * result : {"accuracy":0,"advise":"粗枝大叶地学习知识只会浪费学习时间，希望你仔细认真一些地刷题，特别是针对答错的题目，要把它吃透，这样才能将所学知识融会贯通。","courseId":5,"id":3388,"rightQuestionCount":0,"sectionId":666,"totalQuestionCount":5}
     * status : 200
     */
    private String message;
    /**
     * Payload of the same class, so the figures are read as getResult().getRightQuestionCount()
     * and so on; in the outer object those fields keep their defaults.
     */
    private NodeTestAnswerInfos result;
    /**
     * The sample value is 200 alongside the success message; nothing here checks it.
     */
    private int status;
    /**
     * Declared as a String although the sample above shows a number; no method here converts it.
     */
    private String accuracy;
    private String advise;// 建议
    private int courseId;
    private int id;
    private int rightQuestionCount

            ;// 答对题数
    private int sectionId;
    private int totalQuestionCount;//总的题数
    /**
     * List of NodeTestInfo entries; each can seed a NodeQuestionInfo through
     * NodeQuestionInfo.getNodeQuestionInfo.
     */
    private List<NodeTestInfo> sectionTestDetailVos;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NodeTestAnswerInfos getResult() {
        return result;
    }

    public void setResult(NodeTestAnswerInfos result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getAdvise() {
        return advise;
    }

    public void setAdvise(String advise) {
        this.advise = advise;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRightQuestionCount() {
        return rightQuestionCount;
    }

    public void setRightQuestionCount(int rightQuestionCount) {
        this.rightQuestionCount = rightQuestionCount;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public List<NodeTestInfo> getSectionTestDetailVos() {
        return sectionTestDetailVos;
    }

    public void setSectionTestDetailVos(List<NodeTestInfo> sectionTestDetailVos) {
        this.sectionTestDetailVos = sectionTestDetailVos;
    }

    @Override
    public String toString() {
        // Prints every field, showing result and each list entry through their own toString.
        return "NodeTestAnswerInfos{" +
                "message='" + message + '\'' +
                ", result=" + result +
                ", status=" + status +
                ", accuracy=" + accuracy +
                ", advise='" + advise + '\'' +
                ", courseId=" + courseId +
                ", id=" + id +
                ", rightQuestionCount=" + rightQuestionCount +
                ", sectionId=" + sectionId +
                ", totalQuestionCount=" + totalQuestionCount +
                ", sectionTestDetailVos=" + sectionTestDetailVos +
                '}';
    }
}
