/* Stand-in for the CC video SDK, written for this project. */
package com.bokecc.sdk.mobile.play;

public enum MediaMode {
    VIDEO, AUDIO, VIDEOAUDIO
}
