/*
 * Wraps a response with a status code, a message, a nested result of this same type and a list of
 * ExamQuestionInfo items, all exposed through plain getters and setters.
 */
package com.valronex.common.bean.exam;

import java.util.List;

public class ExamQuestionOutInfo{
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ExamQuestionOutInfo getResult() {
        return result;
    }

    public void setResult(ExamQuestionOutInfo result) {
        this.result = result;
    }

    public List<ExamQuestionInfo> getList() {
        return list;
    }

    public void setList(List<ExamQuestionInfo> list) {
        this.list = list;
    }

    private String message;
    private ExamQuestionOutInfo result;
    private List<ExamQuestionInfo> list;

    /**
     * Prints status, message and the nested result, whose own toString runs recursively, but not
     * list; the label reads NodeTestInfoOut.
     */
    @Override
    public String toString() {
        return "NodeTestInfoOut{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
