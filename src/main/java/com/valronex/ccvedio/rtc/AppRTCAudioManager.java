/*
 * Saves the device's audio mode and speaker state on start, switches to call routing, and puts the
 * saved values back on stop. The started flag makes a repeated start or stop do nothing.
 */
package com.valronex.ccvedio.rtc;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes the sound of a live call: while started the device is in communication mode with the
 * speaker on; stop() puts back what was set before.
 */
public class AppRTCAudioManager {
    private final AudioManager audioManager;
    private final Runnable onStateChangeListener;
    private boolean started;
    private int savedMode;
    private boolean savedSpeakerOn;

    private AppRTCAudioManager(Context context, Runnable onStateChangeListener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.onStateChangeListener = onStateChangeListener;
    }

    public static AppRTCAudioManager create(Context context, Runnable onStateChangeListener) {
        return new AppRTCAudioManager(context, onStateChangeListener);
    }

    public void start() {
        if (started) {
            return;
        }
        // Checked and set before anything else, so a second start cannot overwrite the saved
        // values with the call settings.
        started = true;
        savedMode = audioManager.getMode();
        savedSpeakerOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        // The listener runs only here; stop does not call it.
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // Restored in the reverse order of start.
        audioManager.setSpeakerphoneOn(savedSpeakerOn);
        audioManager.setMode(savedMode);
    }
}
