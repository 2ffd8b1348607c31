/* Stand-in for the CC live SDK, written for this project: the running live's start time. */
package com.bokecc.sdk.mobile.live.pojo;

public class LiveInfo {
    private final String liveStartTime;

    public LiveInfo(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getLiveStartTime() {
        return liveStartTime;
    }
}
