package com.valronex.db;

import org.litepal.crud.DataSupport;

/**
 * A Q&A attachment the user downloaded with the system DownloadManager: the user, the question it belongs
 * to, the DownloadManager id and when it was saved.
 */
public class DownloadAttachmentTable extends DataSupport {
    private String userId;
    private String questionId;
    private long downloadId;
    private long timestamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
