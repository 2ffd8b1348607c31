/*
 * Wraps the platform AudioManager to report the device's native output sample rate, frames per
 * buffer and low-latency support, and to read or change the audio route and mode. The constructor
 * reads the hardware values once, falling back to 44100 Hz and 256 frames when they are not
 * reported. The getters just return those stored values. Route and mode methods act on the
 * AudioManager on every call, and the setters always return 0.
 */
package io.agora.rtc.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

class AudioRouteManager {

    private AudioManager audioManager;
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_FRAMES_PER_BUFFER = 256;
    private int sampleRate;
    private boolean lowLatencySupported;
    private int framesPerBuffer;


    private AudioRouteManager(Context context) {
        // "audio" is the value of Context.AUDIO_SERVICE, so this fetches the system AudioManager.
        audioManager = ((AudioManager) context.getSystemService("audio"));
        sampleRate = DEFAULT_SAMPLE_RATE;
        framesPerBuffer = DEFAULT_FRAMES_PER_BUFFER;
        // The output properties are only queried on API 17 and later; on older releases the
        // defaults stay in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String sampleRateString = this.audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
            // getProperty returns null when the device does not report a value, which keeps the
            // default.
            if (sampleRateString != null) {
                this.sampleRate = Integer.parseInt(sampleRateString);
            }

            String framesPerBufferString = this.audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER");
            if (framesPerBufferString != null) {
                this.framesPerBuffer = Integer.parseInt(framesPerBufferString);
            }
        }

        PackageManager pm = context.getPackageManager();
        // The flag is read once here, and isLowLatencySupported returns this cached value.
        lowLatencySupported = pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);

    }

    private int getSampleRate() {
        return sampleRate;
    }

    private boolean isLowLatencySupported() {
        return lowLatencySupported;
    }

    private int getFramesPerBuffer() {
        return framesPerBuffer;
    }

    // Route codes: 5 bluetooth SCO, 0 wired headset, 3 speakerphone, 1 default
    private int getAudioRoute() {

        // Checks run in priority order, so with both a Bluetooth SCO link and a wired headset
        // active the result is 5, not 0.
        if (audioManager.isBluetoothScoOn()) {
            return 5;
        }
        if (audioManager.isWiredHeadsetOn()) {
            return 0;
        }
        if (audioManager.isSpeakerphoneOn()) {
            return 3;
        }
        return 1;
    }

    private int setSpeakerphone(boolean onOff) {
        audioManager.setSpeakerphoneOn(onOff);
        return 0;
    }

    private int setAudioMode(int mode) {
        // Any code outside 0 to 3, such as 7 or -1, falls through to MODE_NORMAL, the same as 0.
        switch (mode) {
            case 0:
                audioManager.setMode(AudioManager.MODE_NORMAL);
                break;
            case 1:
                audioManager.setMode(AudioManager.MODE_RINGTONE);
                break;
            case 2:
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                break;
            case 3:
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                break;
            default:
                audioManager.setMode(AudioManager.MODE_NORMAL);
                break;

        }
        return 0;

    }

    /**
     * Returns the platform's mode constant directly rather than mapping it back to the 0 to 3
     * codes that setAudioMode accepts.
     */
    private int getAudioMode(int mode) {
        return audioManager.getMode();
    }


}
