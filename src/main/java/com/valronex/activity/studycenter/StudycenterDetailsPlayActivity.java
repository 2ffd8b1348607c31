/*
 * Runs the course video screen: it reads the course, phase and module from the launching intent,
 * sets up the player inherited from CCMediaPlayerActivity, and shows a two-tab pager whose first
 * page is the outline (StudyOutlineFragment) and whose second lists notes. Almost all navigation
 * goes through the outline page, which holds the current group and child position:
 * handleVideoFinished and resumeStudy ask it for the next child, then play it with playVideo2 or,
 * when none is left, post a completion dialog. playVideo2 checks lock status and network type
 * before startPlayback gives the player the section's video list and saves a last-study record.
 * Two receivers link the screen to others: a context-registered one for payment completion and new
 * chat messages, and a local one for section-test results. Each guide overlay is shown at most
 * once, in portrait, controlled by flags in shared preferences.
 */
package com.valronex.activity.studycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.valronex.R;
import com.valronex.activity.WebActivity;
import com.valronex.adapter.StudyPagerAdapter;
import com.valronex.common.LastStudyRecordStore;
import com.valronex.common.SettingsPrefs;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoPosition;
import com.valronex.common.callback.OnDismissListener;
import com.valronex.common.request.QaPermissionChecker;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.fragment.studycenter.CourseNoteListFragment;
import com.valronex.fragment.studycenter.StudyOutlineFragment;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.utils.image.BitmapSaver;
import com.valronex.view.VideoBottomBar;
import com.valronex.view.dialog.NoteDialog;
import com.valronex.view.guidehelper.GuideHelper;
import com.hyphenate.helpdesk.easeui.config.HxConfig;

import java.util.List;

/**
 * 视频播放页面
 */
