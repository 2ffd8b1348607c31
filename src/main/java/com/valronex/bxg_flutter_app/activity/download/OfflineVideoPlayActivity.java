/*
 * Plays a video file stored on the device in full screen through DWMediaPlayer on a TextureView,
 * with a seek bar, a speed menu, controls that hide themselves and tap or press gestures, and it
 * reports study progress to the server. initView finds the views and reads the ids from the
 * intent. initListener wires the controls, creates the player and, one second later, sets the
 * local path and prepares asynchronously. onSurfaceTextureAvailable attaches the surface and the
 * player listeners, and onPrepared starts playback and a one-second timer. Each tick refreshes the
 * progress views and calls updateStudyStatus, which saves the resume position under a key built
 * from the path and posts progress and status no more than once every 10 seconds.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.bokecc.sdk.mobile.play.PlayInfo;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseVideoPlayActivity;
import com.valronex.bxg_flutter_app.activity.base.RequestCallBack;
import com.valronex.bxg_flutter_app.activity.live.LivePlaySelectionAdapter;
import com.valronex.bxg_flutter_app.activity.play.SpeedAdapter;
import com.valronex.bxg_flutter_app.bean.OffLineStudyInfo;
import com.valronex.bxg_flutter_app.constants.ApiConstants;
import com.valronex.bxg_flutter_app.utils.OffLineStudyRecodManager;
import com.valronex.bxg_flutter_app.utils.OkhttpUtil;
import com.valronex.bxg_flutter_app.utils.TimeUtil;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.bxg_flutter_app.widget.HotspotSeekBar;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own SurfaceTextureListener, so the player gets a Surface only once the TextureView's
 * texture exists. It is also the player's OnPreparedListener, registered in
 * onSurfaceTextureAvailable.
 */
