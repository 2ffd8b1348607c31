/*
 * Runs the course video player screen: a DWMediaPlayer renders onto a TextureView, next to two
 * catalogues, the main study route (routeType 1) and the extension route (routeType 2). initData
 * starts both last-record requests, and each one chains into its catalogue request. The catalogue
 * is then flattened into section groups for an expandable list, and the remembered video is handed
 * to setPlayVideo. Playback then runs through prepareAsync, onPrepared, a network check,
 * startPlayVideo and a one-second timer that saves and reports progress. currentData,
 * currentVideoList, currentVideoPosition and isExtend are shared by every path that switches
 * videos.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bokecc.common.utils.SharedPreferencesUtils;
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
import com.valronex.bxg_flutter_app.activity.download.SelectDownloadVideoActivity;
import com.valronex.bxg_flutter_app.activity.play.directoryViewholder.ChapterViewHolder;
import com.valronex.bxg_flutter_app.activity.play.directoryViewholder.PhaseViewHolder;
import com.valronex.bxg_flutter_app.bean.CourseCatalogueBean;
import com.valronex.bxg_flutter_app.bean.GoodsImQaBean;
import com.valronex.bxg_flutter_app.bean.LastStudyRecordBean;
import com.valronex.bxg_flutter_app.bean.OffLineStudyInfo;
import com.valronex.bxg_flutter_app.bean.ProductInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.constants.ApiConstants;
import com.valronex.bxg_flutter_app.plugin.NativeCallFlutterPlugin;
import com.valronex.bxg_flutter_app.utils.OffLineStudyRecodManager;
import com.valronex.bxg_flutter_app.utils.OkhttpUtil;
import com.valronex.bxg_flutter_app.utils.TimeUtil;
import com.valronex.bxg_flutter_app.utils.TrafficVideoManager;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.bxg_flutter_app.widget.CustomExpandableListView;
import com.valronex.bxg_flutter_app.widget.HotspotSeekBar;
import com.valronex.bxg_flutter_app.widget.IOSStyleDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.HudUtil;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.lihang.ShadowLayout;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放视频页面
 */
public class VideoPlayActivity extends BaseVideoPlayActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {

    /**
     * Dimming layer that is shown and hidden together with the top and bottom control bars by
     * setPlayerControlVisibility.
     */
    private View viewShandow;
    private TextureView tvPlayVideo;
    /**
     * Hint shown only while a long press holds playback at 3x; onCancelThreeSpeed treats its
     * visibility as the sign that 3x mode is active.
     */
    private TextView tvThreeSpeed;
    /**
     * Shown instead of the extension list when the extension tab is selected and chapterList2 is
     * empty.
     */
    private LinearLayout ltExtentEmptyView;
    private CommonTabLayout flytabLayout;
    private ImageView imgDownload;
    private ImageView imgPause;
    private TextView tvCurrentPosition;
    private SeekBar seekbar;
    private TextView tvTotalPosition;
    private ImageView imgFullscreen;
    private ImageView imgCover;
    private ImageView imgBack;

    private RelativeLayout rlTopControl;
    private LinearLayout ltBottomControl;

    private LinearLayout ltTab;

    /**
     * Bottom control bar that is visible only in fullscreen; fullScreen and quitFullScreen swap it
     * with the portrait pause and fullscreen buttons.
     */
    private LinearLayout ltBottomFullscreen;

    private ImageView imgFullscreenPause;
    private ImageView imgNext;
    private TextView tvSpeed;
    private TextView tvXuanji;
    private ListView lvSpeed;
    /**
     * Entry to the Q&A chat; made visible only after getQaPermission finds the permission, and
     * hidden again in fullscreen.
     */
    private ShadowLayout cdAnswerChat;
    private RelativeLayout rlSpeed;

    private RelativeLayout rlSelect;
    private ListView lvSelection;
    private RelativeLayout rlLoading;
    private ImageView imgLoadingProgress;
    /**
     * Progress bar fed as (position, duration) in milliseconds by the timer; its drag callbacks
     * report a fraction that is multiplied by totalPosition to get a seek target.
     */
    private HotspotSeekBar sbProgress;
    /**
     * Shows "target/total" while the user drags the progress bar or scrolls on the video, and is
     * hidden when the seek is applied.
     */
    private TextView tvMovePosition;
    /**
     * Resume hint offering to jump back to the saved position; its bottom margin is switched
     * between 44 dp and 80 dp by the portrait and fullscreen layouts.
     */
    private LinearLayout ltLastPlayTime;
    private TextView tvLastPlayTime;

    private TextView tvCurrentVideoName;

    /**
     * Directory overlay; it holds either the flat list lvDirectory (single phase) or the tree in
     * ltPhase (several phases).
     */
    private LinearLayout ltDirectory;
    private ImageView imgCloseDirectory;
    private LinearLayout ltPhase;
    private ImageView imgCate;
    /**
     * Group list for the main route (tab 0), backed by sectionList through adapter.
     */
    private CustomExpandableListView expandableListView;
    /**
     * Group list for the extension route (tab 1), backed by sectionList2 through adapter2.
     */
    private CustomExpandableListView expandableListView2;
    private ListView lvDirectory;

    /**
     * "Back to current video" button for tab 0; it appears after the user scrolls the list and
     * scrolls back to lastPathData when tapped.
     */
    private ShadowLayout cdCurrent;
    /**
     * "Back to current video" button for tab 1; it scrolls back to lastExpandData, or to the
     * extension record if that video is not found.
     */
    private ShadowLayout cdCurrent2;

    /**
     * Filled by getImInfo and read by loginIm and startImActivity; it stays null until that
     * request succeeds.
     */
    private GoodsImQaBean goodsImQaBean;

    /**
     * 是否有答疑功能
     */
    private boolean hasQaPermission = false;

    private SurfaceTexture mTexture;
    /**
     * Created in onSurfaceTextureAvailable; setPlayVideo and playNextVideo attach it again after
     * every reset so the new video renders on the same view.
     */
    private Surface surface;
    /**
     * 播放视频转码码
     */
    private String verificationCode = null;
    /**
     * Set by fullScreen and cleared by quitFullScreen; the scroll listeners check it so the
     * back-to-current buttons stay hidden in fullscreen.
     */
    private boolean isFullScreen;
    /**
     * Duration of the current video in milliseconds, refreshed on every timer tick; used for seek
     * targets, for the "x/total" label and to detect a finished video.
     */
    private int totalPosition;
    /**
     * Replaced on every startTimer call, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private Timer timer = new Timer();

    /**
     * 视频播放信息
     */
    private PlayInfo currentPlayInfo;
    /**
     * Rebuilt each time the episode popup opens, so it always reflects the current list and
     * current video.
     */
    private CourseSelectionAdapter selectionAdapter;
    /**
     * Speed the user picked; it is applied again to each newly prepared video and restored after a
     * 3x long press ends.
     */
    private float currentSpeed = 1.0f;

    /**
     * 课程id
     */
    private int courseId;

    /**
     * 当前正在播放视频信息
     */
    private VideoChildBean currentData;
    /**
     * True when the current video was chosen from the extension list. It decides whether
     * lastExpandData or lastPathData is updated and whether the status request carries type
     * EXTEND.
     */
    private boolean isExtend;
    /**
     * Created once by handleExpandData; playNextVideo and the status callback call it without a
     * null check.
     */
    private ExpandedChapterAdapter adapter;
    /**
     * Stays null until the extension catalogue has loaded, which is why playNextVideo checks it
     * before notifying.
     */
    private ExpandedChapterAdapter adapter2;
    /**
     * Last video played from the extension route; the tab 1 back-to-current button scrolls to it.
     */
    private VideoChildBean lastExpandData;
    /**
     * Last video played from the main route; the tab 0 back-to-current button scrolls to it.
     */
    private VideoChildBean lastPathData;
    /**
     * Records that the user scrolled the main list away, so the button can be shown again when
     * returning to tab 0 or leaving fullscreen.
     */
    private boolean shouldShowBackCurrent;
    /**
     * Same flag for the extension list and tab 1.
     */
    private boolean shouldShowBackCurrent2;

    private SpeedAdapter speedAdapter;
    /**
     * 上次学习记录
     */
    private LastStudyRecordBean.RecordDataBean lastRecordBean;
    /**
     * Last study record of the extension route; it is used to preselect a video in sectionList2
     * and as the fallback target of cdCurrent2.
     */
    private LastStudyRecordBean.RecordDataBean lastRecordBean2;

    /**
     * Taken from the first phase of the main catalogue. When it is 0, no custom id is set on the
     * player.
     */
    private int stuCourseId;
    /**
     * Index of currentData inside currentVideoList. playNextVideo moves it forward by one, and the
     * episode popup sets it one below the chosen index.
     */
    private int currentVideoPosition = 0;
    /**
     * Videos of the section the current video belongs to; setPlayVideo replaces its contents, and
     * next/episode navigation stays inside it.
     */
    private List<VideoChildBean> currentVideoList = new ArrayList<>();

