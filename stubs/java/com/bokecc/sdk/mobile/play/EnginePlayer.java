/*
 * Stand-in for the CC video SDK, written for this project: what its two players (DWMediaPlayer,
 * DWIjkMediaPlayer) do alike, over one PlaybackEngine. Each player hands the engine its own events.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.view.Surface;

abstract class EnginePlayer {
    OnDreamWinErrorListener onDreamWinErrorListener;
    final PlaybackEngine engine = new PlaybackEngine(events());

    /** Called once, while the player is built; the events read the player's listeners when they fire. */
    abstract PlaybackEngine.Events events();

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        onDreamWinErrorListener = listener;
    }

    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
        if (listener != null) {
            listener.onPlayMode(mode);
        }
    }

    public void setOfflineVideoPath(String path, Context context) {
        engine.setOfflinePath(path);
    }

    public void setDRMServerPort(int port) {
    }

    public void setCustomId(String customId) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        engine.prepareAsync();
    }

    public void start() {
        engine.start();
    }

    public void pause() {
        engine.pause();
    }

    public void stop() {
        engine.stop();
    }

    public void reset() {
        engine.reset();
    }

    public void release() {
        engine.release();
    }

    public void setSpeed(float speed) {
        engine.setSpeed(speed);
    }

    public boolean isPlaying() {
        return engine.isPlaying();
    }

    public int getVideoWidth() {
        return engine.isPrepared() ? PlaybackEngine.VIDEO_WIDTH : 0;
    }

    public int getVideoHeight() {
        return engine.isPrepared() ? PlaybackEngine.VIDEO_HEIGHT : 0;
    }
}
