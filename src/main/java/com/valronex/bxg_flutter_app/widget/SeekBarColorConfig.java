/*
 * Holds fixed ARGB colour constants for a seek bar; the 0xCC alpha leaves secondary progress about
 * 80% opaque.
 */
package com.valronex.bxg_flutter_app.widget;

public class SeekBarColorConfig {
    public static final int PLAY_PROGRESS_COLOR=0xFF165DFF;
    public static final int SECOND_PROGRESS_COLOR=0xCCFFFFFF;
    public static final int THUMB_COLOR=0xFFFFFFFF;
    public static final int BACKGROUND_COLOR=0xFFFFFFFF;
    public static final int HOTSPOT_COLOR=0xFFFF3030;
}
