/*
 * A LitePal row holding one exam question together with the user's submitted answer and answer
 * time, so answers to a paper can be stored per question and read back. Every String getter except
 * getQuestionHistoryId passes its field through StringUtils.nullToEmpty, while each setter stores
 * its argument as given. The class is also Serializable, so a row can be passed around with Java
 * serialization. toString prints the raw fields directly and leaves out questionHistoryId.
 */
package com.valronex.db;

import com.valronex.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * @Description: 保存各个模块视频章节考试试卷答案
 */
public class ExamQuestionAnswerTable extends DataSupport implements Serializable {

    private int id; //数据库id，无需生成
    private String itcast_uuid; //保存答案与用户的标识符
    private int sort; //保存该道题的顺序
    /**
     * examId, examPaperId, questionId and examPaperQuestionId are plain strings stored as given;
     * nothing in this class checks that they are consistent with each other.
     */
    private String examId;
    private String examName; //保存的时候需要存储（或者保存的时候从DB取着再赋值一次）
    private String examPaperId;
    private String questionId;
    private String examPaperQuestionId;
    private String questionTypeName; //保存的时候需要存储（或者保存的时候从DB取着再赋值一次）
    private String questionType;
    private String questionHead;
    private String questionHeadText; //题目纯文本
    private String options; //保存list中每个数据options
    private String optionsPicture; // 保存list中每个数据optionsPicture
    private String solution;
    /**
     * The only String field whose getter returns it without StringUtils.nullToEmpty, and the only
     * field that toString does not print.
     */
    private String questionHistoryId;
    private String standardAnswer;

    private String userAnswer; //保存用户提交的答案
    private String answerTime; //保存考试时间

    @Override
    public String toString() {
        // Prints the fields themselves rather than the getters, so its output can differ from the
        // getters wherever StringUtils.nullToEmpty changes a value.
        return "ExamQuestionAnswerTable{" +
                "id=" + id +
                ", itcast_uuid='" + itcast_uuid + '\'' +
                ", sort=" + sort +
                ", examId='" + examId + '\'' +
                ", examName='" + examName + '\'' +
                ", examPaperId='" + examPaperId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", examPaperQuestionId='" + examPaperQuestionId + '\'' +
                ", questionTypeName='" + questionTypeName + '\'' +
                ", questionType='" + questionType + '\'' +
                ", questionHead='" + questionHead + '\'' +
                ", questionHeadText='" + questionHeadText + '\'' +
                ", options='" + options + '\'' +
                ", optionsPicture='" + optionsPicture + '\'' +
                ", solution='" + solution + '\'' +
                ", standardAnswer='" + standardAnswer + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", answerTime='" + answerTime + '\'' +
                '}';
    }

    public String getQuestionHistoryId() {
        return questionHistoryId;
    }

    public void setQuestionHistoryId(String questionHistoryId) {
        this.questionHistoryId = questionHistoryId;
    }

    /**
     * @Description: 获取试卷题目id
     */
    public String getExamPaperQuestionId() {
        // Any change to the value happens only on read, through StringUtils.nullToEmpty; the
        // setter below stores its argument unchanged, and the stored field is what LitePal
        // persists.
        return StringUtils.nullToEmpty(examPaperQuestionId);
    }

    /**
     * @Description: 设置试卷题目id
     * @param examPaperQuestionId
     */
    public void setExamPaperQuestionId(String examPaperQuestionId) {
        this.examPaperQuestionId = examPaperQuestionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExamId() {
        return StringUtils.nullToEmpty(examId);
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getItcast_uuid() {
        return StringUtils.nullToEmpty(itcast_uuid);
    }

    public void setItcast_uuid(String itcast_uuid) {
        this.itcast_uuid = itcast_uuid;
    }

    public String getOptions() {
        return StringUtils.nullToEmpty(options);
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOptionsPicture() {
        return StringUtils.nullToEmpty(optionsPicture);
    }

    public void setOptionsPicture(String optionsPicture) {
        this.optionsPicture = optionsPicture;
    }

    public String getQuestionHead() {
        return StringUtils.nullToEmpty(questionHead);
    }

    public void setQuestionHead(String questionHead) {
        this.questionHead = questionHead;
    }

    public String getQuestionHeadText() {
        return StringUtils.nullToEmpty(questionHeadText);
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getExamName() {
        return StringUtils.nullToEmpty(examName);
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamPaperId() {
        return StringUtils.nullToEmpty(examPaperId);
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public String getQuestionId() {
        return StringUtils.nullToEmpty(questionId);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTypeName() {
        return StringUtils.nullToEmpty(questionTypeName);
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getQuestionType() {
        return StringUtils.nullToEmpty(questionType);
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    /**
     * answerTime is a String, not a Date, and this class applies no format to it or check on it.
     */
    public String getAnswerTime() {
        return StringUtils.nullToEmpty(answerTime);
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setQuestionHeadText(String questionHeadText) {
        this.questionHeadText = questionHeadText;
    }

    public String getSolution() {
        return StringUtils.nullToEmpty(solution);
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getStandardAnswer() {
        return StringUtils.nullToEmpty(standardAnswer);
    }

    public void setStandardAnswer(String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    /**
     * Returns the stored answer text through StringUtils.nullToEmpty; standardAnswer is kept
     * alongside it, but this class never compares the two.
     */
    public String getUserAnswer() {
        return StringUtils.nullToEmpty(userAnswer);
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

}
