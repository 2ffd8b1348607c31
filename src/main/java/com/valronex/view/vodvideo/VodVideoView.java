package com.valronex.view.vodvideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.ccvedio.util.Constants;
import com.valronex.ccvedio.util.FormatUtils;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A small CC video player (used for the note replay): a cover with a play button and the title;
 * once playing is asked for, the CC player streams the video (or plays the downloaded file for
 * local play) from the start position, and a control bar offers play/pause, position/duration,
 * full screen and close. Full screen turns the activity to landscape; back leaves it again.
 */
public class VodVideoView extends FrameLayout {

    /** What the host hears from the player. */
    public interface VodVideoListener {
        void onClose();

        void onNormalScreen();

        void onFullScreen();

        void onPlaying();

        void onPaused();
    }

    private static final long PROGRESS_INTERVAL = 500;

    private TextureView textureView;
    private ImageView coverView;
    private ImageView playButton;
    private TextView statusView;
    private TextView titleView;
    private LinearLayout controlBar;
    private ImageView playPauseView;
    private TextView timeView;

    private VodVideoListener listener;
    private Activity activity;
    private VodVideoInfo videoInfo;

    private DWIjkMediaPlayer player;
    private Surface surface;
    private boolean prepared;
    /** Start as soon as the player is prepared. */
    private boolean playWhenPrepared;
    /** pause() stopped playback, so resume() starts it again. */
    private boolean resumeAfterPause;
    private boolean fullScreen;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (player != null && player.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VodVideoView(Context context) {
        this(context, null);
    }

    public VodVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_vod_video, this, true);
        textureView = findViewById(R.id.vod_texture);
        coverView = findViewById(R.id.vod_cover);
        playButton = findViewById(R.id.vod_play_button);
        statusView = findViewById(R.id.vod_status);
        titleView = findViewById(R.id.vod_title);
        controlBar = findViewById(R.id.vod_control_bar);
        playPauseView = findViewById(R.id.vod_play_pause);
        timeView = findViewById(R.id.vod_time);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        playButton.setOnClickListener(v -> startPlay());
        playPauseView.setOnClickListener(v -> {
            if (player != null && player.isPlaying()) {
                player.pause();
                resumeAfterPause = false;
                showPaused();
            } else {
                startPlay();
            }
        });
        findViewById(R.id.vod_full_screen).setOnClickListener(v -> {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
        findViewById(R.id.vod_close).setOnClickListener(v -> {
            if (fullScreen) {
                exitFullScreen();
            }
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void setVodVideoListener(VodVideoListener listener) {
        this.listener = listener;
    }

    /** Shows a new video's cover and title; a player of the previous video is released. */
    public void setVideoInfo(Activity activity, VodVideoInfo info) {
        release();
        this.activity = activity;
        this.videoInfo = info;
        titleView.setText(info.getTitle());
        Glide.with(getContext()).load(info.getCoverUrl()).placeholder(R.drawable.icon_banner_default).into(coverView);
    }

    /** Starts (or continues) playing the video set by setVideoInfo. */
    public void startPlay() {
        if (videoInfo == null) {
            return;
        }
        resumeAfterPause = false;
        coverView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        controlBar.setVisibility(View.VISIBLE);
        if (player == null) {
            playWhenPrepared = true;
            preparePlayer();
        } else if (prepared) {
            if (!player.isPlaying()) {
                player.start();
                showPlaying();
            }
        } else {
            playWhenPrepared = true;
        }
    }

    /** Pauses playback (the host is paused or hidden); resume() continues it. */
    public void pause() {
        if (player == null) {
            return;
        }
        if (prepared && player.isPlaying()) {
            player.pause();
            resumeAfterPause = true;
            showPaused();
        } else if (!prepared && playWhenPrepared) {
            playWhenPrepared = false;
            resumeAfterPause = true;
        }
    }

    /** Continues playback that pause() stopped; otherwise does nothing. */
    public void resume() {
        if (player == null || !resumeAfterPause) {
            return;
        }
        resumeAfterPause = false;
        if (prepared) {
            player.start();
            showPlaying();
        } else {
            playWhenPrepared = true;
        }
    }

    /** Stops and frees the player and shows the cover again; a second call does nothing more. */
    public void release() {
        removeCallbacks(progressTask);
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
        resumeAfterPause = false;
        coverView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        playPauseView.setImageResource(R.mipmap.iv_play);
        timeView.setText(R.string.vod_video_time_zero);
    }

    /** @return true when the key was used here (leaving full screen). */
    public boolean onBackPressed() {
        if (fullScreen) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    private void preparePlayer() {
        prepared = false;
        statusView.setText(R.string.vod_video_loading);
        statusView.setVisibility(View.VISIBLE);
        player = new DWIjkMediaPlayer();
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(mp -> {
            removeCallbacks(progressTask);
            updateTime();
            showPaused();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onPlayError();
            return true;
        });
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setDRMServerPort(XApplication.getDrmPort());
        DRMServer drmServer = XApplication.getDrmServer();
        try {
            if (videoInfo.isLocalPlay()) {//本地播放：下载好的视频文件
                player.setOfflineVideoPath(offlinePath(videoInfo.getVideoId()), getContext());
                if (drmServer != null) {
                    drmServer.resetLocalPlay();
                }
            } else {//在线播放
                if (drmServer != null) {
                    drmServer.reset();
                }
                player.setVideoPlayInfo(videoInfo.getVideoId(), Constants.ccUserId, Constants.ccApiKey, "", getContext());
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onPlayError();
        }
    }

    /** Where the download of a video lies, as the course player looks for it. */
    private String offlinePath(String videoId) {
        return Environment.getExternalStorageDirectory() + "/".concat(Constants.appDirName).concat("/")
                .concat(UserManager.getUserId(getContext())).concat("/cache/")
                .concat(String.valueOf(videoId)).concat(".pcm");
    }

    private void onPrepared(IMediaPlayer mp) {
        if (player == null) {
            return;
        }
        prepared = true;
        statusView.setVisibility(View.GONE);
        if (videoInfo.getStartPosition() > 0) {
            player.seekTo(videoInfo.getStartPosition());
        }
        updateTime();
        if (playWhenPrepared) {
            playWhenPrepared = false;
            player.start();
            showPlaying();
        }
    }

    private void onPlayError() {
        // The failed player is dropped, so the play button prepares a new one.
        removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
        resumeAfterPause = false;
        coverView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        statusView.setText(R.string.vod_video_error);
        statusView.setVisibility(View.VISIBLE);
        playPauseView.setImageResource(R.mipmap.iv_play);
        if (listener != null) {
            listener.onPaused();
        }
    }

    private void showPlaying() {
        playPauseView.setImageResource(R.mipmap.iv_pause);
        playPauseView.setContentDescription(getContext().getString(R.string.vod_video_pause));
        removeCallbacks(progressTask);
        post(progressTask);
        if (listener != null) {
            listener.onPlaying();
        }
    }

    private void showPaused() {
        playPauseView.setImageResource(R.mipmap.iv_play);
        playPauseView.setContentDescription(getContext().getString(R.string.vod_video_play));
        removeCallbacks(progressTask);
        updateTime();
        if (listener != null) {
            listener.onPaused();
        }
    }

    private void updateTime() {
        if (player == null || !prepared) {
            return;
        }
        timeView.setText(getContext().getString(R.string.vod_video_time,
                FormatUtils.formatDuration((int) player.getCurrentPosition()),
                FormatUtils.formatDuration((int) player.getDuration())));
    }

    private void enterFullScreen() {
        fullScreen = true;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (listener != null) {
            listener.onFullScreen();
        }
    }

    private void exitFullScreen() {
        fullScreen = false;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (listener != null) {
            listener.onNormalScreen();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null && player.isPlaying()) {
            post(progressTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
