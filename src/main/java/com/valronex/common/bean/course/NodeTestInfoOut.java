/*
 * Wraps the question list together with the reply's status and message. If result is never set,
 * getResult returns null rather than an empty list, so callers check for null before reading the
 * questions.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of the section-test question list (uri_get_node_test_question_list): status, message and the questions.
 */
public class NodeTestInfoOut implements Serializable {
    private int status;
    private String message;
    private List<NodeTestInfo> result;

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

    public List<NodeTestInfo> getResult() {
        return result;
    }

    public void setResult(List<NodeTestInfo> result) {
        this.result = result;
    }
}
