/*
 * Serializable holder for one interview question entry, filled in full by its only constructor.
 */
package com.valronex.common.bean.interview;

import java.io.Serializable;

public class InterviewInfo implements Serializable {
    /**
     * Copies each of the eight arguments into the field of the same name, without checks. Here
     * labelId comes after isOnlyOneQuestion, unlike the field order, and with five int parameters
     * a swapped argument still compiles.
     */
    public InterviewInfo(int questionColumnId, String questionColumnNam, int questionId, String questionName, int sequence, boolean isOnlyOneQuestion, int labelId, int total) {
        this.questionColumnId = questionColumnId;
        this.questionColumnNam = questionColumnNam;
        this.questionId = questionId;
        this.questionName = questionName;
        this.sequence = sequence;
        this.isOnlyOneQuestion = isOnlyOneQuestion;
        this.labelId = labelId;
        this.total = total;
    }

    public int questionColumnId; //分类题库ID
    public String questionColumnNam; //分类题库名称
    public int questionId; //面试宝典主键ID
    public int labelId; //面试宝典标签ID
    public String questionName; //题目名称
    public int sequence; //题目序号
    public boolean isOnlyOneQuestion; //是否是唯一一道题，true是，false否
    public int total; //面试题库所有的题目数量

}
