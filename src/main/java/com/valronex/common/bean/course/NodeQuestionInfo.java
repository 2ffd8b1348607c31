/*
 * Holds one question of a section test together with the user's answer and the section result:
 * content and image, answer text and picture, the user's answer, the checked and right flags, the
 * standard answer and solution, and the counts, accuracy and advice. The static
 * getNodeQuestionInfo seeds an instance from a NodeTestInfo by copying only the question type and
 * check point id. Every other field starts at its default and is set through its own setter.
 */
package com.valronex.common.bean.course;

public class NodeQuestionInfo {
    /**
     * Separate from questionType, the string that getNodeQuestionInfo copies from NodeTestInfo;
     * the factory leaves this int at 0.
     */
    private int type;// 1 选择 2不定项 3简答
    private String questionType;
    private int checkPointId;
    private String questionContent; // 题目内容
    private String questionContentCode;
    private String questionImg;
    private String sectionContent; // 题目答案内容
    private String sectionPic;
    private String userAnswer;
    /**
     * Kept as a String, unlike the int counts below, so it holds whatever text it is given.
     */
    private String accuracy;
    private int rightQuestionCount;// 答对题数
    private int totalQuestionCount;// 总的题数
    private String advise;
    /**
     * Position value kept as given; nothing here bounds it.
     */
    private int sectionIndex;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean isChecked;
    private boolean isAnswerPic;
    private boolean isRight;
    private String standardAnswer;
    private String solution;//解题方式


    /**
     * Copies only getQuestionType and getCheckPointId from info, so content, answers, flags and
     * counts stay null, false or 0. A null info throws NullPointerException at the first call.
     */
    public static NodeQuestionInfo getNodeQuestionInfo(NodeTestInfo info){
        NodeQuestionInfo questionInfo=new NodeQuestionInfo();
        questionInfo.setQuestionType(info.getQuestionType());
        questionInfo.setCheckPointId(info.getCheckPointId());
       return questionInfo;
    }

    public boolean isAnswerPic() {
        return isAnswerPic;
    }

    /**
     * The setter name keeps the Is prefix, unlike setRight and setChecked; callers must use this
     * exact name.
     */
    public void setIsAnswerPic(boolean isAnswerPic) {
        this.isAnswerPic = isAnswerPic;
    }
    public boolean isRight() {
        return isRight;
    }

    /**
     * The parameter is named right, so the bare name isRight on the next line refers to the field
     * without needing this.
     */
    public void setRight(boolean right) {
        isRight = right;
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


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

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

    public int getCheckPointId() {
        return checkPointId;
    }

    public void setCheckPointId(int checkPointId) {
        this.checkPointId = checkPointId;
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

    @Override
    public String toString() {
        // Prints the question, answer and result fields up to isChecked; isAnswerPic, isRight,
        // standardAnswer and solution are left out, and accuracy is printed without quotes.
        return "NodeQuestionInfo{" +
                "type=" + type +
                ", questionType='" + questionType + '\'' +
                ", checkPointId=" + checkPointId +
                ", questionContent='" + questionContent + '\'' +
                ", questionContentCode='" + questionContentCode + '\'' +
                ", questionImg='" + questionImg + '\'' +
                ", sectionContent='" + sectionContent + '\'' +
                ", sectionPic='" + sectionPic + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", accuracy=" + accuracy +
                ", rightQuestionCount=" + rightQuestionCount +
                ", totalQuestionCount=" + totalQuestionCount +
                ", advise='" + advise + '\'' +
                ", sectionIndex=" + sectionIndex +
                ", isChecked=" + isChecked +
                '}';
    }
}