public class OfflineVideoPlayActivity extends BaseVideoPlayActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    private LinearLayout ltPlayer;
    private TextView tvThreeSpeed;
    private TextureView tvPlayVideo;
    private View viewShandow;
    private RelativeLayout rlTopControl;
    private ImageView imgBack;
    private TextView tvName;
    private ImageView imgDownload;
    private LinearLayout ltBottomControl;
    private TextView tvCurrentPosition;
    private SeekBar seekbar;
    private TextView tvTotalPosition;
    private LinearLayout ltBottomFullscreen;
    private ImageView imgPause;
    private ImageView imgNext;
    private TextView tvSpeed;
    private RelativeLayout rlSpeed;
    private TextView tvXuanji;
    private ListView lvSpeed;
    private RelativeLayout rlLoading;
    private ImageView imgLoadingProgress;
    private HotspotSeekBar sbProgress;

    /**
     * Main-thread handler used only to post and cancel hidePlayRunnable, so one removeCallbacks
     * call drops any pending auto-hide.
     */
    private Handler mHandler = new Handler();

    /**
     * 选集
     */
    private RelativeLayout rlSelect;
    private ListView lvSelection;
    private int currentVideoPosition = 0;

    private LivePlaySelectionAdapter selectionAdapter;
    private TextView tvMovePosition;
    private SpeedAdapter speedAdapter;

    /**
     * Replaced by every startTimer call and cancelled and nulled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Playback rate chosen from the speed menu. It is reapplied after prepare and after a
     * long-press 3x boost, so the temporary 3x never overwrites it.
     */
    private float currentSpeed = 1f;
    private Surface surface;
    private SurfaceTexture mTexture;
    /**
     * Duration in milliseconds, copied from the player on every timer tick. It stays 0 until the
     * first tick, 100 ms after startTimer, so seek math done before then lands at 0.
     */
    private int totalPosition;
    /**
     * videoId, sectionId and courseId come from intent extras, default to 0, and go into every
     * progress and status request.
     */
    private int videoId;
    private int sectionId;
    private int courseId;
    /**
     * Local file path from the "path" extra; also forms part of the shared-preferences key for the
     * resume position.
     */
    private String videoPath;
    private PlayInfo currentPlayInfo;
    private LinearLayout ltLastPlayTime;
    private TextView tvLastPlayTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_full_screen_play_back;
    }

    @Override
    protected void initView() {
        super.initView();
        ltPlayer = findViewById(R.id.lt_player);
        tvThreeSpeed = findViewById(R.id.tv_three_speed_hint);
        tvPlayVideo = findViewById(R.id.tv_play_video);
        viewShandow = findViewById(R.id.view_shandow);
        rlTopControl = findViewById(R.id.rl_top_control);
        imgBack = findViewById(R.id.img_back);
        tvName = findViewById(R.id.tv_name);
        imgDownload = findViewById(R.id.img_download);
        ltBottomControl = findViewById(R.id.lt_bottom_control);
        tvCurrentPosition = findViewById(R.id.tv_current_position);
        seekbar = findViewById(R.id.seekbar);
        tvTotalPosition = findViewById(R.id.tv_total_position);
        ltBottomFullscreen = findViewById(R.id.lt_bottom_fullscreen);
        imgPause = findViewById(R.id.img_fullscreen_pause);
        imgNext = findViewById(R.id.img_next);
        tvSpeed = findViewById(R.id.tv_speed);
        rlSpeed = findViewById(R.id.rl_speed);
        tvXuanji = findViewById(R.id.tv_xuanji);
        lvSpeed = findViewById(R.id.lv_speed);
        rlLoading = findViewById(R.id.rl_loading);
        imgLoadingProgress = findViewById(R.id.img_loading_progress);
        sbProgress = findViewById(R.id.sb_progress);
        rlSelect = findViewById(R.id.rl_select);
        lvSelection = findViewById(R.id.lv_selection);
        tvMovePosition = findViewById(R.id.tv_move_position);
        ltLastPlayTime = findViewById(R.id.lt_last_play_time);
        tvLastPlayTime = findViewById(R.id.tv_last_play_time);
        imgDownload.setVisibility(View.GONE);
        // initListener reads the "path" and "name" extras itself. The ids below are read right
        // after it returns, long before the delayed prepare or any report can use them.
        initListener();
        videoId = getIntent().getIntExtra("videoId", 0);
        sectionId = getIntent().getIntExtra("sectionId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
    }

    /**
     * Besides wiring listeners, creates the player and schedules its preparation. It replaces the
     * player field, so it must run once per activity.
     */
    protected void initListener() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    videoPause();
                } else {
                    videoContinue();
                }
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button only shows the completion toast; no other video is loaded.
                ToastUtil.showToast("恭喜学完本小节视频");
            }
        });
        // Episode selection is hidden on this screen and its click does nothing.
        tvXuanji.setVisibility(View.GONE);
        tvXuanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the speed overlay. The adapter is rebuilt on every open with
                // currentSpeed, so the list is built from the rate in effect.
                if (rlSpeed.getVisibility() == View.VISIBLE) {
                    rlSpeed.setVisibility(View.GONE);
                } else {
                    speedAdapter = new SpeedAdapter(OfflineVideoPlayActivity.this, currentSpeed);
                    lvSpeed.setAdapter(speedAdapter);
                    rlSpeed.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the dimmed background of the overlay closes it.
        rlSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSpeed.setVisibility(View.GONE);
            }
        });
        lvSpeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the rate already in use does nothing. The float equality holds because
                // both values come from the same adapter item.
                if (speedAdapter.getItem(position) == currentSpeed) {
                    return;
                }
                player.setSpeed(speedAdapter.getItem(position));
                currentSpeed = speedAdapter.getItem(position);
                rlSpeed.setVisibility(View.GONE);
                // The label shows the default text at 1.0; any other rate appears as, for example,
                // 1.5 becoming "1.5X".
                if (speedAdapter.getItem(position) == 1f) {
                    tvSpeed.setText("倍速");
                } else {
                    tvSpeed.setText(String.valueOf(speedAdapter.getItem(position)).concat("X"));
                }
                ToastUtil.showToast("已切换 " + speedAdapter.getItem(position) + "倍 速播放");
            }
        });
        rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSelect.setVisibility(View.GONE);
            }
        });
        lvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rlSelect.setVisibility(View.GONE);
                currentVideoPosition = position - 1;
            }
        });

        sbProgress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(HotspotSeekBar seekBar) {
                // Cancels the pending auto-hide while the thumb is dragged, so the controls stay
                // visible.
                mHandler.removeCallbacks(hidePlayRunnable);
            }

            @Override
            public void onStopTrackingTouch(HotspotSeekBar seekBar, float percentage) {
                LogUtils.i(seekBar.getMax(), "---", totalPosition * percentage);
                // The fraction 0..1 scales the duration: 0.25 of a 600000 ms video seeks to 150000
                // ms. Playback resumes if it was paused.
                player.seekTo((int) (percentage * totalPosition));
                if (!player.isPlaying()) {
                    videoContinue();
                }
                tvMovePosition.setVisibility(View.GONE);
                // With the second argument true, nothing changes visibility; the 5-second hide is
                // only scheduled again.
                setPlayerControlVisibility(View.GONE, true);
            }

            @Override
            public void onMoveThumb(HotspotSeekBar seekBar, float percentage) {
                tvMovePosition.setVisibility(View.VISIBLE);
                // Live preview while dragging: 0.5 of a 120000 ms video shows the formatted 60000
                // over the formatted 120000.
                tvMovePosition.setText(TimeUtil.formatMilliseconds((int) (totalPosition * percentage)) + "/" + TimeUtil.formatMilliseconds(totalPosition));
            }
        });
        // The spinner turns until rlLoading is hidden in onPrepared or by the player error
        // callback.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_loading);
        imgLoadingProgress.startAnimation(animation);

        /**
         * 设置播放引擎.
         */

        tvPlayVideo.setSurfaceTextureListener(this);

        // New player bound to the application's DRM server port; the shared DRM server is reset
        // for this playback.
        player = new DWMediaPlayer();
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        MyApplication.getDRMServer().reset();
        mTexture = tvPlayVideo.getSurfaceTexture();

        videoPath = getIntent().getStringExtra("path");
        String videoName = getIntent().getStringExtra("name");
        tvName.setText(videoName);
        // Autoplay is set and the player reset before any source is given.
        player.setAutoPlay(true);
        player.reset();
        // Preparation runs 1000 ms later on the main thread. onPrepared only fires if
        // onSurfaceTextureAvailable has already registered this activity as the prepared listener,
        // and the delay lets the surface arrive first. An exception from setting the path or
        // preparing only shows an error toast and leaves the loading view up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    player.setOfflineVideoPath(videoPath, OfflineVideoPlayActivity.this);
                    player.prepareAsync();
                } catch (Exception e) {
                    ToastUtil.showToast("视频播放错误");
                }


            }
        }, 1000);
    }

    /**
     * Runs once the source is ready: hides loading, shows the controls (which schedules their
     * hiding) and sizes the texture from the screen height, centred. It then starts the timer,
     * starts playback, reapplies the chosen rate and offers to resume. Showing the controls works
     * only here or later, because setPlayerControlVisibility does nothing while the duration is 0.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        LogUtils.i("onPrepared:", mp != null && !mp.isPlaying());
        currentPlayInfo = player.getPlayInfo();
        rlLoading.setVisibility(View.GONE);
        setPlayerControlVisibility(View.VISIBLE, false);
        // Layout params come from the base class, computed from the screen height.
        RelativeLayout.LayoutParams params = getScreenSizeParams(ScreenUtils.getScreenHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvPlayVideo.setLayoutParams(params);
        startTimer();
        videoContinue();
        player.setSpeed(currentSpeed);
        showLastPlayTime();
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so a fresh one replaces it. The task
     * first runs after 100 ms and then every 1000 ms at fixed rate, moving its work onto the UI
     * thread.
     */
    void startTimer() {
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the tick once the activity is finishing or onDestroy has nulled
                        // the player.
                        if (isFinishing() || player == null) {
                            return;
                        }
                        int currentPosition = player.getCurrentPosition();
                        totalPosition = player.getDuration();
                        sbProgress.setProgress(currentPosition, totalPosition);
                        tvCurrentPosition.setText(TimeUtil.formatMilliseconds(currentPosition));
                        // Called every second; updateStudyStatus applies its own 10-second
                        // throttle.
                        updateStudyStatus();
                    }
                });
            }
        }, 100, 1000);
    }

    @Override
    public String getSid() {
        // getSid and getCcUserID supply the base class with values from UserManager's video sid
        // data.
        return UserManager.getInstance().getVideoSidData().videoSid;
    }

    @Override
    public String getCcUserID() {
        return UserManager.getInstance().getVideoSidData().videoUserId;
    }

    /**
     * Pauses only if the player is playing, but always switches the icon to the continue image.
     */
    private void videoPause() {
        if (player.isPlaying()) {
            player.pause();
        }
        imgPause.setImageResource(R.mipmap.playing_continue);
    }

    /**
     * Starts only if the player is not playing, but always switches the icon to the pause image.
     */
    private void videoContinue() {
        if (!player.isPlaying()) {
            player.start();
        }
        imgPause.setImageResource(R.mipmap.playing_pause);
    }

    /**
     * 设置播放器控制器组件显示或者影藏
     *
     * @param visibility
     */
    private void setPlayerControlVisibility(int visibility, boolean shouldPostHide) {
        // With shouldPostHide true, only schedules hidePlayRunnable 5 s ahead. With shouldPostHide false, applies
        // the visibility to the top bar, bottom bar and shadow, then calls itself with shouldPostHide true
        // to schedule the hide. Returns at once when there is no player or the duration is still 0
        // before prepare.
        if (player == null || player.getDuration() == 0) {
            return;
        }
        // Any earlier hide request is dropped, so only the latest 5-second countdown runs.
        mHandler.removeCallbacks(hidePlayRunnable);
        if (shouldPostHide) {
            mHandler.postDelayed(hidePlayRunnable, 5000);
        } else {
            rlTopControl.setVisibility(visibility);
            ltBottomControl.setVisibility(visibility);
            viewShandow.setVisibility(visibility);
            setPlayerControlVisibility(View.GONE, true);
        }
    }

    /**
     * Each run hides the controls and, through the recursive call, posts itself again 5 s later.
     * It keeps repeating until the player is null or reports a zero duration.
     */
    private final Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            setPlayerControlVisibility(View.GONE, false);
        }
    };

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void loadBeforeSetContentView() {
        super.loadBeforeSetContentView();
        // Full screen is requested in the hook that runs before the layout is set.
        requestFullScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the activity leaves the foreground; the pause icon is not changed
        // here.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is nulled after release so timer ticks and setPlayerControlVisibility stop
        // touching it. The timer is then cancelled so no more ticks are queued.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player lets go of the Surface, which is released; returning true lets TextureView
        // release the SurfaceTexture itself.
        if (player != null) {
            player.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wraps the texture in a Surface for the player. All listeners are registered here, so
        // they are set again each time a surface becomes available.
        surface = new Surface(texture);
        player.setOnPreparedListener(this);
        player.setSurface(surface);
        player.setOnDreamWinErrorListener(new OnDreamWinErrorListener() {
            @Override
            public void onPlayError(final HuodeException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlLoading.setVisibility(View.GONE);
                    }
                });
                onVideoPlayError(e);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mediaPlayer, final int i, final int i1) {
                LogUtils.i("setOnErrorListener", i, i1);
                // Errors are only logged; returning true marks them handled so completion is not
                // invoked.
                return true;
            }
        });

        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, final int i, final int i1) {
                return false;

            }
        });

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
        // Playback mode is set to video with audio; the mode callback does nothing.
        player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {
            @Override
            public void onPlayMode(MediaMode mode) {

            }
        });


        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the current-time label shows the full duration, the icon switches
                // to continue and the completion toast appears.
                tvCurrentPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
                imgPause.setImageResource(R.mipmap.playing_continue);
                ToastUtil.showToast("恭喜学完本小节视频");
            }
        });
    }

    private void startReplay() {
    }

    /**
     * Sets the total-time label, then reads the saved position for this path (0 when absent). Only
     * positions above 1000 ms show the resume prompt, which hides after 5 s. For a saved 65000,
     * tapping the prompt hides it, cancels that hide, moves the bar and seeks to 65000.
     */
    private void showLastPlayTime() {
        tvTotalPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
        int lastPlayTime = SPUtils.getInstance().getInt("lastPlayLiveTime" + videoPath, 0);
        if (lastPlayTime > 1000) {
            tvLastPlayTime.setText("上次观看到" + TimeUtil.formatMilliseconds(lastPlayTime));
            ltLastPlayTime.setVisibility(View.VISIBLE);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ltLastPlayTime.setVisibility(View.GONE);
                }
            };
            ltLastPlayTime.postDelayed(runnable, 5000);
            ltLastPlayTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ltLastPlayTime.setVisibility(View.GONE);
                    ltLastPlayTime.removeCallbacks(runnable);
                    // By the time of a tap, timer ticks have filled totalPosition, so the bar is
                    // scaled to the real duration.
                    sbProgress.setProgress(lastPlayTime, totalPosition);
                    player.seekTo(lastPlayTime);
                }
            });
        }

    }


    /**
     * 更新视频学习状态
     */
    private void updateStudyStatus() {
        // The throttle timestamp key holds one value for all videos. With the last save at
        // 1,000,000 ms, a tick at 1,008,000 (gap 8000) returns; one at 1,010,000 proceeds and
        // stores the new time.
        long saveLastSaveStudyVideoTime = SPUtils.getInstance().getLong("lastSaveStudyVideoTime");
        long currentTime = new Date().getTime();
        long timeGap = currentTime - saveLastSaveStudyVideoTime;
        if (timeGap < 10_000) return;
        SPUtils.getInstance().put("lastSaveStudyVideoTime", currentTime);
        // A position equal to the duration is saved as 0, so a finished video offers no resume
        // prompt.
        SPUtils.getInstance().put("lastPlayLiveTime" + videoPath, player.getCurrentPosition() == totalPosition ? 0 : player.getCurrentPosition());
        if (player == null) {
            return;
        }

        // Progress is a whole percentage computed in float to avoid integer division: 45000 of
        // 60000 gives 0.75 × 100 = 75.
        requestUpdateVideoProgress((long) ((float) player.getCurrentPosition() / player.getDuration() * 100));
    }

    /**
     * @param progress 更新后的学习进度
     */
    public void requestUpdateVideoProgress(final long progress) {

        // Sends the progress report, but first fires the status report: 2 when progress is 80 or
        // more, 1 otherwise, so 75 sends 1 and 80 sends 2. Both requests are asynchronous, so
        // their completion order is not fixed.
        Map<String, Object> params = new HashMap<>();
        params.put("progress", String.valueOf(progress));
        params.put("videoType", "0");
        params.put("videoId", videoId);
        params.put("courseId", courseId);

        /**
         * 进度大于或等于80%时上报学习状态 2，否则上报 1
         */
        if (progress >= 80) {
            updateStudyStatusToServer(2);
        } else {
            updateStudyStatusToServer(1);
        }

        // A failed progress post is only logged; nothing is stored for retry.
        OkhttpUtil.post(ApiConstants.UPDATE_STUDY_VIDEO_PROGRESS, params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("更新视频进度成功");
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.i("更新视频进度失败：", errorMsg);
            }
        });
    }

    /**
     * 更新学习状态
     *
     * @param status
     */
    private void updateStudyStatusToServer(final int status) {
        // Builds the status request: ids, status, "EXTEND" type when the intent's isExtend flag is
        // set, and the user's sign and identity from UserManager. userId and itcast_uuid carry the
        // same value, as do studentId and user_id.
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("sectionId", sectionId);
        params.put("studyStatus", status);
        if (getIntent().getBooleanExtra("isExtend", false)) {
            params.put("type", "EXTEND");
        }
        params.put("sign", UserManager.getInstance().getSign());
        params.put("userId", UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        params.put("studentId", UserManager.getInstance().getUid());
        params.put("user_id", UserManager.getInstance().getUid());
        params.put("itcast_uuid", UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        OkhttpUtil.post(ApiConstants.UPDATE_STUDY_VIDEO_STATUS, params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {

                // A success that arrives after the activity is finishing is ignored.
                if (isFinishing()) {
                    return;
                }
                LogUtils.i("更新学习视频状态成功,courseId:," + courseId + "status:" + status);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.i("更新学习视频状态失败：,courseId:," + courseId + "status:" + status, errorMsg);
                // On failure the status is stored locally through OffLineStudyRecodManager, with
                // the current time as a formatted string.
                OffLineStudyRecodManager.saveInfo(new OffLineStudyInfo(String.valueOf(videoId),
                        String.valueOf(courseId), status, TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"), String.valueOf(sectionId)));
            }
        });
    }


    @Override
    protected void onVideoProgressScroll(int progressInSeek) {
        // Scroll gestures are ignored while loading. Otherwise the target and total times show in
        // the preview label, both formatted as milliseconds.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        tvMovePosition.setVisibility(View.VISIBLE);
        tvMovePosition.setText(TimeUtil.formatMilliseconds(progressInSeek) + "/" + TimeUtil.formatMilliseconds(totalPosition));
    }

    @Override
    protected void seekToPositionAfterProgressScroll(int currentPosition) {
        // Seeks to the position the gesture chose, resumes if paused and hides the preview; any
        // exception is only printed.
        try {
            player.seekTo(currentPosition);
            Log.i("test", "currentPosition = " + currentPosition);
            if (!player.isPlaying()) {
                videoContinue();
            }
            tvMovePosition.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDoubleTapVideo() {
        // Double tap toggles play and pause, then shows the controls, which also schedules their
        // hiding.
        if (player.isPlaying()) {
            videoPause();
        } else {
            videoContinue();
        }
        setPlayerControlVisibility(View.VISIBLE, false);
    }

    @Override
    protected void onSingleTapVideo() {
        // Single tap flips the controls based on the top bar's current visibility; it is ignored
        // while loading.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (rlTopControl.getVisibility() == View.GONE) {
            setPlayerControlVisibility(View.VISIBLE, false);
        } else {
            setPlayerControlVisibility(View.GONE, false);
        }
    }

    @Override
    protected void onLongPressVideo() {
        // Long press forces playback at 3x and shows the hint. currentSpeed is untouched, so
        // onCancelThreeSpeed can restore the chosen rate.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!player.isPlaying()) {
            videoContinue();
        }
        player.setSpeed(3.0f);
        tvThreeSpeed.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCancelThreeSpeed() {
        // The rate is restored only while the 3x hint is showing, that is after a long press. The
        // seek preview is hidden in either case.
        if (tvThreeSpeed.getVisibility() == View.VISIBLE) {
            try {
                player.setSpeed(currentSpeed);
                tvThreeSpeed.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        tvMovePosition.setVisibility(View.GONE);
    }
}
