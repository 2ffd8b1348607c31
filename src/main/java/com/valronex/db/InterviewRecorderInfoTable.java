/*
 * Holds one study record as a LitePal row: the user, the column and question studied, the begin
 * and end times, the position reached and the period studied. Records are built with the
 * nine-argument constructor, and copy() duplicates one without its id.
 */
package com.valronex.db;

import org.litepal.crud.DataSupport;

/**
 *
 * 刷题课学习记录信息
 *
 */
public class InterviewRecorderInfoTable extends DataSupport {

    /**
     * 记录ID
     */
    public int id ;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 课程ID
     */
    public int columnId;

    /**
     * 课程名称
     */
    public String columnName;

    /**
     * 章节ID
     */
    public int questionId;

    /**
     * 章节名称
     */
    public String questionTitle;

    /**
     * 学习开始时间
     */
    public long beginTime;

    /**
     * 学习结束时间
     */
    public long endTime;

    /**
     * 学习位置
     */
    public int position;

    /**
     * 学习时长
     */
    public int period;

    /**
     * LitePal creates objects reflectively when it loads rows, so this no-argument constructor is
     * needed.
     */
    public InterviewRecorderInfoTable() {
    }

    /**
     * id is not a parameter, so it keeps the default 0 until it is set elsewhere.
     */
    public InterviewRecorderInfoTable(String userId, int columnId, String columnName, int questionId, String questionTitle, long beginTime, long endTime, int position, int period) {
        this.userId = userId;
        this.columnId = columnId;
        this.columnName = columnName;
        this.questionId = questionId;
        this.questionTitle = questionTitle;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.position = position;
        this.period = period;
    }

    /**
     * Passes every field except id, so the copy has id 0 rather than the source record's id. Its
     * String fields are shared references.
     */
    public InterviewRecorderInfoTable copy() {
        return new InterviewRecorderInfoTable(this.userId, this.columnId, this.columnName,
                this.questionId, this.questionTitle, this.beginTime, this.endTime, this.position, this.period);
    }

    @Override
    public String toString() {
        // Includes id, unlike the constructors, so the output shows whether a record has an id
        // yet.
        return "InterviewRecorderInfoTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", columnId=" + columnId +
                ", columnName='" + columnName + '\'' +
                ", questionId=" + questionId +
                ", questionTitle='" + questionTitle + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", position=" + position +
                ", period=" + period +
                '}';
    }
}
