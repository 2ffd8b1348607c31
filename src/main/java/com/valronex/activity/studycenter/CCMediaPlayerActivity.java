/*
 * Plays videos with DWIjkMediaPlayer rendering into a TextureView, with tap, swipe and long-press
 * gestures for controls, seeking, volume and brightness, and reports study progress locally and to
 * a server. Content arrives through setVideoList, playVideo, playSingleVideo or playDownloaded,
 * and subclasses react through empty hooks such as onVideoChanged and onSectionFinished. Two Timers
 * work off the main thread: saveTimer stores a study record every 30 seconds, and mainTimer polls
 * the network and fires a once-a-second tick that playHandler turns into progress updates.
 * isPrepared, wasPlaying, pendingResume and savedPosition carry playback state across surface
 * loss, pause and video switches.
 */
package com.valronex.activity.studycenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.ccvedio.util.Constants;
import com.valronex.ccvedio.util.FormatUtils;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.OffLineStudyManager;
import com.valronex.common.SettingsPrefs;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.OffLineStudyInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.db.VideoRecorderInfoTable;
import com.valronex.manager.StudyRecordManager;
import com.valronex.manager.VideoDownloadManager;
import com.valronex.utils.DateUtil;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.ccvideo.OptionPopupMenu;
import com.valronex.view.ccvideo.VerticalSeekBar;
import com.valronex.view.ccvideo.VideoSelectPopup;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class CCMediaPlayerActivity extends BaseActivity2 implements SensorEventListener,
        TextureView.SurfaceTextureListener, OnDreamWinErrorListener, VideoDownloadManager.UpdateListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener{

    /**
     * Replaced by createPlayer and released in onDestroy; most methods call it without a null
     * check, so they assume setupPlayer has already run.
     */
    public DWIjkMediaPlayer mediaPlayer;//播放器
    /**
     * Created from the SurfaceTexture in onSurfaceTextureAvailable and attached again by
     * switchVideo and onError after each player reset, so every new stream renders into the same
     * view.
     */
    Surface videoSurface;//播放载体
    public TextureView videoTexture;//视频显示占位符
    ProgressBar bufferProgressBar;//加载缓冲进度
    SeekBar progressSeekBar;//播放进度
    ImageView backPlayListBtn;//返回播放列表按钮
    ImageView videoBackBtn;//返回到前一章节视频按钮
    ImageView videoNextBtn;//进入下一章节视频按钮
    TextView videoIdText;//视频名称
    TextView playDurationText;//已播放时长
    TextView videoDurationText;//视频总时长
    public LinearLayout volumeLayout;//音量调节控件布局
    public LinearLayout topLayout;
    LinearLayout bottomLayout;
    RelativeLayout belowInfoLayout;
    LinearLayout progressStatusLayout;//快进显示布局
    TextView progressText;//快进快退提示文字
    ImageView progressImage;//快进显示动画view
    TextView seekDurationView;//跳转视频的时长
    public RelativeLayout playLayout;//播放界面控件布局
    ImageView fullscreenBtn;//全屏按钮
    ImageView lockBtn;//锁屏按钮
    ImageView centerPlayBtn;//播放暂停按钮
    ImageView bottomPlayBtn;//播放暂停按钮
    TextView changeVideoBtn;//切换视频按钮
    private ImageView playBgBtn;
    private ImageView playBgBackBtn;
    private TextView speedText;//倍速播放提示Text
    private LinearLayout brightnessLayout;   //显示亮度条布局
    private VerticalSeekBar brightnessSeekBar;
    private VerticalSeekBar volumeSeekBar;
    private TextView videoErrorText;
    private RelativeLayout playBgLayout;
    
    /**
     * True for local playback; set by setOfflineMode and playVideo and cleared by switchVideo when
     * the cache flag is passed. Besides choosing the data source it changes back-key behaviour,
     * skips the accelerometer and orientation pinning, stops position saving in saveStudyRecord
     * and restarts the local DRM server before each seek.
     */
    private boolean isOfflinePlay = false;//是否离线播放
    boolean isExtend = false;//是否Extend课程

    private SensorManager sensorManager;//传感器管理
    private WindowManager windowManager;
    private ConnectivityManager connectivityManager;
    private AudioManager audioManager;//音频管理
    private int maxVolume;//最大音量
    private int currentVolume;//当前音量
    private int brightness;// 当前亮度值
    private float scrollTotalDistance;//scroll滚动过的距离用来判断滑动的快进，调节音量和亮度
    private int screenWidth; //屏幕宽度
    private GestureDetector gestureDetector;//手势检测

    private Handler playHandler;
    private Timer mainTimer;//主定时器
    /**
     * Takes priority over the database position in onPrepared; onError also sets it for offline
     * retries, and switchVideo zeroes it so a new video does not inherit the old offset.
     */
    public int savedPosition;//onSurfaceTextureDestroyed 销毁videoPlayer时保存的当前播放进度
    private TimerTask progressTask;//进度计时器Task
    private Timer saveTimer;//定时保存学习记录的定时器
    private TimerTask saveTask;
    private int retryCount;
    private int retryLimit;

    private VideoChild currentVideo = null;//正在播放的视频
    private final List<VideoChild> videoList = new ArrayList<>();
    private final List<VideoChild> sectionList = new ArrayList<>();
    VideoSelectPopup videoListPopup;//切换视频列表popup
    private boolean isForeground = false;//当前Activity是否处于前台
    private boolean hideChangeVideo = false;
    private int aspectIndex = 1;//视频画面显示尺寸

    /**
     * An empty string means streaming; a non-empty value is the local file handed to
     * setOfflineVideoPath. Several branches treat a non-empty path as offline even when
     * isOfflinePlay is false.
     */
    private String offlinePath = "";
    private long timestamp = 0L;

    /**
     * Set by onLongPress and cleared to 0 when the finger lifts; only value 1 changes the
     * playHandler tick, so fast-forward relies on the 2x speed alone.
     */
    int seekMode = 0;     //1 快退 2快进
    /**
     * Last position read by the playHandler tick, in milliseconds. It is what DownloadDatabase
     * keeps per video and what saveStudyRecord stores, and it is the base for each 5-second rewind
     * step.
     */
    private volatile int playPosition; //播放位置

    private int definition = DWIjkMediaPlayer.HIGH_DEFINITION; //当前清晰度
    /**
     * Boxed Boolean starting true, so the first prepared video starts by itself; onPause records
     * whether playback was running, and onPrepared and onResume use it to choose between start and
     * pause.
     */
    private Boolean wasPlaying = true;
    /**
     * Set by onPause when the player was not yet prepared; while true, onPrepared leaves the play
     * state alone and onResume decides instead, then clears it.
     */
    private boolean pendingResume = false;
    public boolean isSingleVideo = false;

    private XApplication app;
    private Calendar calendar;
    private boolean isPrepared;
    private boolean controlsVisible = false;
    private int maxBrightness = 255;
    private int videoHeight;//视频高度
    private int videoWidth;//视频宽度
    /**
     * Database position looked up in onPrepared when savedPosition is 0; values of 0 or less leave
     * playback at the start.
     */
    private volatile int recordedPosition;
    private boolean networkAvailable = true;
    private boolean needsRestart = false;
    /**
     * Last network type seen by checkNetworkChange; null before the first check, so the first poll always
     * acts.
     */
    private NetworkStatus networkStatus;
    private int spareCounter;
    private TimerTask networkCheckTask;//检查网络状态
    /**
     * Used both as the saveTimer period (1000 × 30 = 30,000 ms) and as the study-time amount
     * stored with each periodic record, so the two stay in step.
     */
    private final int recordIntervalSec = 30;//保存学习记录的间隔（秒）
    private VideoDownloadManager downloadManager;
    private OptionPopupMenu speedPopup;
    private CCMediaPlayerActivity.GestureHandler gestureListener;
    /**
     * Posted on playHandler 5000 ms after controls appear; touches, clicks and slider drags remove
     * and repost it, so controls hide only after 5 idle seconds.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisibility(View.GONE, false);
        }
    };

    /**
     * Only creates system services, the gesture detector and both timers and starts the periodic
     * record task; views and the player come later from setupPlayer. The DRM server is reset
     * before any stream is configured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        app = (XApplication) getApplication();
        XApplication.getDrmServer().reset();
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        gestureListener = new CCMediaPlayerActivity.GestureHandler();
        gestureDetector = new GestureDetector(this, gestureListener);
        isForeground = true;
        mainTimer = new Timer();
        saveTimer = new Timer();

        startRecordSaveTimer();
    }

    //定时保存学习信息
    private void startRecordSaveTimer() {
        // Cancels an earlier task before scheduling, so at most one save task runs; the first run
        // fires immediately, then every 30 seconds. The task runs on the saveTimer thread and
        // saves only while the player reports playing, so paused or unprepared time is not
        // counted.
        if (saveTask != null) {
            saveTask.cancel();
        }
        saveTask = new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    saveVideoRecord();
                }
            }
        };
        saveTimer.schedule(saveTask, 0, 1000 * recordIntervalSec);
    }

    private void saveVideoRecord() {
        // Writes one record for the current video with the player's position and a fixed 30-second
        // amount. Any exception, including one from a null player, is caught here; this matters on
        // the timer thread, because an exception escaping a TimerTask ends its Timer and every
        // later save.
        try {
            if (currentVideo == null) {
                return;
            }
            VideoRecorderInfoTable videoRecorderInfo = new VideoRecorderInfoTable(
                    currentVideo.getCourseId(),
                    currentVideo.getCourseName(),
                    currentVideo.getPhaseId(),
                    currentVideo.getModuleId(),
                    currentVideo.getSectionId(),
                    currentVideo.getVideoId(),
                    currentVideo.getVideoName(),
                    mediaPlayer.getCurrentPosition(),
                    recordIntervalSec,
                    currentVideo.getCoverLogo());
            StudyRecordManager.create().saveVideoRecord(videoRecorderInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setupPlayer() {
        // Order matters: initViews comes first because initSpeedPopup uses speedText and later
        // callbacks use the views, and createPlayer releases any earlier player before building a
        // new one. Exceptions are only printed, so a failure can leave the screen partly set up.
        try {
            // 初始化播放界面控件
            initViews();
            // 初始化播放的handler
            initPlayHandler();
            // 创建播放器
            createPlayer();
            //初始化倍速播放
            initSpeedPopup();

            setOfflineMode(isOfflinePlay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void disableChangeVideo() {
        // Checked last in setControlsVisibility, so it hides the change-video button even in
        // single-video mode.
        hideChangeVideo = true;
    }


    public void setVideoList(List<VideoChild> videos) {
        // Copied rather than kept by reference; the order defines which video is next in
        // findNextVideo and playNextOrTest and the indices used by the selection popup.
        videoList.clear();
        videoList.addAll(videos);
    }

    public void setSectionList(List<VideoChild> sections) {
        sectionList.clear();
        sectionList.addAll(sections);
    }

    private void startNetworkCheck() {
        // Replaces any running poll with one that calls checkNetworkChange every 600 ms on mainTimer;
        // switchVideo starts it for streamed videos only.
        if (networkCheckTask != null) {
            networkCheckTask.cancel();
        }
        networkCheckTask = new TimerTask() {
            @Override
            public void run() {
                checkNetworkChange();
            }
        };
        mainTimer.schedule(networkCheckTask, 0, 600);
    }


    private void checkNetworkChange() {
        // Acts only on a change of network type, so a steady state costs one check per poll.
        // Losing the network pauses playback and does not restart the tick; reaching Wi-Fi or
        // mobile data restarts it through startPrepareTimer. Example: WIFI then MOBILEWEB shows
        // the mobile toast, may pause and restarts the tick; a second MOBILEWEB poll returns at
        // once. This runs on the timer thread, which is why the toasts go through runOnUiThread.
        if (!NetworkUtils.isNetworkAvailable(this)) {//检查网络可用性。
            //无网络
            if (networkStatus != null) {
                if (networkStatus == NetworkStatus.NETLESS) {
                    return;
                }
            }
            networkStatus = NetworkStatus.NETLESS;
            onNoNetwork();
            networkAvailable = false;
            return;
        }
        if (NetworkUtils.isWifi(this)) {
            //WIFI
            if (networkStatus != null) {
                if (networkStatus == NetworkStatus.WIFI) {
                    return;
                }
            }
            networkStatus = NetworkStatus.WIFI;
        } else {
            //移动网络
            if (networkStatus != null) {
                if (networkStatus == NetworkStatus.MOBILEWEB) {
                    return;
                }
            }
            networkStatus = NetworkStatus.MOBILEWEB;
            showMobileToast();
        }
        startPrepareTimer();
        networkAvailable = true;
    }

    private void showWifiToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showNewToast(getApplicationContext(), "已切换至wifi");
            }
        });
    }

    private void showMobileToast() {
        // Pauses only when SettingsPrefs.isLook reports that viewing on mobile data has not been
        // allowed; otherwise playback continues with just the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showNewToast(getApplicationContext(), "已切换至移动网络");
                // 未允许移动网络观看时暂停播放
                if (!SettingsPrefs.isLook(CCMediaPlayerActivity.this)) {
                    pausePlayer();
                }
                return;
            }
        });
    }

    private void onNoNetwork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getApplicationContext(), R.string.not_network_tips);
                pausePlayer();
            }
        });
    }


    private void startPrepareTimer() {
        // Shares progressTask with startProgressTimer, so only one once-a-second task exists.
        // Until prepared, each run retries prepareAsync when a player exists, wasPlaying is
        // non-null, the player is not playing and the activity is in the foreground; once prepared
        // it posts the tick message to playHandler.
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (!isPrepared) {
                    //视频还没有准备好，尝试重新准备播放
                    if (mediaPlayer != null && wasPlaying != null && !mediaPlayer.isPlaying()) {
                        try {
                            if (isForeground) {//处于后台时不再请求
                                mediaPlayer.prepareAsync();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    return;
                } else {
                    playHandler.sendEmptyMessage(0);
                }
            }
        };
        mainTimer.schedule(progressTask, 0, 1000);
    }

    private void initViews() {
        seekDurationView = (TextView) findViewById(R.id.seek_duration_view);
        progressStatusLayout = (LinearLayout) findViewById(R.id.progress_status_view);
        progressText = (TextView) findViewById(R.id.progress_text_view);
        progressImage = (ImageView) findViewById(R.id.progress_img_view);
        // 获取屏幕宽度
        screenWidth = ScreenUtils.getScreenWidth(this);
        belowInfoLayout = (RelativeLayout) findViewById(R.id.rl_below_info);
        playLayout = (RelativeLayout) findViewById(R.id.rl_play);
        playLayout.setClickable(true);
        playLayout.setLongClickable(true);
        playLayout.setFocusable(true);
        playLayout.setOnTouchListener(touchListener);

        videoTexture = (TextureView) findViewById(R.id.tv_video);
        videoTexture.setSurfaceTextureListener(this);
        bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
        videoErrorText = (TextView) findViewById(R.id.videoErrorTv);
        centerPlayBtn = (ImageView) findViewById(R.id.iv_center_play);
        centerPlayBtn.setOnClickListener(clickListener);
        backPlayListBtn = (ImageView) findViewById(R.id.backPlayList);
        videoIdText = (TextView) findViewById(R.id.videoIdText);
        playDurationText = (TextView) findViewById(R.id.playDuration);
        videoDurationText = (TextView) findViewById(R.id.videoDuration);

        playDurationText.setText(FormatUtils.formatDuration(0));
        videoDurationText.setText(FormatUtils.formatDuration(0));
        videoBackBtn = (ImageView) findViewById(R.id.iv_video_back);
        videoNextBtn = (ImageView) findViewById(R.id.iv_video_next);
        bottomPlayBtn = (ImageView) findViewById(R.id.iv_play);
        videoBackBtn.setOnClickListener(clickListener);
        videoNextBtn.setOnClickListener(clickListener);
        bottomPlayBtn.setOnClickListener(clickListener);
        changeVideoBtn = (TextView) findViewById(R.id.tv_change_video);
        changeVideoBtn.setOnClickListener(clickListener);

        // 获取音频管理对象
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获取系统的最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取当前音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 初始化音量条布局
        volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
        volumeLayout.setVisibility(View.GONE);
        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.volumeSeekBar);
        volumeSeekBar.setThumbOffset(2);
        // The volume slider works directly in stream units from 0 to the music stream maximum, so
        // its progress can be written straight to AudioManager.
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);

        // 初始化亮度条布局
        brightnessLayout = (LinearLayout) findViewById(R.id.brightnessLayout);
        brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.brightnessSeekBar);

        progressSeekBar = (SeekBar) findViewById(R.id.skbProgress);
        progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        topLayout = (LinearLayout) findViewById(R.id.playerTopLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.playerBottomLayout);

        fullscreenBtn = (ImageView) findViewById(R.id.iv_fullscreen);
        playBgLayout = (RelativeLayout)findViewById(R.id.play_bg);
        playBgBtn = (ImageView)findViewById(R.id.play_bg_btn);
        playBgBackBtn = (ImageView)findViewById(R.id.play_bg_back);
        fullscreenBtn.setOnClickListener(clickListener);
        backPlayListBtn.setOnClickListener(clickListener);
        playBgBtn.setOnClickListener(clickListener);
        playBgBackBtn.setOnClickListener(clickListener);

        lockBtn = (ImageView) findViewById(R.id.iv_lock);
        lockBtn.setSelected(false);
        lockBtn.setOnClickListener(clickListener);

        speedText = (TextView)findViewById(R.id.tv_speed_play);
        speedText.setOnClickListener(clickListener);

        initBrightness();

        // Returning true consumes every touch on the cover layout, so gestures meant for the
        // player underneath do not start while it is shown; onPrepared hides it.
        playBgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initBrightness() {
        // Falls back to 125 when the system setting is missing; the slider spans 0 to 255.
        brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        brightnessLayout.setVisibility(View.GONE);
        brightnessSeekBar.setMax(maxBrightness);
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessChangeListener);
    }

    private void setScreenBrightness(int progress) {
        // Scales the 0–255 slider value into the 0.0–1.0 window brightness, e.g. 128 / 255 ≈
        // 0.502; only this window changes, not the system setting.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        float tempBrightness = progress / 255.0f;
        attributes.screenBrightness = tempBrightness;
        window.setAttributes(attributes);
    }

    @SuppressLint("HandlerLeak")
    private void initPlayHandler() {
        // Bound to the looper of the thread that calls setupPlayer; timer tasks send message 0
        // here so the tick's player and view work runs on that thread. Each tick does nothing
        // while paused, applies the 5-second rewind step in seek mode 1, refreshes the seek bar
        // and label, and stores the position per video.
        playHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mediaPlayer == null) {
                    return;
                }
                if (!mediaPlayer.isPlaying()) {
                    return;
                }
                int duration = (int) mediaPlayer.getDuration();
                if (seekMode == 1) {
                    // 长按快退：每次回退5秒
                    int backPosition = playPosition - 5000;
                    if (backPosition < 0) {
                        backPosition = 0;
                    }
                    mediaPlayer.seekTo(backPosition);
                }
                playPosition = (int) mediaPlayer.getCurrentPosition();
                if (duration > 0) {
                    // Within 1 second of the end the position snaps to the duration so the bar
                    // reaches full. Example: max 100, position 30,000 ms, duration 120,000 ms
                    // gives progress 100 × 30,000 / 120,000 = 25.
                    if (duration - playPosition <= 1000) {
                        playPosition = duration;
                    }
                    long pos = progressSeekBar.getMax() * playPosition / duration;
                    progressSeekBar.setProgress((int) pos);
                    playDurationText.setText(FormatUtils.formatDuration(playPosition));
                }
                // Inside the last 2 seconds the stored position becomes 0, so reopening a finished
                // video starts over. Example: duration 600,000 and position 598,500 leave 1,500 <
                // 2,000, so 0 is saved.
                if (duration - playPosition < 2000) {
                    playPosition = 0;
                }
                if (currentVideo != null) {
                    // A result of -1 means no row yet, so the first tick inserts and later ticks
                    // update.
                    if (DownloadDatabase.selectVideoPosition(currentVideo.getVideoId()) == -1) {
                        DownloadDatabase.insertVideoPosition(currentVideo.getVideoId(), playPosition);
                    } else {
                        DownloadDatabase.updateVideoPosition(currentVideo.getVideoId(), playPosition);
                    }
                }

            }
        };
    }

    /**
     * 手势处理：滑动调节进度、音量和亮度
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        /**
         * Null until the first scroll event of a gesture picks an axis; onDown resets it, so one
         * gesture cannot switch from seeking to volume or brightness halfway.
         */
        private Boolean isHorizontalScroll;//是否是水平滑动
        private float startPosition;//开始滑动视频播放进度
        private float startVolume;//开始滑动时音量
        private float startBrightness;//开始滑动时亮度
        private float seekTarget; //跳转位置
        private float lastSeekTarget; //上次跳转位置
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // While the lock button is selected, scrolls are consumed without any change.
            if (lockBtn.isSelected()) {
                return true;
            }
            if (isHorizontalScroll == null) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {// X轴方向滑动
                    isHorizontalScroll = true;
                } else {// Y轴方向滑动
                    isHorizontalScroll = false;
                }
            }
            if (isHorizontalScroll) {
                // 水平方向快进或快退
                scrollSeek(distanceX);
            } else {
                // 判断滑动手势在左边还是右边
                if (e1 != null) {
                    // The left half of the screen controls brightness and the right half volume;
                    // screenWidth is refreshed on rotation so the split follows the current width.
                    if (e1.getX() < screenWidth / 2) {
                        // 亮度
                        scrollBrightness(distanceY);
                    } else {
                        // 垂直方向调节音量
                        scrollVolume(distanceY);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long press starts 2x playback, resuming first if paused, with a vibration. A press
            // on the left half also sets seekMode 1 so the tick rewinds while the speed stays
            // doubled; the right half only doubles the speed. touchListener undoes both on finger
            // up by reapplying the chosen speed and clearing seekMode.
            if (lockBtn.isSelected()) {
                return;
            }
            if (!mediaPlayer.isPlaying()) {
                togglePlay();
            }
            vibrate2();
            mediaPlayer.setSpeed(2.0f);
            if(e.getX() < screenWidth / 2) {
                playPosition = (int) mediaPlayer.getCurrentPosition();
                seekMode = 1;
                progressStatusLayout.setVisibility(View.VISIBLE);
                progressImage.setImageResource(R.drawable.back_off_animlist);
                progressText.setText("2x快退中");
            } else {
                seekMode = 2;
                progressStatusLayout.setVisibility(View.VISIBLE);
                progressImage.setImageResource(R.drawable.fast_forward_animlist);
                progressText.setText("2x快进中");
            }
            startSeekAnim();
            super.onLongPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Snapshots the start position, volume and brightness and clears the accumulated
            // distance, because the scroll handlers compute absolute values from these starting
            // points rather than adding increments.
            scrollTotalDistance = 0;
            isHorizontalScroll = null;
            startPosition = mediaPlayer.getCurrentPosition();
            seekTarget = startPosition;
            lastSeekTarget = startPosition;
            startVolume = currentVolume;
            startBrightness = brightness;
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling ends any slider adjustment by hiding the volume and brightness overlays.
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Not blocked by the lock, because in landscape setControlsVisibility still shows the
            // lock button while locked, and that button is the way to unlock.
            if (controlsVisible) {
                setControlsVisibility(View.GONE, false);
            } else {
                setControlsVisibility(View.VISIBLE, true);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Blocked while locked; otherwise reveals hidden controls and toggles through
            // togglePlay, so its mobile-data checks apply.
            if (lockBtn.isSelected()) {
                return true;
            }
            if (!controlsVisible) {
                setControlsVisibility(View.VISIBLE, true);
            }
            togglePlay();
            return super.onDoubleTap(e);
        }

        private void scrollVolume(float distanceY) {
            if (!controlsVisible) {
                setControlsVisibility(View.VISIBLE, true);
            }
            // GestureDetector reports distanceY as previous minus current, so dragging up gives
            // positive values and raises the volume. Example: a 1080-pixel display gives a slider
            // height of 810; with maxVolume 15, a start of 5 and 405 pixels dragged, 5 + 15 × 405
            // / 810 = 12.5, truncated to 12 and clamped to 0..max. Setting the slider then applies
            // it to the stream through volumeChangeListener.
            scrollTotalDistance += distanceY;
            float volumeSliderHeight = (windowManager.getDefaultDisplay().getHeight()) * 0.75f;
            currentVolume = (int) (startVolume + maxVolume * scrollTotalDistance / volumeSliderHeight);
            if (currentVolume < 0) {
                currentVolume = 0;
            } else if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            volumeSeekBar.setProgress(currentVolume);
            volumeLayout.setVisibility(View.VISIBLE);
        }

        /**
         * 调节亮度
         *
         * @param distanceY
         */
        private void scrollBrightness(float distanceY) {
            if (!controlsVisible) {
                setControlsVisibility(View.VISIBLE, true);
            }
            scrollTotalDistance += distanceY;
            float brightnessSliderHeight = (windowManager.getDefaultDisplay().getHeight()) * 0.75f;
            // Same scheme as volume with maxBrightness 255: on a 1080-pixel display, 81 pixels up
            // from 100 gives 100 + 255 × 81 / 810 = 125.5, truncated to 125. Setting the slider's
            // progress fires brightnessChangeListener, which applies it to the window.
            brightness = (int) (startBrightness + maxBrightness * scrollTotalDistance / brightnessSliderHeight);
            if (brightness < 0) {
                brightness = 0;
            } else if (brightness > maxBrightness) {
                brightness = maxBrightness;
            }
            brightnessSeekBar.setProgress(brightness);
            brightnessLayout.setVisibility(View.VISIBLE);
        }

        public void seekToTarget() {

            // Called from touchListener when a gesture ends with more horizontal than vertical
            // travel. A target equal to the last one performed is skipped, and onDown resets both
            // targets to the start position. For local content the DRM server is stopped and started again
            // before seeking, and a paused video is resumed after the jump.
            if (lockBtn.isSelected()) {
                return;
            }
            if(seekTarget == lastSeekTarget) {
                return;
            } else {
                lastSeekTarget = seekTarget;
            }
            try {
                if (isOfflinePlay || (offlinePath != null && offlinePath.length() > 0)) {
                    XApplication.getDrmServer().stop();
                    XApplication.instance.startDrmServer();
                }
                mediaPlayer.seekTo((int) seekTarget);
                Log.i("test", "currentPosition = " + seekTarget);
                if (!mediaPlayer.isPlaying()) {
                    togglePlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void updateSeekText() {
            // Shows the committed target on the time label and seek bar and hides the floating
            // time view; called right before seekToTarget.
            float duration = mediaPlayer.getDuration();
            // 更新文字
            playDurationText.setText(FormatUtils.formatDuration((int) seekTarget));
            int newPosition = (int) (progressSeekBar.getMax() * seekTarget / duration);
            progressSeekBar.setProgress(newPosition);
            seekDurationView.setVisibility(View.GONE);
        }

        /**
         * 改变视频的进度
         *
         * @param distanceX
         */
        private void scrollSeek(float distanceX) {
            if (!controlsVisible) {
                setControlsVisibility(View.VISIBLE, true);
            }
            // distanceX is previous minus current, so dragging right makes the total negative and
            // moves the target forward. A swipe over 75% of the display width spans the whole
            // duration: a 1920-pixel width gives 1440, and for a 600,000 ms video 144 pixels to
            // the right adds 60,000 ms to startPosition, clamped to 0..duration.
            scrollTotalDistance += distanceX;
            float duration = mediaPlayer.getDuration();
            float width = (windowManager.getDefaultDisplay().getWidth()) * 0.75f;
            seekTarget = startPosition - scrollTotalDistance * duration / width;
            Log.i("test", "width = " + width + ", duration = " + duration
                    + "， distanceX = " + distanceX + ", scrollTotalDistance = " + scrollTotalDistance
                    + ", currentPosition = " + seekTarget);
            if (seekTarget <= 0) {
                seekTarget = 0;
            } else if (seekTarget >= duration) {
                seekTarget = duration;
            }
            seekDurationView.setVisibility(View.VISIBLE);
            seekDurationView.setText(FormatUtils.formatDuration((int) seekTarget) + "/" + FormatUtils.formatDuration((int) mediaPlayer.getDuration()));
        }
    }

    /**
     * 设置视频RelativeLayout的LayoutParams
     *
     * @param aspect 显示尺寸的索引
     */
    private RelativeLayout.LayoutParams getVideoLayoutParams(int aspect) {
        // Stores the chosen index so updateVideoLayout reuses it. The box is the full display in
        // landscape and the full width by 2/5 of the height in portrait. Options without a percent
        // sign after the first character fill the box; percent options fit the video inside it and
        // then shrink it by that percent.
        aspectIndex = aspect;
        int screenWidth, screenHeight;
        if (isPortrait()) {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight() * 2 / 5;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        String scaleOption = Constants.SCALE_OPTIONS[aspect];
        // A video that fits is scaled up by the smaller ratio, a larger one scaled down by the
        // larger ratio, keeping its aspect. Example: box 1080×768 and video 1280×720, which is too
        // wide: scale = max(1280/1080, 720/768) ≈ 1.185, giving about 1080×608, then multiplied by
        // percent/100. Unknown sizes fall back to 600×400.
        if (scaleOption.indexOf("%") > 0) {
            int origWidth = mediaPlayer.getVideoWidth();
            if (origWidth == 0) {
                origWidth = 600;
            }
            int origHeight = mediaPlayer.getVideoHeight();
            if (origHeight == 0) {
                origHeight = 400;
            }
            int resultWidth, resultHeight;
            if (origWidth <= screenWidth && origHeight <= screenHeight) {
                float scale = Math.min(screenWidth / (float) origWidth, screenHeight / (float) origHeight);
                resultHeight = (int) Math.ceil(scale * origHeight);
                resultWidth = (int) Math.ceil(scale * origWidth);
            } else {
                float scale = Math.max(origWidth / (float) screenWidth, origHeight / (float) screenHeight);
                resultHeight = (int) Math.ceil(origHeight / scale);
                resultWidth = (int) Math.ceil(origWidth / scale);
            }
            int percent = FormatUtils.parseInt(scaleOption.substring(0, scaleOption.indexOf("%")));
            return new RelativeLayout.LayoutParams(resultWidth * percent / 100, resultHeight * percent / 100);
        }
        return new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    }

    private void createPlayer() {
        // Marks unprepared first so timers and touches ignore the new player until onPrepared.
        // Buffering and prepared listeners are added later with the surface, in
        // onSurfaceTextureAvailable and onError.
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new DWIjkMediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnDreamWinErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setDRMServerPort(XApplication.getDrmPort());
        setPlayerCustomId();
        mediaPlayer.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {
            @Override
            public void onPlayMode(MediaMode mediaMode) {

            }
        });
    }

    private void setPlayerCustomId() {
        // Sets an id of the form D_<studentCourseId>_<videoId> only when the current video has a
        // module video id; errors are printed and ignored.
        try {
            if (currentVideo != null) {
                if (currentVideo.getModuleVideoId() != null) {
                    mediaPlayer.setCustomId(String.format("D_%s_%s", currentVideo.getStudentCourseId(), currentVideo.getVideoId()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Once the view has a texture the player gets its surface and listeners, then the data
        // source is chosen and prepareAsync starts; onPrepared continues from there. With no
        // current video or no ccVideoId it stops after attaching the surface, leaving loading to
        // switchVideo or the prepare retry.
        videoSurface = new Surface(surfaceTexture);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setSurface(videoSurface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            applySpeed();

            mediaPlayer.setDRMServerPort(XApplication.getDrmPort());
            if (currentVideo == null) {
                return;
            }
            if (currentVideo.getCcVideoId() == null) {
                return;
            }
            // Streaming uses the video's ccVideoId with the shared key pair from Constants; local
            // playback uses offlinePath with a 300 KB buffer and reconnect enabled, and resets the
            // DRM server for local play.
            if (!isOfflinePlay && !(offlinePath.length() > 0)) {//在线播放
                XApplication.getDrmServer().reset();
                mediaPlayer.setVideoPlayInfo(currentVideo.getCcVideoId(), Constants.ccUserId, Constants.ccApiKey, "", this);
            } else {//离线播放
                mediaPlayer.setOption(4, "max-buffer-size", 300 * 1024);//拉流300KB预缓冲

                mediaPlayer.setOption(1, "reconnect", 1);
                mediaPlayer.setOfflineVideoPath(offlinePath, this);
                XApplication.getDrmServer().resetLocalPlay();
            }
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            Log.e("videoPlayer", "error", ex);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops and resets the player when the view loses its texture; the position is kept only
        // if prepared, since an unprepared player has no meaningful position. onPrepared seeks
        // back to savedPosition after the next prepare.
        if (mediaPlayer == null) {
            return true;
        }
        //保存当前播放进度，重新准备好后会seekTo(savedPosition)
        if (isPrepared) {
            savedPosition = (int) mediaPlayer.getCurrentPosition();
        }
        isPrepared = false;
        needsRestart = true;
        mediaPlayer.stop();
        mediaPlayer.reset();
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    private void startProgressTimer() {
        // Unlike startPrepareTimer this never retries prepare; it only ticks playHandler once
        // prepared. Replacing progressTask cancels whichever timer task was running.
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new TimerTask() {

            @Override
            public void run() {
                if (!isPrepared) {
                    return;
                }
                playHandler.sendEmptyMessage(0);
            }
        };
        mainTimer.schedule(progressTask, 0, 1000);

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Hides the cover, arms the hide timer and starts the tick before setting isPrepared. When
        // pendingResume is set the activity paused during preparation, so start or pause is left
        // to onResume; otherwise it starts when wasPlaying is true, pauses when false, then syncs
        // the icons to the actual state.
        if (playBgLayout != null) {
            playBgLayout.setVisibility(View.GONE);
        }
        resetHideTimer();
        startProgressTimer();
        isPrepared = true;
        if (!pendingResume) {
            if (wasPlaying != null && wasPlaying) {
                mediaPlayer.start();
                wasPlaying = true;
                centerPlayBtn.setImageResource(R.mipmap.big_start_ic);
                bottomPlayBtn.setImageResource(R.mipmap.smallstop_ic);
            } else {
                mediaPlayer.pause();
                centerPlayBtn.setImageResource(R.mipmap.big_stop_ic);
                bottomPlayBtn.setImageResource(R.mipmap.smallbegin_ic);
            }
            if (mediaPlayer.isPlaying()) {
                wasPlaying = true;
                centerPlayBtn.setImageResource(R.mipmap.big_start_ic);
                bottomPlayBtn.setImageResource(R.mipmap.smallstop_ic);
            }
        }


        // Resume point: savedPosition from a lost surface or offline error wins; otherwise the
        // per-video position written by the tick is used when above 0.
        if (savedPosition > 0) {
            mediaPlayer.seekTo(savedPosition);
        } else {//否则从数据库读取上次播放位置
            if (currentVideo != null) {
                recordedPosition = DownloadDatabase.selectVideoPosition(currentVideo.getVideoId());
            }
            if (recordedPosition > 0) {
                mediaPlayer.seekTo(recordedPosition);
            }
        }
        videoHeight = mediaPlayer.getVideoHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        bufferProgressBar.setVisibility(View.GONE);
        videoErrorText.setVisibility(View.GONE);
        playBgBtn.setVisibility(View.GONE);
        playBgBackBtn.setVisibility(View.GONE);
        updateVideoLayout();
        videoDurationText.setText(FormatUtils.formatDuration((int) mediaPlayer.getDuration()));
        applySpeed();
    }

    private void updateVideoLayout() {
        // Recomputes the box from the current orientation and the stored aspect index and centers
        // the texture; called on prepare, size change and rotation.
        RelativeLayout.LayoutParams layoutParams = getVideoLayoutParams(aspectIndex);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoTexture.setLayoutParams(layoutParams);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Values over 90 are shown as 100, e.g. 95 fills the buffer bar; 90 and below are used as
        // given.
        if (percent > 90) {  //缓冲超过90%时按全部缓冲显示
            progressSeekBar.setSecondaryProgress(100);
            return;
        }
        progressSeekBar.setSecondaryProgress(percent);
    }

    private void adjustOrientation() {
        // Pins the requested orientation to the current landscape side: rotation 90 becomes
        // landscape and 270 reverse landscape; other rotations leave the request unchanged. Used
        // when locking and in onStop.
        Display display = windowManager.getDefaultDisplay();
        int orientation = display.getRotation();
        if (orientation == Surface.ROTATION_90) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Surface.ROTATION_270) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }


    /**
     * 播放下一个视频，下一个为随堂测试时进入测试
     */
    private void playNextOrTest(boolean userClick) {
        // Chooses what follows the current video. If the next item is a section test, network is
        // required and onSectionFinished(true) is called; if the current one is last, only a user
        // action records it as finished and calls onSectionFinished(false); otherwise the next
        // video plays. Example with 5 items: index 3 looks at item 4, index 4 stops, and an
        // unknown video (-1) reaches the final branch and plays item 0. With an empty list, -1
        // equals count - 1, so the last-item branch runs.
        int index = findCurrentIndex();
        int count = videoList.size();
        if (index == count - 2) {
            VideoChild nextVideo = videoList.get(index + 1);
            if (nextVideo.isSectionTest()) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.not_network_tips);
                    return;
                }
                onSectionFinished(true);
            } else {
                playVideoAfter(userClick, index);
            }
        } else if (index == count - 1) {
            if (userClick) {
                recordStudyState(userClick);
                onSectionFinished(false);
            }
        } else {
            VideoChild nextVideo = videoList.get(index + 1);
            if (nextVideo.isSectionTest()) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.not_network_tips);
                    return;
                }
                onSectionFinished(true);
            } else {
                playVideoAfter(userClick, index);
            }
        }
    }

    private void playVideoAfter(boolean userClick, int index) {
        // The toast appears only for user-started switches; network and mobile-data checks happen
        // in playVideoWithNetworkCheck.
        if (userClick) {
            showToast("切换中，请稍候……");
        }
        VideoChild nextVideo = videoList.get(index + 1);
        playVideoWithNetworkCheck(nextVideo, userClick);
    }

    public void handleSectionTest(VideoChild sectionTest) {
        // Only forces portrait when not already in it; nothing else happens here.
        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 切换视频
     */
    private void showVideoListPopup() {
        // Built lazily because its height comes from the video view, then shown with the current
        // video selected.
        if (videoListPopup == null) {
            initVideoListPopup();
        }
        videoListPopup.setSelectedIndex(findCurrentIndex()).showAtAnchor(playLayout);
    }

    private int findCurrentIndex() {
        // Linear search by video id; returns -1 when the current video is not in the list.
        // currentVideo must not be null.
        for (int i = 0; i < videoList.size(); i++) {
            VideoChild child = videoList.get(i);
            if (child.getVideoId().equals(currentVideo.getVideoId())) {
                return i;
            }
        }
        return -1;
    }

    private void initVideoListPopup() {
        videoListPopup = new VideoSelectPopup(this, videoTexture.getHeight(), videoList);
        videoListPopup.setShowNumbers(isSingleVideo ? true : false);
        videoListPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                      // The item id, not the position, selects the video,
                                                      // and negative ids are ignored. Section tests go to
                                                      // handleSectionTest; videos go through the
                                                      // network-checked path with userClick false, so the
                                                      // current video is saved as progress rather than
                                                      // marked finished.
                                                      if (id < 0) {
                                                          return;
                                                      }
                                                      videoListPopup.setSelectedIndex((int) id).refresh();
                                                      VideoChild child = videoList.get((int) id);
                                                      if (child.isSectionTest()) {//随堂测试
                                                          handleSectionTest(child);
                                                      } else {
                                                          playVideoWithNetworkCheck(child, false);
                                                      }
                                                  }
                                              }
        );
    }

    private void pausePlayback() {
        // Pauses without checking state and sets the paused icons; used before marking a video
        // finished.
        mediaPlayer.pause();
        centerPlayBtn.setImageResource(R.mipmap.big_stop_ic);
        bottomPlayBtn.setImageResource(R.mipmap.smallbegin_ic);
    }

    private void showToast(String message) {
        ToastUtils.showNewToast(this, message);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float startX;
        float startY;

        public boolean onTouch(View view, MotionEvent event) {
            // Touches are consumed but ignored until the video is prepared.
            if (!isPrepared) {
                return true;
            }
            // Every touch restarts the hide timer and goes to the GestureDetector first, so
            // gesture callbacks run before the up/cancel handling below.
            resetHideTimer();
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指接触屏幕
                    startX = event.getX();
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 手指在屏幕上移动，改变坐标.只关注开始和结束坐标
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 记录结束坐标
                    float endX = event.getX();
                    float endY = event.getY();
                    // On up or cancel, more horizontal than vertical net travel commits the swipe
                    // seek. Restoring the chosen speed, clearing seekMode and hiding the overlay
                    // always follow, which is what ends long-press 2x mode.
                    float distanceX = endX - startX;
                    float distanceY = endY - startY;
                    // 判断是左右滑动还是上下滑动
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        gestureListener.updateSeekText();
                        gestureListener.seekToTarget();
                    }

                    applySpeed();
                    seekMode = 0;
                    progressStatusLayout.setVisibility(View.GONE);
                    stopSeekAnim();
                    break;
            }
            return true;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resetHideTimer();
            int id = view.getId();
            if (id == R.id.iv_play) {
                if (!isPrepared) {
                    return;
                }
                togglePlay();
            } else if (id == R.id.backPlayList) {
                // In landscape course playback the back-to-list button first returns to portrait;
                // in portrait, offline or single-video mode it leaves.
                if (!isPortrait() && !isOfflinePlay && !isSingleVideo) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    exitPage();
                }
            } else if (id == R.id.iv_fullscreen) {
                if (isPortrait()) {
                    ZhugeTrack.track(CCMediaPlayerActivity.this, "App_课程视频播放页-点击播放器按钮",
                            ZhugeTrack.buildParams("按钮分类", "全屏播放"));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ZhugeTrack.track(CCMediaPlayerActivity.this, "App_课程视频播放页-点击播放器按钮",
                            ZhugeTrack.buildParams("按钮分类", "非全屏播放"));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (id == R.id.iv_lock) {
                ZhugeTrack.track(CCMediaPlayerActivity.this, "App_课程视频播放页-点击播放器按钮",
                        ZhugeTrack.buildParams("按钮分类", "锁定屏幕"));
                // Locking also pins the current landscape side so the sensor cannot rotate the
                // screen, and hides every control except the lock button itself.
                if (lockBtn.isSelected()) {
                    lockBtn.setSelected(false);
                    setControlsVisibility(View.VISIBLE, true);
                } else {
                    lockBtn.setSelected(true);
                    adjustOrientation();
                    setControlsVisibility(View.GONE, true);
                    lockBtn.setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.iv_center_play) {
                togglePlay();
            } else if (id == R.id.tv_change_video) {
                ZhugeTrack.track(CCMediaPlayerActivity.this, "App_课程视频播放页-点击播放器按钮",
                        ZhugeTrack.buildParams("按钮分类", "选集"));
                setControlsVisibility(View.GONE, false);
                showVideoListPopup();
            } else if (id == R.id.play_bg_btn) {
                onPlayBgClick();
            } else if (id == R.id.play_bg_back) {
                exitPage();
            } else if (id == R.id.tv_speed_play) {
                if (isPortrait()) {
                    speedPopup.show(view);
                } else {
                    speedPopup.showAbove(view);
                }
                ZhugeTrack.track(CCMediaPlayerActivity.this, "App_课程视频播放页-点击播放器按钮",
                        ZhugeTrack.buildParams("按钮分类", "倍速播放"));
            } else if (id == R.id.iv_video_next) {
                // The next button treats the current video as completed, which leads through
                // onVideoCompleted to playNextOrTest.
                completeCurrentVideo();
                ZhugeTrack.track(CCMediaPlayerActivity.this, "App_课程视频播放页-点击播放器按钮",
                        ZhugeTrack.buildParams("按钮分类", "下一集"));
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Syncs the volume slider with the stream volume read at this moment and shows controls if
        // prepared; the key still goes on to super for normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume != newVolume) {
                currentVolume = newVolume;
                volumeSeekBar.setProgress(currentVolume);
            }
            if (isPrepared) {
                setControlsVisibility(View.VISIBLE, true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 设置各控件显示/隐藏 并且改变隐藏控件的状态
     *
     * @param visibility 控件显示状态
     * @param controlVis 控件是否显示
     */
    public void setControlsVisibility(int visibility, boolean controlVis) {
        // Does nothing until the player knows a duration, so controls cannot appear before
        // loading. Showing re-arms the 5-second hide timer; hiding clears it. Portrait shows only
        // fullscreen and next; landscape adds lock and change-video, and while locked only the
        // lock button stays. Net effect of the later blocks: single-video mode hides back, next
        // and fullscreen but leaves change-video visible, and disableChangeVideo hides
        // change-video in every case.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.getDuration() <= 0) {
            return;
        }
        playHandler.removeCallbacks(hideControlsTask);
        controlsVisible = controlVis;
        if (controlVis) {
            playHandler.postDelayed(hideControlsTask, 5000);
        }
        if (isPortrait()) {
            fullscreenBtn.setVisibility(visibility);
            lockBtn.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            changeVideoBtn.setVisibility(View.GONE);
            videoBackBtn.setVisibility(View.GONE);
            videoNextBtn.setVisibility(visibility);
        } else {
            lockBtn.setVisibility(visibility);
            if (lockBtn.isSelected()) {
                visibility = View.GONE;
            }
            fullscreenBtn.setVisibility(visibility);
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            changeVideoBtn.setVisibility(visibility);
            videoBackBtn.setVisibility(View.GONE);
            videoNextBtn.setVisibility(visibility);
        }
        // Hiding controls also dismisses the speed menu so it does not float alone.
        if(visibility == View.GONE) {
            speedPopup.dismiss();
        }
        if (isSingleVideo) { //这种情况下，直接不需要这些功能
            videoBackBtn.setVisibility(View.GONE);
            videoNextBtn.setVisibility(View.GONE);
            changeVideoBtn.setVisibility(View.GONE);
            fullscreenBtn.setVisibility(View.INVISIBLE);
        }
        if (isSingleVideo) {//单个视频下仍然有切换视频的入口。
            changeVideoBtn.setVisibility(View.VISIBLE);
        }
        if (hideChangeVideo) {
            changeVideoBtn.setVisibility(View.GONE);
        }
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    private void resetHideTimer() {
        // Does nothing before initPlayHandler has created the handler.
        if (playHandler != null) {
            playHandler.removeCallbacks(hideControlsTask);
            playHandler.postDelayed(hideControlsTask, 5000);
        }
    }

    public void pausePlayer() {
        // Pauses only when playing but always sets the paused icons; exceptions are printed and
        // ignored.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            centerPlayBtn.setImageResource(R.mipmap.big_stop_ic);
            bottomPlayBtn.setImageResource(R.mipmap.smallbegin_ic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
        updateVideoLayout();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The spinner appears at buffering start only while playing; buffering end always hides it
        // and the error text.
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mediaPlayer.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                    videoErrorText.setVisibility(View.GONE);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                videoErrorText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Hook called by switchVideo with the new video's id; empty here.
     */
    public void onVideoChanged(String videoId) {

    }

    public void onErrorMessage(String message) {
    }

    /**
     * Hook called by playNextOrTest: true when the next item is a section test, false after the last
     * video was finished by a user action.
     */
    public void onSectionFinished(boolean nextIsSectionTest) {

    }

    /**
     * Hook called when the cover's play button is tapped; empty here.
     */
    public void onPlayBgClick() {
    }

    public void refreshVideoList() {
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Streaming errors are only logged and reported as handled. For local playback an error
        // within 1 second of the end returns false, reporting it unhandled; any other error saves
        // the position, resets and re-prepares the same file with the same surface and listeners,
        // and onPrepared seeks back.
        LogUtil.logInfo("播放失败 onError in");
        if (isOfflinePlay) {
            try {
                int duration = (int) mediaPlayer.getDuration();
                int currentPosition = (int) mediaPlayer.getCurrentPosition();
                if ((currentPosition + 1000) >= duration) {
                    return false;
                }
                //保存当前播放进度，重新准备好后会seekTo(savedPosition)
                if (isPrepared) {
                    savedPosition = (int) mediaPlayer.getCurrentPosition();
                }
                isPrepared = false;
                needsRestart = true;
                mediaPlayer.stop();
                mediaPlayer.reset();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setSurface(videoSurface);
                mediaPlayer.setScreenOnWhilePlaying(true);
                applySpeed();
                if (!isOfflinePlay && !(offlinePath.length() > 0)) {//在线播放
                    XApplication.getDrmServer().reset();
                } else {//离线播放
                    mediaPlayer.setOption(4, "max-buffer-size", 300 * 1024);//拉流300KB预缓冲
                    mediaPlayer.setOption(1, "reconnect", 1);
                    mediaPlayer.setOfflineVideoPath(offlinePath, this);
                    XApplication.getDrmServer().resetLocalPlay();
                }
                mediaPlayer.prepareAsync();
            } catch (Exception ex) {
                LogUtil.logInfo("异常了 onError in => " + ex.getMessage());
            }
        }
        return true;
    }

    @Override
    public void onPlayError(final HuodeException e) {
        // The listed request, unknown and HTTP error codes are ignored; any other code hides the
        // spinner and shows the error text once, on the UI thread.
        if (e == null) {
            return;
        }
        if (e.getIntErrorCode() == ErrorCode.REQUEST_FAIL.Value() ||
                e.getIntErrorCode() == ErrorCode.PLAY_REQUEST_UNKNOW_ERROR.Value() ||
                e.getIntErrorCode() == ErrorCode.PLAY_OFFLINE_VIDEO_UNKNOW_ERROR.Value() ||
                e.getIntErrorCode() == ErrorCode.HTTP_RESPONSE_ERROR.Value()) {
        } else {
            if (videoErrorText.getVisibility() == View.VISIBLE) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bufferProgressBar.setVisibility(View.GONE);
                    videoErrorText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public boolean isPortrait() {
        // A landscape configuration always counts as landscape; otherwise the display's width and
        // height decide, and a square display counts as portrait.
        if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }

        return windowManager.getDefaultDisplay().getWidth() <= windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 保存播放信息
     *
     * @param studied 是否听完
     */
    private void saveStudyRecord(boolean studied) {
        // Section tests are never recorded. A finished video gets status 2 and is stored with
        // position 0, inserting or updating by course id. For unfinished ones offline playback is
        // skipped, an existing course row is updated only when playPosition is above 0 so 0 never
        // replaces a stored position, and a new row is written only outside single-video mode.
        if (currentVideo == null) {
            return;
        }
        if (currentVideo.isSectionTest()) {
            return;
        }
        if (studied) {
            currentVideo.setStudyStatus(2);
            CourseStudyRecord record = new CourseStudyRecord(currentVideo, 0);
            CourseStudyRecord oldRecord = DownloadDatabase.selectStudyRecord(currentVideo.getCourseId());
            if (oldRecord != null) {
                DownloadDatabase.updateStudyRecord(record);
            } else {
                DownloadDatabase.insertStudyRecord(record);
            }
        } else {
            if (isOfflinePlay) {
                return;
            }
            CourseStudyRecord record = new CourseStudyRecord(currentVideo, playPosition);
            CourseStudyRecord oldRecord = DownloadDatabase.selectStudyRecord(currentVideo.getCourseId());
            if (oldRecord != null) {
                if (playPosition > 0) {
                    DownloadDatabase.updateStudyRecord(record);
                }
            } else {
                if (!isSingleVideo) { //单个播放的课程不记录断点
                    DownloadDatabase.insertStudyRecord(record);
                }
            }
        }
    }

    public void setVideoName(String videoName) {
        // Guarded because it can run before initViews has found the title view.
        if (videoIdText != null) {
            videoIdText.setText(StringUtils.formatTitle(videoName));
        }
    }

    public void setOfflineMode(boolean off) {
        isOfflinePlay = off;
    }

    public void setExtendMode(boolean extend) {
        isExtend = extend;
    }

    public void playVideo(VideoChild videoChild, boolean orientation) {
        // Marks the session offline and sets currentVideo before setupPlayer, so the custom id and
        // the surface callback see it. The file is <external
        // storage>/<appDirName>/<userId>/cache/<videoId>.pcm; if it is missing the method returns
        // before setupPlayer and nothing plays. When storage is not mounted offlinePath keeps its
        // old value and setup still runs.
        currentVideo = videoChild;
        isOfflinePlay = true;
        if (orientation) {//参数true时，视频全屏并横屏播放
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        String state = Environment.getExternalStorageState();      //判断sd卡的存储状态
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File path = Environment.getExternalStorageDirectory();   //得到sd卡存储的路径
            offlinePath = path + "/".concat(Constants.appDirName).concat("/")
                    .concat(UserManager.getUserId(getBaseContext())).concat("/cache/")
                    .concat(videoChild.getVideoId()).concat(".pcm");
            File file = new File(offlinePath);
            if (!file.exists()) {
                return;
            }
        }
        setupPlayer();
        setVideoName(videoChild.getVideoName());
        DownloadedVideoActivity.updatePlayStatus(videoChild.getVideoId(), 1);
    }

    /**
     * 播放已下载好的视频
     *
     * @param videoChild
     */
    public void playDownloaded(VideoChild videoChild) {
        // Goes through VideoDownloadManager rather than opening the file directly, and marks the
        // video's play status 1 in DownloadedVideoActivity.
        requestPlayInfo(videoChild);
        DownloadedVideoActivity.updatePlayStatus(videoChild.getVideoId(), 1);
    }

    public void playSingleVideo(VideoChild videoChild) {
        // Single-video mode skips study-status uploads, the back-to-portrait step and the sensor
        // listener, and forces sensor landscape before the player is built.
        currentVideo = videoChild;
        isSingleVideo = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setupPlayer();
    }

    public void playVideoWithNetworkCheck(final VideoChild videoChild, final boolean userClick) {
        // Saves the current video first, as finished when userClick is true. Without a network
        // only download status 400 may continue, and 400 is also the only status for which
        // switchVideo builds a local path. Loading proceeds at once when mobile viewing is
        // allowed, on Wi-Fi or for status 400; otherwise a confirm dialog asks, and agreeing
        // stores the permission before loading.
        recordStudyState(userClick);

        if (!NetworkUtils.isNetworkAvailable(this) && videoChild.getDownloadStatus() != 400) {
            ToastUtils.showToast(this, R.string.not_network_tips);
            return;
        }
        if (SettingsPrefs.isLook(this) || NetworkUtils.isWifi(this) || videoChild.getDownloadStatus() == 400) {
            requestPlayInfo(videoChild);
        } else {
            DialogHelper.showConfirmDialog(this,
                    getString(R.string.is_allow_mobile_network_look),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SettingsPrefs.setLook(CCMediaPlayerActivity.this, true);

                            requestPlayInfo(videoChild);

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void requestPlayInfo(VideoChild video) {
        // The manager is created once with this activity as context and listener and released in
        // onDestroy.
        if (downloadManager == null) {
            downloadManager = VideoDownloadManager.create(this, this);
        }
        downloadManager.checkUpdate(video);
    }

    @Override
    public void switchVideo(boolean isDelCacheFlag, VideoChild videoChild) {
        // Loads a new video into the existing player; null is ignored. With the cache flag the
        // video loses its download status and the session becomes online. Positions, prepared
        // state, controls and the tick are reset, the local study status becomes 1 unless it is
        // already 2, and status 1 is sent to the server.
        if (videoChild == null) {
            return;
        }
        applySpeed();
        try {
            if (isDelCacheFlag) {
                videoChild.setDownloadStatus(0);
                offlinePath = "";
                isOfflinePlay = false;
            }
            currentVideo = videoChild;
            savedPosition = 0;
            playPosition = 0;
            setVideoName(videoChild.getVideoName());

            if (playBgLayout != null) {
                playBgLayout.setVisibility(View.GONE);
            }
            isPrepared = false;
            setControlsVisibility(View.GONE, false);
            bufferProgressBar.setVisibility(View.VISIBLE);
            videoErrorText.setVisibility(View.GONE);
            if (progressTask != null) {
                progressTask.cancel();
            }
            if (videoListPopup != null) {
                videoListPopup.setSelectedIndex(findCurrentIndex()).refresh();
            }
            if (videoChild.getStudyStatus() != 2) //已学完的保持已学完状态
                videoChild.setStudyStatus(1);

            updateStudyStatus(videoChild, 1);
            onVideoChanged(videoChild.getVideoId());
            String state = Environment.getExternalStorageState();      //判断sd卡的存储状态
            // A local path is kept only when storage is mounted, the download status is 400 and
            // the file exists; every other case falls back to streaming with an empty path.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (videoChild.getDownloadStatus() == 400) {
                    File path = Environment.getExternalStorageDirectory();   //得到sd卡存储的路径
                    offlinePath = path + "/".concat(Constants.appDirName).concat("/")
                            .concat(UserManager.getUserId(getBaseContext())).concat("/cache/")
                            .concat(videoChild.getVideoId()).concat(".pcm");
                    File file = new File(offlinePath);
                    if (!file.exists()) {
                        offlinePath = "";
                    }
                } else {
                    offlinePath = "";
                }
            } else {
                offlinePath = "";
            }
            // The player is paused, stopped and reset before options, custom id and DRM port are
            // set, since a new data source can only be given to a reset player.
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setOption(4, "max-buffer-size", 300 * 1024);//拉流300KB预缓冲

            mediaPlayer.setOption(1, "reconnect", 1);
            setPlayerCustomId();
            mediaPlayer.setDRMServerPort(XApplication.getDrmPort());
            // Streaming also starts the 600 ms network poll and uses the single-video key pair in
            // single-video mode; local playback passes a null video id together with the path.
            if (offlinePath.equals("")) {
                startNetworkCheck();
                //在线课程
                if (isSingleVideo) {
                    mediaPlayer.setVideoPlayInfo(videoChild.getCcVideoId(), Constants.singleCcUserId, Constants.singleCcApiKey, "", this);
                } else {
                    mediaPlayer.setVideoPlayInfo(videoChild.getCcVideoId(), Constants.ccUserId, Constants.ccApiKey, "", this);
                }
                mediaPlayer.setDefaultDefinition(definition);
                XApplication.getDrmServer().reset();
            } else {
                mediaPlayer.setVideoPlayInfo(null, Constants.ccUserId, Constants.ccApiKey, "", this);
                mediaPlayer.setOfflineVideoPath(offlinePath, this);
                XApplication.getDrmServer().resetLocalPlay();
            }
            mediaPlayer.setSurface(videoSurface);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int selectValue(int num, int cidNum, int tempNum) {
        if (num <= cidNum || num <= tempNum) {
            if (cidNum > num && cidNum > tempNum) {
                num = cidNum;
            } else if (tempNum > num && tempNum > cidNum) {
                num = tempNum;
            } else {
                num = 0;
            }
        }
        return num;
    }

    @Override
    public void onBackPressed() {
        if (isPortrait() || isOfflinePlay || isSingleVideo) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed here: portrait and single-video mode leave through
        // exitPage, landscape returns to portrait. Unlike onBackPressed, offline landscape also
        // rotates first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isPortrait() || isSingleVideo) {
                exitPage();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void vibrate2() {
        // A 100 ms vibration marking the start of long-press 2x mode.
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    public void togglePlay() {
        // Pausing needs no checks. Starting is allowed directly offline, with mobile viewing
        // allowed, on Wi-Fi or for download status 400; with no network a toast is shown; on
        // mobile data a confirm dialog asks and, if accepted, stores the permission and starts.
        // Outside offline mode currentVideo must be set for the status check.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            centerPlayBtn.setImageResource(R.mipmap.big_stop_ic);
            bottomPlayBtn.setImageResource(R.mipmap.smallbegin_ic);
        } else {
            boolean isLooked = SettingsPrefs.isLook(this);
            if (isOfflinePlay || isLooked || NetworkUtils.isWifi(this) || currentVideo.getDownloadStatus() == 400) {
                mediaPlayer.start();
                wasPlaying = true;
                centerPlayBtn.setImageResource(R.mipmap.big_start_ic);
                bottomPlayBtn.setImageResource(R.mipmap.smallstop_ic);
            } else if (!isOfflinePlay && !NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.not_network_tips);
            } else {
                DialogHelper.showConfirmDialog(this,
                        getString(R.string.is_allow_mobile_network_look),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SettingsPrefs.setLook(CCMediaPlayerActivity.this, true);
                                mediaPlayer.start();
                                wasPlaying = true;
                                centerPlayBtn.setImageResource(R.mipmap.big_start_ic);
                                bottomPlayBtn.setImageResource(R.mipmap.smallstop_ic);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }


    public void recordStudyState(boolean user) {
        // A user action pauses, marks the video finished locally and sends status 2 to the server;
        // otherwise the position is saved and saveProgress reports 1 or 2 by the fraction watched.
        if (currentVideo == null) {
            return;
        }

        if (user) {
            //切换播放暂停按钮
            pausePlayback();
            //1.更新已学习状态对象数据和本地数据库数据
            saveStudyRecord(true);
            //2.更新列表在线播放学习状态
            updateStudyStatus(currentVideo, 2);
        } else {
            saveStudyRecord(false);
            saveProgress();
        }
    }

    @Override
    public void onResume() {
        // After a pause during preparation, playback resumes only if prepared by now, whatever
        // wasPlaying holds; otherwise it resumes only when it was playing. Section tests clear the
        // spinner and error text and return early, so no sensor is registered. The accelerometer
        // listener is added only in course mode.
        isForeground = true;
        if (pendingResume) {
            pendingResume = false;
            if (currentVideo != null && currentVideo.isSectionTest()) {
                bufferProgressBar.setVisibility(View.GONE);
                videoErrorText.setVisibility(View.GONE);
                super.onResume();
                return;
            }
            if (isPrepared) {
                resumePlayback();
            }
        } else {
            if (currentVideo != null && currentVideo.isSectionTest()) {
                bufferProgressBar.setVisibility(View.GONE);
                videoErrorText.setVisibility(View.GONE);
                super.onResume();
                return;
            }

            if (wasPlaying != null && wasPlaying && isPrepared) {
                resumePlayback();
            }
        }
        super.onResume();
        if (!isOfflinePlay && !isSingleVideo) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    // 回到前台时恢复播放，移动网络下需用户确认
    private void resumePlayback() {
        // Streamed playback requires a network connection while local playback does not; on
        // mobile data the same confirm dialog stores the permission and starts.
        if (!isOfflinePlay && offlinePath.length() == 0 && !NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.not_network_tips);
            return;
        }
        boolean isLooked = SettingsPrefs.isLook(this);
        if (isOfflinePlay || isLooked || NetworkUtils.isWifi(this) || currentVideo.getDownloadStatus() == 400) {
            mediaPlayer.start();
            wasPlaying = true;
            centerPlayBtn.setImageResource(R.mipmap.big_start_ic);
            bottomPlayBtn.setImageResource(R.mipmap.smallstop_ic);
        } else {
            DialogHelper.showConfirmDialog(this,
                    getString(R.string.is_allow_mobile_network_look),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SettingsPrefs.setLook(CCMediaPlayerActivity.this, true);
                            mediaPlayer.start();
                            centerPlayBtn.setImageResource(R.mipmap.big_start_ic);
                            bottomPlayBtn.setImageResource(R.mipmap.smallstop_ic);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    @Override
    public void onPause() {
        // Saves a record first if playing, then remembers whether the video was playing so onResume can
        // restore it, and pauses. If not prepared yet, pendingResume stops onPrepared from
        // starting playback in the background.
        if (isPrepared && mediaPlayer.isPlaying()) {
            saveVideoRecord();
        }
        sensorManager.unregisterListener(this);
        isForeground = false;
        if (isPrepared) {
            if (mediaPlayer.isPlaying()) {
                wasPlaying = true;
            } else {
                wasPlaying = false;
            }
            mediaPlayer.pause();
        } else {
            pendingResume = true;
        }
        super.onPause();
    }

    @Override
     protected void onStop() {
        // Course playback pins the current landscape side when the activity stops.
        isForeground = false;
        try {
            if (!isOfflinePlay && !isSingleVideo) {
                adjustOrientation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Hiding then showing reruns the layout rules for the new orientation and re-arms the hide
        // timer, and the lock is released. Portrait leaves fullscreen, shows the info area, closes
        // the video list and restores system bars; landscape does the reverse. screenWidth is
        // refreshed for the gesture split and the video box recomputed.
        super.onConfigurationChanged(newConfig);
        try {
            if (isPrepared) {
                setControlsVisibility(View.GONE, false);
                setControlsVisibility(View.VISIBLE, true);
            }
            lockBtn.setSelected(false);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                belowInfoLayout.setVisibility(View.VISIBLE);
                fullscreenBtn.setImageResource(R.mipmap.iv_full_screen);
                if (videoListPopup != null) {
                    videoListPopup.dismiss();
                }
                showSystemUi();
                screenWidth = ScreenUtils.getScreenWidth(this);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                belowInfoLayout.setVisibility(View.GONE);
                fullscreenBtn.setImageResource(R.mipmap.fullscreen_open);
                hideSystemUi();
                screenWidth = ScreenUtils.getScreenWidth(this);
            }
            updateVideoLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showSystemUi() {
        // On API 19 and above only the fullscreen flag is set, which clears the hide-navigation
        // and immersive flags set by hideSystemUi.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode hides status and navigation bars; a swipe shows them briefly
            // before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void completeCurrentVideo() {
        // Offline playback marks the video finished on the server and in DownloadedVideoActivity
        // before the shared completion path.
        if (isOfflinePlay) {
            updateStudyStatus(currentVideo, 2);
            DownloadedVideoActivity.updatePlayStatus(currentVideo.getVideoId(), 2);
        }
        if (currentVideo == null) {
            return;
        }
        onVideoCompleted();
    }

    private VideoChild findNextVideo() {
        // Returns the item after the current video by id, or null when it is last or absent, or
        // when currentVideo is null and the exception is caught.
        try {
            String videoId = currentVideo.getVideoId();
            for (int i = 0; i < videoList.size(); i++) {
                VideoChild current = videoList.get(i);
                if (current.getVideoId().equals(videoId) && i < videoList.size() - 1) {
                    return videoList.get(i + 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void playNextOrFinish() {
        // At the end of the list the video is marked finished and the screen closes; otherwise the
        // next item loads through playDownloaded.
        VideoChild next = findNextVideo();
        if (next == null) {
            showToast("播放完成！");
            recordStudyState(true);
            finish();
        } else {
            playDownloaded(next);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Single-video and offline modes take their own paths. Online, a completion while the seek
        // bar is short of its maximum is sent as an analytics event with user, video and progress
        // values before the normal completion.
        if (isSingleVideo) {
            playNextOrFinish();
            return;
        } else if (isOfflinePlay) {
            completeCurrentVideo();
            return;
        }
        try {
            LogUtil.logInfo("______" + progressSeekBar.getProgress() + "   " + progressSeekBar.getMax());
            if (progressSeekBar.getProgress() < progressSeekBar.getMax()) {
                JSONObject object = UserManager.getLoginInfo(this);
                String userId = UserManager.getUserId(this);
                HashMap<String, Object> params = new HashMap<>();
                params.put("登录用户ID", userId);
                params.put("登录用户名", object.optString("username", ""));
                params.put("CC视频ID", currentVideo.getCcVideoId());
                params.put("CC视频名称", currentVideo.getVideoName());
                params.put("当前播放进度", String.valueOf(progressSeekBar.getProgress()));
                params.put("最大播放进度", progressSeekBar.getMax());
                ZhugeSDK.getInstance().track(this, "自定义CC异常-视频播放未完成却回调了播放完成方法", params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        onVideoCompleted();
    }

    private void onVideoCompleted() {
        // Only a prepared player counts as completed, so completions from a reset player are
        // dropped; marking status 2 and choosing the next item run on the UI thread.
        if (isPrepared) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentVideo.setStudyStatus(2);
                    playNextOrTest(true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Asks for study records to be uploaded, releases the download manager, cancels both
        // timers and their tasks, clears handler messages and nulls playHandler so late callbacks
        // stop. The final study record uses playPosition; then the player is reset and released
        // and the DRM stream disconnected.
        sendBroadcast(new Intent("key_upload_study_recoder_info"));

        if (downloadManager != null) {
            downloadManager.release();
        }
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        if (saveTask != null) {
            saveTask.cancel();
        }
        if (playHandler != null) {
            playHandler.removeCallbacksAndMessages(null);
            playHandler = null;
        }

        if (errorHandler != null) {
            errorHandler.removeCallbacksAndMessages(null);
            errorHandler = null;
        }

        saveStudyRecord(false);
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        XApplication.getDrmServer().disconnectCurrentStream();

        if (!isOfflinePlay && !isSingleVideo) {
            if (networkCheckTask != null) {
                networkCheckTask.cancel();
            }
        }
        if (videoListPopup != null) {
            videoListPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows a no-network message when there is no connection and a general playback error
     * otherwise; its messages are cleared in onDestroy.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 判断网络
            if (!NetworkUtils.isNetworkAvailable(CCMediaPlayerActivity.this)) {
                showToast(getString(R.string.not_network_not_play));
            } else {
                showToast("视频异常，无法播放。");
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 用于进度条的拖动
     */
    SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {
        int currentPosition = 0;
        //数轴上选值变化时调用此函数
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps slider units to milliseconds: max 100, progress 40 and duration 600,000 give
            // 240,000. The value is used only when the drag ends.
            currentPosition = (int) (progress * mediaPlayer.getDuration() / seekBar.getMax());
        }

        //拖动条开始拖动的时候调用（手指接触到当前的控件）
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (playHandler == null || hideControlsTask == null) {
                return;
            }
            playHandler.removeCallbacks(hideControlsTask);
        }

        //拖动条停止拖动的时候调用（手指离开当前的控件）
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once on release, restarting the DRM server first for local content, and
            // re-arms the hide timer that was removed when the drag began.
            if (playHandler == null || hideControlsTask == null || mediaPlayer == null) {
                return;
            }
            if (isOfflinePlay || (offlinePath != null && offlinePath.length() > 0)) {
                XApplication.getDrmServer().stop();
                XApplication.instance.startDrmServer();
            }
            mediaPlayer.seekTo(currentPosition);
            playHandler.postDelayed(hideControlsTask, 5000);
        }
    };

    /**
     * 监听系统音量的改变
     */
    SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Flag 0 shows no system volume panel; the slider value becomes the music stream
            // volume and the start point for the next volume swipe.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            // 更新当前音量
            currentVolume = progress;
            // 更新显示音量条值
            volumeSeekBar.setProgress(currentVolume);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (playHandler == null || hideControlsTask == null) {
                return;
            }
            playHandler.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (playHandler == null || hideControlsTask == null) {
                return;
            }
            playHandler.postDelayed(hideControlsTask, 5000);

        }
    };

    /**
     * 改变屏幕亮度的改变
     */
    SeekBar.OnSeekBarChangeListener brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Applies the value to this window and stores it as the start point for the next
            // brightness swipe.
            setScreenBrightness(progress);
            // 更新当前亮度
            brightness = progress;
            //更改显示滑动条的滑动位置
            brightnessSeekBar.setProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            playHandler.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (playHandler == null || hideControlsTask == null) {
                return;
            }
            playHandler.postDelayed(hideControlsTask, 5000);
        }
    };

    /**
     * The cast requires progressImage to hold an AnimationDrawable.
     */
    private void startSeekAnim() {
        ((AnimationDrawable) progressImage.getDrawable()).start();
    }

    private void stopSeekAnim() {
        ((AnimationDrawable) progressImage.getDrawable()).stop();
    }

    /**
     * Status 1 unless at least two thirds are watched, then 2. Example: 400,000 of 600,000 ms
     * gives 0.6666667, which counts; a position exactly equal to the duration skips the ratio and
     * stays 1.
     */
    public void saveProgress() {
        if(mediaPlayer == null) {
            return;
        }
        int studyStatus = 1;
        if (mediaPlayer.getCurrentPosition() != mediaPlayer.getDuration()) {
            float pro = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            if (pro >= 0.6666667f) {
                studyStatus = 2;
            }
        }
        updateStudyStatus(currentVideo, studyStatus);
    }

    // 退出页面
    private void exitPage() {
        // Every branch finishes; in course mode the progress status is also sent when
        // DeviceUtil.shouldSaveProgress allows it and the video is playing.
        if (mediaPlayer != null && !isOfflinePlay && !isSingleVideo) {
            if (DeviceUtil.shouldSaveProgress(CCMediaPlayerActivity.this) && mediaPlayer.isPlaying()) {
                saveProgress();
                finish();
                return;
            }
            finish();
        } else {
            finish();
        }
    }


    public void updateStudyStatus(VideoChild videoChild, int status) {
        // Skipped in single-video mode. The local status only moves away from 1, so status 2 is
        // never lowered here. The server call uses type EXTEND or PATH; an offline record with a
        // timestamp is cached when the request starts and again if it fails.
        if (isSingleVideo) {
            return;
        }
        if (videoChild == null) {
            return;
        }
        if (videoChild.getStudyStatus() == 1) {
            videoChild.setStudyStatus(status);
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("courseId", videoChild.getCourseId());
        parameters.put("videoId", videoChild.getVideoId());
        parameters.put("sectionId", videoChild.getSectionId());
        parameters.put("studyStatus", String.valueOf(status));
        parameters.put("type", isExtend ? "EXTEND" : "PATH");
        XRequest.post(CCMediaPlayerActivity.this, "uri_update_study_status",
                parameters, new JsonCallback() {

                    @Override
                    public void onSuccess(JSONObject obj,  Call call, Response response) {
                    }

                    @Override
                    public void onFailure(Call call, Response response, Exception throwable) {
                        super.onFailure(call, response, throwable);
                        // 缓存离线学习记录，等待统一上传
                        OffLineStudyManager.saveRecord(CCMediaPlayerActivity.this,
                                new OffLineStudyInfo(videoChild.getVideoId(), videoChild.getCourseId(), status,
                                        DateUtil.formatNow(DateUtil.fullDateTimePattern),
                                        String.valueOf(videoChild.getSectionId())));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        OffLineStudyManager.saveRecord(CCMediaPlayerActivity.this,
                                new OffLineStudyInfo(videoChild.getVideoId(), videoChild.getCourseId(), status,
                                        DateUtil.formatNow(DateUtil.fullDateTimePattern),
                                        String.valueOf(videoChild.getSectionId())));
                    }
                });
    }

    /**
     * 创建倍速播放的pop布局
     */
    private void initSpeedPopup(){
        // The selected index lives on the application instance, so the chosen speed carries over
        // to other player screens in the same process; selections are ignored before prepare.
        speedText.setVisibility(View.VISIBLE);
        speedPopup = new OptionPopupMenu(getApplicationContext(), R.drawable.popup, XApplication.instance.getSpeedIndex(),
                getResources().getDimensionPixelSize(R.dimen.popmenu_speed_height));
        speedPopup.addItems(Constants.SPEED_LABELS);
        speedPopup.setListener(new OptionPopupMenu.OnOptionSelectedListener() {
            @Override
            public void onSelected(int offset) {
                if (!isPrepared) {
                    return;
                }
                XApplication.instance.setSpeedIndex(offset);
                applySpeed();
            }
        });
    }

    private void applySpeed() {
        // Reads the speed string at the saved index and shows it with an X suffix, e.g. a value of
        // "1.5" shows "1.5X". Called on surface setup, prepare, switch, error retry and finger up,
        // so each new stream and the end of 2x mode keep the chosen speed.
        float newSpeed = Float.parseFloat(Constants.SPEED_VALUES[XApplication.instance.getSpeedIndex()]);
        mediaPlayer.setSpeed(newSpeed);
        speedText.setText(newSpeed + "X");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }


    /**
     * Network types compared by checkNetworkChange; NETLESS means no connection.
     */
    enum NetworkStatus {
        WIFI, MOBILEWEB, NETLESS
    }
}
