/*
 * Stand-in for the CC video SDK's player, written for this project. It plays nothing on screen:
 * PlaybackEngine keeps the state and clock, and the android.media.MediaPlayer listeners hear what a
 * real player would report (with a null MediaPlayer argument, since this is not one).
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

import com.bokecc.sdk.mobile.exception.HuodeException;

public class DWMediaPlayer extends EnginePlayer {
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    @Override
    PlaybackEngine.Events events() {
        return new PlaybackEngine.Events() {
            @Override
            public void onPrepared() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(null);
                }
            }

            @Override
            public void onCompletion() {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(null);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(null, percent);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onError(int what, int extra, HuodeException exception) {
                if (onDreamWinErrorListener != null) {
                    onDreamWinErrorListener.onPlayError(exception);
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(null, what, extra);
                }
            }
        };
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** The stand-in's engine reports no info events. */
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    /**
     * Streams the CC video {@code videoId}. The SDK asks the provider for the play sid when it
     * fetches the play information; the stand-in asks it once here and checks nothing.
     */
    public void setVideoPlayInfo(String videoId, String userId, String verificationCode, Context context, SdkSidProvider provider) {
        String key = null;
        if (provider != null) {
            key = provider.getVerificationKey("play");
        }
        synchronized (PLAYED) {
            PLAYED.add(videoId + "|" + userId + "|" + key);
        }
        engine.setVideo(videoId);
    }

    /** What players were asked to stream, in order, as "videoId|userId|sid" (the stand-in's record). */
    private static final java.util.List<String> PLAYED = new java.util.ArrayList<>();

    public static java.util.List<String> played() {
        synchronized (PLAYED) {
            return new java.util.ArrayList<>(PLAYED);
        }
    }


    public void setAutoPlay(boolean autoPlay) {
        engine.setAutoPlay(autoPlay);
    }






    public PlayInfo getPlayInfo() {
        return engine.isPrepared() ? new PlayInfo() : null;
    }

    /** Subtitle mode of the prepared video; the stand-in's videos have no subtitles (0). */
    public int getSubtitleModel() {
        return 0;
    }







    public void seekTo(int msec) {
        engine.seekTo(msec);
    }



    public int getCurrentPosition() {
        return (int) engine.getCurrentPosition();
    }

    public int getDuration() {
        return engine.getDuration();
    }



}