    /**
     * Chapters of all unlocked phases of the main route, in catalogue order, appended by
     * handleCourseData.
     */
    private List<VideoChapterBean> chapterList = new ArrayList<>();
    /**
     * Main-route chapters whose catalogueType is not 2, in the same order as in chapterList;
     * handleExpandData takes them from the front.
     */
    private List<VideoChapterBean> notVideoChapterList = new ArrayList<>();
    /**
     * Phases of the main route exactly as returned by the catalogue request; the directory overlay
     * is built from them.
     */
    private List<CourseCatalogueBean.CourseCatalogueData> phaseList = new ArrayList<>();
    /**
     * Flattened groups of the main list: sections of type-2 chapters plus one empty placeholder
     * group per other chapter.
     */
    private List<VideoChapterBean.ThirdChildData> sectionList = new ArrayList<>();
    /**
     * Extension-route copies of the four lists above, filled by handleCourseData2 and
     * handleExpandData2 in the same way.
     */
    private List<VideoChapterBean> chapterList2 = new ArrayList<>();
    private List<VideoChapterBean> notVideoChapterList2 = new ArrayList<>();
    private List<CourseCatalogueBean.CourseCatalogueData> phaseList2 = new ArrayList<>();
    private List<VideoChapterBean.ThirdChildData> sectionList2 = new ArrayList<>();

    @Override
    protected void initData() {
        // The base class is initialised first, before the player exists. The player is created
        // before any network callback, because those callbacks call setPlayVideo on it.
        super.initData();
        courseId = getIntent().getIntExtra("courseId", 0);

        // The listener is registered here, so onSurfaceTextureAvailable can wire the player once
        // the view is laid out.
        tvPlayVideo.setSurfaceTextureListener(this);
        player = new DWMediaPlayer();
        mTexture = tvPlayVideo.getSurfaceTexture();
        player.setAutoPlay(true);

        //获得上次学习记录
        getLastVideoRecord();
        // The two record requests run in parallel, and each one loads its own catalogue on
        // success, so a route's list is built only after its last record is known.
        getLastVideoRecord2();
        //获取商品详情,是否有答疑权限
        getGoodsDetail();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The loading overlay is hidden even when paused, so it does not stay over a prepared
        // video.
        rlLoading.setVisibility(View.GONE);
        LogUtils.i("onPrepared:", mp != null && !mp.isPlaying());
        // isPause comes from the base class; while it is set, the prepared video stays idle
        // without controls or the network prompt.
        if (isPause) {
            return;
        }
        setPlayerControlVisibility(View.VISIBLE, false);
        onVideoPrepared();
    }

