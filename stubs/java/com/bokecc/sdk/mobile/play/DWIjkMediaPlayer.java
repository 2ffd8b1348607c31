/*
 * Stand-in for the CC video SDK's ijk-based player, written for this project. It plays nothing on
 * screen: PlaybackEngine keeps the state and clock, and the ijk listeners hear what a real player
 * would report (prepared with a duration, a position that advances while started, completion, and
 * an error for a missing offline file).
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;

import com.bokecc.sdk.mobile.exception.HuodeException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWIjkMediaPlayer extends EnginePlayer implements IMediaPlayer {
    public static final int NORMAL_DEFINITION = 10;
    public static final int HIGH_DEFINITION = 20;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;

    @Override
    PlaybackEngine.Events events() {
        return new PlaybackEngine.Events() {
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
        };
    }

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

    /** The stand-in's engine reports no info events. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    /** Streams the CC video {@code videoId}; the account and key arguments are not checked here. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        engine.setVideo(videoId);
    }




    public void setDefaultDefinition(int definition) {
    }

    public void setOption(int category, String name, long value) {
    }










    public void seekTo(long msec) {
        engine.seekTo(msec);
    }



    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    public long getDuration() {
        return engine.getDuration();
    }



}
