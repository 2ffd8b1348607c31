package com.valronex.ccvedio;

import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.valronex.ccvedio.listener.RTCStateListener;

import org.webrtc.SurfaceViewRenderer;

/**
 * 连麦管理: the live room's call (连麦) with the teacher. The live room's stand-in holds no call, so
 * the teacher never allows one: applies, listeners and render views have nothing to act on.
 */
public class LiveRtcManager {
    private static LiveRtcManager instance;

    private boolean rtcAllowed;

    public static synchronized LiveRtcManager getInstance() {
        if (instance == null) {
            instance = new LiveRtcManager();
        }
        return instance;
    }

    public void setRtcStateListener(RTCStateListener listener) {
    }

    public boolean isRtcAllowed() {
        return rtcAllowed;
    }

    /** Asks the teacher for a call, with video or audio only. */
    public void applyRtc(boolean video) {
    }

    public void cancelRtcApply() {
    }

    public void setRenders(SurfaceViewRenderer localRender, CCRTCRender remoteRender) {
    }
}