    /**
     * 视频准备回调
     */
    private void onVideoPrepared() {
        // On no network, a toast is shown and nothing plays. On a non-Wi-Fi network without stored
        // consent, playback is paused and a dialog asks: accepting saves consent and starts
        // playback, declining closes the screen. On Wi-Fi, or with consent, playback starts
        // directly.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            ToastUtil.showToast("无网络，请检查网络设置");
            return;
        }
        if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI && !TrafficVideoManager.getIsOpenViewVideoByTraffic()) {
            videoPause();
            new IOSStyleDialog(VideoPlayActivity.this, "提示", "是否使用移动网络播放视频", (dialog, which) -> {
                // 同意
                TrafficVideoManager.setIsOpenViewVideoByTraffic(true);
                // After consent is saved, the change is also passed on through the Flutter plugin
                // before playback starts.
                NativeCallFlutterPlugin.myFlutterEventPlugin.setTrafficInfoVideoToFlutter();
                startPlayVideo();
                videoContinue();
            }, (dialog, which) -> {
                // 不同意
                finish();
            }).show();
            return;
        }
        startPlayVideo();
    }

    private void startPlayVideo() {
        //获取视频总长度
        tvTotalPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
        // The resume point is read from SharedPreferences under "lastPlayTime" plus the videoId,
        // in milliseconds. The hint appears only above 1000 ms; for example, a stored 125000 shows
        // the formatted 125000 ms, while 0 or 800 shows nothing.
        int lastPlayTime = SPUtils.getInstance().getInt("lastPlayTime" + currentData.videoId, 0);
        if (lastPlayTime > 1000) {
            tvLastPlayTime.setText("上次观看到" + TimeUtil.formatMilliseconds(lastPlayTime));
            ltLastPlayTime.setVisibility(View.VISIBLE);
            // The runnable is kept in a local variable so the click handler can cancel exactly
            // this delayed hide; otherwise the hint would hide after 5000 ms.
            final Runnable runnable = () -> ltLastPlayTime.setVisibility(View.GONE);
            ltLastPlayTime.postDelayed(runnable, 5000);
            ltLastPlayTime.setOnClickListener(v -> {
                ltLastPlayTime.setVisibility(View.GONE);
                ltLastPlayTime.removeCallbacks(runnable);
                // The bar is moved right away using the totalPosition of the last tick, and the
                // next tick corrects it from the player.
                sbProgress.setProgress(lastPlayTime, totalPosition);
                player.seekTo(lastPlayTime);
            });
        }
        // Play info and the title are refreshed for every new video, because startPlayVideo runs
        // once per prepared video.
        currentPlayInfo = player.getPlayInfo();
        tvCurrentVideoName.setText(currentData.name + "");
        setPlayerControlVisibility(View.VISIBLE, false);
        rlLoading.setVisibility(View.GONE);
        //切换倍速
        player.setSpeed(currentSpeed);
        //每次播放视频开启定时
        startTimer();
        if (isPause) {
            videoPause();
            return;
        }
        videoContinue();
    }

    void startTimer() {
        //暂停上次定时器任务
        timer.cancel();
        timer = new Timer();
        // The first tick comes after 100 ms and then every 1000 ms. The work is posted with
        // runOnUiThread because TimerTask runs on the timer's own thread and touches views.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                //实现循环执行的代码
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets player to null, so ticks that arrive after release, or
                        // while finishing, do nothing.
                        if (isFinishing() || player == null) {
                            return;
                        }
                        // While the base-class pause flag is set, each tick pauses again, so the
                        // player does not keep running.
                        if (isPause) {
                            videoPause();
                        }
                        int currentPosition = player.getCurrentPosition();
                        // The duration is read again on every tick, so totalPosition is valid once
                        // the first tick after prepare has run.
                        totalPosition = player.getDuration();
                        sbProgress.setProgress(currentPosition, totalPosition);
                        tvCurrentPosition.setText(TimeUtil.formatMilliseconds(currentPosition));
                        // 服务器接口更新学习时长
                        updateStudyStatus();
                    }
                });
            }
        }, 100, 1000);
    }

    /**
     * 更新学习视频状态
     * 每隔10秒更新 一次学习进度
     */
    private void updateStudyStatus() {
        // The throttle timestamp is kept in SharedPreferences, not in a field, so it is shared by
        // all videos and by later screens. For example, a stored 100000 and a now of 105000 give
        // 5000 < 10000 and return; at 110000 the save goes through.
        long lastSaveStudyVideoTime = SPUtils.getInstance().getLong("lastSaveStudyVideoTime");
        long currentTimeMillis = new Date().getTime();
        if (currentTimeMillis - lastSaveStudyVideoTime < 10 * 1000) {
            return;
        }
        // The timestamp is stored before the work, so the next 10 s of ticks return early no
        // matter how the request ends.
        SPUtils.getInstance().put("lastSaveStudyVideoTime", currentTimeMillis);
        // A video whose position equals its duration is saved as 0, so it next starts from the
        // beginning and the resume hint (above 1000 ms only) is not shown.
        SPUtils.getInstance().put("lastPlayTime" + currentData.videoId, player.getCurrentPosition() == totalPosition ? 0 : player.getCurrentPosition());
        //保存学习视频进度
        if (player != null) {
            // Percent is position / duration * 100 in float, then truncated to long; for example,
            // 45000 of 60000 gives 75. Float division keeps small ratios from becoming 0.
            requestUpdateVideoProgress(((long) (player.getCurrentPosition() / (float) player.getDuration() * 100)));
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released only once, and the field is set to null so the timer
        // callbacks return early afterwards.
        super.onDestroy();
        timer.cancel();
        //停止
        if (player != null) {
            player.stop();
            //释放资源占用
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture st, int width, int height) {
        // The surface is kept in a field because each video switch resets the player and must
        // attach it again; the listeners below are registered only here, once per texture.
        surface = new Surface(st);
        player.setOnPreparedListener(this);
        player.setSurface(surface);
        //设置音频的通道类型，如音乐、铃声等
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置播放时屏幕保持常亮
        player.setScreenOnWhilePlaying(true);
        //设置DRM(Digital Rights Management)服务器的端口号
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        // The player uses the application's DRM server port, and that server is reset before
        // playback is set up.
        MyApplication.getDRMServer().reset();
        player.setOnDreamWinErrorListener(new OnDreamWinErrorListener() {
            @Override
            public void onPlayError(HuodeException exception) {
                // Only the loading overlay change is posted to the UI thread; the error itself
                // goes to the base class's onVideoPlayError.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlLoading.setVisibility(View.GONE);
                    }
                });
                onVideoPlayError(exception);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int i, int i1) {
                //当发生错误时回调,i是错误类型,i1是扩展代码
                LogUtils.i("setOnErrorListener", i, i1);
                // Returning false tells MediaPlayer the error was not handled, and MediaPlayer
                // then calls the completion listener, so an error also leads into playNextVideo.
                return false;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int i, int i1) {
                //当播放信息有更新时回调
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                //当缓冲进度有更新回调,percent是进度百分比
            }
        });
        player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {
            @Override
            public void onPlayMode(MediaMode mode) {
            }
        });
        // 加入播放结束回调
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the current label is set to the full duration and the icon to
                // "play", and then the next video in the section is tried.
                tvCurrentPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
                imgPause.setImageResource(R.mipmap.playing_continue);
                playNextVideo();
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // Returning false means TextureView does not release the SurfaceTexture itself, and the
        // surface field keeps pointing at it.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_video_play;
    }

    @Override
    public String getSid() {
        // Supplies the video account values from UserManager to the base class; both read the same
        // cached video sid data.
        return UserManager.getInstance().getVideoSidData().videoSid;
    }

    @Override
    public String getCcUserID() {
        return UserManager.getInstance().getVideoSidData().videoUserId;
    }

    @Override
    protected void initView() {
        // Views are bound before anything else, because initData, called after this by the base
        // class, sets a listener on tvPlayVideo.
        super.initView();
        tvPlayVideo = findViewById(R.id.tv_play_video);
        tvThreeSpeed = findViewById(R.id.tv_three_speed_hint);
        ltExtentEmptyView = findViewById(R.id.lt_extend_empty_view);
        imgDownload = findViewById(R.id.img_download);
        imgPause = findViewById(R.id.img_pause);
        tvCurrentPosition = findViewById(R.id.tv_current_position);
        seekbar = findViewById(R.id.seekbar);
        tvTotalPosition = findViewById(R.id.tv_total_position);
        imgFullscreen = findViewById(R.id.img_fullscreen);
        imgCover = findViewById(R.id.img_cover);
        imgBack = findViewById(R.id.img_back);

        rlTopControl = findViewById(R.id.rl_top_control);
        ltBottomControl = findViewById(R.id.lt_bottom_control);

        ltTab = findViewById(R.id.lt_tab);
        ltBottomFullscreen = findViewById(R.id.lt_bottom_fullscreen);

        imgFullscreenPause = findViewById(R.id.img_fullscreen_pause);
        imgNext = findViewById(R.id.img_next);
        tvSpeed = findViewById(R.id.tv_speed);
        tvXuanji = findViewById(R.id.tv_xuanji);
        lvSpeed = findViewById(R.id.lv_speed);
        cdAnswerChat = findViewById(R.id.cd_chat);
        rlSpeed = findViewById(R.id.rl_speed);
        rlSelect = findViewById(R.id.rl_select);

        lvSelection = findViewById(R.id.lv_selection);
        rlLoading = findViewById(R.id.rl_loading);
        imgLoadingProgress = findViewById(R.id.img_loading_progress);
        sbProgress = findViewById(R.id.sb_progress);
        ltLastPlayTime = findViewById(R.id.lt_last_play_time);
        tvLastPlayTime = findViewById(R.id.tv_last_play_time);
        flytabLayout = findViewById(R.id.flytabLayout);
        viewShandow = findViewById(R.id.view_shandow);
        tvMovePosition = findViewById(R.id.tv_move_position);

        tvCurrentVideoName = findViewById(R.id.tv_current_video_name);

        ltDirectory = findViewById(R.id.lt_directory);
        imgCloseDirectory = findViewById(R.id.img_close_directory);
        ltPhase = findViewById(R.id.lt_phase);
        imgCate = findViewById(R.id.img_cate);
        expandableListView = findViewById(R.id.ex_listview);
        expandableListView2 = findViewById(R.id.ex_listview_expand);
        cdCurrent = findViewById(R.id.cd_current);
        cdCurrent2 = findViewById(R.id.cd_current_expand);
        lvDirectory = findViewById(R.id.ex_directory);

        // Controls stay hidden until onPrepared shows them for the first prepared video.
        setPlayerControlVisibility(View.GONE, false);

        ArrayList<CustomTabEntity> tabArrayList = new ArrayList<>();
        // Tab order matters: index 0 is the main route and index 1 the extension, and
        // getCurrentTab checks across this class rely on that order.
        tabArrayList.add(new BxgTabEntity("主学习路线"));
        tabArrayList.add(new BxgTabEntity("课外拓展"));

        flytabLayout.setTabData(tabArrayList);

        // The loading spinner animates all the time; only rlLoading's visibility decides whether
        // it is seen.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.animation_loading);
        imgLoadingProgress.startAnimation(operatingAnim);

        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses onBackPressed, so in landscape the back button first leaves fullscreen
                // instead of closing.
                onBackPressed();
            }
        });

        flytabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 shows the main list and hides the extension list and its button; the
                // matching back-to-current button comes back only if the user had scrolled that
                // list away.
                if (position == 0) {
                    expandableListView.setVisibility(View.VISIBLE);
                    ltExtentEmptyView.setVisibility(View.GONE);
                    expandableListView2.setVisibility(View.GONE);
                    if (shouldShowBackCurrent) {
                        cdCurrent.setVisibility(View.VISIBLE);
                    }
                    cdCurrent2.setVisibility(View.GONE);
                } else {
                    expandableListView.setVisibility(View.GONE);
                    // The extension tab shows the empty view when no extension chapters were
                    // loaded, including when that request failed or returned an empty list.
                    if (chapterList2.isEmpty()) {
                        ltExtentEmptyView.setVisibility(View.VISIBLE);
                        expandableListView2.setVisibility(View.GONE);
                    } else {
                        ltExtentEmptyView.setVisibility(View.GONE);
                        expandableListView2.setVisibility(View.VISIBLE);
                    }

                    if (shouldShowBackCurrent2) {
                        cdCurrent2.setVisibility(View.VISIBLE);
                    }
                    cdCurrent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoPlayActivity.this, SelectDownloadVideoActivity.class);
                // The intent extra "goodId" is passed on under "goodsId". isExpandVideo is true on
                // tab 1, and the subtitle model is added only while a player exists.
                intent.putExtra("goodsId", getIntent().getIntExtra("goodId", 0));
                intent.putExtra("courseType", 0);
                intent.putExtra("courseId", courseId);
                intent.putExtra("isExpandVideo", flytabLayout.getCurrentTab() == 1);
                if (player != null) {
                    intent.putExtra("subTitleModel", player.getSubtitleModel());
                }
                startActivity(intent);
            }
        });

        imgCloseDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ltDirectory.setVisibility(View.GONE);
            }
        });

        imgCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The directory opens for the route of the current tab, so tab 1 shows the
                // extension phases.
                if (flytabLayout.getCurrentTab() == 0) {
                    showDirectory();
                } else {
                    showDirectory2();
                }
            }
        });

        cdCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldShowBackCurrent = false;
                // Every section is searched without stopping early; if the same id occurs twice,
                // the last match is the one selected.
                for (int i = 0; i < sectionList.size(); i++) {
                    for (int j = 0; j < sectionList.get(i).children.size(); j++) {
                        VideoChildBean childData = sectionList.get(i).children.get(j);
                        if (lastPathData != null && TextUtils.equals(lastPathData.id, childData.id)) {
                            expandableListView.setSelectedChild(i, j, true);
                        }
                    }
                }
                // The hide is posted instead of done inline, so it runs after the selection scroll
                // requested above.
                cdCurrent.post(new Runnable() {
                    @Override
                    public void run() {
                        cdCurrent.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The scroll listeners are attached after 1000 ms, so scrolling caused by the first layout
        // and preselection cannot show the buttons. Only user scrolls count, and only on the
        // list's own tab outside fullscreen.
        cdCurrent.postDelayed(new Runnable() {
            @Override
            public void run() {
                expandableListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (expandableListView.isUserScrolling()) {
                            if (flytabLayout.getCurrentTab() != 0 || isFullScreen) {
                                return;
                            }
                            cdCurrent.setVisibility(View.VISIBLE);
                            shouldShowBackCurrent = true;
                        }
                    }
                });
                expandableListView2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (expandableListView2.isUserScrolling()) {
                            if (flytabLayout.getCurrentTab() != 1 || isFullScreen) {
                                return;
                            }
                            cdCurrent2.setVisibility(View.VISIBLE);
                            shouldShowBackCurrent2 = true;
                        }
                    }
                });
            }
        }, 1000);
        cdCurrent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldShowBackCurrent2 = false;
                // The break leaves only the inner loop, so later sections are still searched;
                // hasVideo records whether lastExpandData was found anywhere.
                boolean hasVideo = false;
                for (int i = 0; i < sectionList2.size(); i++) {
                    for (int j = 0; j < sectionList2.get(i).children.size(); j++) {
                        VideoChildBean childData = sectionList2.get(i).children.get(j);
                        if (lastExpandData != null && TextUtils.equals(lastExpandData.id, childData.id)) {
                            expandableListView2.setSelectedChild(i, j, true);
                            hasVideo = true;
                            break;
                        }
                    }
                }

                // If the user has not played an extension video yet, the scroll goes to the
                // extension route's last study record, matched by videoId.
                if (!hasVideo) {
                    for (int i = 0; i < sectionList2.size(); i++) {
                        for (int j = 0; j < sectionList2.get(i).children.size(); j++) {
                            VideoChildBean childData = sectionList2.get(i).children.get(j);
                            if (lastRecordBean2 != null && lastRecordBean2.videoId == childData.videoId) {
                                expandableListView2.setSelectedChild(i, j, true);
                                break;
                            }
                        }
                    }
                }

                cdCurrent2.post(new Runnable() {
                    @Override
                    public void run() {
                        cdCurrent2.setVisibility(View.GONE);
                    }
                });
            }
        });

        imgFullscreenPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // player is used without a null check; the toggle follows the player's real state,
                // not an icon flag.
                if (player.isPlaying()) {
                    videoPause();
                    return;
                }
                videoContinue();
            }
        });

        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    videoPause();
                    return;
                }
                videoContinue();
            }
        });

        sbProgress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(HotspotSeekBar seekBar) {
                // Cancels the pending auto-hide while the thumb is held, so the controls stay
                // visible during a drag.
                mHandler.removeCallbacks(hidePlayRunnable);
            }

            @Override
            public void onStopTrackingTouch(HotspotSeekBar seekBar, float progress) {
                LogUtils.i(seekBar.getMax(), "---", totalPosition * progress);
                // progress is a fraction of the whole; for example, 0.25 with totalPosition 200000
                // seeks to 50000 ms, and a paused video resumes after the seek.
                player.seekTo((int) (totalPosition * progress));
                if (!player.isPlaying()) {
                    videoContinue();
                }
                tvMovePosition.setVisibility(View.GONE);
                // With true, this only schedules the hide 5 s later and leaves the current
                // visibility alone.
                setPlayerControlVisibility(View.GONE, true);
            }

            @Override
            public void onMoveThumb(HotspotSeekBar seekBar, float progress) {
                tvMovePosition.setVisibility(View.VISIBLE);
                tvMovePosition.setText(TimeUtil.formatMilliseconds((int) (totalPosition * progress)) + "/" +
                        TimeUtil.formatMilliseconds(totalPosition));
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextVideo();
            }
        });

        tvXuanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlSelect.getVisibility() == View.VISIBLE) {
                    rlSelect.setVisibility(View.GONE);

                } else {
                    // The adapter gets the current ccVideoId so it can mark the current entry; the
                    // list is currentVideoList, the section of the current video.
                    selectionAdapter = new CourseSelectionAdapter(VideoPlayActivity.this, currentData.ccVideoId, currentVideoList);
                    lvSelection.setAdapter(selectionAdapter);
                    rlSelect.setVisibility(View.VISIBLE);
                }
            }
        });

        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlSpeed.getVisibility() == View.VISIBLE) {
                    rlSpeed.setVisibility(View.GONE);
                } else {
                    // The adapter gets currentSpeed so it can mark the active speed.
                    speedAdapter = new SpeedAdapter(VideoPlayActivity.this, currentSpeed);
                    lvSpeed.setAdapter(speedAdapter);
                    rlSpeed.setVisibility(View.VISIBLE);
                }
            }
        });
        rlSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSpeed.setVisibility(View.GONE);
            }
        });

        lvSpeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the speed that is already active does nothing and leaves the popup
                // open.
                if (speedAdapter.getItem(position) == currentSpeed) {
                    return;
                }
                try {
                    if (!player.isPlaying()) {
                        videoContinue();
                    }
                    // currentSpeed is assigned only after setSpeed returns, so if setSpeed throws,
                    // the stored speed and label stay as before and the error is logged.
                    player.setSpeed(speedAdapter.getItem(position));
                    currentSpeed = speedAdapter.getItem(position);
                    rlSpeed.setVisibility(View.GONE);
                    // At 1.0 the label goes back to the default text; otherwise the value gets an
                    // X, for example 1.5 becomes "1.5X".
                    if (speedAdapter.getItem(position) == 1.0f) {
                        tvSpeed.setText("倍速");
                    } else {
                        tvSpeed.setText((String.valueOf(speedAdapter.getItem(position))).concat("X"));
                    }
                    ToastUtil.showToast("已切换" + speedAdapter.getItem(position) + "倍 速播放");
                } catch (Exception e) {
                    LogUtils.e("切换倍速异常", e.getLocalizedMessage() + "");
                }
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
                // Picking the current video is ignored; entries with catalogueType 6, 7, 11, 12,
                // 13 or 3 only show the "view on PC" toast.
                if (TextUtils.equals(currentVideoList.get(position).id, currentData.id)) {
                    return;
                }
                int catalogueType = currentVideoList.get(position).catalogueType;
                if (catalogueType == 6 || catalogueType == 7 || catalogueType == 11 || catalogueType == 12 || catalogueType == 13 || catalogueType == 3) {
                    ToastUtil.showToast("请去PC端查看");
                    return;
                }
                rlSelect.setVisibility(View.GONE);
                // 先退一位，由playNextVideo播放所选视频
                currentVideoPosition = position - 1;
                playNextVideo();
            }
        });

        cdAnswerChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImInfo();
            }
        });
        imgFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation request and the layout change happen together;
                // onConfigurationChanged applies the same layout again once the rotation arrives.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    quitFullScreen();
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreen();
            }
        });

    }

    private void playNextVideo() {
        // At the last index the section counts as finished: a toast is shown and playback pauses,
        // with no move to another section.
        if (currentVideoPosition == currentVideoList.size() - 1) {
            ToastUtil.showToast("恭喜学完本小节视频");
            videoPause();
            return;
        }
        int catalogueType = currentVideoList.get(currentVideoPosition + 1).catalogueType;
        // A following entry with catalogueType 6, 7, 11, 12, 13 or 3 also ends the section.
        if (catalogueType == 6 || catalogueType == 7 || catalogueType == 11 || catalogueType == 12 || catalogueType == 13 || catalogueType == 3) {
            ToastUtil.showToast("恭喜学完本小节视频");
            videoPause();
            return;
        }
        // A missing ccVideoId on the next entry closes the screen after the toast.
        if (currentVideoList.get(currentVideoPosition + 1).ccVideoId == null) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }
        rlLoading.setVisibility(View.VISIBLE);
        // The position is moved forward here and currentData replaced before the status report,
        // because updateStudyStatusToServer reads currentData.
        currentData = currentVideoList.get(++currentVideoPosition);
        if (isExtend) {
            lastExpandData = currentData;
        } else {
            lastPathData = currentData;
        }
        // An entry whose status is already "2" reports 2 again; any other status reports 1.
        if (TextUtils.equals(currentData.status, "2")) {
            updateStudyStatusToServer(2);
        } else {
            updateStudyStatusToServer(1);
        }
        // The tree whose isPlaying flags get updated is chosen by the visible tab, not by
        // isExtend; each chapter and section with null children is skipped.
        if (flytabLayout.getCurrentTab() == 0) {
            for (int i = 0; i < chapterList.size(); i++) {
                if (chapterList.get(i).children == null) {
                    continue;
                }
                for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                    if (chapterList.get(i).children.get(j).children == null) {
                        continue;
                    }
                    for (int k = 0; k < chapterList.get(i).children.get(j).children.size(); k++) {
                        VideoChildBean childData = chapterList.get(i).children.get(j).children.get(k);
                        childData.isPlaying = TextUtils.equals(currentData.id, childData.id);
                    }
                }
            }
        } else {
            for (int i = 0; i < chapterList2.size(); i++) {
                if (chapterList2.get(i).children == null) {
                    continue;
                }
                for (int j = 0; j < chapterList2.get(i).children.size(); j++) {
                    if (chapterList2.get(i).children.get(j).children == null) {
                        continue;
                    }
                    for (int k = 0; k < chapterList2.get(i).children.get(j).children.size(); k++) {
                        VideoChildBean childData = chapterList2.get(i).children.get(j).children.get(k);
                        childData.isPlaying = TextUtils.equals(currentData.id, childData.id);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        // pause, stop and reset bring the player back to idle, because setVideoPlayInfo and
        // prepareAsync need a fresh state; onPrepared then restarts playback.
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(currentData.ccVideoId, UserManager.getInstance().getVideoSidData().videoUserId, null, VideoPlayActivity.this, provider);
        //  补充 播放下一个视频，设置播放进度上传自定义的字段
        if (stuCourseId != 0 && currentData.videoId != 0) {
            // The custom id combines both ids; for example, stuCourseId 15 and videoId 302 give
            // "D_15_302". It is skipped when either id is 0.
            player.setCustomId(String.format("D_%s_%s", stuCourseId, currentData.videoId));
        }
        // The surface is attached again after reset; if the texture is not yet available, surface
        // is still null here.
        player.setSurface(surface);
        player.prepareAsync();
    }

    private void handleExpandData() {
        // Groups are rebuilt from chapterList; chapters of type 2 add their sections, and the
        // first of those gets firstChapterBean set to its chapter.
        sectionList.clear();

        for (int i = 0; i < chapterList.size(); i++) {
            VideoChapterBean childData = chapterList.get(i);
            // Every other chapter becomes one empty placeholder group, copied from the head of
            // notVideoChapterList. The head is then removed, so the next such chapter gets the
            // next entry; this needs both lists to keep the same order. For example, chapters
            // A(2), B(5), C(2) give A's sections, a B placeholder, then C's sections.
            if (childData.catalogueType != 2) {
                VideoChapterBean.ThirdChildData thirdChildData = new VideoChapterBean.ThirdChildData();
                VideoChapterBean videoChapterBean = notVideoChapterList.get(0);
                thirdChildData.catalogueType = videoChapterBean.catalogueType;
                thirdChildData.numName = videoChapterBean.numName;
                thirdChildData.name = videoChapterBean.name;
                thirdChildData.firstChapterBean = notVideoChapterList.get(0);
                thirdChildData.children = new ArrayList<>();
                sectionList.add(thirdChildData);
                notVideoChapterList.remove(0);
            } else if (chapterList.get(i).children != null && !chapterList.get(i).children.isEmpty()) {
                chapterList.get(i).children.get(0).firstChapterBean = childData;
                sectionList.addAll(chapterList.get(i).children);
            }

        }
        // The adapter and footer are created only once; later calls only notify. The 100 dp footer
        // adds blank space after the last group.
        if (adapter == null) {
            adapter = new ExpandedChapterAdapter(this, sectionList);
            expandableListView.setAdapter(adapter);
            View view = new View(this);
            view.setLayoutParams(new AbsListView.LayoutParams(1, SizeUtils.dp2px(100)));
            expandableListView.addFooterView(view);
        } else {
            adapter.notifyDataSetChanged();
        }


        // The video matching the last study record is marked, expanded and scrolled to, and
        // setPlayVideo starts loading it. The scroll is posted so it runs after the adapter has
        // laid out; if several entries match, the last call decides what plays.
        for (int i = 0; i < sectionList.size(); i++) {
            for (int j = 0; j < sectionList.get(i).children.size(); j++) {
                VideoChildBean childData = sectionList.get(i).children.get(j);
                if (lastRecordBean != null && lastRecordBean.videoId == childData.videoId) {
                    childData.isPlaying = true;
                    int finalI = i;
                    int finalJ = j;
                    expandableListView.post(new Runnable() {
                        @Override
                        public void run() {
                            expandableListView.expandGroup(finalI);
                            expandableListView.setSelectedChild(finalI, finalJ, true);
                        }
                    });
                    setPlayVideo(sectionList.get(i).children.get(j), sectionList.get(i).children);
                }
            }
        }

        // With no record match, the first video of the first chapter's first section plays. Any
        // missing level throws, the error is only logged, and nothing plays.
        if (currentData == null) { // 没有播放过视频，播放第一个
            try {
                // 找到第一个视频播放
                VideoChildBean childData = chapterList.get(0).children.get(0).children.get(0);
                childData.isPlaying = true;
                setPlayVideo(childData, chapterList.get(0).children.get(0).children);
                expandableListView.post(new Runnable() {
                    @Override
                    public void run() {
                        expandableListView.expandGroup(0);
                    }
                });
            } catch (Exception e) {
                LogUtils.e("播放首个视频异常", e.getLocalizedMessage());
            }
        }

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VideoChildBean videoChildBean = sectionList.get(groupPosition).children.get(childPosition);
                int catalogueType = videoChildBean.catalogueType;
                // Entries of types 6, 7, 11, 12, 13 and 3 only show a toast; tapping the playing
                // entry is ignored.
                if (catalogueType != 6 && catalogueType != 7 && catalogueType != 11 && catalogueType != 12 && catalogueType != 13 && catalogueType != 3) {
                    if (currentData != null && TextUtils.equals(currentData.id, videoChildBean.id)) {
                        return false;
                    }
                    // Choosing from this list switches the route to main before setPlayVideo,
                    // which files the video as lastPathData and reports without the EXTEND type.
                    isExtend = false;
                    rlLoading.setVisibility(View.VISIBLE);
                    for (int i = 0; i < sectionList.size(); i++) {
                        for (int j = 0; j < sectionList.get(i).children.size(); j++) {
                            // Only the tapped child keeps isPlaying set; every other child of
                            // every group is cleared.
                            sectionList.get(i).children.get(j).isPlaying = i == groupPosition && j == childPosition;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The tapped section's children become currentVideoList, so next/episode
                    // navigation then stays inside that section.
                    setPlayVideo(sectionList.get(groupPosition).children.get(childPosition), sectionList.get(groupPosition).children);
                    return false;
                } else {
                    ToastUtil.showToast("请去PC端查看");
                }

                return false;
            }
        });
    }

    private void handleExpandData2() {
        // Built the same way as handleExpandData, but from the extension lists and into adapter2.
        sectionList2.clear();
        for (int i = 0; i < chapterList2.size(); i++) {
            VideoChapterBean childData = chapterList2.get(i);
            if (childData.catalogueType != 2) {
                VideoChapterBean.ThirdChildData thirdChildData = new VideoChapterBean.ThirdChildData();
                VideoChapterBean videoChapterBean = notVideoChapterList2.get(0);
                thirdChildData.catalogueType = videoChapterBean.catalogueType;
                thirdChildData.numName = videoChapterBean.numName;
                thirdChildData.name = videoChapterBean.name;
                thirdChildData.firstChapterBean = notVideoChapterList2.get(0);
                thirdChildData.children = new ArrayList<>();
                sectionList2.add(thirdChildData);
                notVideoChapterList2.remove(0);
            } else if (chapterList2.get(i).children != null && !chapterList2.get(i).children.isEmpty()) {
                chapterList2.get(i).children.get(0).firstChapterBean = childData;
                sectionList2.addAll(chapterList2.get(i).children);
            }
        }
        if (adapter2 == null) {
            adapter2 = new ExpandedChapterAdapter(this, sectionList2);
            expandableListView2.setAdapter(adapter2);
            View view = new View(this);
            view.setLayoutParams(new AbsListView.LayoutParams(1, SizeUtils.dp2px(100)));
            expandableListView2.addFooterView(view);
        } else {
            adapter2.notifyDataSetChanged();
        }

        // Unlike the main route, the extension record is only marked and scrolled to; nothing
        // starts playing here, so the main route's choice stays current.
        for (int i = 0; i < sectionList2.size(); i++) {
            for (int j = 0; j < sectionList2.get(i).children.size(); j++) {
                VideoChildBean childData = sectionList2.get(i).children.get(j);
                if (lastRecordBean2 != null && lastRecordBean2.videoId == childData.videoId) {
                    childData.isPlaying = true;
                    int finalI = i;
                    int finalJ = j;
                    expandableListView2.post(new Runnable() {
                        @Override
                        public void run() {
                            expandableListView2.expandGroup(finalI);
                            expandableListView2.setSelectedChild(finalI, finalJ, true);
                        }
                    });
                }
            }
        }

        expandableListView2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VideoChildBean videoChildBean = sectionList2.get(groupPosition).children.get(childPosition);
                int catalogueType = videoChildBean.catalogueType;
                if (catalogueType != 6 && catalogueType != 7 && catalogueType != 11 && catalogueType != 12 && catalogueType != 13 && catalogueType != 3) {
                    if (currentData != null && TextUtils.equals(currentData.id, videoChildBean.id)) {
                        return false;
                    }
                    // Choosing from this list switches to the extension route, so status reports
                    // carry type EXTEND and the video is filed as lastExpandData.
                    isExtend = true;
                    rlLoading.setVisibility(View.VISIBLE);
                    for (int i = 0; i < sectionList2.size(); i++) {
                        for (int j = 0; j < sectionList2.get(i).children.size(); j++) {
                            sectionList2.get(i).children.get(j).isPlaying = i == groupPosition && j == childPosition;
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    setPlayVideo(sectionList2.get(groupPosition).children.get(childPosition), sectionList2.get(groupPosition).children);
                    return false;
                } else {
                    ToastUtil.showToast("请去PC端查看");
                }

                return false;
            }
        });
    }

    private void showDirectory() {
        // With no phases loaded, the overlay does not open.
        if (phaseList.isEmpty()) {
            return;
        }
        ltDirectory.setVisibility(View.VISIBLE);

        // With exactly one phase, its chapters are shown as a flat list; a tap closes the overlay
        // and opens and selects the first group whose parentId equals that chapter's id.
        if (phaseList.size() == 1) {
            lvDirectory.setVisibility(View.VISIBLE);
            lvDirectory.setAdapter(new SingleChapterDirectoryAdapter(phaseList.get(0).children, this, currentData));

            lvDirectory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ltDirectory.setVisibility(View.GONE);
                    for (int i = 0; i < sectionList.size(); i++) {
                        if (sectionList.get(i).parentId == phaseList.get(0).children.get(position).id) {
                            LogUtils.i("onClick", sectionList.get(i).numName);
                            expandableListView.expandGroup(i);
                            expandableListView.setSelectedGroup(i);
                            break;
                        }
                    }
                }
            });

            return;
        }

        lvDirectory.setVisibility(View.GONE);

        TreeNode root = TreeNode.root();
        for (CourseCatalogueBean.CourseCatalogueData phase : phaseList) {
            TreeNode parent = new TreeNode(phase).setViewHolder(new PhaseViewHolder(this));
            // phaseLockStatus 0 counts as locked: the phase node starts collapsed, cannot be
            // selected, gets no chapter children, and collapses again if clicked.
            boolean isLock = phase.phaseLockStatus == 0;
            parent.setExpanded(!isLock);
            parent.setSelectable(!isLock);
            parent.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (isLock) {
                        node.setExpanded(false);
                    }
                }
            });
            List<VideoChapterBean> children = phase.children;
            if (children != null && !isLock) {
                for (VideoChapterBean chapter : children) {
                    // The flag is cleared and then set again if any video in the chapter has the
                    // same videoId as currentData, so it follows the video now playing.
                    chapter.isCateSelect = false;
                    if (chapter.children != null) {
                        for (VideoChapterBean.ThirdChildData section : chapter.children) {
                            if (section.children == null) {
                                // A section without children is skipped; later sections of the
                                // chapter are still scanned.
                                continue;
                            }
                            for (VideoChildBean video : section.children) {
                                // Reads currentData directly, so a video must have been set before
                                // the directory is opened.
                                if (!chapter.isCateSelect && video.videoId == currentData.videoId) {
                                    chapter.isCateSelect = true;
                                }
                            }
                        }
                    }
                    TreeNode child = new TreeNode(chapter).setViewHolder(new ChapterViewHolder(this));
                    child.setClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            ltDirectory.setVisibility(View.GONE);
                            for (int i = 0; i < sectionList.size(); i++) {
                                // A chapter tap jumps to the first section group that belongs to
                                // it; placeholder groups get the parentId of the ThirdChildData
                                // built for them.
                                if (sectionList.get(i).parentId == chapter.id) {
                                    LogUtils.i("onClick", sectionList.get(i).numName);
                                    expandableListView.expandGroup(i);
                                    expandableListView.setSelectedGroup(i);
                                    break;
                                }
                            }
                        }
                    });
                    parent.addChild(child);
                }
            }
            root.addChild(parent);
        }
        // Old tree views are removed, so each opening shows a tree rebuilt from the current data.
        ltPhase.removeAllViews();
        AndroidTreeView tView = new AndroidTreeView(this, root);
        ltPhase.addView(tView.getView(), LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void showDirectory2() {
        // Mirrors showDirectory for the extension phases and the extension list.
        if (phaseList2.isEmpty()) {
            return;
        }
        ltDirectory.setVisibility(View.VISIBLE);
        if (phaseList2.size() == 1) {
            lvDirectory.setVisibility(View.VISIBLE);
            SingleChapterDirectoryAdapter adapter = new SingleChapterDirectoryAdapter(phaseList2.get(0).children, this, currentData);
            lvDirectory.setAdapter(adapter);
            lvDirectory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ltDirectory.setVisibility(View.GONE);
                    for (int i = 0; i < sectionList2.size(); i++) {
                        if (sectionList2.get(i).parentId == phaseList2.get(0).children.get(position).id) {
                            LogUtils.i("onClick", sectionList2.get(i).numName);
                            expandableListView2.expandGroup(i);
                            expandableListView2.setSelectedGroup(i);
                            break;
                        }
                    }
                }
            });
            return;
        }
        lvDirectory.setVisibility(View.GONE);
        TreeNode root = TreeNode.root();
        for (CourseCatalogueBean.CourseCatalogueData phase : phaseList2) {
            TreeNode parent = new TreeNode(phase).setViewHolder(new PhaseViewHolder(this));
            boolean isLock = phase.phaseLockStatus == 0;
            parent.setExpanded(!isLock);
            parent.setSelectable(!isLock);
            parent.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (isLock) {
                        node.setExpanded(false);
                    }
                }
            });
            List<VideoChapterBean> children = phase.children;
            if (children != null && !isLock) {
                for (VideoChapterBean chapter : children) {
                    // Here isCateSelect is only ever set to true and never cleared first, and
                    // chapter children are walked without a null check; a section without
                    // children is skipped.
                    for (VideoChapterBean.ThirdChildData section : chapter.children) {
                        if (section.children == null) {
                            continue;
                        }
                        for (VideoChildBean video : section.children) {
                            if (!chapter.isCateSelect && video.videoId == currentData.videoId) {
                                chapter.isCateSelect = true;
                            }
                        }
                    }
                    TreeNode child = new TreeNode(chapter).setViewHolder(new ChapterViewHolder(this));
                    child.setClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            ltDirectory.setVisibility(View.GONE);
                            for (int i = 0; i < sectionList2.size(); i++) {
                                if (sectionList2.get(i).parentId == chapter.id) {
                                    LogUtils.i("onClick", sectionList2.get(i).numName);
                                    expandableListView2.expandGroup(i);
                                    expandableListView2.setSelectedGroup(i);
                                    break;
                                }
                            }
                        }
                    });
                    parent.addChild(child);
                }
            }
            root.addChild(parent);
        }
        ltPhase.removeAllViews();
        AndroidTreeView tView = new AndroidTreeView(this, root);
        ltPhase.addView(tView.getView(), LinearLayout.LayoutParams.MATCH_PARENT);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving the screen; onResume does not resume, so the user resumes by hand.
        if (player != null && player.isPlaying()) {
            videoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onVideoProgressScroll(int currentPosition) {
        // Gesture scrolling from the base class is ignored while a video is loading.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        tvMovePosition.setVisibility(View.VISIBLE);
        tvMovePosition.setText(TimeUtil.formatMilliseconds(currentPosition) + "/" +
                TimeUtil.formatMilliseconds(totalPosition));
    }

    @Override
    protected void seekToPositionAfterProgressScroll(int currentPosition) {
        // A failing seek or resume is caught and printed; the label is hidden in any case.
        try {
            player.seekTo(currentPosition);
            Log.i("test", "currentPosition = " + currentPosition);
            if (!player.isPlaying()) {
                videoContinue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMovePosition.setVisibility(View.GONE);
    }

    @Override
    protected void onDoubleTapVideo() {
        if (player.isPlaying()) {
            videoPause();
        } else {
            videoContinue();
        }
        // Shows the controls, which also schedules their auto-hide after 5 s.
        setPlayerControlVisibility(View.VISIBLE, false);
    }

    @Override
    protected void onSingleTapVideo() {
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        // Uses the top bar's visibility as the shown/hidden state; taps are ignored while loading.
        if (rlTopControl.getVisibility() == View.GONE) {
            setPlayerControlVisibility(View.VISIBLE, false);
        } else {
            setPlayerControlVisibility(View.GONE, false);
        }
    }

    @Override
    protected void onLongPressVideo() {
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        // A paused video resumes at 3x. currentSpeed is left unchanged, so onCancelThreeSpeed can
        // restore the chosen speed.
        if (!player.isPlaying()) {
            videoContinue();
        }
        player.setSpeed(3.0f);
        tvThreeSpeed.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCancelThreeSpeed() {
        // Restores speed only while the 3x hint is showing, so a release that did not follow a
        // long press leaves the speed alone; errors are swallowed.
        if (tvThreeSpeed.getVisibility() == View.VISIBLE) {
            try {
                player.setSpeed(currentSpeed);
                tvThreeSpeed.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
        tvMovePosition.setVisibility(View.GONE);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void videoPause() {
        // Both pause buttons (portrait and fullscreen) are updated together so their icons always
        // match the player.
        player.pause();
        imgPause.setImageResource(R.mipmap.playing_continue);
        imgFullscreenPause.setImageResource(R.mipmap.playing_continue);
    }

    private void videoContinue() {
        player.start();
        imgPause.setImageResource(R.mipmap.playing_pause);
        imgFullscreenPause.setImageResource(R.mipmap.playing_pause);
    }

    /**
     * A single shared instance, so removeCallbacks can cancel exactly the pending auto-hide.
     */
    private final Runnable hidePlayRunnable = new Runnable() {
        public void run() {
            setPlayerControlVisibility(View.GONE, false);
        }
    };

    private void setPlayerControlVisibility(int visibility, boolean shouldPostHide) {
        // Any pending hide is always cancelled first, so only the latest request decides when the
        // controls disappear.
        mHandler.removeCallbacks(hidePlayRunnable);
        // With true, only a hide 5000 ms later is scheduled. With false, the visibility is applied
        // at once and the method calls itself with (GONE, true). So showing the controls always
        // hides them 5 s later unless a drag cancels it; the second call takes the first branch
        // and the call chain ends.
        if (shouldPostHide) {
            mHandler.postDelayed(hidePlayRunnable, 5000);
        } else {
            rlTopControl.setVisibility(visibility);
            ltBottomControl.setVisibility(visibility);
            viewShandow.setVisibility(visibility);
            setPlayerControlVisibility(View.GONE, true);
        }
    }

    private void quitFullScreen() {
        // Back to portrait: tabs return, the video area is 210 dp tall, portrait buttons return,
        // and the chat button reappears only when hasQaPermission is set.
        isFullScreen = false;
        ltTab.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(210));

        rlVideo.setLayoutParams(flParams);
        ltBottomFullscreen.setVisibility(View.GONE);
        imgPause.setVisibility(View.VISIBLE);
        imgFullscreen.setVisibility(View.VISIBLE);
        if (hasQaPermission) {
            cdAnswerChat.setVisibility(View.VISIBLE);
        }

        // The back-to-current buttons hidden by fullScreen come back only for the visible tab and
        // only if the user had scrolled that list away.
        if (shouldShowBackCurrent && flytabLayout.getCurrentTab() == 0) {
            cdCurrent.setVisibility(View.VISIBLE);
        }

        if (shouldShowBackCurrent2 && flytabLayout.getCurrentTab() == 1) {
            cdCurrent2.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ltLastPlayTime.getLayoutParams();
        layoutParams.setMargins(SizeUtils.dp2px(19), 0, 0, SizeUtils.dp2px(44));
        ltLastPlayTime.setLayoutParams(layoutParams);
    }

    private void fullScreen() {
        // The video area fills the parent and the tabs, the portrait buttons, the chat button and
        // the back-to-current buttons are hidden; the texture view gets base-class size params for
        // the screen height, centred.
        isFullScreen = true;
        ltTab.setVisibility(View.GONE);
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rlVideo.setLayoutParams(flParams);
        ltBottomFullscreen.setVisibility(View.VISIBLE);
        imgPause.setVisibility(View.GONE);
        imgFullscreen.setVisibility(View.GONE);
        cdAnswerChat.setVisibility(View.GONE);
        // The back-to-current buttons are hidden 200 ms later, after the layout change above has
        // been applied.
        cdCurrent.postDelayed(new Runnable() {
            @Override
            public void run() {
                cdCurrent.setVisibility(View.GONE);
                cdCurrent2.setVisibility(View.GONE);
            }
        }, 200);

        RelativeLayout.LayoutParams layoutParams = getScreenSizeParams(ScreenUtils.getScreenHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvPlayVideo.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ltLastPlayTime.getLayoutParams();
        layoutParams2.setMargins(SizeUtils.dp2px(19), 0, 0, SizeUtils.dp2px(80));
        ltLastPlayTime.setLayoutParams(layoutParams2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the window fullscreen flag and the system UI flags from
        // getSystemUiVisibility(true); any other orientation clears them, so the layout follows
        // the real rotation as well as the button.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility(true));
            fullScreen();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility(false));
            quitFullScreen();
        }
    }

    private void getLastVideoRecord() {
        // routeType "1" asks for the main route's last study record. On success the record is kept
        // if present, and the catalogue is always loaded; on error only a toast is shown and the
        // catalogue is not requested.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("courseId", getIntent().getIntExtra("courseId", 0));
        paramsMap.put("routeType", "1");
        OkhttpUtil.get(ApiConstants.GET_COURSE_STUDY_RECORD, paramsMap, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LastStudyRecordBean studyRecord = new Gson().fromJson(response, LastStudyRecordBean.class);
                if (studyRecord != null && studyRecord.data != null) {
                    lastRecordBean = studyRecord.data;
                }
                getCourseDetail();
            }


            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    private void getLastVideoRecord2() {
        // Same as getLastVideoRecord for routeType "2"; on success it always continues to the
        // extension catalogue.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("courseId", getIntent().getIntExtra("courseId", 0));
        paramsMap.put("routeType", "2");
        OkhttpUtil.get(ApiConstants.GET_COURSE_STUDY_RECORD, paramsMap, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LastStudyRecordBean studyRecord = new Gson().fromJson(response, LastStudyRecordBean.class);
                if (studyRecord != null && studyRecord.data != null) {
                    lastRecordBean2 = studyRecord.data;
                }
                getExpandDetail();
            }


            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 获取课程详情
     */
    private void getCourseDetail() {
        // The raw response is cached in SharedPreferences under "dataJson" plus the goodId extra.
        // stuCourseId comes from the first phase. handleCourseData must run before
        // handleExpandData, because the flattening reads the lists it fills; an empty data list
        // stops everything here.
        Map<String, Object> params = new HashMap<>();
        int courseId = getIntent().getIntExtra("courseId", 0);
        int goodsId = getIntent().getIntExtra("goodId", 0);
        params.put("courseId", courseId);
        params.put("routeType", "1"); // 1学习路线
        OkhttpUtil.get(ApiConstants.GET_STUDY_CATALOGUE, params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("课程详情", response);
                CourseCatalogueBean courseCatalogueBean = new Gson().fromJson(response, CourseCatalogueBean.class);
                List<CourseCatalogueBean.CourseCatalogueData> data = courseCatalogueBean.data;
                if (data.isEmpty()) {
                    return;
                }
                stuCourseId = data.get(0).studentCourseId;
                SharedPreferencesUtils.saveString(VideoPlayActivity.this, "dataJson" + goodsId, response);
                phaseList.clear();
                phaseList.addAll(data);
                handleCourseData();
                handleExpandData();
            }

            @Override
            public void onError(String msg) {
                LogUtils.i("获取课程详情失败", msg);
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 获取课程拓展资料详情
     */
    private void getExpandDetail() {
        // Extension counterpart of getCourseDetail: cached under "expandDataJson" plus goodId. It
        // does not touch stuCourseId and builds only the extension lists.
        Map<String, Object> params = new HashMap<>();
        int courseId = getIntent().getIntExtra("courseId", 0);
        int goodsId = getIntent().getIntExtra("goodId", 0);
        params.put("courseId", courseId);
        params.put("routeType", "2"); // 2课外拓展
        OkhttpUtil.get(ApiConstants.GET_STUDY_CATALOGUE, params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("课程拓展资料详情", response);
                CourseCatalogueBean courseCatalogueBean = new Gson().fromJson(response, CourseCatalogueBean.class);
                List<CourseCatalogueBean.CourseCatalogueData> data = courseCatalogueBean.data;
                if (data.isEmpty()) {
                    return;
                }
                SharedPreferencesUtils.saveString(VideoPlayActivity.this, "expandDataJson" + goodsId, response);
                phaseList2.clear();
                phaseList2.addAll(data);
                handleCourseData2();
                handleExpandData2();
            }

            @Override
            public void onError(String msg) {
                LogUtils.i("获取课程详情失败", msg);
                ToastUtil.showToast(msg);
            }
        });
    }

    private void handleCourseData() {
        // Phases with no children or with phaseLockStatus 0 are skipped. Non-type-2 chapters go to
        // notVideoChapterList in the same pass, keeping the order handleExpandData relies on.
        // chapterList itself is appended to, not cleared.
        notVideoChapterList.clear();
        boolean isMultiPhase = phaseList.size() > 1;
        for (CourseCatalogueBean.CourseCatalogueData phase : phaseList) {
            if (phase.children == null || phase.children.isEmpty() || phase.phaseLockStatus == 0) {
                continue;
            }

            for (VideoChapterBean chapter : phase.children) {
                if (chapter.catalogueType != 2) {
                    notVideoChapterList.add(chapter);
                }
                // The phase number is copied onto each chapter only when there are two or more
                // phases.
                if (isMultiPhase) {
                    chapter.phaseName = phase.phaseNum;
                }
                chapterList.add(chapter);
            }

        }
    }

    private void handleCourseData2() {
        // Same as handleCourseData for the extension lists.
        notVideoChapterList2.clear();
        boolean isMultiPhase = phaseList2.size() > 1;
        for (CourseCatalogueBean.CourseCatalogueData phase : phaseList2) {
            if (phase.children == null || phase.children.isEmpty() || phase.phaseLockStatus == 0) {
                continue;
            }

            for (VideoChapterBean chapter : phase.children) {
                if (chapter.catalogueType != 2) {
                    notVideoChapterList2.add(chapter);
                }
                if (isMultiPhase) {
                    chapter.phaseName = phase.phaseNum;
                }
                chapterList2.add(chapter);
            }
        }
    }

    private void setPlayVideo(VideoChildBean videoChildBean, List<VideoChildBean> videoChildBeanList) {
        // A video without ccVideoId is refused with a toast before any state changes; currentData
        // and the player stay as they were.
        if (videoChildBean.ccVideoId == null) {
            ToastUtil.showToast("参数错误");
            return;
        }
        // currentData is assigned first because updateStudyStatusToServer reads its videoId and
        // parentId.
        this.currentData = videoChildBean;
        if (isExtend) {
            lastExpandData = videoChildBean;
        } else {
            lastPathData = videoChildBean;
        }
        if (TextUtils.equals(currentData.status, "2")) {
            updateStudyStatusToServer(2);
        } else {
            updateStudyStatusToServer(1);
        }
        // The index comes from the list passed in, matching the currentVideoList set below;
        // List.indexOf gives -1 when the bean is not in that list.
        currentVideoPosition = videoChildBeanList.indexOf(videoChildBean);
        // The same reset, load, custom id and surface sequence as playNextVideo; verificationCode
        // is passed here, while playNextVideo passes null.
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(this.currentData.ccVideoId, UserManager.getInstance().getVideoSidData().videoUserId, verificationCode, VideoPlayActivity.this, provider);
        //  补充 播放下一个视频，设置播放进度上传自定义的字段
        if (stuCourseId != 0 && this.currentData.videoId != 0) {
            player.setCustomId(String.format("D_%s_%s", stuCourseId, this.currentData.videoId));
        }
        player.setSurface(surface);
        player.prepareAsync();
        // currentVideoList keeps its own list object; only its contents are replaced, so the given
        // list is not shared.
        this.currentVideoList.clear();
        this.currentVideoList.addAll(videoChildBeanList);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of closing; the screen closes only from
        // portrait.
        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quitFullScreen();
            return;
        }
        finish();
    }

    /**
     * 获取环信im数据
     */
    private void getImInfo() {
        // The progress HUD is shown before the request. Every failure path hides it, and
        // startImActivity hides it on success.
        HudUtil.create(this);
        Map<String, Object> params = new HashMap<>();
        params.put("stuGoodsId", getIntent().getIntExtra("stuGoodsId", 0));
        OkhttpUtil.get(ApiConstants.GET_EASE_MOB_INFO, params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                goodsImQaBean = new Gson().fromJson(response, GoodsImQaBean.class);
                loginIm(goodsImQaBean.data.easemobUsername, goodsImQaBean.data.easemobPassword);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
                //获取环信账号密码失败，隐藏转圈进度框
                HudUtil.dismissHud();
            }
        });
    }

    /**
     * 登录环信
     *
     * @param userName 账号
     * @param pwd      密码
     */
    private void loginIm(String userName, String pwd) {
        // An existing chat session is reused; otherwise the credentials from getImInfo are used to
        // log in first, and on failure the HUD is hidden and the error shown.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            startImActivity();
        } else {
            ChatClient.getInstance().login(userName, pwd, new Callback() {
                @Override
                public void onSuccess() {
                    LogUtils.i("环信登录成功");
                    startImActivity();
                }

                @Override
                public void onError(int code, String message) {
                    HudUtil.dismissHud();
                    LogUtils.i("环信登录失败", message);
                    ToastUtil.showToast("聊天登录失败:" + message);

                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * 开启聊天页面
     */
    private void startImActivity() {
        // The visitor description has the subject and total progress, then the course path down to
        // the video when knowledgeTree exists, or just the course name, then the courseId and
        // studentId lines. Any exception keeps whatever text was built up to that point.
        HudUtil.dismissHud();
        VisitorInfo visitorInfo = new VisitorInfo();
        String nickName = "" + goodsImQaBean.data.realName;
        visitorInfo.nickName(nickName);
        visitorInfo.name(nickName);
        String desc = "";
        try {
            if (goodsImQaBean != null) {
                if (goodsImQaBean.data.knowledgeTree != null) {
                    desc = "学科-" + goodsImQaBean.data.menuName + "\n学习进度-" + goodsImQaBean.data.totalProgress + ";\n"
                            + goodsImQaBean.data.courseName + "/" + goodsImQaBean.data.knowledgeTree.phaseName + "/" +
                            goodsImQaBean.data.knowledgeTree.moduleName + "/" +
                            goodsImQaBean.data.knowledgeTree.sectionName + "/" +
                            goodsImQaBean.data.knowledgeTree.videoName;
                } else {
                    desc = "学科-" + goodsImQaBean.data.menuName + "\n学习进度-" + goodsImQaBean.data.totalProgress + ";\n"
                            + goodsImQaBean.data.courseName;
                }
                desc += "\ncourseId-" + goodsImQaBean.data.courseId + "\nstudentId-" + goodsImQaBean.data.studentId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        visitorInfo.description(desc);
        Intent intent = new IntentBuilder(this)
                .setServiceIMNumber(goodsImQaBean.data.easemobIMServiceId)//设置客服号码（关联后台的客服组）
                .setTitleName(TextUtils.isEmpty(goodsImQaBean.data.courseName) ? "示例学堂" : goodsImQaBean.data.courseName)//在聊天页面设置title
                .setScheduleQueue(ContentFactory.createQueueIdentityInfo(goodsImQaBean.data.easemobSkillsetId))
                .setVisitorInfo(visitorInfo)
                .setShowUserNick(true)
                .build();
        startActivity(intent);
        //记录答疑次数保存次数
        updateQaTimes();

    }

    /**
     * 校验答疑权限
     */
    private void getQaPermission() {
        // Permission counts as granted when the raw response text contains "ask-question". The
        // chat button is then shown and the back-to-current buttons get a -32 dp right margin;
        // otherwise the margin is 0. Both buttons are given the same LayoutParams object.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", getIntent().getIntExtra("goodId", 0));
        OkhttpUtil.get(ApiConstants.GET_QA_PERMISSION, params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cdCurrent.getLayoutParams();
                if (response.contains("ask-question")) {
                    hasQaPermission = true;
                    cdAnswerChat.setVisibility(View.VISIBLE);
                    layoutParams.setMargins(0, 0, SizeUtils.dp2px(-32), 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                cdCurrent.setLayoutParams(layoutParams);
                cdCurrent2.setLayoutParams(layoutParams);
            }


            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 获取商品详情，拿到答疑服务状态
     */
    private void getGoodsDetail() {
        // Only a product with serviceStatus 1 goes on to the permission check; any other value
        // just resets the back-to-current margins to 0.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", getIntent().getIntExtra("goodId", 0));
        OkhttpUtil.get(ApiConstants.GET_PRODUCT_INFO, params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                ProductInfoBean productInfoBean = new Gson().fromJson(response, ProductInfoBean.class);
                if (productInfoBean.data.serviceStatus == 1) {
                    getQaPermission();
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cdCurrent.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    cdCurrent.setLayoutParams(layoutParams);
                    cdCurrent2.setLayoutParams(layoutParams);
                }
            }


            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);

            }
        });
    }


    /**
     * 保存更新答疑次数,进入答疑聊天界面就更新
     */
    private void updateQaTimes() {
        // The "stuGoodsId" intent extra is sent under the stuGoodsId parameter; both success and
        // failure are only logged.
        int stuGoodsId = getIntent().getIntExtra("stuGoodsId", 0);
        LogUtils.i("stuGoodsId", stuGoodsId);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("stuGoodsId", stuGoodsId);
        OkhttpUtil.get(ApiConstants.UPDATE_QA_TIMES, hashMap, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("更新答疑次数成功");
            }

            @Override
            public void onError(String msg) {
                LogUtils.i("更新答疑次数失败：", msg);
            }
        });
    }


    /**
     * 请求，更新课程学习进度
     *
     * @param currProgress 播放进度百分比
     */
    public void requestUpdateVideoProgress(long currProgress) {
        // Progress is sent as a string with videoType "0". At 80 percent or more, status 2 is also
        // reported, so it is sent again on every 10-second save once the threshold is passed.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("progress", String.valueOf(currProgress));
        hashMap.put("videoType", "0");
        hashMap.put("videoId", currentData.videoId);
        hashMap.put("courseId", courseId);
        if (currProgress >= 80) {
            updateStudyStatusToServer(2);
        }
        OkhttpUtil.post(ApiConstants.UPDATE_STUDY_VIDEO_PROGRESS, hashMap, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("更新视频进度成功");
            }

            @Override
            public void onError(String msg) {
                LogUtils.i("更新视频进度失败：", msg);
            }
        });
    }

    /**
     * 请求，更新课程学习状态
     *
     * @param status 课程状态
     */
    private void updateStudyStatusToServer(int status) {
        // Identity fields come from UserManager; type EXTEND is added only while isExtend is set.
        // On failure the report is saved through OffLineStudyRecodManager with the current time.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("courseId", courseId);
        hashMap.put("videoId", currentData.videoId);
        hashMap.put("sectionId", currentData.parentId);
        hashMap.put("studyStatus", status);
        if (isExtend) {
            hashMap.put("type", "EXTEND");
        }
        hashMap.put("sign", UserManager.getInstance().getSign());
        hashMap.put("userId", UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        hashMap.put("studentId", UserManager.getInstance().getUid());
        hashMap.put("user_id", UserManager.getInstance().getUid());
        hashMap.put("itcast_uuid", UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        OkhttpUtil.post(ApiConstants.UPDATE_STUDY_VIDEO_STATUS, hashMap, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                // The response can arrive after the screen has started finishing, so list updates
                // are skipped then.
                if (VideoPlayActivity.this.isFinishing()) {
                    return;
                }
                LogUtils.i("更新学习视频状态成功,courseId:," + courseId + "status:" + status);
                // isExtend and currentData are read when the response arrives, not when the
                // request was sent. Every video with a matching videoId gets the new status
                // string, and the matching adapter is refreshed.
                if (isExtend) {
                    for (VideoChapterBean chapter : chapterList2) {
                        if (chapter.children == null) {
                            continue;
                        }
                        for (VideoChapterBean.ThirdChildData section : chapter.children) {
                            if (section.children == null) {
                                continue;
                            }
                            for (VideoChildBean videoChildBean : section.children) {
                                if (currentData.videoId == videoChildBean.videoId) {
                                    videoChildBean.status = String.valueOf(status);
                                }
                            }
                        }
                    }
                    adapter2.notifyDataSetChanged();
                } else {
                    for (VideoChapterBean chapter : chapterList) {
                        if (chapter.children == null) {
                            continue;
                        }
                        for (VideoChapterBean.ThirdChildData section : chapter.children) {
                            if (section.children == null) {
                                continue;
                            }
                            for (VideoChildBean videoChildBean : section.children) {
                                if (currentData.videoId == videoChildBean.videoId) {
                                    videoChildBean.status = String.valueOf(status);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onError(String msg) {
                LogUtils.i("更新学习视频状态失败：,courseId:," + courseId + "status:" + status, msg);
                OffLineStudyRecodManager.saveInfo(new OffLineStudyInfo(
                        String.valueOf(currentData.videoId),
                        String.valueOf(courseId),
                        status,
                        TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"),
                        String.valueOf(currentData.id)
                ));
            }
        });
    }
}
