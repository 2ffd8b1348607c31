/*
 * Represents one question as an answer option or result row with its content, answers, solution,
 * accuracy and section details, kept in private fields with getters and setters. The static
 * factory getExamOptionInfo starts an instance from an ExamQuestionInfo by copying only its
 * question type and ID, and every other field keeps its Java default until a caller sets it. The
 * class does not implement Serializable, unlike ExamQuestionInfo.
 */
package com.valronex.common.bean.exam;

public class ExamOptionInfo {
    /**
     * Numeric kind code, kept apart from the String questionType; the code here gives its values
     * no meaning.
     */
    private int type;
    private String questionType;
    /**
     * Read by isAnswerPic() and written by both setAnswerPic and setIsAnswerPic, which are
     * interchangeable.
     */
    private boolean isAnswerPic;
    private String questionId;
    private String questionContent;
    private String questionContentCode;
    private String questionImg;
    private String sectionContent;
    private String sectionPic;
    private String userAnswer;
    private String standardAnswer;
    private String solution;
    /**
     * Accuracy is held as a String, while rightQuestionCount and totalQuestionCount are ints;
     * nothing here derives one from the others, so callers must keep them consistent.
     */
    private String accuracy;
    private int rightQuestionCount;
    private int totalQuestionCount;
    private String advise;
    private int sectionIndex;
    /**
     * Selection and correctness flags default to false on a new instance.
     */
    private boolean isChecked;
    private boolean isRight;

    /**
     * Builds a fresh option from a question, copying questionType and questionId through
     * ExamQuestionInfo's getters, which pass them through StringUtils.nullToEmpty; type, answers,
     * counts and flags stay at 0, false or null. A null info throws NullPointerException at the
     * first getter call.
     */
    public static ExamOptionInfo getExamOptionInfo(ExamQuestionInfo info) {
        ExamOptionInfo option = new ExamOptionInfo();
        option.setQuestionType(info.getQuestionType());
        option.setQuestionId(info.getQuestionId());
        return option;
    }
    /**
     * Same effect as setIsAnswerPic; the one flag has two setter names.
     */
    public void setAnswerPic(boolean answerPic) {
        isAnswerPic = answerPic;
    }
    public String getQuestionId() {
        return questionId;
    }
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
    public boolean isAnswerPic() {
        return isAnswerPic;
    }
    /**
     * Duplicate of setAnswerPic, writing the same field.
     */
    public void setIsAnswerPic(boolean isAnswerPic) {
        this.isAnswerPic = isAnswerPic;
    }
    public boolean isRight() {
        return isRight;
    }
    public void setRight(boolean right) {
        isRight = right;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    /**
     * Section position as set by the caller; nothing here checks its range.
     */
    public int getSectionIndex() {
        return sectionIndex;
    }
    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }
    public String getQuestionContent() {
        return questionContent;
    }
    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }
    public String getQuestionType() {
        return questionType;
    }
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
    public String getSectionContent() {
        return sectionContent;
    }
    public void setSectionContent(String sectionContent) {
        this.sectionContent = sectionContent;
    }
    public String getSectionPic() {
        return sectionPic;
    }
    public void setSectionPic(String sectionPic) {
        this.sectionPic = sectionPic;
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
    public String getAccuracy() {
        return accuracy;
    }
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }
    /**
     * Stored independently of totalQuestionCount; no check keeps it at or below the total.
     */
    public int getRightQuestionCount() {
        return rightQuestionCount;
    }
    public void setRightQuestionCount(int rightQuestionCount) {
        this.rightQuestionCount = rightQuestionCount;
    }
    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }
    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }
    public String getAdvise() {
        return advise;
    }
    public void setAdvise(String advise) {
        this.advise = advise;
    }
    public String getQuestionContentCode() {
        return questionContentCode;
    }
    public void setQuestionContentCode(String questionContentCode) {
        this.questionContentCode = questionContentCode;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public void setQuestionImg(String questionImg) {
        this.questionImg = questionImg;
    }

    /**
     * Lists all nineteen fields and quotes the String ones, so a null String shows as null inside
     * quotes.
     */
    @Override
    public String toString() {
        return "ExamOptionInfo{" +
                "type=" + type +
                ", questionType='" + questionType + '\'' +
                ", isAnswerPic=" + isAnswerPic +
                ", questionId='" + questionId + '\'' +
                ", questionContent='" + questionContent + '\'' +
                ", questionContentCode='" + questionContentCode + '\'' +
                ", questionImg='" + questionImg + '\'' +
                ", sectionContent='" + sectionContent + '\'' +
                ", sectionPic='" + sectionPic + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", standardAnswer='" + standardAnswer + '\'' +
                ", solution='" + solution + '\'' +
                ", accuracy='" + accuracy + '\'' +
                ", rightQuestionCount=" + rightQuestionCount +
                ", totalQuestionCount=" + totalQuestionCount +
                ", advise='" + advise + '\'' +
                ", sectionIndex=" + sectionIndex +
                ", isChecked=" + isChecked +
                ", isRight=" + isRight +
                '}';
    }
}
