/* Stand-in for the CC video SDK's download record, written for this project. */
package com.bokecc.sdk.mobile.download;

public class VodDownloadBean {
    /** Error code of a download that failed (the file could not be fetched or written). */
    public static final int ERROR_DOWNLOAD_FAILED = 203;

    private final String videoId;
    private final String fileName;
    private final String videoPath;
    private final String format;
    private final int definition;
    private volatile int errorCode;

    VodDownloadBean(String videoId, String fileName, String videoPath, String format, int definition) {
        this.videoId = videoId;
        this.fileName = fileName;
        this.videoPath = videoPath;
        this.format = format;
        this.definition = definition;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getFileName() {
        return fileName;
    }

    /** The downloaded file: the download folder + file name + format. */
    public String getVideoPath() {
        return videoPath;
    }

    /** The file's extension with its dot, e.g. ".pcm". */
    public String getFormat() {
        return format;
    }

    public int getDefinition() {
        return definition;
    }

    /** 0, or {@link #ERROR_DOWNLOAD_FAILED} after a failed attempt. */
    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
