/*
 * Drives the playback screen for one live course. It shows a main-route catalogue and an extension
 * catalogue in two tabs, a status panel for live sessions, and a player for replay and extension
 * videos. initData creates the player and starts the requests; their callbacks fill the lists, and
 * handleCourseData picks what to show or play first. setPlayVideo and playNextVideo reset the
 * player and call prepareAsync; onPrepared checks the network and calls startPlayVideo, which
 * starts a one-second timer that saves and reports progress. currentData, currentVideoList,
 * currentVideoPosition and isExtend are shared by all these paths and decide which endpoint and
 * parameters each progress request uses.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseVideoPlayActivity;
import com.valronex.bxg_flutter_app.activity.base.RequestCallBack;
import com.valronex.bxg_flutter_app.activity.download.SelectDownloadVideoActivity;
import com.valronex.bxg_flutter_app.activity.play.BxgTabEntity;
import com.valronex.bxg_flutter_app.activity.play.CourseSelectionAdapter;
import com.valronex.bxg_flutter_app.activity.play.ExpandedChapterAdapter;
import com.valronex.bxg_flutter_app.activity.play.SpeedAdapter;
import com.valronex.bxg_flutter_app.bean.CourseCatalogueBean;
import com.valronex.bxg_flutter_app.bean.CourseDetailBean;
import com.valronex.bxg_flutter_app.bean.LastStudyRecordBean;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.constants.ApiConstants;
import com.valronex.bxg_flutter_app.plugin.NativeCallFlutterPlugin;
import com.valronex.bxg_flutter_app.utils.OkhttpUtil;
import com.valronex.bxg_flutter_app.utils.TimeUtil;
import com.valronex.bxg_flutter_app.utils.TrafficVideoManager;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.bxg_flutter_app.widget.CustomExpandableListView;
import com.valronex.bxg_flutter_app.widget.HotspotSeekBar;
import com.valronex.bxg_flutter_app.widget.IOSStyleDialog;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.util.HudUtil;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播课播放页面
 *
 */
