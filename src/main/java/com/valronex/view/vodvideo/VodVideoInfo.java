package com.valronex.view.vodvideo;

/**
 * What VodVideoView plays: the CC video id (or, for local play, the id of a downloaded video), its
 * title and cover, and the position in ms to start from.
 */
public class VodVideoInfo {

    private boolean localPlay;

    private String videoId;

    private String title;

    private String coverUrl;

    private long startPosition;

    public boolean isLocalPlay() {
        return localPlay;
    }

    public void setLocalPlay(boolean localPlay) {
        this.localPlay = localPlay;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }
}
