/*
 * Part of the stand-in for the CC video SDK, written for this project. It shows nothing on screen; it
 * keeps a player's state and clock the way a media player reports them to its caller: prepareAsync
 * answers on the main thread with a duration, the position advances with the clock (times the speed)
 * while started, and the end of the video is reported as a completion.
 */
package com.bokecc.sdk.mobile.play;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.exception.HuodeException;

import java.io.File;

final class PlaybackEngine {

    /** Length every video reports, in ms: the stand-in has no media to measure. */
    static final int DURATION_MS = 10 * 60 * 1000;
    /**
     * Every video reports this fixed 1280x720 size through onVideoSizeChanged; a real player
     * reports the size it decodes from the media.
     */
    static final int VIDEO_WIDTH = 1280;
    static final int VIDEO_HEIGHT = 720;
    private static final long PREPARE_DELAY_MS = 200;

    /** What the player owner is told; every call arrives on the main thread. */
    interface Events {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onVideoSizeChanged(int width, int height);

        /** A failure while preparing: the media-player error and the SDK's own exception. */
        void onError(int what, int extra, HuodeException exception);
    }

    enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, END }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Events events;
    private State state = State.IDLE;
    private String videoId;
    private String offlinePath;
    private int duration;
    /** Position at {@link #anchorTime}; while started the position grows from it. */
    private long anchorPosition;
    private long anchorTime;
    private float speed = 1.0f;
    private boolean autoPlay;
    /** Raised by reset/release so that a prepare or completion already posted is dropped. */
    private int generation;
    private Runnable completionTask;

    PlaybackEngine(Events events) {
        this.events = events;
    }

    synchronized void setVideo(String videoId) {
        this.videoId = videoId;
        if (state == State.IDLE) {
            state = State.INITIALIZED;
        }
    }

    synchronized void setOfflinePath(String path) {
        this.offlinePath = path;
        if (state == State.IDLE) {
            state = State.INITIALIZED;
        }
    }

    synchronized void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    synchronized void prepareAsync() {
        if (state == State.PREPARING) {
            return; // already on its way
        }
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync called in state " + state);
        }
        state = State.PREPARING;
        final int gen = generation;
        final String path = offlinePath;
        final String id = videoId;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPrepare(gen, path, id);
            }
        }, PREPARE_DELAY_MS);
    }

    private void finishPrepare(int gen, String path, String id) {
        boolean start;
        synchronized (this) {
            if (gen != generation || state != State.PREPARING) {
                return;
            }
            if (path != null && path.length() > 0) {
                File file = new File(path);
                if (!file.isFile() || file.length() == 0) {
                    state = State.IDLE;
                    fail(new HuodeException(ErrorCode.PLAY_OFFLINE_VIDEO_UNKNOW_ERROR, "offline file not found: " + path));
                    return;
                }
            } else if (id == null || id.length() == 0) {
                state = State.IDLE;
                fail(new HuodeException(ErrorCode.INVALID_REQUEST, "no video id"));
                return;
            }
            duration = DURATION_MS;
            anchorPosition = 0;
            state = State.PREPARED;
            start = autoPlay;
        }
        events.onVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT);
        events.onBufferingUpdate(100);
        events.onPrepared();
        if (start) {
            start();
        }
    }

    private void fail(final HuodeException exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                events.onError(1, 0, exception);
            }
        });
    }

    synchronized void start() {
        if (state == State.COMPLETED) {
            anchorPosition = 0;
        } else if (state != State.PREPARED && state != State.PAUSED && state != State.STARTED) {
            // Calls in any other state are ignored here, whereas android.media.MediaPlayer treats
            // start in the idle, initialized or stopped state as an error and reports it through
            // onError.
            return;
        }
        anchorPosition = position();
        anchorTime = SystemClock.uptimeMillis();
        state = State.STARTED;
        scheduleCompletion();
    }

    synchronized void pause() {
        if (state != State.STARTED) {
            return;
        }
        anchorPosition = position();
        state = State.PAUSED;
        cancelCompletion();
    }

    synchronized void seekTo(long msec) {
        if (duration <= 0) {
            return;
        }
        anchorPosition = Math.max(0, Math.min(duration, msec));
        anchorTime = SystemClock.uptimeMillis();
        // A seek after completion moves this engine to PAUSED, whereas android.media.MediaPlayer
        // stays in its playback-completed state after a seek. No seek-complete event is sent.
        if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
        if (state == State.STARTED) {
            scheduleCompletion();
        }
    }

    synchronized void setSpeed(float newSpeed) {
        if (newSpeed <= 0) {
            return;
        }
        anchorPosition = position();
        anchorTime = SystemClock.uptimeMillis();
        speed = newSpeed;
        if (state == State.STARTED) {
            scheduleCompletion();
        }
    }

    synchronized void stop() {
        if (state == State.IDLE || state == State.END) {
            return;
        }
        anchorPosition = position();
        state = State.STOPPED;
        cancelCompletion();
    }

    synchronized void reset() {
        generation++;
        cancelCompletion();
        state = State.IDLE;
        videoId = null;
        offlinePath = null;
        duration = 0;
        anchorPosition = 0;
    }

    synchronized void release() {
        reset();
        state = State.END;
    }

    synchronized boolean isPlaying() {
        return state == State.STARTED;
    }

    synchronized long getCurrentPosition() {
        return position();
    }

    synchronized int getDuration() {
        switch (state) {
            case PREPARED:
            case STARTED:
            case PAUSED:
            case COMPLETED:
            case STOPPED:
                return duration;
            default:
                return 0;
        }
    }

    synchronized boolean isPrepared() {
        return getDuration() > 0;
    }

    private long position() {
        if (state != State.STARTED) {
            return anchorPosition;
        }
        long elapsed = (long) ((SystemClock.uptimeMillis() - anchorTime) * speed);
        return Math.min(duration, anchorPosition + elapsed);
    }

    private void scheduleCompletion() {
        cancelCompletion();
        final int gen = generation;
        long remaining = (long) Math.ceil((duration - anchorPosition) / speed);
        completionTask = new Runnable() {
            @Override
            public void run() {
                synchronized (PlaybackEngine.this) {
                    if (gen != generation || state != State.STARTED || completionTask != this) {
                        return;
                    }
                    anchorPosition = duration;
                    state = State.COMPLETED;
                    completionTask = null;
                }
                events.onCompletion();
            }
        };
        handler.postDelayed(completionTask, Math.max(0, remaining));
    }

    private void cancelCompletion() {
        if (completionTask != null) {
            handler.removeCallbacks(completionTask);
            completionTask = null;
        }
    }
}
