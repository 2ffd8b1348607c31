/* Stand-in for the CC live SDK, written for this project: whether the room's stream is being published. */
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
    private final boolean publishing;

    public PublishInfo(boolean publishing) {
        this.publishing = publishing;
    }

    public boolean isPublishing() {
        return publishing;
    }
}