public class StudycenterDetailsPlayActivity extends CCMediaPlayerActivity implements
        QaPermissionChecker.QaPermissionCallback, NoteDialog.NoteSavedListener,
        VideoBottomBar.VideoBottomCallback {
    /**
     * Keys for the launching intent's extras, all read in onCreate; the study-center and phase
     * beans arrive as Serializable extras and the rest as strings or booleans.
     */
    public static final String KEY_STUDY_CENTER_INFO = "key_study_center_info";
    public static final String KEY_PHASE_INFO = "key_PHASE__info";
    public static final String KEY_PHASE_EXPAND_INFO = "key_PHASE_expand_info";
    public static final String KEY_MODULE_ID = "key_moudle__id";
    public static final String KEY_IS_LATEST_MODULE = "key_is_lastest_module";
    public static final String KEY_DOWNLOAD_ITEM_VIDEO_ID = "key_download_item_video_id";
    public static final String KEY_IS_NEED_BACK = "key_is_need_back_StudyCenterDetailActivity";
    /**
     * Within this class it is written only by handleSectionTest and read by openSectionTest and
     * reopenSectionTest, so it holds the child whose section test was last started and is null
     * before that.
     */
    public VideoChild currentChild;
    private String moduleId;    //模块id
    private PhaseInfo phaseInfo;
    private StudyCenterInfo studyCenterInfo;
    private QaPermissionChecker qaPermissionChecker;

    private boolean isLatestModule; //是否是当前最后一章
    private String pendingInfo;
    /**
     * Passed to setExtendMode and copied onto studyCenterInfo.isExtend in initViewPager, which
     * onFeedbackClick later turns into a 1 or 0 URL argument.
     */
    private boolean isExpandPhase = false;
    /**
     * Consumed by finish(), which opens the course detail screen once when this is true.
     */
    private boolean needBackToDetail = false;  //是否需要跳转回课程详情页面
    /**
     * Handed to StudyPagerAdapter so the pages can start from the video that was downloaded.
     */
    private String downloadVideoId;  //从下载拉起播放页

    // ViewPager相关
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Page 0 is cast to StudyOutlineFragment throughout this class, and page 1 is checked for
     * CourseNoteListFragment, so the page order of the adapter must stay as it is.
     */
    private StudyPagerAdapter pagerAdapter;

    /**
     * Registered only through localBroadcastManager, so it receives section-test actions sent
     * inside this app's process, not system broadcasts.
     */
    private StudycenterDetailsPlayActivity.StudyTestActionReceiver actionReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created in onCreate with this activity as its callback; it receives the QA permission
     * result, unread-count refreshes and orientation changes, and is released in onDestroy.
     */
    private VideoBottomBar bottomBar;

    /**
     * Holds the latest note dialog; rotating to landscape dismisses it while keeping a draft, and
     * onDestroy cancels it if it is still showing.
     */
    private NoteDialog noteDialog;
    private ImageView guideImage3;
    /**
     * In-memory copy of the note-tab guide flag, so onPageSelected does not reread preferences; it
     * is cleared together with the stored flag the first time the guide is shown.
     */
    private boolean showPageGuide;
    private RelativeLayout guideLayout;
    private LinearLayout guideLayout1;
    private ImageView guideImage2;
    private ImageView guideImage1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the posted runnable can show dialogs.
     */
    Handler finishDialogHandler = new Handler();
    /**
     * Shown when the outline has no next child: it re-selects the current outline row, then asks
     * whether to leave; "返回" calls finish(), which may also reopen the detail screen.
     */
    Runnable checkFinishRunnable = new Runnable() {
        @Override
        public void run() {
            int groupPosition = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).groupPosition;
            int childPosition = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).childPosition;
            ((StudyOutlineFragment) pagerAdapter.getFragment(0)).selectChild(groupPosition, childPosition);

            // isLatestModule picks between the message for finishing the whole course and the
            // message for finishing this chapter.
            String tips = isLatestModule ? "太棒了！你已经顺利学完了该课程！" : "恭喜你学习完本章的课程，请返回上页继续学习！";
            DialogHelper.showConfirmDialog(StudycenterDetailsPlayActivity.this, tips, "返回", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    };

    //广播接受器，接收支付成功请求，关闭当前活动
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The pay-over action closes this screen; the chat-message action only refreshes the
            // unread badge, and only once bottomBar exists.
            if ("valronex.key.pay.over".equals(intent.getAction())) {   //接收支付成功广播，退出当前页面
                StudycenterDetailsPlayActivity.this.finish();
            } else if (HxConfig.action_get_hx_new_msg.equals(intent.getAction())) {
                if (bottomBar != null) {
                    bottomBar.updateUnreadCount();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set outside the try so the views exist for every findViewById that
        // follows, even if reading the extras fails.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_course_details);

        // Every setup step shares one try block, so a failure, for example a missing study-center
        // extra making studyCenterInfo null, skips all later steps and leaves the screen partly
        // built without closing it.
        try {
            initStatusBar();
            Intent intent = getIntent();
            moduleId = intent.getStringExtra(KEY_MODULE_ID);
            isLatestModule = intent.getBooleanExtra(KEY_IS_LATEST_MODULE, false);
            studyCenterInfo = (StudyCenterInfo) intent.getSerializableExtra(KEY_STUDY_CENTER_INFO);
            phaseInfo = (PhaseInfo) intent.getSerializableExtra(KEY_PHASE_INFO);
            downloadVideoId = intent.getStringExtra(KEY_DOWNLOAD_ITEM_VIDEO_ID);
            isExpandPhase = intent.getBooleanExtra(KEY_PHASE_EXPAND_INFO, false);
            needBackToDetail = intent.getBooleanExtra(KEY_IS_NEED_BACK, false);

            // The permission result arrives in onResult, which writes to bottomBar, so bottomBar
            // is created before checkPermission is called.
            qaPermissionChecker = QaPermissionChecker.getInstance();
            bottomBar = new VideoBottomBar(this, this);

            setExtendMode(isExpandPhase);
            setupPlayer();
            // This registers payReceiver for the pay-over and new-message
            // broadcasts. onDestroy unregisters it unconditionally, so it has to run before
            // anything that might fail.
            registerPayReceiver();

            // The test receiver's handlers use pagerAdapter; LocalBroadcastManager delivers its
            // broadcasts later on the main thread, after initViewPager has set the adapter.
            registerTestReceiver();
            // Must run before the guide callback and the permission callback, which both rely on
            // the pager or its outline page.
            initViewPager();
            qaPermissionChecker.checkPermission(this, studyCenterInfo.getCourse_id(), this);
            ZhugeTrack.trackCourseVideoPlayEnter(this, studyCenterInfo);

            // 显示引导图
            GuideHelper.showGuide(this, new OnDismissListener() {
                // When the user closes the guide, the outline page starts its video automatically.
                @Override
                public void onDismiss() {
                    ((StudyOutlineFragment) pagerAdapter.getFragment(0)).autoPlayVideo();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This lays out the top bar, the feedback button, the guide overlays and the
     * two-tab ViewPager with its indicator.
     */
    private void initViewPager() {
        // Guide views are bound first, so onPageSelected can rely on guideLayout and the guide
        // images.
        initGuideViews();

        // The inherited top bar gets a fixed 55 dp height and 10 dp top padding in portrait
        // layout.
        topLayout = (LinearLayout) findViewById(R.id.playerTopLayout);
        RelativeLayout.LayoutParams topLayoutParm = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        topLayoutParm.height = ScreenUtils.dpToPx(this, 55.0f);
        topLayout.setLayoutParams(topLayoutParm);
        topLayout.setPadding(0, ScreenUtils.dpToPx(this, 10.0f), 0, 0);

        findViewById(R.id.btnFeedback).setVisibility(View.VISIBLE);

        // 目录笔记
        viewPager = (ViewPager) findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        // 设置参数
        studyCenterInfo.isExtend = isExpandPhase;
        // The adapter builds both pages from the module id, the course and phase beans and the
        // downloaded video id.
        pagerAdapter = new StudyPagerAdapter(getSupportFragmentManager(), moduleId, studyCenterInfo, phaseInfo, downloadVideoId, false);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so getFragment(0) and getFragment(1) stay attached
        // whichever tab is showing.
        viewPager.setOffscreenPageLimit(2);

        // 视频播放页的引导只显示一次
        showPageGuide = SharedPrefsHelper.getInstance(this).getBoolean("key_is_show_video_play_page_guide_note_fragment", true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Tab index 0 is reported as the outline ("章节") and index 1 as notes ("笔记").
                ZhugeTrack.trackEventWithParams(
                        StudycenterDetailsPlayActivity.this,
                        "App_课程视频播放页-点击tab栏",
                        ZhugeTrack.buildParamMap("tab栏名称", i == 0 ? "章节" : "笔记"));
                // Only on the notes tab, only in portrait, and only while the flag is set; the
                // in-memory and stored flags are both cleared, so the guide never appears again.
                if (i == 1 && isPortrait() && showPageGuide) {
                    showPageGuide = false;
                    SharedPrefsHelper.getInstance(StudycenterDetailsPlayActivity.this).putBoolean("key_is_show_video_play_page_guide_note_fragment", false);
                    guideLayout.setVisibility(View.GONE);
                    guideLayout.setVisibility(View.VISIBLE);
                    guideImage1.setVisibility(View.GONE);
                    guideImage2.setVisibility(View.GONE);
                    guideImage3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the width instead of letting them scroll.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows the adapter, so the tabs always match the pages.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the page; ViewPagerHelper.bind below moves the
                        // indicator to match.
                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 35 dp width set below rather than at
                // the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.main_color));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                // The line's leading edge accelerates and its trailing edge decelerates, so the
                // underline stretches and then settles while switching tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Draws the splitter drawable between the titles, inset 15 dp top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Forwards pager scroll and selection events to the indicator so the underline tracks
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * This wires up the three guide images. Their heights keep the artwork's
     * proportions at screen width, for example width 1080 gives 1080*806/1500 = 580 for
     * guideImage3.
     */
    private void initGuideViews() {
        guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
        guideLayout.setOnClickListener(view -> onGuideLayoutClicked(view));
        guideLayout1 = (LinearLayout) findViewById(R.id.guideLayout1);
        guideLayout1.setOnClickListener(view -> onGuideLayout1Clicked(view));

        guideImage3 = (ImageView) findViewById(R.id.guideImg3);
        guideImage2 = (ImageView) findViewById(R.id.guideImg2);
        guideImage1 = (ImageView) findViewById(R.id.guideImg1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) guideImage3.getLayoutParams();
        // The note-tab guide image is sized to screen width with the artwork's ratio and lifted 90
        // dp off the bottom.
        params2.width = ScreenUtils.getScreenWidth(this);
        params2.height = params2.width * 806 / 1500;
        params2.setMargins(0, 0, 0, ScreenUtils.dpToPx(this, 90.0f));
        guideImage3.setLayoutParams(params2);
        guideImage3.setOnClickListener((v) -> hideFirstGuide(v));

        // The outline guide flag is cleared as soon as the guide is shown, before the user
        // dismisses it, so leaving mid-guide does not bring it back.
        boolean isShowGuide = SharedPrefsHelper.getInstance(this).getBoolean("key_is_show_video_play_page_guide_zhangjie_fragment", true);
        if (isPortrait() && isShowGuide) {
            SharedPrefsHelper.getInstance(this).putBoolean("key_is_show_video_play_page_guide_zhangjie_fragment", false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideImage2.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(this);
            // Integer division truncates, for example width 1080 gives 1080*1274/1500 = 917 here
            // and 1080*1066/1500 = 767 for guideImage1 below.
            params.height = params.width * 1274 / 1500;
            guideImage2.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) guideImage1.getLayoutParams();
            params1.width = ScreenUtils.getScreenWidth(this);
            params1.height = params1.width * 1066 / 1500;
            guideImage1.setLayoutParams(params1);

            guideLayout.setVisibility(View.VISIBLE);
            // The outline guide runs in two steps: tapping guideImage1 opens the second overlay,
            // and tapping guideImage2 closes it.
            guideImage1.setOnClickListener((v) -> showSecondGuide(v));
            guideImage2.setOnClickListener((v) -> hideSecondGuide(v));
        }
    }

    private static void onGuideLayoutClicked(View view) {

    }

    private static void onGuideLayout1Clicked(View view) {

    }

    /**
     * Closes the note-tab guide opened from onPageSelected.
     */
    private void hideFirstGuide(View v) {
        guideImage3.setVisibility(View.GONE);
        guideLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the first overlay with the second one.
     */
    private void showSecondGuide(View v) {
        guideLayout.setVisibility(View.GONE);
        guideImage1.setVisibility(View.GONE);
        guideLayout1.setVisibility(View.VISIBLE);
        guideImage2.setVisibility(View.VISIBLE);
        LogUtil.logInfo("播放器的高度 = " + playLayout.getHeight());
        // The player height is 0 before layout has run; in that case the margin is left unchanged,
        // otherwise guideImage2 is pushed down to start just below the player.
        if (playLayout.getHeight() > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideImage2.getLayoutParams();
            params.setMargins(0, playLayout.getHeight(), 0, 0);
            guideImage2.setLayoutParams(params);
        }
    }

    /**
     * Ends the outline guide.
     */
    private void hideSecondGuide(View v) {
        guideImage2.setVisibility(View.GONE);
        guideLayout1.setVisibility(View.GONE);
    }

    @Override
    public void onPlayBgClick() {
        // Starts the first child of the first group (0, 0) with isAuto false and scrolls the
        // outline there; an empty outline or missing page ends in the catch without playing.
        try {
            VideoChild videoChild = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).getVideoChild(0, 0);
            ((StudyOutlineFragment) pagerAdapter.getFragment(0)).scrollToChild(0, 0);
            playVideo2(videoChild, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoChanged(String videoId) {
        // A null id is ignored, and an id the outline cannot find leaves the scroll position
        // unchanged.
        if (videoId == null)
            return;

        VideoPosition videoPosition = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).findVideoPosition(videoId);
        if (videoPosition != null) {
            ((StudyOutlineFragment) pagerAdapter.getFragment(0)).scrollToChild(videoPosition.getGroupPosition(), videoPosition.getChildPosition());
        }
    }

    @Override
    public VideoChild getVideoChild() {
        // The current video is always taken from the outline page, not from the player.
        return ((StudyOutlineFragment) pagerAdapter.getFragment(0)).getCurrentVideo();
    }

    @Override
    public void onDownloadClick() {
        // Without a network connection only a toast is shown; otherwise the outline page downloads
        // all of its children.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.not_network_tips);
            return;
        }
        ((StudyOutlineFragment) pagerAdapter.getFragments().get(0)).downloadAllChildren();
    }

    @Override
    public void onFeedbackClick() {
        // A failure here, such as no current video child, is caught, and the feedback page is then
        // not opened.
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.not_network_tips);
                return;
            }
            // 意见反馈
            VideoChild videoChild = getVideoChild();
            // The feedback URL carries course, extend flag, phase, module, section and both video
            // ids of the video playing now.
            String url = DeviceUtil.buildFeedbackUrl(this, studyCenterInfo.getCourse_id(),
                    studyCenterInfo.isExtend ? 1 : 0, phaseInfo.phaseId, moduleId,
                    videoChild.getSectionId(), videoChild.getVideoId(), videoChild.getCcVideoId());
            Intent intent = new Intent(StudycenterDetailsPlayActivity.this, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "意见反馈");
            bundle.putString("url", url);
            bundle.putBoolean("is_hide_head", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when nothing was started and no dialog was shown: a null child, a locked child
     * (lock status 0) or no network. True means playback started or the mobile-data confirmation
     * is waiting, not that a video is playing.
     */
    public boolean playVideo2(final VideoChild videoChild, boolean isAuto) {
        if (videoChild == null) {
            return false;
        }
        // The course type is set on the bean before the checks, so it is changed even when the
        // method then returns false.
        videoChild.setCourseType("0");
        if (videoChild.getLockStatus() == 0) {
            DialogHelper.showToast(this, "请到官网闯关测试后，再学习本知识点");
            return false;
        }
        // 是否允许用移动网络观看
        final boolean isLook = SettingsPrefs.isLook(this);
        // A download status of 400 is treated as a finished download, which plays without any
        // network check.
        boolean isDownload = videoChild.getDownloadStatus() == 400;
        // Playback starts at once when the video is downloaded, on Wi-Fi, or when mobile viewing
        // is allowed and a network exists; with mobile data and no permission the confirmation
        // below is shown; with no network at all a toast is shown.
        if (!isDownload && !NetworkUtils.isWifi(this) && !(isLook && NetworkUtils.isNetworkAvailable(this))) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.not_network_tips);
                return false;
            }
            DialogHelper.showConfirmDialog(this, getString(R.string.is_allow_mobile_network_look),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Accepting stores the mobile-data permission, so later calls skip
                            // this dialog.
                            SettingsPrefs.setLook(StudycenterDetailsPlayActivity.this, true);
                            startPlayback(videoChild, isAuto);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

        } else {
            startPlayback(videoChild, isAuto);
        }
        return true;
    }

    /** 开始播放 */
    private void startPlayback(final VideoChild videoChild, boolean isAuto) {
        // 传当前学习的课程列表
        List<VideoChild> videoChildList = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).getChildren(videoChild.getSectionId());
        // When the outline knows the child's section, that section's children become the player's
        // list; otherwise the previous list is kept.
        if (videoChildList != null) {
            setVideoList(videoChildList);
        }
        // Runs before the outline is updated, so the player starts even if the position lookup
        // below fails to find the video.
        playVideoWithNetworkCheck(videoChild, isAuto);
        // 查找指定视频位置
        VideoPosition position = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).findVideoPosition(videoChild.getVideoId());
        // Highlights the played video in the outline when it is found there.
        if (position != null) {
            ((StudyOutlineFragment) pagerAdapter.getFragment(0)).selectChild(position.getGroupPosition(), position.getChildPosition());
        }
        // 记录上次学习
        saveLastStudyRecord(videoChild);
    }

    /** 保存我的学习记录 */
    private void saveLastStudyRecord(VideoChild videoChild) {
        try {
            // Failures are caught so saving the record can never interrupt playback.
            CourseStudyRecord courseStudyRecord = new CourseStudyRecord(videoChild, 0);
            LastStudyRecordStore.saveLastStudyRecord(getApplicationContext(), courseStudyRecord);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshVideoList() {
        ((StudyOutlineFragment) pagerAdapter.getFragment(0)).refreshAdapter();
    }

    @Override
    public void onSectionFinished(boolean isTest) {
        // Called when a section finishes, with isTest telling whether a section test follows.
        handleVideoFinished(isTest);
    }

    // 处理播放结束
    private void handleVideoFinished(final boolean isTest) {
        // The next child is taken from the outline's current position; null means the outline has
        // nothing left to play.
        int groupPosition = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).groupPosition;
        int childPosition = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).childPosition;
        final VideoChild videoChild = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).getNextVideoChild(groupPosition, childPosition);
        // 节测试
        if (isTest) {
            // Confirming starts the next video and opens the test; cancelling only closes the
            // dialog and does not advance playback.
            DialogHelper.showConfirmDialog(this, "恭喜学完该小节视频，\n快来测试一下吧！", (dialog, which) -> onFinishSectionConfirm(videoChild, dialog, which),
                    (dialog, which) -> dismissDialog(dialog, which));
            return;
        }

        // Null means the end of the module, which shows the completion dialog instead of
        // advancing.
        if (videoChild == null) {
            // The 200 ms delay goes through finishDialogHandler, so onDestroy can cancel a dialog that has
            // not appeared yet.
            finishDialogHandler.postDelayed(checkFinishRunnable, 200);
        } else {
            ((StudyOutlineFragment) pagerAdapter.getFragment(0)).moveToNextVideo();
            // The outline is moved first so its position matches the video that is auto-played
            // next.
            playVideo2(videoChild, true);
        }
    }

    private void onFinishSectionConfirm(final VideoChild videoChild, DialogInterface dialog, int which) {
        // The test is opened before the dialog is dismissed.
        handleSectionTest(videoChild);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Advances and plays the next video, then opens the section test page on top of it.
     * currentChild must be set first, because openSectionTest reads it.
     */
    @Override
    public void handleSectionTest(VideoChild videoChild) {
        // Needed before openSectionTest, which reads this field to choose between a new test and
        // its report.
        currentChild = videoChild;
        ((StudyOutlineFragment) pagerAdapter.getFragment(0)).moveToNextVideo();
        playVideo2(videoChild, true);
        openSectionTest();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, any open note dialog is closed with its draft kept and the guide layers
        // are hidden; the status bar is set up again in both orientations.
        super.onConfigurationChanged(newConfig);
        bottomBar.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏，隐藏笔记对话框
            if (noteDialog != null) {
                noteDialog.dismissAndSaveDraft();
            }
            // 隐藏引导图
            guideImage1.setVisibility(View.GONE);
            guideImage2.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
            guideLayout1.setVisibility(View.GONE);

        }
        initStatusBar();
    }

    @Override
    public void setControlsVisibility(int visibility, boolean controlVis) {
        // The landscape note button follows the controls' visibility only in landscape; in
        // portrait it is always hidden.
        super.setControlsVisibility(visibility, controlVis);
        if (isPortrait()) {  //竖屏时手动隐藏笔记
            findViewById(R.id.makeNoteForLandscape).setVisibility(View.GONE);
        } else {
            findViewById(R.id.makeNoteForLandscape).setVisibility(visibility);
        }
    }

    /**
     * 启动节测试页面，已有测试id时启动测试报告页面
     */
    private void openSectionTest() {
        try {
            // An empty section test id opens a new test with the child and its isSectionTest flag;
            // an existing id opens that test's report instead.
            if (StringUtils.isEmpty(currentChild.getSectionTestId())) {
                Intent intent = new Intent(getApplicationContext(), UnitTestActivity.class);
                intent.putExtra("extra.key.videochild", currentChild);
                intent.putExtra("extra.key.is.question", currentChild.isSectionTest());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), UnitTestReportActivity.class);
                intent.putExtra("extra.key.unit.test.id", currentChild.getSectionTestId());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重新进入节测试
    private void reopenSectionTest() {
        try {
            // Always starts a new test for currentChild, even if it already has a test id; it is
            // used for the retry action.
            Intent intent = new Intent(getApplicationContext(), UnitTestActivity.class);
            intent.putExtra("extra.key.videochild", currentChild);
            intent.putExtra("extra.key.is.question", currentChild.isSectionTest());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the outline by one child per call; homework or file children are not played but
     * skipped by calling again, so the recursion runs once per such child in a row and ends at a
     * playable video or at the completion dialog.
     */
    private void resumeStudy(boolean isHomeworkOrFile) {
        try {
            int groupPosition = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).groupPosition;
            int childPosition = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).childPosition;
            final VideoChild videoChild = ((StudyOutlineFragment) pagerAdapter.getFragment(0)).getNextVideoChild(groupPosition, childPosition);
            if (videoChild == null) {
                finishDialogHandler.postDelayed(checkFinishRunnable, 200);
            } else {
                ((StudyOutlineFragment) pagerAdapter.getFragment(0)).moveToNextVideo();
                ((StudyOutlineFragment) pagerAdapter.getFragment(0)).refreshAdapter();
                if (videoChild.isHomework() || videoChild.isFile()) {
                    resumeStudy(true);
                } else {
                    playVideo2(videoChild, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending completion dialog, so it cannot appear after the activity is
        // destroyed.
        if (checkFinishRunnable != null && finishDialogHandler != null) {
            finishDialogHandler.removeCallbacks(checkFinishRunnable);
        }

        // Both fields are null if onCreate failed before registerTestReceiver, so then nothing is
        // unregistered.
        if (localBroadcastManager != null && actionReceiver != null) {
            localBroadcastManager.unregisterReceiver(actionReceiver);
        }

        // payReceiver is never null, so this unregister assumes onCreate reached registerPayReceiver.
        // Otherwise the call throws.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        // Closes an open note dialog so its window does not outlive the activity.
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.cancel();
        }

        if (bottomBar != null) {
            bottomBar.release();
        }

        // Called last, after every receiver and dialog of this activity has been released.
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The flag is cleared before starting the detail screen, so a second finish() call does
        // not open it again.
        if (needBackToDetail) {
            needBackToDetail = false;
            Intent intent = new Intent(this, StudyCenterDetailActivity.class);
            intent.putExtra("key_params", studyCenterInfo);
            startActivity(intent);
        }
        super.finish();
    }

    private void registerTestReceiver() {
        // Listens for four local actions: continue, retry, not finished and a test id update.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        actionReceiver = new StudycenterDetailsPlayActivity.StudyTestActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_node_test_continue");
        intentFilter.addAction("action_node_test_retry");
        intentFilter.addAction("action_node_test_no_finish");
        intentFilter.addAction("action.unit.test.update.test.id");
        localBroadcastManager.registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void onResult(boolean status, String serviceID) {
        // The service id is stored on the shared bean before bottomBar receives it together with
        // the permission status.
        studyCenterInfo.setEasemobIMServiceId(serviceID);
        bottomBar.setData(status, studyCenterInfo);
    }

    @Override
    public void onNoteClick(boolean isLandscape) {
        // The player is paused first, so the captured frame and the position handed to the note
        // dialog match.
        pausePlayer();
        Bitmap bitmap = videoTexture.getBitmap();
        // 保存视频图片
        String imagePath = BitmapSaver.saveBitmap(bitmap, "note_screen_shot");
        // The path can be null when saving fails; the dialog still opens with whatever path was
        // returned.
        if (imagePath != null) {
            LogUtil.logInfo("笔记截图路径 = " + imagePath);
        }

        // The same bitmap goes in as the dialog's blurImage argument, together with the saved file
        // path.
        showNoteDialog(bitmap, imagePath, isLandscape);

        // 记笔记统计
        ZhugeTrack.trackEventWithParams(
                this, "App_课程视频播放页-点击播放页按钮",
                ZhugeTrack.buildParamMap("按钮分类", "记笔记"));
    }

    private void onNoteImageReady(Bitmap bitmap, String imagePath) {
    }

    private void showNoteDialog(Bitmap blurImage, String screenImage, boolean isLandscape) {
        // A new dialog is built for each tap, with this activity as its save listener, so onSaved
        // runs after a note is saved.
        noteDialog = new NoteDialog(this, isLandscape,
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE), this);
        // Cancelling toggles playback, which resumes the video paused in onNoteClick.
        noteDialog.setOnCancelListener((dialog)-> onNoteDialogCancel(dialog));
        noteDialog.show();

        VideoChild videoChild = getVideoChild();
        // Stays 0 when there is no media player, so the note then points to the start of the
        // video.
        long currentPosition = 0;
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        // The data is set after show(), along with the video that is current now.
        noteDialog.setData(blurImage, screenImage, videoChild, currentPosition);
    }

    private void onNoteDialogCancel(DialogInterface dialogInterface) {
        try {
            togglePlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaved() {
        // The instanceof check makes the refresh a no-op when page 1 is not the note list.
        if (pagerAdapter.getFragment(1) instanceof CourseNoteListFragment) {
            ((CourseNoteListFragment) pagerAdapter.getFragment(1)).refreshNotes();
        }
    }

    private void registerPayReceiver() {
        // The pay-over and chat-message actions are registered on the activity context, so
        // onDestroy must unregister them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("valronex.key.pay.over");
        filter.addAction(HxConfig.action_get_hx_new_msg);
        registerReceiver(payReceiver, filter);
    }

    private class StudyTestActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Both the continue and the not-finished actions resume with the next outline
                // child; retry starts the test again.
                if ("action_node_test_continue".equals(action)) {
                    // 继续学习
                    resumeStudy(false);
                } else if ("action_node_test_retry".equals(action)) {
                    reopenSectionTest();
                } else if ("action_node_test_no_finish".equals(action)) {
                    resumeStudy(false);
                } else if ("action.unit.test.update.test.id".equals(action)) {
                    // The new test id goes to the outline's current child, so a later openSectionTest
                    // opens the report instead of a new test.
                    String sectionTestId = intent.getStringExtra("unitTestId");
                    ((StudyOutlineFragment) pagerAdapter.getFragment(0)).setCurrentSectionTestId(sectionTestId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
