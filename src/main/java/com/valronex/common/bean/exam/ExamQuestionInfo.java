/*
 * Holds one exam question's data: paper and exam IDs, head text, options and attached file
 * details, the standard and user answers, and scoring and timing. Every String getter routes its
 * field through StringUtils.nullToEmpty, while int getters and all setters pass values through
 * unchanged. toString reads the fields directly instead of through the getters, and omits
 * examPaperQuestionId, itcast_uuid, id and examId. Instances feed ExamOptionInfo.getExamOptionInfo
 * and make up the list in ExamQuestionOutInfo.
 */
package com.valronex.common.bean.exam;

import com.valronex.utils.StringUtils;

import java.io.Serializable;

/**
 * 题目的各种结构
 */
public class ExamQuestionInfo implements Serializable {
    /**
     * Returns the paper-question ID through StringUtils.nullToEmpty, so this getter and the other
     * String getters can differ from reading the field directly; the field itself is declared
     * below.
     */
    public String getExamPaperQuestionId() {
        return StringUtils.nullToEmpty(examPaperQuestionId);
    }

    /**
     * Stores the value as given, with no trimming or null handling; the conversion happens only on
     * read.
     */
    public void setExamPaperQuestionId(String examPaperQuestionId) {
        this.examPaperQuestionId = examPaperQuestionId;
    }

    private String examPaperQuestionId;
    /**
     * The shown code reads and writes this only through getItcast_uuid and setItcast_uuid, and
     * toString leaves it out.
     */
    private String itcast_uuid;
    private String options;
    private String questionFileName;

    /**
     * A String result, separate from answerScore and questionScore; no code here relates them.
     */
    private String result;
    private String filePath;
    private String optionsPicture;
    private int sort;//题序号
    private String examName;
    private String questionFileFormat;
    private String questionHead;
    private String questionHeadText;
    private String examPaperId;
    private String questionId;
    /**
     * The only int identifier; all other IDs are Strings, and getId returns it without any
     * conversion.
     */
    private int id;

    private String questionTypeName;//题名称(单选试题,多选试题,简答试题等)
    /**
     * Type code kept apart from the display name in questionTypeName;
     * ExamOptionInfo.getExamOptionInfo copies it through getQuestionType.
     */
    private String questionType;
    private String questionHistoryId;
    private String solution;
    private String standardAnswer;
    private String userAnswer;
    private String studentExamAnswerId;
    private String answerAttachmentUrl;
    /**
     * The awarded score is a String, while the question's full score in questionScore is an int;
     * converting between them is left to callers.
     */
    private String answerScore;
    /**
     * answerTime and judgeTime are kept as Strings; nothing here parses them or checks their
     * order.
     */
    private String answerTime;
    private String judgeTime;

    /*questionScore:题目的分数*/
    private int questionScore;

    /**
     * Declared after the other fields but handled like them: its getter applies
     * StringUtils.nullToEmpty, and toString omits it.
     */
    private String examId;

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

    public String getFilePath() {
        return StringUtils.nullToEmpty(filePath);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public String getQuestionFileFormat() {
        return StringUtils.nullToEmpty(questionFileFormat);
    }

    public void setQuestionFileFormat(String questionFileFormat) {
        this.questionFileFormat = questionFileFormat;
    }

    public String getQuestionFileName() {
        return StringUtils.nullToEmpty(questionFileName);
    }

    public void setQuestionFileName(String questionFileName) {
        this.questionFileName = questionFileName;
    }

    public String getQuestionHead() {
        return StringUtils.nullToEmpty(questionHead);
    }

    public void setQuestionHead(String questionHead) {
        this.questionHead = questionHead;
    }

    /**
     * Its setter sits further down, after setResult, rather than next to this getter.
     */
    public String getQuestionHeadText() {
        return StringUtils.nullToEmpty(questionHeadText);
    }

    /**
     * Position of the question, returned as stored with no range check.
     */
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

    /**
     * getExamOptionInfo copies questionId into ExamOptionInfo through this getter, so that copy
     * receives the converted value.
     */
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

    public String getStudentExamAnswerId() {
        return StringUtils.nullToEmpty(studentExamAnswerId);
    }

    public void setStudentExamAnswerId(String studentExamAnswerId) {
        this.studentExamAnswerId = studentExamAnswerId;
    }

    public String getAnswerAttachmentUrl() {
        return StringUtils.nullToEmpty(answerAttachmentUrl);
    }

    public void setAnswerAttachmentUrl(String answerAttachmentUrl) {
        this.answerAttachmentUrl = answerAttachmentUrl;
    }

    public String getAnswerScore() {
        return StringUtils.nullToEmpty(answerScore);
    }

    public void setAnswerScore(String answerScore) {
        this.answerScore = answerScore;
    }

    public String getAnswerTime() {
        return StringUtils.nullToEmpty(answerTime);
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getJudgeTime() {
        return StringUtils.nullToEmpty(judgeTime);
    }

    public void setJudgeTime(String judgeTime) {
        this.judgeTime = judgeTime;
    }

    /**
     * Returns the stored int directly; an unset score reads as 0, the same as an explicit zero.
     */
    public int getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(int questionScore) {
        this.questionScore = questionScore;
    }

    public String getResult() {
        return StringUtils.nullToEmpty(result);
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Pairs with getQuestionHeadText; a plain assignment like the other setters.
     */
    public void setQuestionHeadText(String questionHeadText) {
        this.questionHeadText = questionHeadText;
    }

    public String getQuestionHistoryId() {
        return StringUtils.nullToEmpty(questionHistoryId);
    }

    public void setQuestionHistoryId(String questionHistoryId) {
        this.questionHistoryId = questionHistoryId;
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
     * The user's answer as recorded for this question; stored and read as a plain String, with no
     * comparison to standardAnswer here.
     */
    public String getUserAnswer() {
        return StringUtils.nullToEmpty(userAnswer);
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Prints raw fields, bypassing StringUtils.nullToEmpty, so unset Strings show as null;
     * questionType and result print without quotes, unlike the other Strings.
     */
    @Override
    public String toString() {
        return "ExamQuestionInfo{" +
                "sort=" + sort +
                ", examName='" + examName + '\'' +
                ", examPaperId='" + examPaperId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", questionTypeName='" + questionTypeName + '\'' +
                ", questionType=" + questionType +
                ", questionHead='" + questionHead + '\'' +
                ", questionHeadText='" + questionHeadText + '\'' +
                ", options='" + options + '\'' +
                ", optionsPicture='" + optionsPicture + '\'' +
                ", questionFileFormat='" + questionFileFormat + '\'' +
                ", questionFileName='" + questionFileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", questionHistoryId='" + questionHistoryId + '\'' +
                ", solution='" + solution + '\'' +
                ", standardAnswer='" + standardAnswer + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", studentExamAnswerId='" + studentExamAnswerId + '\'' +
                ", answerAttachmentUrl='" + answerAttachmentUrl + '\'' +
                ", answerScore='" + answerScore + '\'' +
                ", answerTime='" + answerTime + '\'' +
                ", judgeTime='" + judgeTime + '\'' +
                ", questionScore=" + questionScore +
                ", result=" + result +
                '}';
    }
}
