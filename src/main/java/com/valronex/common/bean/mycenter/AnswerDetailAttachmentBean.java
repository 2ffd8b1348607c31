package com.valronex.common.bean.mycenter;

/**
 * One attachment of an answer as the system download manager holds it: its download id, file
 * name and suffix, size in bytes, download status and the local file's uri.
 */
public class AnswerDetailAttachmentBean {
    private final long downloadId;
    private final String fileName;
    private final long fileSize;
    private final int downloadStatus;
    private final String localUri;

    public AnswerDetailAttachmentBean(long downloadId, String fileName, long fileSize, int downloadStatus, String localUri) {
        this.downloadId = downloadId;
        this.fileName = fileName == null ? "" : fileName;
        this.fileSize = fileSize;
        this.downloadStatus = downloadStatus;
        this.localUri = localUri;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file name's suffix after its last dot, or "" when it has none. */
    public String getFileSuffix() {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getLocalUri() {
        return localUri;
    }
}
