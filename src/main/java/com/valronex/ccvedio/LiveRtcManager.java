package com.valronex.ccvedio;

import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.valronex.ccvedio.listener.RTCStateListener;

import org.webrtc.SurfaceViewRenderer;

/**
 * 连麦管理: the live room's call (连麦) with the teacher. It keeps whether the teacher allows calls,
 * the viewer's pending apply and the views the call renders in, and tells the call-control bar
 * through its RTCStateListener. The live room holds no call until the teacher allows one.
 */
public class LiveRtcManager {
    private static LiveRtcManager instance;

    private RTCStateListener rtcStateListener;
    private boolean rtcAllowed;
    private boolean applying;
    private boolean videoCall;
    private SurfaceViewRenderer localRender;
    private CCRTCRender remoteRender;

    public static synchronized LiveRtcManager getInstance() {
        if (instance == null) {
            instance = new LiveRtcManager();
        }
        return instance;
    }

    public void setRtcStateListener(RTCStateListener listener) {
        this.rtcStateListener = listener;
    }

    public boolean isRtcAllowed() {
        return rtcAllowed;
    }

    /** Asks the teacher for a call, with video or audio only. */
    public void applyRtc(boolean video) {
        applying = true;
        videoCall = video;
    }

    public void cancelRtcApply() {
        applying = false;
    }

    public void setRenders(SurfaceViewRenderer localRender, CCRTCRender remoteRender) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
    }
}
