/*
 * Stand-in for the CC video SDK's ijk-based player, written for this project. It plays nothing on
 * screen: PlaybackEngine keeps the state and clock, and the ijk listeners hear what a real player
 * would report (prepared with a duration, a position that advances while started, completion, and
 * an error for a missing offline file).
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.view.Surface;

import com.bokecc.sdk.mobile.exception.HuodeException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWIjkMediaPlayer implements IMediaPlayer {
    public static final int NORMAL_DEFINITION = 10;
    public static final int HIGH_DEFINITION = 20;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnDreamWinErrorListener onDreamWinErrorListener;

    private final PlaybackEngine engine = new PlaybackEngine(new PlaybackEngine.Events() {
        @Override
        public void onPrepared() {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(DWIjkMediaPlayer.this);
            }
        }

        @Override
        public void onCompletion() {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(DWIjkMediaPlayer.this);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(DWIjkMediaPlayer.this, percent);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(DWIjkMediaPlayer.this, width, height, 1, 1);
            }
        }

        @Override
        public void onError(int what, int extra, HuodeException exception) {
            if (onDreamWinErrorListener != null) {
                onDreamWinErrorListener.onPlayError(exception);
            }
            if (onErrorListener != null) {
                onErrorListener.onError(DWIjkMediaPlayer.this, what, extra);
            }
        }
    });

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        onDreamWinErrorListener = listener;
    }

    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
        if (listener != null) {
            listener.onPlayMode(mode);
        }
    }

    /** Streams the CC video {@code videoId}; the account and key arguments are not checked here. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        engine.setVideo(videoId);
    }

    public void setOfflineVideoPath(String path, Context context) {
        engine.setOfflinePath(path);
    }

    public void setDRMServerPort(int port) {
    }

    public void setCustomId(String customId) {
    }

    public void setDefaultDefinition(int definition) {
    }

    public void setOption(int category, String name, long value) {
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

    public void seekTo(long msec) {
        engine.seekTo(msec);
    }

    public void setSpeed(float speed) {
        engine.setSpeed(speed);
    }

    public boolean isPlaying() {
        return engine.isPlaying();
    }

    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    public long getDuration() {
        return engine.getDuration();
    }

    public int getVideoWidth() {
        return engine.isPrepared() ? PlaybackEngine.VIDEO_WIDTH : 0;
    }

    public int getVideoHeight() {
        return engine.isPrepared() ? PlaybackEngine.VIDEO_HEIGHT : 0;
    }
}
