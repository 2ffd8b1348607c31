/*
 * Serializable holder for one test question and the answer session around it: question text and
 * options, the student's answer and result, course and section ids, attached file details, and
 * flags that place the question among basic and raise questions and among check points. Every
 * accessor is a plain get or set except getSolution, which replaces an empty solution with
 * placeholder text. Nothing in the class keeps the position flags consistent with each other.
 */
package com.valronex.common.bean.unittest;

import com.valronex.utils.StringUtils;

import java.io.Serializable;

/**
 * 问题实体
 */
public class QuestionBean implements Serializable {

    private int checkPointId;//章节id
    /**
     * A String id, while checkPointId, courseId, sectionId and studentSectionTestId are ints, so
     * mixing them needs a conversion.
     */
    private String questionHistoryId;
    /**
     * questionHead and questionHeadText are stored separately; neither is derived from the other
     * here.
     */
    private String questionHead;
    private String questionHeadText;
    /**
     * options and optionsPicture are single strings; this class does no splitting of them.
     */
    private String options;
    private String optionsPicture;
    /**
     * answer and standardAnswer are both kept, but this class never compares them; result below is
     * stored as given.
     */
    private String answer;
    private String questionType;
    private String studentId;
    private String orderDetailId;
    private int courseId;
    private int sectionId;
    private int studentSectionTestId;

    /**
     * Stored outcome only; it is not computed from answer and standardAnswer here.
     */
    private boolean result;
    private String creator;
    private String operator;
    private int stuCourseId;
    private String solution;
    private String standardAnswer;
    /**
     * File path, name and format are separate fields that nothing here joins together.
     */
    private String filePath;
    private String questionFileName;
    private String questionFileFormat;
    private boolean collect;
    private boolean raiseLevel;//是否是提升级

    private int basicQuestionPosition;//基础题位置
    /**
     * Both flags default to false, and nothing stops one question from being marked both first and
     * last.
     */
    private boolean isFirstBasicQuestion;//标记是否是第一个基础题
    private boolean isLastBasicQuestion;//标记是否是最后一个基础题

    /**
     * Held per question and separate from UnitTestBean's raiseQuestionCount; nothing here keeps
     * the two in step.
     */
    private int raiseQuestionCount;//提升题总数
    /**
     * Defaults to 0 until set.
     */
    private int pagerViewPosition;//现在显示2view的位置
    private boolean isLastCheckPoint;//标记是否是最后一个节
    private int checkPointPosition;//节的位置

    /**
     * Defaults to false.
     */
    private boolean isJudgeTheQuestion;//标记是否是判断题

    /**
     * As with the basic-question flags, these two are independent booleans.
     */
    private boolean isFirstRaiseQuestion;//标记是否是第一个提升题
    private boolean isLastRaiseQuestion;//标记是否是最后一个提升题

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

    public String getQuestionHead() {
        return questionHead;
    }

    public void setQuestionHead(String questionHead) {
        this.questionHead = questionHead;
    }

    public String getQuestionHeadText() {
        return questionHeadText;
    }

    public void setQuestionHeadText(String questionHeadText) {
        this.questionHeadText = questionHeadText;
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

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getStudentSectionTestId() {
        return studentSectionTestId;
    }

    public void setStudentSectionTestId(int studentSectionTestId) {
        this.studentSectionTestId = studentSectionTestId;
    }

    /**
     * Boolean getter uses the is prefix, so the bean property is named result.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(int stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    /**
     * When StringUtils.isEmpty reports the solution empty, the fixed placeholder text is returned
     * instead, so callers always get text to show; setSolution still stores whatever it is given.
     */
    public String getSolution() {
        return StringUtils.isEmpty(solution) ?"暂无内容" : solution;

    }

    /**
     * Storing an empty value here makes getSolution return the placeholder, not the empty value.
     */
    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getStandardAnswer() {
        return standardAnswer;
    }

    public void setStandardAnswer(String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getQuestionFileName() {
        return questionFileName;
    }

    public void setQuestionFileName(String questionFileName) {
        this.questionFileName = questionFileName;
    }

    public String getQuestionFileFormat() {
        return questionFileFormat;
    }

    public void setQuestionFileFormat(String questionFileFormat) {
        this.questionFileFormat = questionFileFormat;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }


    public boolean isRaiseLevel() {
        return raiseLevel;
    }

    public void setRaiseLevel(boolean raiseLevel) {
        this.raiseLevel = raiseLevel;
    }

    public int getBasicQuestionPosition() {
        return basicQuestionPosition;
    }

    public void setBasicQuestionPosition(int basicQuestionPosition) {
        this.basicQuestionPosition = basicQuestionPosition;
    }

    public boolean isFirstBasicQuestion() {
        return isFirstBasicQuestion;
    }

    /**
     * The accessors drop the field's is prefix, so the bean property is firstBasicQuestion while
     * the field is isFirstBasicQuestion.
     */
    public void setFirstBasicQuestion(boolean firstBasicQuestion) {
        isFirstBasicQuestion = firstBasicQuestion;
    }

    public boolean isLastBasicQuestion() {
        return isLastBasicQuestion;
    }

    public void setLastBasicQuestion(boolean lastBasicQuestion) {
        isLastBasicQuestion = lastBasicQuestion;
    }

    public int getRaiseQuestionCount() {
        return raiseQuestionCount;
    }

    public void setRaiseQuestionCount(int raiseQuestionCount) {
        this.raiseQuestionCount = raiseQuestionCount;
    }

    public int getPagerViewPosition() {
        return pagerViewPosition;
    }

    public void setPagerViewPosition(int pagerViewPosition) {
        this.pagerViewPosition = pagerViewPosition;
    }

    public boolean isLastCheckPoint() {
        return isLastCheckPoint;
    }

    /**
     * Same naming as the other is-prefixed flags: the property is lastCheckPoint.
     */
    public void setLastCheckPoint(boolean lastCheckPoint) {
        isLastCheckPoint = lastCheckPoint;
    }

    public int getCheckPointPosition() {
        return checkPointPosition;
    }

    public void setCheckPointPosition(int checkPointPosition) {
        this.checkPointPosition = checkPointPosition;
    }

    public boolean isJudgeTheQuestion() {
        return isJudgeTheQuestion;
    }

    /**
     * The property name is judgeTheQuestion, not isJudgeTheQuestion.
     */
    public void setJudgeTheQuestion(boolean judgeTheQuestion) {
        isJudgeTheQuestion = judgeTheQuestion;
    }

    public boolean isFirstRaiseQuestion() {
        return isFirstRaiseQuestion;
    }

    public void setFirstRaiseQuestion(boolean firstRaiseQuestion) {
        isFirstRaiseQuestion = firstRaiseQuestion;
    }

    public boolean isLastRaiseQuestion() {
        return isLastRaiseQuestion;
    }

    /**
     * Sets only this flag; isFirstRaiseQuestion and raiseQuestionCount are left as they are.
     */
    public void setLastRaiseQuestion(boolean lastRaiseQuestion) {
        isLastRaiseQuestion = lastRaiseQuestion;
    }
}