public class LiveCourseDetailActivity extends BaseVideoPlayActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    /**
     * The first list shows the main route and the second shows the extension route; tab 0 and tab
     * 1 switch between them.
     */
    private CustomExpandableListView expandableListView, expandableListView2;
    private LiveCourseListAdapter adapter;
    private ExpandedChapterAdapter adapter2;
    /**
     * Chapters from the unlocked main-route phases, kept only when they contain sections, so every
     * entry here has a non-empty children list.
     */
    private List<VideoChapterBean> chapterList = new ArrayList<>();
    /**
     * Extension chapters from the unlocked phases, including non-video chapters; entries are
     * appended and never cleared in this class.
     */
    private List<VideoChapterBean> chapterList2 = new ArrayList<>();
    /**
     * Queue of the extension chapters whose catalogueType is not 2, in the same order as
     * chapterList2; handleExpandData2 takes items from its head.
     */
    private List<VideoChapterBean> notVideoChapterList2 = new ArrayList<>();
    /**
     * Floating buttons that scroll a list back to the current item; they appear after the user
     * scrolls.
     */
    private ShadowLayout cdCurrent, cdCurrent2;
    private ImageView imgBack, imgLiveGif;
    private CommonTabLayout flytabLayout;
    private LinearLayout ltTab;
    private FrameLayout flVideo;
    private TextView tvTitle, tvLiveStatus, tvLiveName, tvTeacherName, tvTime, tvLastPlayTime,
            tvCurrentPosition, tvTotalPosition, tvSpeed, tvMovePosition;
    private LinearLayout ltList, ltLookLive, ltLastPlayTime;
    private TextureView tvPlayVideo;
    private ImageView imgCover;
    private ListView lvSpeed, lvSelection;
    private SurfaceTexture mTexture;

    /**
     * Created once in onSurfaceTextureAvailable and handed to the player again after every reset,
     * because reset drops the player's output surface.
     */
    private Surface surface;

    /**
     * The shouldShowBackCurrent flags remember that a return button was showing, so tab switches
     * and leaving full screen can show it again.
     */
    private boolean isFullScreen, shouldShowBackCurrent, shouldShowBackCurrent2;
    private HotspotSeekBar sbProgress;
    private ImageView imgPause, imgDownload, imgFullscreenPause, imgNext, imgFullscreen, imgVideoBack;
    private TextView tvThreeSpeedHint, tvXuanji, tvCurrentVideoName;
    private LinearLayout ltExtendEmptyView, ltBottomControl, ltBottomFullscreen;
    private View viewShandow;
    private RelativeLayout rlSpeed, rlSelect, rlTopControl, rlLoading;
    private ImageView imgLoadingProgress;
    /**
     * Raw extension phases from the latest response; handleCourseData2 flattens them into
     * chapterList2.
     */
    private List<CourseCatalogueBean.CourseCatalogueData> phaseList2 = new ArrayList<>();
    /**
     * Groups shown in the extension list: real sections, mixed with placeholder sections built for
     * non-video chapters.
     */
    private List<VideoChapterBean.ThirdChildData> sectionList2 = new ArrayList<>();

    /**
     * Main-route study record; when present, handleCourseData uses its recordId to choose the
     * first replay to play.
     */
    private LastStudyRecordBean.RecordDataBean lastRecordBean;

    /**
     * Extension-route study record; its videoId marks and scrolls to the matching extension video.
     */
    private LastStudyRecordBean.RecordDataBean lastRecordBean2;
    /**
     * Created on the activity's thread, so runnables posted here touch views on the UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * startTimer cancels this timer and replaces it, so only one progress ticker runs at a time.
     */
    private Timer timer = new Timer();
    private SpeedAdapter speedAdapter;
    /**
     * User-chosen speed; it is applied again on every start and restored after the long-press 3x
     * mode ends.
     */
    private float currentSpeed = 1.0f;
    /**
     * Item now loaded in the player. Its ids choose the play source, and its videoId, liveId,
     * recordId and parentId fill every progress and status request.
     */
    private VideoChildBean currentData;
    private VideoChildBean lastPathData; //正课:课程路线最近一次路径
    private VideoChildBean lastExpandData; //拓展知识:课程路线最近一次路径
    /**
     * Duration in milliseconds, refreshed by the timer each second; seek-bar fractions are
     * multiplied by it to get positions.
     */
    private int totalPosition;
    /**
     * Siblings of currentData, copied from the children list passed to setPlayVideo; next-video
     * and the episode picker index into it.
     */
    private List<VideoChildBean> currentVideoList = new ArrayList<>();
    private CourseSelectionAdapter selectionAdapter;
    /**
     * Index of currentData inside currentVideoList; playNextVideo pre-increments it.
     */
    private int currentVideoPosition = 0;
    private int goodsId;
    private String verificationCode = null;
    /**
     * True while an extension video plays. It selects the extension endpoint and parameters in the
     * update methods and decides whether lastExpandData or lastPathData records the current item.
     */
    private boolean isExtend = false;
    /**
     * Live id passed in the intent; 0 means none was requested, and the screen then relies on the
     * study record or the first section.
     */
    private int defaultLiveId;
    /**
     * Section last clicked or found live; the "watch live" button and the main return button use
     * it.
     */
    private VideoChapterBean.ThirdChildData clickItemBean;
    private int courseId;

    /**
     * Posted five seconds after the controls are shown, to hide them again.
     */
    private final Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            //这里隐藏顶部底部播放器控件
            setPlayerControlVisibility(View.GONE, false);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_live_course_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        imgBack = findViewById(R.id.img_back);
        ltTab = findViewById(R.id.lt_tab);
        expandableListView = findViewById(R.id.ex_listview);
        expandableListView2 = findViewById(R.id.ex_listview2);
        cdCurrent2 = findViewById(R.id.cd_current_expand);
        flVideo = findViewById(R.id.fl_video);
        imgLiveGif = findViewById(R.id.img_live_gif);
        cdCurrent = findViewById(R.id.cd_current);
        tvTitle = findViewById(R.id.tv_title);
        tvLiveStatus = findViewById(R.id.tv_live_status);
        ltList = findViewById(R.id.lt_list);
        tvLiveName = findViewById(R.id.tv_live_name);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        tvTime = findViewById(R.id.tv_time);
        ltLookLive = findViewById(R.id.lt_look_live);
        tvPlayVideo = findViewById(R.id.tv_play_video);
        imgCover = findViewById(R.id.img_cover);
        viewShandow = findViewById(R.id.view_shandow);
        rlTopControl = findViewById(R.id.rl_top_control);
        imgVideoBack = findViewById(R.id.img_video_back);
        tvCurrentVideoName = findViewById(R.id.tv_current_video_name);
        imgDownload = findViewById(R.id.img_download);
        tvMovePosition = findViewById(R.id.tv_move_position);
        ltLastPlayTime = findViewById(R.id.lt_last_play_time);
        tvLastPlayTime = findViewById(R.id.tv_last_play_time);
        ltBottomControl = findViewById(R.id.lt_bottom_control);
        imgPause = findViewById(R.id.img_pause);
        tvCurrentPosition = findViewById(R.id.tv_current_position);
        sbProgress = findViewById(R.id.sb_progress);
        tvTotalPosition = findViewById(R.id.tv_total_position);
        imgFullscreen = findViewById(R.id.img_fullscreen);
        ltBottomFullscreen = findViewById(R.id.lt_bottom_fullscreen);
        imgFullscreenPause = findViewById(R.id.img_fullscreen_pause);
        imgNext = findViewById(R.id.img_next);
        tvSpeed = findViewById(R.id.tv_speed);
        tvXuanji = findViewById(R.id.tv_xuanji);
        rlSpeed = findViewById(R.id.rl_speed);
        lvSpeed = findViewById(R.id.lv_speed);
        rlSelect = findViewById(R.id.rl_select);
        lvSelection = findViewById(R.id.lv_selection);
        rlLoading = findViewById(R.id.rl_loading);
        imgLoadingProgress = findViewById(R.id.img_loading_progress);
        flytabLayout = findViewById(R.id.flytabLayout);
        ltExtendEmptyView = findViewById(R.id.lt_extend_empty_view);
        tvThreeSpeedHint = findViewById(R.id.tv_three_speed_hint);

        // Hides the controls at start; through the recursion in setPlayerControlVisibility this
        // also schedules the hide runnable.
        setPlayerControlVisibility(View.GONE, false);
        imgBack.setColorFilter(getResources().getColor(R.color.black));

        Glide.with(this).asGif().load(R.mipmap.video_cell_icon_isplaying_gif_white).into(imgLiveGif);

        // Tab order matters: index 0 is checked as the main route and index 1 as the extension in
        // the tab, scroll and download listeners.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new BxgTabEntity("主学习路线"));
        mTabEntities.add(new BxgTabEntity("课外拓展"));

        flytabLayout.setTabData(mTabEntities);

        // The spinner animates all the time; only the visibility of rlLoading decides whether it
        // is seen.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_loading);
        imgLoadingProgress.startAnimation(animation);

        // A progress HUD shown while the first requests run; the request callbacks close it with
        // HudUtil.dismissHud.
        HudUtil.create(this);

        initListener();

    }

    @Override
    public String getSid() {
        // Returns the live-account sid from the user's stored video credentials.
        return UserManager.getInstance().getVideoSidData().liveSid;
    }

    @Override
    public String getCcUserID() {
        // Returns the live-account user id from the same stored credentials.
        return UserManager.getInstance().getVideoSidData().liveUserId;
    }

    /**
     * Wires every click, scroll, seek and list listener; initView calls it once.
     */
    private void initListener() {
        imgBack.setOnClickListener(view -> {
            finish();
        });
        imgVideoBack.setOnClickListener(view -> onBackPressed());
        // Returning true consumes group clicks, so the main-list groups, all expanded in
        // handleCourseData, cannot be collapsed.
        expandableListView.setOnGroupClickListener((expandableListView, view, i, l) -> true);

        imgDownload.setOnClickListener(view -> {
            //跳转到视频下载页面
            Intent intent = new Intent(LiveCourseDetailActivity.this, SelectDownloadVideoActivity.class);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("courseType", 1); //直播课传1
            intent.putExtra("courseId", courseId);
            // Tells the download page which route is in view: true when the extension tab is
            // selected.
            intent.putExtra("isExpandVideo", flytabLayout.getCurrentTab() == 1);
            // The subtitle model is sent only when a player exists.
            if (player != null) {
                intent.putExtra("subTitleModel", player.getSubtitleModel());
            }
            startActivity(intent);
        });

        // Scans every main-list section. A section matches when its id equals clickItemBean's, or
        // when it contains the video held in lastPathData. There is no break, so the last match
        // decides the selected row.
        cdCurrent.setOnClickListener(view -> {
            shouldShowBackCurrent = false;
            for (int i = 0; i < chapterList.size(); i++) {
                for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                    VideoChapterBean.ThirdChildData nodeDetailBean = chapterList.get(i).children.get(j);

                    if (clickItemBean != null && nodeDetailBean.id == clickItemBean.id) {
                        expandableListView.setSelectedChild(i, j, true);
                    } else {
                        for (int k = 0; nodeDetailBean.children != null && k < nodeDetailBean.children.size(); k++) {
                            if (lastPathData != null && TextUtils.equals(lastPathData.id, nodeDetailBean.children.get(k).id)) {
                                expandableListView.setSelectedChild(i, j, true);
                            }
                        }
                    }
                }
            }
            // Hidden on the next frame through post, after the selection call has been queued.
            cdCurrent.post(() -> cdCurrent.setVisibility(View.GONE));
        });

        // Finds the first extension section that contains lastExpandData or, failing that, the
        // recorded videoId. The labelled break stops every loop at that first match.
        cdCurrent2.setOnClickListener(view -> {
            shouldShowBackCurrent2 = false;
            listview2_end:
            for (int i = 0; i < chapterList2.size(); i++) {
                for (int j = 0; chapterList2.get(i).children != null && j < chapterList2.get(i).children.size(); j++) {
                    VideoChapterBean.ThirdChildData nodeDetailBean = chapterList2.get(i).children.get(j);
                    for (int k = 0; k < nodeDetailBean.children.size(); k++) {
                        if (lastExpandData != null && TextUtils.equals(lastExpandData.id, nodeDetailBean.children.get(k).id)) {
                            expandableListView2.setSelectedChild(i, j, true);
                            break listview2_end;
                        } else {
                            if (lastRecordBean2 != null && lastRecordBean2.videoId == nodeDetailBean.children.get(k).videoId) {
                                expandableListView2.setSelectedChild(i, j, true);
                                break listview2_end;
                            }
                        }
                    }
                }
            }
            cdCurrent2.post(() -> cdCurrent2.setVisibility(View.GONE));
        });

        // The scroll listeners are attached one second after setup; scrolling before then never
        // shows the return buttons.
        cdCurrent.postDelayed(() -> {
            expandableListView.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
                // Shows the button only for scrolling done by the user, on the list's own tab, and
                // outside full screen.
                if (expandableListView.isUserScrolling() && flytabLayout.getCurrentTab() == 0 && !isFullScreen) {
                    cdCurrent.setVisibility(View.VISIBLE);
                    shouldShowBackCurrent = true;
                }
            });
            expandableListView2.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
                if (expandableListView2.isUserScrolling() && flytabLayout.getCurrentTab() == 1 && !isFullScreen) {
                    cdCurrent2.setVisibility(View.VISIBLE);
                    shouldShowBackCurrent2 = true;
                }
            });
        }, 1000);

        // Swaps the visible list and the return buttons. The extension tab shows the empty view
        // while chapterList2 has no entries.
        flytabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    expandableListView.setVisibility(View.VISIBLE);
                    ltExtendEmptyView.setVisibility(View.GONE);
                    expandableListView2.setVisibility(View.GONE);
                    if (shouldShowBackCurrent) {
                        cdCurrent.setVisibility(View.VISIBLE);
                    }
                    cdCurrent2.setVisibility(View.GONE);
                } else {
                    expandableListView.setVisibility(View.GONE);
                    if (chapterList2.isEmpty()) {
                        ltExtendEmptyView.setVisibility(View.VISIBLE);
                        expandableListView2.setVisibility(View.GONE);
                    } else {
                        ltExtendEmptyView.setVisibility(View.GONE);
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

        // Pause and play toggle for full screen; it mirrors the portrait button below.
        imgFullscreenPause.setOnClickListener(view -> {
            if (player.isPlaying()) {
                videoPause();
            } else {
                videoContinue();
            }
        });

        imgPause.setOnClickListener(view -> {
            if (player.isPlaying()) {
                videoPause();
            } else {
                videoContinue();
            }
        });
        // Seek-bar progress arrives as a fraction of the duration from 0 to 1.
        sbProgress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(HotspotSeekBar view) {
                // Stops the auto-hide while dragging, so the controls stay visible during the
                // drag.
                mHandler.removeCallbacks(hidePlayRunnable);
            }

            @Override
            public void onStopTrackingTouch(HotspotSeekBar view, float progress) {
                LogUtils.i(view.getMax(), "---", totalPosition * progress);
                // For example, progress 0.25 with totalPosition 600000 seeks to 150000 ms; a
                // paused player is then resumed.
                player.seekTo((int) (progress * totalPosition));
                if (!player.isPlaying()) {
                    videoContinue();
                }
                tvMovePosition.setVisibility(View.GONE);
                // Restarts the five-second auto-hide after the drag.
                setPlayerControlVisibility(View.GONE, true);
            }

            @Override
            public void onMoveThumb(HotspotSeekBar view, float progress) {
                tvMovePosition.setVisibility(View.VISIBLE);
                // Shows the target time over the total while the thumb moves, using the same
                // fraction-times-duration math.
                tvMovePosition.setText(TimeUtil.formatMilliseconds((int) (totalPosition * progress)) + "/" + TimeUtil.formatMilliseconds(totalPosition));
            }
        });

        imgNext.setOnClickListener(view -> playNextVideo());

        // Builds a new selection adapter on each open. The current item is identified by
        // recordVideoId, or by ccVideoId when recordVideoId is null.
        tvXuanji.setOnClickListener(view -> {
            if (rlSelect.getVisibility() == View.VISIBLE) {
                rlSelect.setVisibility(View.GONE);
            } else {
                String dataId = currentData.recordVideoId == null ? currentData.ccVideoId : currentData.recordVideoId;
                selectionAdapter = new CourseSelectionAdapter(this, dataId, currentVideoList);
                lvSelection.setAdapter(selectionAdapter);
                rlSelect.setVisibility(View.VISIBLE);
            }
        });
        // Requests the new orientation and switches the layout at once; onConfigurationChanged
        // calls fullScreen or quitFullScreen again when the rotation lands.
        imgFullscreen.setOnClickListener(view -> {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                quitFullScreen();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreen();
            }
        });

        // Opens the live room for the last clicked or live section; it does nothing until one is
        // set.
        ltLookLive.setOnClickListener(view -> {
            if (clickItemBean != null) {
                getLivingRoomInfo(clickItemBean.liveId);
            }
        });

        // Builds a new speed adapter on each open so that currentSpeed is highlighted.
        tvSpeed.setOnClickListener(view -> {
            if (rlSpeed.getVisibility() == View.VISIBLE) {
                rlSpeed.setVisibility(View.GONE);
            } else {
                speedAdapter = new SpeedAdapter(this, currentSpeed);
                lvSpeed.setAdapter(speedAdapter);
                rlSpeed.setVisibility(View.VISIBLE);
            }
        });
        rlSpeed.setOnClickListener(view -> rlSpeed.setVisibility(View.GONE));
        lvSpeed.setOnItemClickListener((adapterView, view, position, l) -> {
            // Picking the speed already in use does nothing; the comparison is exact because both
            // values come from the same adapter.
            if (speedAdapter.getItem(position) == currentSpeed) {
                return;
            }

            // A paused player is resumed before the speed changes.
            if (!player.isPlaying()) {
                videoContinue();
            }

            player.setSpeed(speedAdapter.getItem(position));
            currentSpeed = speedAdapter.getItem(position);
            rlSpeed.setVisibility(View.GONE);
            // The label reads "倍速" at 1x, and otherwise shows the value with an X, for example 1.5
            // becomes "1.5X".
            if (speedAdapter.getItem(position) == 1) {
                tvSpeed.setText("倍速");
            } else {
                tvSpeed.setText(String.valueOf(speedAdapter.getItem(position)).concat("X"));
            }
            ToastUtil.showToast("已切换" + speedAdapter.getItem(position) + "倍 速播放");

        });
        rlSelect.setOnClickListener(view -> rlSelect.setVisibility(View.GONE));

        // Clicking the item already playing is ignored; items of the listed catalogue types only
        // show a toast.
        lvSelection.setOnItemClickListener((adapterView, view, position, l) -> {
            if (TextUtils.equals(currentVideoList.get(position).id, currentData.id)) {
                return;
            }
            int catalogueType = currentVideoList.get(position).catalogueType;
            if (catalogueType == 6 || catalogueType == 7 || catalogueType == 11 || catalogueType == 12 || catalogueType == 13 || catalogueType == 3) {
                ToastUtil.showToast("请去PC端查看");
            } else {
                rlSelect.setVisibility(View.GONE);
                // Sets the index one below the chosen row because playNextVideo pre-increments it.
                // Choosing row 3 sets 2, and row 3 is played; choosing row 0 sets -1, and row 0 is
                // played.
                currentVideoPosition = position - 1;
                playNextVideo();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // All intent extras default to 0; the goods id is read under the key "goodId".
        defaultLiveId = getIntent().getIntExtra("liveId", 0);
        goodsId = getIntent().getIntExtra("goodId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        // The player is created before the texture can report availability, so
        // onSurfaceTextureAvailable always finds it.
        tvPlayVideo.setSurfaceTextureListener(this);
        player = new DWMediaPlayer();
        mTexture = tvPlayVideo.getSurfaceTexture();
        //设置播放无需用户点击开始
        player.setAutoPlay(true);

        // Fills the title; it runs alongside the catalogue requests.
        getCourseDetail();

        // Without a requested live id, the main-route record is fetched first and its callback
        // loads the catalogue, so lastRecordBean is set before handleCourseData runs. With a live
        // id the catalogue is loaded at once.
        if (defaultLiveId == 0) {
            getLastVideoRecord();
        } else {
            getLiveCourseCate();
        }
        // The extension record request chains to getExpandDetail in the same way; it runs
        // alongside the main-route chain.
        getLastVideoRecord2();
    }

    /**
     * Loads the main-route catalogue (routeType "1") and passes the phases to handleCourseData.
     */
    private void getLiveCourseCate() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("courseId", courseId);
        requestParams.put("routeType", "1");
        OkhttpUtil.get(ApiConstants.GET_STUDY_CATALOGUE, requestParams, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                List<CourseCatalogueBean.CourseCatalogueData> courseList = new Gson().fromJson(json, CourseCatalogueBean.class).data;
                // An empty phase list returns early, before caching and before any list is built.
                if (courseList.isEmpty()) {
                    HudUtil.dismissHud();
                    return;
                }
                // Caches the raw response under "dataJson" plus the goods id.
                SharedPreferencesUtils.saveString(LiveCourseDetailActivity.this, "dataJson" + goodsId, json);
                handleCourseData(courseList);
                HudUtil.dismissHud();
            }


            @Override
            public void onError(String error) {
                ToastUtil.showToast(error);
                HudUtil.dismissHud();
            }
        });
    }

    /**
     * In landscape, back first returns to portrait and leaves full screen; only in portrait does
     * it close the page.
     */
    @Override
    public void onBackPressed() {
        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quitFullScreen();
        } else {
            finish();
        }
    }

    /**
     * Loads the extension catalogue (routeType "2"). handleCourseData2 and handleExpandData2 must
     * run in that order, because the second uses the queue the first fills.
     */
    private void getExpandDetail() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("courseId", getIntent().getIntExtra("courseId", 0));
        requestParams.put("routeType", "2");
        OkhttpUtil.get(ApiConstants.GET_STUDY_CATALOGUE, requestParams, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("课程拓展资料详情", result);
                List<CourseCatalogueBean.CourseCatalogueData> expandList = new Gson().fromJson(result, CourseCatalogueBean.class).data;
                if (expandList.isEmpty()) {
                    return;
                }
                // Caches the raw response under "expandDataJson" plus the goods id.
                SharedPreferencesUtils.saveString(LiveCourseDetailActivity.this, "expandDataJson" + goodsId, result);
                phaseList2.clear();
                phaseList2.addAll(expandList);
                handleCourseData2();
                handleExpandData2();
            }

            @Override
            public void onError(String error) {
                LogUtils.i("获取课程详情失败", error);
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * Flattens the unlocked phases (phaseLockStatus not 0) into chapterList2 and queues the
     * non-video chapters in the same order. A phase label is set on chapters only when there is
     * more than one phase.
     */
    private void handleCourseData2() {
        notVideoChapterList2.clear();
        boolean hasPhaseName = phaseList2.size() > 1;
        for (CourseCatalogueBean.CourseCatalogueData data : phaseList2) {
            if (data.children == null || data.children.isEmpty() || data.phaseLockStatus == 0) {
                continue;
            }
            for (VideoChapterBean chapterBean : data.children) {
                if (chapterBean.catalogueType != 2) { //收集视频之外的项目
                    notVideoChapterList2.add(chapterBean);
                }
                if (hasPhaseName) {
                    chapterBean.phaseName = data.phaseNum;
                }
                chapterList2.add(chapterBean);
            }
        }
    }

    //处理拓展课数据
    private void handleExpandData2() {
        // Builds sectionList2 in the order of chapterList2. A video chapter adds its sections, and
        // its first section points back to it through firstChapterBean. A non-video chapter
        // becomes a placeholder section with no children. For example, chapters [A video with s1
        // and s2, B non-video, C video with s3] give [s1 pointing to A, s2, placeholder for B, s3
        // pointing to C].
        sectionList2.clear();
        for (int i = 0; i < chapterList2.size(); i++) {
            VideoChapterBean bean = chapterList2.get(i);
            if (bean.catalogueType != 2) {
                //封装成假的VideoChapterBean.ThirdChildData集合类,插入到列表里
                VideoChapterBean.ThirdChildData thirdChildData = new VideoChapterBean.ThirdChildData();
                // The head of the queue is always the chapter being processed, because both lists
                // were filled in the same order and the head is removed after use.
                thirdChildData.catalogueType = notVideoChapterList2.get(0).catalogueType;
                thirdChildData.numName = notVideoChapterList2.get(0).numName;
                thirdChildData.name = notVideoChapterList2.get(0).name;
                thirdChildData.firstChapterBean = notVideoChapterList2.get(0);
                thirdChildData.children = new ArrayList<>();
                sectionList2.add(thirdChildData);
                notVideoChapterList2.remove(0);
            } else {
                if (chapterList2.get(i).children == null || chapterList2.get(i).children.isEmpty()) {
                    // Video chapters without sections add nothing.
                    continue;
                }
                chapterList2.get(i).children.get(0).firstChapterBean = bean;
                sectionList2.addAll(chapterList2.get(i).children);
            }
        }
        // The adapter is created only once, with a 100dp empty footer so the last rows can scroll
        // above the bottom of the screen; later calls only refresh it.
        if (adapter2 == null) {
            adapter2 = new ExpandedChapterAdapter(this, sectionList2);
            expandableListView2.setAdapter(adapter2);
            View v = new View(this);
            v.setLayoutParams(new AbsListView.LayoutParams(1, SizeUtils.dp2px(100)));
            expandableListView2.addFooterView(v);
        } else {
            adapter2.notifyDataSetChanged();
        }

        // Marks every video whose videoId matches the extension record as playing, and expands and
        // selects its group after the list has laid out.
        for (int j = 0; j < sectionList2.size(); j++) {
            for (int k = 0; k < sectionList2.get(j).children.size(); k++) {
                VideoChildBean nodeDetailBean = sectionList2.get(j).children.get(k);
                if (lastRecordBean2 != null && lastRecordBean2.videoId == nodeDetailBean.videoId) {
                    nodeDetailBean.isPlaying = true;
                    int finalJ = j;
                    int finalK = k;
                    expandableListView2.post(() -> {
                        expandableListView2.expandGroup(finalJ);
                        expandableListView2.setSelectedChild(finalJ, finalK, true);
                    });
                }
            }
        }

        // Item click handler for the extension list; items of the listed catalogue types only show
        // a toast.
        expandableListView2.setOnChildClickListener((expandableListView, view, i, j, l) -> {
            VideoChildBean nodeDetailBean = sectionList2.get(i).children.get(j);
            if (nodeDetailBean.catalogueType == 6 || nodeDetailBean.catalogueType == 7 || nodeDetailBean.catalogueType == 11 || nodeDetailBean.catalogueType == 12 || nodeDetailBean.catalogueType == 13 || nodeDetailBean.catalogueType == 3) {
                ToastUtil.showToast("请去PC端查看");
                return false;
            }
            // Clicking the item already loaded does nothing.
            if (currentData != null && TextUtils.equals(currentData.id, nodeDetailBean.id)) {
                return false;
            }
            // Switches to extension mode before setPlayVideo, so the status report it sends goes
            // to the extension endpoint.
            isExtend = true;
            //显示加载中
            rlLoading.setVisibility(View.VISIBLE);
            for (int j1 = 0; j1 < sectionList2.size(); j1++) {
                for (int k = 0; k < sectionList2.get(j1).children.size(); k++) {
                    VideoChildBean c = sectionList2.get(j1).children.get(k);
                    // Only the clicked child stays marked as playing across all sections.
                    c.isPlaying = j1 == i && k == j;
                }
            }
            adapter2.notifyDataSetChanged();
            setPlayVideo(sectionList2.get(i).children.get(j), sectionList2.get(i).children);
            // The video area is shown, since a main-route live section may have hidden it.
            rlVideo.setVisibility(View.VISIBLE);
            return false;
        });
    }

    /**
     * Returns to the portrait layout: a 210dp video area, the tabs, the inline pause and
     * full-screen buttons, any return buttons flagged earlier, and a 44dp bottom margin for the
     * resume hint.
     */
    private void quitFullScreen() {
        isFullScreen = false;
        ltTab.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(210));
        flVideo.setLayoutParams(params);
        ltBottomFullscreen.setVisibility(View.GONE);
        imgPause.setVisibility(View.VISIBLE);
        imgFullscreen.setVisibility(View.VISIBLE);
        if (shouldShowBackCurrent) {
            cdCurrent.setVisibility(View.VISIBLE);
        }
        if (shouldShowBackCurrent2) {
            cdCurrent2.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) ltLastPlayTime.getLayoutParams());
        layoutParams.setMargins(SizeUtils.dp2px(19), 0, 0, SizeUtils.dp2px(44));
        ltLastPlayTime.setLayoutParams(layoutParams);
    }

    /**
     * Switches to full screen. The video area fills the parent, the return buttons are hidden
     * after 300 ms, the texture is sized from the screen height and centred, and the resume hint
     * moves up to an 80dp margin.
     */
    private void fullScreen() {
        isFullScreen = true;
        ltTab.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        flVideo.setLayoutParams(params);
        ltBottomFullscreen.setVisibility(View.VISIBLE);
        imgPause.setVisibility(View.GONE);
        imgFullscreen.setVisibility(View.GONE);
        cdCurrent2.postDelayed(() -> {
            cdCurrent.setVisibility(View.GONE);
            cdCurrent2.setVisibility(View.GONE);
        }, 300);
        RelativeLayout.LayoutParams textureParams = getScreenSizeParams(ScreenUtils.getScreenHeight());
        textureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvPlayVideo.setLayoutParams(textureParams);

        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) ltLastPlayTime.getLayoutParams());
        layoutParams.setMargins(SizeUtils.dp2px(19), 0, 0, SizeUtils.dp2px(80));
        ltLastPlayTime.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the window full-screen flag and the system UI flags from the base class;
        // portrait clears them. Both branches also switch the layout.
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

    /**
     * Fills chapterList, then picks the first state in this order: the requested live id; else any
     * live section; else the main-route record; else the first section. It then installs the
     * main-list click handler.
     */
    private void handleCourseData(List<CourseCatalogueBean.CourseCatalogueData> courseList) {
        // The phase label is added to chapters only when more than one phase exists.
        boolean hasPhaseName = courseList.size() > 1;
        for (CourseCatalogueBean.CourseCatalogueData data : courseList) {
            if (data.children == null || data.children.isEmpty() || data.phaseLockStatus == 0) {
                continue;
            }
            for (VideoChapterBean chapterBean : data.children) {
                // Chapters without sections are skipped, so later loops can read children of every
                // chapter.
                if (chapterBean.children == null || chapterBean.children.isEmpty()) {
                    continue;
                }
                if (hasPhaseName) {
                    chapterBean.phaseName = data.phaseNum;
                }
                chapterList.add(chapterBean);
            }
        }

        // The adapter is created once; every group is expanded and a 100dp footer spacer is added.
        if (adapter == null) {
            adapter = new LiveCourseListAdapter(this, chapterList);
            expandableListView.setAdapter(adapter);
            View v = new View(this);
            v.setLayoutParams(new AbsListView.LayoutParams(1, SizeUtils.dp2px(100)));
            expandableListView.addFooterView(v);
            //展开所有组
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        //默认播放直播时
        if (defaultLiveId != 0) {
            // Marks the section whose liveId equals the requested id. A live session fills the
            // status panel and enables the "watch live" button; one not yet started fills only the
            // panel. In both cases the video area is hidden.
            for (int i = 0; i < chapterList.size(); i++) {
                //设置播放状态
                for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                    VideoChapterBean.ThirdChildData nodeDetailBean = chapterList.get(i).children.get(j);
                    if (defaultLiveId == nodeDetailBean.liveId) {
                        nodeDetailBean.isPlaying = true;
                        int finalI = i;
                        int finalJ = j;
                        expandableListView.post(() -> expandableListView.setSelectedChild(finalI, finalJ, true));
                        // A section counts as live when either its planned status or its real
                        // status is 1.
                        if (nodeDetailBean.livePlanStatus == 1 || nodeDetailBean.liveRealStatus == 1) {
                            clickItemBean = nodeDetailBean;
                            tvLiveStatus.setText("直播中");
                            ltLookLive.setVisibility(View.VISIBLE);
                            tvTime.setText(getLiveTimeText(nodeDetailBean));
                            rlVideo.setVisibility(View.GONE);
                            tvLiveName.setText(nodeDetailBean.numName);
                            tvTeacherName.setText(nodeDetailBean.teacherName);
                        } else if (nodeDetailBean.livePlanStatus == 0 && (nodeDetailBean.liveRealStatus == 0 || nodeDetailBean.liveRealStatus == 2)) {
                            tvLiveStatus.setText("直播未开始");
                            tvTime.setText(getLiveTimeText(nodeDetailBean));
                            rlVideo.setVisibility(View.GONE);
                            tvLiveName.setText(nodeDetailBean.numName);
                            tvTeacherName.setText(nodeDetailBean.teacherName);
                        }

                    }
                    // Also searches the section's videos for the requested liveId and plays that
                    // video.
                    if (nodeDetailBean.children != null) {
                        for (int k = 0; k < nodeDetailBean.children.size(); k++) {
                            if (defaultLiveId == nodeDetailBean.children.get(k).liveId) {
                                nodeDetailBean.isPlaying = true;
                                int finalI = i;
                                int finalJ = j;
                                expandableListView.post(() -> expandableListView.setSelectedChild(finalI, finalJ, true));
                                setPlayVideo(nodeDetailBean.children.get(k), nodeDetailBean.children);


                                // If setPlayVideo rejected the video because both its ids were
                                // null (it also calls finish), currentData is still null, and the
                                // first video of the first section is played instead.
                                if (currentData == null) {
                                    VideoChildBean firstVideo = chapterList.get(0).children.get(0).children.get(0);
                                    firstVideo.isPlaying = true;
                                    setPlayVideo(firstVideo,
                                            chapterList.get(0).children.get(0).children);
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // With no requested id, every live section is marked playing; clickItemBean ends on
            // the last live one in catalogue order.
            boolean isLiving = false;
            for (int i = 0; i < chapterList.size(); i++) {
                for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                    VideoChapterBean.ThirdChildData nodeDetailBean = chapterList.get(i).children.get(j);
                    if (nodeDetailBean.livePlanStatus == 1 || nodeDetailBean.liveRealStatus == 1) {
                        nodeDetailBean.isPlaying = true;
                        clickItemBean = nodeDetailBean;
                        tvLiveStatus.setText("直播中");
                        ltLookLive.setVisibility(View.VISIBLE);
                        tvTime.setText(getLiveTimeText(nodeDetailBean));
                        rlVideo.setVisibility(View.GONE);
                        tvLiveName.setText(nodeDetailBean.numName);
                        tvTeacherName.setText(nodeDetailBean.teacherName);
                        int finalI = i;
                        int finalJ = j;
                        expandableListView.post(() -> expandableListView.setSelectedChild(finalI, finalJ, true));
                        isLiving = true;
                    }
                }
            }
            if (!isLiving) {
                boolean isLookRecord = false;
                //有上次播放记录时,取出上次观看到的课
                if (defaultLiveId == 0 && lastRecordBean != null) {
                    for (int i = 0; i < chapterList.size(); i++) {
                        for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                            VideoChapterBean.ThirdChildData nodeDetailBean = chapterList.get(i).children.get(j);
                            if (nodeDetailBean.children == null) {
                                continue;
                            }
                            for (int k = 0; k < nodeDetailBean.children.size(); k++) {
                                // Matches videos by recordId; every match is played in turn, so
                                // the last match in catalogue order stays loaded.
                                if (TextUtils.equals(nodeDetailBean.children.get(k).recordId, lastRecordBean.recordId)) {
                                    nodeDetailBean.isPlaying = true;
                                    int finalI = i;
                                    int finalJ = j;
                                    expandableListView.post(() -> expandableListView.setSelectedChild(finalI, finalJ, true));
                                    setPlayVideo(nodeDetailBean.children.get(k), nodeDetailBean.children);
                                    isLookRecord = true;

                                }
                            }
                        }
                    }
                }
                // Fallback: only the first section with a non-null children list is considered,
                // because of the labelled break at the end of the loop body.
                if (!isLookRecord) {
                    later:
                    for (int i = 0; i < chapterList.size(); i++) {
                        for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                            VideoChapterBean.ThirdChildData slectTemp = chapterList.get(i).children.get(j);
                            if (slectTemp.children == null) {
                                continue;
                            }
                            slectTemp.isPlaying = true;  //默认播放第一项
                            int finalI = i;
                            int finalJ = j;
                            // Exceptions from the delayed selection are caught and ignored.
                            expandableListView.post(() -> {
                                try {
                                    expandableListView.setSelectedChild(finalI, finalJ, true);
                                } catch (Exception e) {

                                }
                            });

                            // A section with an empty video list is a live session without a
                            // replay. Its planned and real status pairs pick the status text,
                            // whether "watch live" shows, and whether the live room opens at once.
                            if (slectTemp.children == null || slectTemp.children.isEmpty()) {
                                clickItemBean = slectTemp;
                                isExtend = false;
                                slectTemp.isPlaying = true;
                                ltLookLive.setVisibility(View.GONE);
                                tvLiveName.setText(slectTemp.numName);
                                tvTeacherName.setText(slectTemp.teacherName);
                                if (slectTemp.livePlanStatus == 0 && slectTemp.liveRealStatus == 0) {
                                    //直播计划未开始、直播未开始
                                    tvLiveStatus.setText("直播未开始");
                                    tvTime.setText(getLiveTimeText(slectTemp));
                                    rlVideo.setVisibility(View.GONE);
                                    videoPause();
                                } else if (slectTemp.livePlanStatus == 0 && slectTemp.liveRealStatus == 1) {
                                    //直播计划未开始、直播中
                                    tvLiveStatus.setText("直播中");
                                    tvTime.setText(getLiveTimeText(slectTemp));
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                    // When the real status is live, the live room is requested at
                                    // once, not only from the button.
                                    getLivingRoomInfo(slectTemp.liveId);
                                } else if (slectTemp.livePlanStatus == 0 && slectTemp.liveRealStatus == 2) {
                                    //直播计划未开始、回放
                                    tvLiveStatus.setText("直播未开始");
                                    tvTime.setText(getLiveTimeText(slectTemp));
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                } else if (slectTemp.livePlanStatus == 1 && slectTemp.liveRealStatus == 0) {
                                    //直播中、直播未开始
                                    tvLiveStatus.setText("直播中");
                                    ltLookLive.setVisibility(View.VISIBLE);
                                    tvTime.setText(getLiveTimeText(slectTemp));
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                    getLivingRoomInfo(slectTemp.liveId);
                                } else if (slectTemp.livePlanStatus == 1 && slectTemp.liveRealStatus == 1) {
                                    //直播中、直播中
                                    tvLiveStatus.setText("直播中");
                                    ltLookLive.setVisibility(View.VISIBLE);
                                    tvTime.setText(getLiveTimeText(slectTemp));
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                    getLivingRoomInfo(slectTemp.liveId);
                                } else if (slectTemp.livePlanStatus == 1 && slectTemp.liveRealStatus == 2) {
                                    //直播中、直播回放
                                    tvLiveStatus.setText("直播中");
                                    tvTime.setText(getLiveTimeText(slectTemp));
                                    ltLookLive.setVisibility(View.VISIBLE);
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                    getLivingRoomInfo(slectTemp.liveId);
                                } else if ((slectTemp.livePlanStatus == 2 || slectTemp.livePlanStatus == 3 || slectTemp.livePlanStatus == 4) && slectTemp.liveRealStatus == 0) {
                                    //直播结束、直播未开始
                                    tvLiveStatus.setText("直播已结束");
                                    tvTime.setText("直播已结束");
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                } else if ((slectTemp.livePlanStatus == 2 || slectTemp.livePlanStatus == 3 || slectTemp.livePlanStatus == 4) && slectTemp.liveRealStatus == 1) {
                                    //直播结束、直播中
                                    tvLiveStatus.setText("直播中");
                                    ltLookLive.setVisibility(View.VISIBLE);
                                    tvTime.setText(getLiveTimeText(slectTemp));
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                    getLivingRoomInfo(slectTemp.liveId);
                                } else if ((slectTemp.livePlanStatus == 2 || slectTemp.livePlanStatus == 3 || slectTemp.livePlanStatus == 4) && slectTemp.liveRealStatus == 2) {
                                    //直播结束、直播回放
                                    tvLiveStatus.setText("直播已结束");
                                    videoPause();
                                    rlVideo.setVisibility(View.GONE);
                                    // With a replay expected, planned status 2 or 3 shows the
                                    // still-processing text and 4 shows the ended text.
                                    if (slectTemp.livePlanStatus == 2 || slectTemp.livePlanStatus == 3) {
                                        tvTime.setText("回放正在制作中，请耐心等待…");
                                    } else if (slectTemp.livePlanStatus == 4) {
                                        tvTime.setText("直播已结束");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A section with videos plays its first one.
                                setPlayVideo(slectTemp.children.get(0), slectTemp.children);
                            }
                            break later;
                        }
                    }
                }
            }
        }

        // Item click handler for the main list. clickItemBean is updated even for items that then
        // only show the PC toast.
        expandableListView.setOnChildClickListener((expandableListView, view, i, j, l) -> {
            VideoChapterBean.ThirdChildData nodeDetailBean = chapterList.get(i).children.get(j);
            clickItemBean = nodeDetailBean;
            if (nodeDetailBean.catalogueType == 6 || nodeDetailBean.catalogueType == 7 || nodeDetailBean.catalogueType == 11 || nodeDetailBean.catalogueType == 12 || nodeDetailBean.catalogueType == 13 || nodeDetailBean.catalogueType == 3) {
                ToastUtil.showToast("请去PC端查看");
                return false;
            }

            // Clicking the section whose video is already showing is ignored; the check compares
            // currentData.parentId with the section id.
            if (currentData != null && currentData.parentId == nodeDetailBean.id && rlVideo.getVisibility() == View.VISIBLE) {
                return false;
            }
            // Leaves extension mode and clears every playing mark before marking the clicked
            // section.
            isExtend = false;
            for (int x = 0; x < chapterList.size(); x++) {
                for (int y = 0; y < chapterList.get(x).children.size(); y++) {
                    VideoChapterBean.ThirdChildData temp = chapterList.get(x).children.get(y);
                    temp.isPlaying = false;
                }
            }
            nodeDetailBean.isPlaying = true;
            // Hidden by default; only the live branches below show it again.
            ltLookLive.setVisibility(View.GONE);
            tvLiveName.setText(nodeDetailBean.numName);
            tvTeacherName.setText(nodeDetailBean.teacherName);
            if (nodeDetailBean.livePlanStatus == 0 && nodeDetailBean.liveRealStatus == 0) {
                //直播计划未开始、直播未开始
                tvLiveStatus.setText("直播未开始");
                tvTime.setText(getLiveTimeText(nodeDetailBean));
                rlVideo.setVisibility(View.GONE);
                videoPause();

            } else if (nodeDetailBean.livePlanStatus == 0 && nodeDetailBean.liveRealStatus == 1) {
                //直播计划未开始、直播中
                tvLiveStatus.setText("直播中");
                tvTime.setText(getLiveTimeText(nodeDetailBean));
                videoPause();
                rlVideo.setVisibility(View.GONE);

                getLivingRoomInfo(nodeDetailBean.liveId);

            } else if (nodeDetailBean.livePlanStatus == 0 && nodeDetailBean.liveRealStatus == 2) {
                //直播计划未开始、回放
                tvLiveStatus.setText("直播未开始");
                tvTime.setText(getLiveTimeText(nodeDetailBean));
                videoPause();
                rlVideo.setVisibility(View.GONE);
            } else if (nodeDetailBean.livePlanStatus == 1 && nodeDetailBean.liveRealStatus == 0) {
                //直播中、直播未开始
                tvLiveStatus.setText("直播中");
                ltLookLive.setVisibility(View.VISIBLE);
                tvTime.setText(getLiveTimeText(nodeDetailBean));
                videoPause();
                rlVideo.setVisibility(View.GONE);

                getLivingRoomInfo(nodeDetailBean.liveId);

            } else if (nodeDetailBean.livePlanStatus == 1 && nodeDetailBean.liveRealStatus == 1) {
                //直播中、直播中
                tvLiveStatus.setText("直播中");
                ltLookLive.setVisibility(View.VISIBLE);
                tvTime.setText(getLiveTimeText(nodeDetailBean));
                videoPause();
                rlVideo.setVisibility(View.GONE);
                getLivingRoomInfo(nodeDetailBean.liveId);


            } else if (nodeDetailBean.livePlanStatus == 1 && nodeDetailBean.liveRealStatus == 2) {
                //直播中、直播回放
                tvLiveStatus.setText("直播中");
                tvTime.setText(getLiveTimeText(nodeDetailBean));
                ltLookLive.setVisibility(View.VISIBLE);
                videoPause();
                rlVideo.setVisibility(View.GONE);

                getLivingRoomInfo(nodeDetailBean.liveId);

            } else if ((nodeDetailBean.livePlanStatus == 2 || nodeDetailBean.livePlanStatus == 3 || nodeDetailBean.livePlanStatus == 4) && nodeDetailBean.liveRealStatus == 0) {
                //直播结束、直播未开始
                tvLiveStatus.setText("直播已结束");
                tvTime.setText("直播已结束");
                videoPause();
                rlVideo.setVisibility(View.GONE);

            } else if ((nodeDetailBean.livePlanStatus == 2 || nodeDetailBean.livePlanStatus == 3 || nodeDetailBean.livePlanStatus == 4) && nodeDetailBean.liveRealStatus == 1) {
                //直播结束、直播中
                tvLiveStatus.setText("直播中");
                ltLookLive.setVisibility(View.VISIBLE);
                tvTime.setText(getLiveTimeText(nodeDetailBean));
                videoPause();
                rlVideo.setVisibility(View.GONE);

                getLivingRoomInfo(nodeDetailBean.liveId);

            } else if ((nodeDetailBean.livePlanStatus == 2 || nodeDetailBean.livePlanStatus == 3 || nodeDetailBean.livePlanStatus == 4) && nodeDetailBean.liveRealStatus == 2) {
                //直播结束、直播回放
                tvLiveStatus.setText("直播已结束");
                videoPause();
                // An ended session with videos shows "有回放", marks only this section and plays its
                // first video behind the loading view. Without videos the page stays on the status
                // panel.
                if (nodeDetailBean.children != null && nodeDetailBean.children.size() > 0) {
                    tvTime.setText("有回放");
                    rlVideo.setVisibility(View.VISIBLE);
                    for (int x = 0; x < chapterList.size(); x++) {
                        for (int y = 0; y < chapterList.get(x).children.size(); y++) {
                            VideoChapterBean.ThirdChildData temp = chapterList.get(x).children.get(y);
                            temp.isPlaying = x == i && y == j;
                        }
                    }
                    rlLoading.setVisibility(View.VISIBLE);
                    setPlayVideo(nodeDetailBean.children.get(0), nodeDetailBean.children);
                } else {
                    videoPause();
                    rlVideo.setVisibility(View.GONE);
                    if (nodeDetailBean.livePlanStatus == 2 || nodeDetailBean.livePlanStatus == 3) {
                        tvTime.setText("回放正在制作中，请耐心等待…");
                    } else if (nodeDetailBean.livePlanStatus == 4) {
                        tvTime.setText("直播已结束");
                    }

                }
            }
            // Refreshes the list so that the new playing marks are drawn.
            adapter.notifyDataSetChanged();
            return false;
        });
    }

    /**
     * Joins startTime with the last five characters of endTime; for example, an endTime ending in
     * "21:30" gives startTime followed by "-21:30". endTime must be non-null and at least five
     * characters long.
     */
    private String getLiveTimeText(VideoChapterBean.ThirdChildData bean) {
        return bean.startTime + "-" + bean.endTime.substring(bean.endTime.length() - 5);
    }

    /**
     * 视频加载完成回调
     *
     * @param mp 播放器
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once the prepared source can play. It clears the loading view first, and with no
        // network it stops without starting playback.
        rlLoading.setVisibility(View.GONE);
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            ToastUtil.showToast("无网络，请检查网络设置");
            return;
        }

        LogUtils.i("onPrepared:", mp != null && !mp.isPlaying());
        //非WiFi网络弹出提示("使用移动网络播放视频")
        if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI && !TrafficVideoManager.getIsOpenViewVideoByTraffic()) {
            //暂停播放
            videoPause();
            //显示弹窗
            new IOSStyleDialog(this, "提示", "是否使用移动网络播放视频", (dialog, which) -> {
                //是,继续播放
                //保存状态:流量观看视频
                TrafficVideoManager.setIsOpenViewVideoByTraffic(true);
                //通知Flutter端流量播放开关已打开
                NativeCallFlutterPlugin.myFlutterEventPlugin.setTrafficInfoVideoToFlutter();

                startPlayVideo();
                videoContinue();
            }, (dialog, which) -> {
                //否,退出视频播放页面
                finish();
            }).show();
        } else {
            startPlayVideo();
        }
    }

    /**
     * Pauses the player and switches both pause icons, portrait and full screen, to the play image
     * so they stay in step.
     */
    private void videoPause() {
        player.pause();
        imgPause.setImageResource(R.mipmap.playing_continue);
        imgFullscreenPause.setImageResource(R.mipmap.playing_continue);
    }


    /**
     * Starts the player and switches both icons to the pause image.
     */
    private void videoContinue() {
        player.start();
        imgPause.setImageResource(R.mipmap.playing_pause);
        imgFullscreenPause.setImageResource(R.mipmap.playing_pause);
    }

    /** The saved position's key: the recordVideoId, or the ccVideoId when there is none. */
    private String lastPlayTimeKey() {
        return "lastPlayTime" + (currentData.recordVideoId == null ? currentData.ccVideoId : currentData.recordVideoId);
    }

    /**
     * Finishes starting a prepared video. It sets the total time, offers the saved position as a
     * resume hint, shows the controls, re-applies currentSpeed and starts the progress timer.
     */
    private void startPlayVideo() {

        tvTotalPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
        // Only saved positions over 1000 ms produce the hint.
        int lastPlayTime = SPUtils.getInstance().getInt(lastPlayTimeKey(), 0);
        if (lastPlayTime > 1000) {
            tvLastPlayTime.setText("上次观看到" + TimeUtil.formatMilliseconds(lastPlayTime));
            ltLastPlayTime.setVisibility(View.VISIBLE);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ltLastPlayTime.setVisibility(View.GONE);
                }
            };

            // The hint hides itself after 5 seconds, unless it is tapped first.
            ltLastPlayTime.postDelayed(runnable, 5000);

            // Tapping the hint cancels the delayed hide, moves the seek bar and seeks to the saved
            // position.
            ltLastPlayTime.setOnClickListener(view -> {
                ltLastPlayTime.setVisibility(View.GONE);
                ltLastPlayTime.removeCallbacks(runnable);
                sbProgress.setProgress(lastPlayTime, totalPosition);
                player.seekTo(lastPlayTime);
            });
        }
        tvCurrentVideoName.setText("" + currentData.name);
        // Shows the controls; this also schedules them to hide after 5 seconds.
        setPlayerControlVisibility(View.VISIBLE, false);
        rlLoading.setVisibility(View.GONE);
        //设置播放速度
        player.setSpeed(currentSpeed);
        startTimer();
        videoContinue();
    }

    /**
     * Replaces the progress ticker. It starts after 100 ms, runs every 1000 ms, and posts each
     * tick to the UI thread.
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
                        // Ticks after the page is finishing or after onDestroy cleared the player
                        // return early.
                        if (isFinishing() || player == null) {
                            return;
                        }
                        int currentPosition = player.getCurrentPosition();
                        totalPosition = player.getDuration();
                        sbProgress.setProgress(currentPosition, totalPosition);
                        tvCurrentPosition.setText(TimeUtil.formatMilliseconds(currentPosition));
                        // Runs every second, but updateStudyStatus saves and reports progress only
                        // once per 10 seconds.
                        updateStudyStatus();
                    }
                });

            }
        }, 100, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player, then clears it, so timer ticks and later checks see null.
        super.onDestroy();
        timer.cancel();
        mHandler.removeCallbacks(hidePlayRunnable);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Runs when the texture becomes drawable. It wraps the texture in the surface reused by every
     * reset, attaches the prepared, error and completion listeners, and sets up the DRM port and
     * server from the application.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surface = new Surface(surfaceTexture);
        player.setOnPreparedListener(this);
        player.setSurface(surface);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        MyApplication.getDRMServer().reset();
        player.setOnDreamWinErrorListener(new OnDreamWinErrorListener() {
            @Override
            public void onPlayError(final HuodeException error) {
                // The SDK error callback may arrive off the UI thread, so hiding the loading view
                // is posted to it; the error then goes to onVideoPlayError.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlLoading.setVisibility(View.GONE);
                    }
                });
                onVideoPlayError(error);
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("setOnErrorListener", what, extra);
                // Returning false makes MediaPlayer call the completion listener after an error,
                // which moves playback on to the next video.
                return false;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
        player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {

            @Override
            public void onPlayMode(MediaMode mode) {
            }
        });

        // When a video ends, the full duration is shown and the next video in the list starts.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tvCurrentPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
                imgPause.setImageResource(R.mipmap.playing_continue);
                playNextVideo();
            }
        });
    }

    /**
     * Advances to the next item in currentVideoList. It stops with a toast at the end of the list,
     * or when the next item has one of the listed catalogue types.
     */
    private void playNextVideo() {
        if (currentVideoPosition == currentVideoList.size() - 1) {
            ToastUtil.showToast("已经是最后一个视频");
            videoPause();
            return;
        }
        int catalogueType = currentVideoList.get(currentVideoPosition + 1).catalogueType;
        if (catalogueType == 6 || catalogueType == 7 || catalogueType == 11 || catalogueType == 12 || catalogueType == 13 || catalogueType == 3) {
            ToastUtil.showToast("已经是最后一个视频");
            videoPause();
            return;
        }
        // recordVideoId is preferred and ccVideoId is used when it is null; if both are null the
        // page closes.
        String nextVideoId = currentVideoList.get(currentVideoPosition + 1).recordVideoId == null ?
                currentVideoList.get(currentVideoPosition + 1).ccVideoId :
                currentVideoList.get(currentVideoPosition + 1).recordVideoId;
        if (null == nextVideoId) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }
        rlLoading.setVisibility(View.VISIBLE);
        // The index is pre-incremented here, so currentData becomes the next item.
        currentData = currentVideoList.get(++currentVideoPosition);
        if (isExtend) {
            lastExpandData = currentData;
        } else {
            lastPathData = currentData;
        }
        // Reports status 2 when the item's status is already "2", and 1 otherwise.
        if (TextUtils.equals(currentData.status, "2")) {
            updateStudyStatusToServer(2);
        } else {
            updateStudyStatusToServer(1);
        }
        // Pause, stop and reset must come before a new source is set; reset clears the surface, so
        // it is set again.
        player.pause();
        player.stop();
        player.reset();
        // A recordVideoId item plays with the live user id and provider; a ccVideoId item plays
        // with the video user id and videoProvider. No verification code is passed here.
        player.setVideoPlayInfo(currentData.recordVideoId == null ? currentData.ccVideoId : currentData.recordVideoId, currentData.recordVideoId == null ? UserManager.getInstance().getVideoSidData().videoUserId : UserManager.getInstance().getVideoSidData().liveUserId, null, this, currentData.recordVideoId == null ? videoProvider : provider);
        // The custom id has the form "Z_" plus the user id, an underscore and the item's liveId.
        player.setCustomId(String.format("Z_%s_%s", UserManager.getInstance().getUid(), currentData.liveId));
        player.setSurface(surface);
        // Prepares asynchronously; playback continues in onPrepared.
        player.prepareAsync();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releases the surface wrapper; returning true lets the TextureView release the
        // SurfaceTexture.
        if (surface != null) {
            surface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Loads a video and its sibling list. It rejects items with no video id by closing the page,
     * records the last path for the current route, reports status, resets and prepares the player,
     * and then copies the siblings into currentVideoList.
     */
    private void setPlayVideo(VideoChildBean tempData, List<VideoChildBean> children) {
        if (tempData.recordVideoId == null && tempData.ccVideoId == null) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }
        currentData = tempData;
        if (isExtend) {
            lastExpandData = currentData;
        } else {
            lastPathData = currentData;
        }
        if (TextUtils.equals(currentData.status, "2")) {
            updateStudyStatusToServer(2);
        } else {
            updateStudyStatusToServer(1);
        }
        // indexOf uses equals on the given list and gives -1 when the item is absent.
        currentVideoPosition = children.indexOf(tempData);
        //重置播放器
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(currentData.recordVideoId == null ? currentData.ccVideoId : currentData.recordVideoId, currentData.recordVideoId == null ? UserManager.getInstance().getVideoSidData().videoUserId : UserManager.getInstance().getVideoSidData().liveUserId, verificationCode, this, currentData.recordVideoId == null ? videoProvider : provider);
        player.setCustomId(String.format("Z_%s_%s", UserManager.getInstance().getUid(), currentData.liveId));
        player.setSurface(surface);
        player.prepareAsync();

        currentVideoList.clear();
        currentVideoList.addAll(children);
    }

    /**
     * With shouldHide true it only schedules the hide in 5 seconds. With false it applies the
     * visibility at once and then calls itself with true. Because hidePlayRunnable calls this with
     * false, the hide keeps re-posting itself every 5 seconds, and any shown controls disappear
     * within 5 seconds.
     */
    private void setPlayerControlVisibility(int visibility, boolean shouldHide) {
        mHandler.removeCallbacks(hidePlayRunnable);
        if (shouldHide) {
            mHandler.postDelayed(hidePlayRunnable, 5000);
        } else {
            rlTopControl.setVisibility(visibility);
            ltBottomControl.setVisibility(visibility);
            viewShandow.setVisibility(visibility);
            setPlayerControlVisibility(View.GONE, true);
        }
    }

    /**
     * Fetches the course detail for the course and live id in the intent; only the course name is
     * used, as the title.
     */
    private void getCourseDetail() {
        Map<String, Object> requestParams = new HashMap<>();
        int courseIdExtra = getIntent().getIntExtra("courseId", 0);
        int liveId = getIntent().getIntExtra("liveId", 0);
        requestParams.put("courseId", courseIdExtra);
        requestParams.put("liveId", liveId);
        OkhttpUtil.get(ApiConstants.GET_COURSE_DETAIL, requestParams, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("GET_COURSE_DETAIL");
                LogUtils.i(json);
                CourseDetailBean courseDetailBean = new Gson().fromJson(json, CourseDetailBean.class);
                if (courseDetailBean == null || courseDetailBean.data == null) {
                    return;
                }
                CourseDetailBean.CourseDetailDataBean courseDetailDataBean = courseDetailBean.data;
                tvTitle.setText("" + courseDetailDataBean.courseName);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(error);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page pauses playback, so the icons also show the paused state on return.
        if (null != player && player.isPlaying()) {
            videoPause();
        }
    }

    /**
     * Gesture callback from the base class. It shows the target time over the total while dragging
     * across the video, and is ignored while loading.
     */
    @Override
    protected void onVideoProgressScroll(int progress) {
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        tvMovePosition.setVisibility(View.VISIBLE);
        tvMovePosition.setText(TimeUtil.formatMilliseconds(progress) + "/" + TimeUtil.formatMilliseconds(totalPosition));
    }

    /**
     * Seeks after a drag gesture and resumes a paused player; any exception from the player is
     * printed.
     */
    @Override
    protected void seekToPositionAfterProgressScroll(int position) {
        try {
            player.seekTo(position);
            Log.i("test", "currentPosition = " + position);
            if (!player.isPlaying()) {
                videoContinue();
            }
            tvMovePosition.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double tap toggles pause and play, then shows the controls with the usual 5-second
     * auto-hide.
     */
    @Override
    protected void onDoubleTapVideo() {
        if (player.isPlaying()) {
            videoPause();
        } else {
            videoContinue();
        }
        setPlayerControlVisibility(View.VISIBLE, false);
    }

    /**
     * Single tap toggles the controls, unless a video is loading.
     */
    @Override
    protected void onSingleTapVideo() {
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (rlTopControl.getVisibility() == View.GONE) {
            setPlayerControlVisibility(View.VISIBLE, false);
        } else {
            setPlayerControlVisibility(View.GONE, false);
        }
    }

    /**
     * A long press resumes if paused and plays at 3x with a hint, without changing currentSpeed.
     */
    @Override
    protected void onLongPressVideo() {
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!player.isPlaying()) {
            videoContinue();
        }
        player.setSpeed(3f);
        tvThreeSpeedHint.setVisibility(View.VISIBLE);
    }

    /**
     * When the long press ends, currentSpeed is restored only if the 3x hint was showing; the drag
     * label is always hidden.
     */
    @Override
    protected void onCancelThreeSpeed() {
        if (tvThreeSpeedHint.getVisibility() == View.VISIBLE) {
            try {
                player.setSpeed(currentSpeed);
                tvThreeSpeedHint.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        tvMovePosition.setVisibility(View.GONE);
    }

    // 获取正课学习记录
    private void getLastVideoRecord() {
        // Fetches the main-route record (routeType "1"). Success, with or without data, goes on to
        // getLiveCourseCate; an error only shows a toast, and the catalogue is then not requested.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("courseId", getIntent().getIntExtra("courseId", 0));
        requestParams.put("routeType", "1");
        OkhttpUtil.get(ApiConstants.GET_COURSE_STUDY_RECORD, requestParams, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                LastStudyRecordBean lastRecordBean = new Gson().fromJson(json, LastStudyRecordBean.class);
                if (lastRecordBean == null || lastRecordBean.data == null) {
                    getLiveCourseCate();
                    return;
                }
                LiveCourseDetailActivity.this.lastRecordBean = lastRecordBean.data;
                getLiveCourseCate();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(error);
                HudUtil.dismissHud();
            }
        });
    }

    // 获取拓展学习记录
    private void getLastVideoRecord2() {
        // Fetches the extension record (routeType "2"). Success, with or without data, goes on to
        // getExpandDetail; an error shows a toast and stops the chain.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("courseId", getIntent().getIntExtra("courseId", 0));
        requestParams.put("routeType", "2");
        OkhttpUtil.get(ApiConstants.GET_COURSE_STUDY_RECORD, requestParams, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                LastStudyRecordBean lastRecordBean = new Gson().fromJson(json, LastStudyRecordBean.class);
                if (lastRecordBean == null || lastRecordBean.data == null) {
                    getExpandDetail();
                    return;
                }
                LiveCourseDetailActivity.this.lastRecordBean2 = lastRecordBean.data;
                getExpandDetail();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(error);
                HudUtil.dismissHud();
            }
        });
    }

    // 10秒更新一次学习记录
    private void updateStudyStatus() {
        // Throttled by a timestamp shared across all videos: it runs only if at least 10000 ms
        // have passed since the last save. It stores the position, or 0 when the position equals
        // the duration, and then reports the percentage.
        long lastSaveTime = SPUtils.getInstance().getLong("lastSaveStudyVideoTime");
        long currentTime = new Date().getTime();
        if (currentTime - lastSaveTime >= 1 * 10000) {
            SPUtils.getInstance().put("lastSaveStudyVideoTime", currentTime);
            SPUtils.getInstance().put(lastPlayTimeKey(), player.getCurrentPosition() == totalPosition ? 0 : player.getCurrentPosition());
            if (player != null) {
                // Float division keeps the fraction; for example, 45000 of 180000 ms gives 0.25,
                // which is reported as 25.
                requestUpdateVideoProgress((long) ((player.getCurrentPosition() / (float) (player.getDuration())) * 100));
            }
        }
    }

    /**
     * Posts the percentage for the current video. Extension videos send videoType "0"; main-route
     * videos send videoType "1" with their liveId and recordId. At 80 or more, status 2 is
     * reported first.
     */
    public void requestUpdateVideoProgress(long progress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("progress", String.valueOf(progress));
        params.put("courseId", courseId);
        params.put("videoId", currentData.videoId);
        if (isExtend) {
            params.put("videoType", "0");
        } else {
            params.put("videoType", "1");
            params.put("liveId", String.valueOf(currentData.liveId));
            params.put("recordId", String.valueOf(currentData.recordId));
        }
        if (progress >= 80) {
            updateStudyStatusToServer(2);
        }
        OkhttpUtil.post(ApiConstants.UPDATE_STUDY_VIDEO_PROGRESS, params, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("更新视频进度成功");
            }

            @Override
            public void onError(String error) {
                LogUtils.i("更新视频进度失败：", error);
            }
        });
    }

    /**
     * Reports a study status. Extension mode sends type, course, video and section to the
     * extension endpoint; main-route mode sends the liveId to the live endpoint. Both add the
     * user's sign and ids.
     */
    private void updateStudyStatusToServer(final int status) {
        HashMap<String, Object> params = new HashMap<>();
        final VideoChildBean reportedData = currentData;
        final boolean reportedExtend = isExtend;
        if (isExtend) {
            params.put("type", "EXTEND");
            params.put("courseId", courseId);
            params.put("videoId", currentData.videoId);
            params.put("sectionId", currentData.parentId);
            params.put("studyStatus", status);
        } else {
            params.put("studyStatus", status);
            params.put("liveId", currentData.liveId);
        }
        params.put("sign", UserManager.getInstance().getSign());
        params.put("userId", UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        params.put("studentId", UserManager.getInstance().getUid());
        params.put("user_id", UserManager.getInstance().getUid());
        params.put("itcast_uuid", UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        OkhttpUtil.post(isExtend ? ApiConstants.UPDATE_STUDY_VIDEO_STATUS : ApiConstants.UPDATE_LIVE_VIDEO_STATUS, params, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("更新学习视频状态成功,courseId:," + courseId + "status:" + status);
                if (!isFinishing()) {
                    // The mode and video are taken when the request is sent; only the extension
                    // tree has its matching videos' status updated and redrawn.
                    if (reportedExtend) {
                        for (VideoChapterBean chapterBean : chapterList2) {
                            if (chapterBean.children == null) {
                                continue;
                            }
                            for (VideoChapterBean.ThirdChildData data : chapterBean.children) {
                                if (data.children == null) {
                                    continue;
                                }
                                for (VideoChildBean childBean : data.children) {
                                    if (reportedData.videoId == childBean.videoId) {
                                        childBean.status = String.valueOf(status);
                                    }
                                }
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.i("更新学习视频状态失败：,courseId:," + courseId + "status:" + status, error);
            }
        });
    }

}
