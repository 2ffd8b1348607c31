package com.valronex.ccvedio.listener;

/**
 * What the live call (连麦) manager tells the call-control bar.
 */
public interface RTCStateListener {
    /** The teacher accepted the call (true) or the call stopped being allowed. */
    void onRtcEnabledChanged(boolean enabled);

    void onCallEnded();

    void onCallRejected();
}
