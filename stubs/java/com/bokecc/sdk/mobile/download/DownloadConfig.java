/* Stand-in for the CC video SDK's download request, written for this project: what one download is. */
package com.bokecc.sdk.mobile.download;

public class DownloadConfig {
    final String videoId;
    final String fileName;
    /** Handed back as VodDownloadBean.getDefinition(); the app keeps its own row id here. */
    final int definition;

    /**
     * @param videoId       the CC video id, which names the file on the video server
     * @param fileName      the file's name in the download folder (the format is appended)
     * @param definition    returned by VodDownloadBean.getDefinition()
     * @param subtitleModel not used by the stand-in (no subtitles are fetched)
     */
    public DownloadConfig(String videoId, String verificationCode, String fileName, int mediaMode, int definition,
                          String marqueeData, int subtitleModel, String customId, boolean isAudio) {
        this.videoId = videoId;
        this.fileName = fileName;
        this.definition = definition;
    }
}
