/*
 * Serializable exam-list record with no methods. It holds per-exam ids, times, counts and scores,
 * plus pages, list and result, so the same type can serve as a page wrapper and as each row.
 */
package com.valronex.common.bean.mycenter;

import java.io.Serializable;
import java.util.List;

public class MyExamListInfo implements Serializable {

    public int answeredAmount;
    public String beginTime;
    /**
     * countdown and duration are plain ints with no unit fixed in this class.
     */
    public int countdown;
    public int duration;
    public String endTime;
    public String examId;
    public String examName;
    public String examPaperId;
    public int examStatus;
    public String message;
    public int noAnsweredAmount;
    public int pages;
    public int rightQuestionCount;
    public int totalQuestionCount;
    public String startTime;
    public String studentExamId;
    public String submitTime;
    public int totalScore;
    public int wrongQuestionCount;
    public String studentId;
    public int timingType; //考试成绩时间类型（1：随时，2：固定）
    public boolean startFlag;//开始考试标记：（true：允许开始/继续，false：禁止开始/查看答案）
    public List<MyExamListInfo> list;
    public MyExamListInfo result;


}
