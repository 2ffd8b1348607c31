/*
 * Hosts the local and remote WebRTC render views and the audio routing for a link-mic call.
 * initView inflates the layout and hands both renderers to LiveRtcManager, after which
 * updateRender, hide and showError change visibility inside runnables posted through
 * runOnUiThread. updateRender shows the layout with only the remote view for video calls and hides
 * it otherwise, and in both cases replaces any running AppRTCAudioManager with a freshly started
 * one. hide and showError hide the layout and stop that audio manager.
 */
package com.valronex.ccvedio.rtc;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.valronex.ccvedio.BaseLinearLayout;
import com.valronex.ccvedio.LiveRtcManager;
import com.valronex.ccvedio.R;

import org.webrtc.SurfaceViewRenderer;

public class RTCVideoLayout extends BaseLinearLayout {
    SurfaceViewRenderer localRender;
    CCRTCRender remoteRender;
    AppRTCAudioManager audioManager;
    private WindowManager windowManager;
    private int[] videoSize = new int[2];
    boolean isAudioOnly = false;

    public RTCVideoLayout(Context context) {
        super(context);
    }

    public RTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTCVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.live_portrait_rtc_video, this,
                true);
        localRender = findViewById(R.id.svr_local_render);
        remoteRender = findViewById(R.id.svr_remote_render);
        LiveRtcManager rtcManager = LiveRtcManager.getInstance();
        if (rtcManager != null) {
            // Renders are registered only when a manager instance exists; without one these views
            // are never handed to it.
            rtcManager.setRenders(localRender, remoteRender);
        }
    }

    /**
     * Expects "WIDTHxHEIGHT" with integer parts; anything else throws from the array index or
     * parseInt. Only ratios near 16:9 change videoSize: "1920x1080" gives 1.777..., so it becomes
     * 1600x1000, while other sizes keep the previous value.
     */
    private void parseVideoSize(String size) {
        String[] subs = size.split("x");
        int w = Integer.parseInt(subs[0]);
        int h = Integer.parseInt(subs[1]);
        double ratio = w / (double) h;
        if (ratio> 1.76 && ratio < 1.79) {
            videoSize[0] = 1600;
            videoSize[1] = 1000;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void updateRender(final boolean videoCall, final boolean audioOnly, String size) {
        isAudioOnly = audioOnly;
        // Parsed on the calling thread before posting, so a malformed size throws to the caller
        // and no view update is posted.
        parseVideoSize(size);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoCall) {
                    setVisibility(VISIBLE);
                    localRender.setVisibility(INVISIBLE);
                    remoteRender.setVisibility(VISIBLE);
                    // The local preview stays hidden and DWLive drops its local render, so a video
                    // call shows only the remote picture.
                    DWLive.getInstance().removeLocalRender();
                } else {
                    setVisibility(GONE);
                    localRender.setVisibility(INVISIBLE);
                    remoteRender.setVisibility(VISIBLE);
                }

                // The old manager is stopped before a new one replaces it, so two audio managers
                // are never left running.
                if (audioManager != null) {
                    audioManager.stop();
                }
                audioManager = AppRTCAudioManager.create(RTCVideoLayout.this.context, null);
                audioManager.start();
            }
        });
    }

    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (audioManager != null) {
                    audioManager.stop();
                }
            }
        });
    }

    public void showError(final Exception exception) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                showToast(exception.getLocalizedMessage());
                if (audioManager != null) {
                    audioManager.stop();
                }
            }
        });
    }
}
