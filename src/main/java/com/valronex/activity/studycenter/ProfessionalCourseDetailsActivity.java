/*
 * Runs a professional-course module screen that pairs a video player with a tabbed chapter list
 * and drives study through it. onCreate reads the launch extras and builds the pager and tab
 * indicator. It then sets up the player and two receivers, and asks CourseStudyRequest for the
 * course's study record. Every list operation goes through the CourseListFragment at page 0, which
 * holds the play cursor (groupIndex/childIndex). playVideo2 checks the lock status and the network
 * before startPlayback syncs the playlist, plays, highlights the row and saves a local record.
 * When a video ends, the screen either offers a section test, whose outcome returns as local
 * broadcasts, or moves on to the next video.
 */
package com.valronex.activity.studycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.valronex.R;
import com.valronex.activity.WebActivity;
import com.valronex.adapter.ModulePagerAdapter;
import com.valronex.utils.DialogUtils;
import com.valronex.utils.FeedbackUrlBuilder;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.EventParams;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.NetworkSettings;
import com.valronex.common.LastStudyRecordStore;
import com.valronex.common.listener.OnFragmentReadyListener;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoPosition;
import com.valronex.common.request.CourseStudyRequest;
import com.valronex.fragment.studycenter.CourseListFragment;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.view.PlayerLayoutHelper;
import com.valronex.view.helper.FragmentRefreshHelper;

import java.util.List;

/**
 * 描述：专业课章节学习详情界面
 */
public class ProfessionalCourseDetailsActivity extends CCMediaPlayerActivity implements CourseStudyRequest.CourseStudyListener, PlayerLayoutHelper.PlayerLayoutListener {

    /**
     * Intent中相关参数定义
     **/
    public static final String KEY_IS_LATEST_MODULE = "key_is_lastest_module";
    public static final String KEY_STUDY_CENTER_INFO = "key_study_center_info";
    public static final String KEY_PHASE_INFO = "key_PHASE__info";
    public static final String KEY_PHASE_EXPAND_INFO = "key_PHASE_expand_info"; // 当前阶段是否展开
    /**
     * Read in onCreate; when true, finish() opens StudyCenterDetailActivity before closing this
     * screen.
     */
    public static final String KEY_IS_NEED_BACK_STUDY_CENTER_DETAIL = "key_is_need_back_StudyCenterDetailActivity";
    public static final String KEY_DOWNLOAD_ITEM_VIDEO_ID = "key_download_item_video_id";
    public static final String KEY_MODULE_ID = "key_moudle__id";

    /**
     * Passed to the pager adapter and included in the feedback URL.
     */
    private String moduleId;
    private boolean isLatestModule;     // 是否是最新在学模块
    /**
     * Copied into studyCenterInfo.isExtend and passed to setExtendMode; openFeedback turns it into
     * 1 (expanded) or 0.
     */
    private boolean isPhaseExpand = false; // 当前阶段是否展开
    private boolean isNeedBackStudyCenterDetail = false; // 关闭时是否需要返回StudyCenterDetailActivity
    private StudyCenterInfo studyCenterInfo;
    private PhaseInfo phaseInfo;
    // 下载页面传入的视频id
    private String downloadItemVideoId;
    /**
     * Set only by goToNodeTest and read by openNodeTest, so a retry broadcast before any test has
     * been opened does nothing.
     */
    public VideoChild currentVideoChild;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Page 0 of this adapter is always cast to CourseListFragment; every list and play-cursor call
     * in this class depends on that.
     */
    private ModulePagerAdapter pagerAdapter;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Handles the continue, retry and no-finish results that the node test sends back.
     */
    private CourseNodeTestReceiver courseNodeTestReceiver;

    private CourseStudyRequest courseStudyRequest;
    private PlayerLayoutHelper playerLayoutHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_course_details);
        // The whole setup sits in one try, so a failure at any step is only logged and the
        // remaining steps are skipped.
        try {
            Intent intent = getIntent();
            moduleId = intent.getStringExtra(KEY_MODULE_ID);
            isLatestModule = intent.getBooleanExtra(KEY_IS_LATEST_MODULE, false);
            studyCenterInfo = (StudyCenterInfo) intent.getSerializableExtra(KEY_STUDY_CENTER_INFO);
            phaseInfo = (PhaseInfo) intent.getSerializableExtra(KEY_PHASE_INFO);
            downloadItemVideoId = intent.getStringExtra(KEY_DOWNLOAD_ITEM_VIDEO_ID);
            isPhaseExpand = intent.getBooleanExtra(KEY_PHASE_EXPAND_INFO, false);
            isNeedBackStudyCenterDetail = intent.getBooleanExtra(KEY_IS_NEED_BACK_STUDY_CENTER_DETAIL, false);
            courseStudyRequest = CourseStudyRequest.getInstance();
            playerLayoutHelper = new PlayerLayoutHelper(this, this);
            // The extras must be read first, because initViews writes isPhaseExpand into
            // studyCenterInfo and hands the other fields to the adapter.
            initViews();
            setExtendMode(isPhaseExpand);
            setupPlayer();
            registerPayOverReceiver();
            registerNodeTestReceiver();
            // This activity is passed as the CourseStudyListener, so the loaded record arrives
            // through its callbacks after the views exist.
            courseStudyRequest.loadStudyRecord(this, studyCenterInfo.getCourse_id(), this);

            EventParams.report(this, studyCenterInfo);
            // 刷新监听
            FragmentRefreshHelper.register(this, new OnFragmentReadyListener() {
                @Override
                public void onReady() {
                    ((CourseListFragment) pagerAdapter.getFragment(0)).refreshList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);

        // Set before the adapter is created, so the fragments it builds see the expand state.
        studyCenterInfo.isExtend = isPhaseExpand;
        pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager(), moduleId, studyCenterInfo, phaseInfo, downloadItemVideoId, false);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, so the list at page 0
        // stays alive while another tab is shown.
        viewPager.setOffscreenPageLimit(3);

        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(index));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#38ADFF"));
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; the bind call at the end keeps the
                        // indicator in step with swipes.
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the underline uses the fixed 35dp width set below, not the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.parseColor("#38ADFF"));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));

                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 35));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers are drawn only between titles, inset 15dp from the top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 播放默认视频
     */
    @Override
    public void playDefaultVideo() {
        // Takes group 0, child 0 of the list and scrolls to it; if the list has no such item, the
        // exception is logged and nothing plays.
        VideoChild videoChild = null;
        try {
            videoChild = ((CourseListFragment) pagerAdapter.getFragment(0)).getVideoChild(0, 0);
            ((CourseListFragment) pagerAdapter.getFragment(0)).scrollToItem(0, 0);
            playVideo2(videoChild, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位指定视频在列表中的位置
     */
    @Override
    public void locateVideo(String videoId) {
        // A null id returns at once; an id the list does not contain gives a null position and no
        // scroll.
        if (videoId == null) {
            return;
        }

        VideoPosition videoPosition = ((CourseListFragment) pagerAdapter.getFragment(0)).findVideoPosition(videoId);
        if (videoPosition != null) {
            ((CourseListFragment) pagerAdapter.getFragment(0)).scrollToItem(videoPosition.getGroupPosition(), videoPosition.getChildPosition());
        }
    }

    /**
     * 获取当前播放视频
     */
    @Override
    public VideoChild getPlayingVideo() {
        return ((CourseListFragment) pagerAdapter.getFragment(0)).getCurrentVideoChild();
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefreshList() {
        // When offline, a toast is shown and the list is not reloaded.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.not_network_tips);
            return;
        }
        ((CourseListFragment) pagerAdapter.getFragments().get(0)).reloadData();
    }

    /**
     * 打开反馈
     */
    @Override
    public void openFeedback() {
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.not_network_tips);
                return;
            }
            // If no video is current, reading its ids throws; the catch only logs it, so no
            // feedback page opens.
            VideoChild videoChild = getPlayingVideo();
            String url = FeedbackUrlBuilder.build(this,
                    studyCenterInfo.getCourse_id(),
                    studyCenterInfo.isExtend ? 1 : 0,
                    phaseInfo.phaseId,
                    moduleId,
                    videoChild.getSectionId(),
                    videoChild.getVideoId(),
                    videoChild.getCcVideoId());
            Intent intent = new Intent(this, WebActivity.class);
            Bundle bundle = new Bundle();
            // WebActivity reads the title, the url and is_hide_head from these extras.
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
     * 播放视频
     */
    public boolean playVideo2(VideoChild videoChild, final boolean autoStart) {
        // Returns false when nothing was played or offered; returns true when playback started or
        // the mobile-data dialog was shown.
        if (videoChild == null) {
            return false;
        }

        videoChild.setCourseType("0");
        // Lock status 0 stops here with a message telling the user to pass the test on the website
        // first.
        if (videoChild.getLockStatus() == 0) {
            DialogUtils.showMessageDialog(this, "请到官网闯关测试后，再学习本知识点");
            return false;
        } else {
            final VideoChild finalVideoChild = videoChild;
            boolean isMobileFlowAllow = NetworkSettings.isMobilePlayAllowed(this); // 是否允许蜂窝数据播放视频
            // Plays at once if the download status is 400, if on Wi-Fi, or if cellular play is
            // allowed and a network exists. For example, on cellular with the setting off the code
            // reaches the dialog below; with no network at all, it shows the toast.
            if (videoChild.getDownloadStatus() == 400
                    || NetworkUtils.isWifi(this)
                    || (isMobileFlowAllow && NetworkUtils.isNetworkAvailable(this))) {
                startPlayback(videoChild, autoStart);

            } else if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.not_network_tips);
                return false;
            } else {
                // Accepting stores the permission, so later calls skip this dialog, and then
                // plays. The method has already returned true before the user answers.
                DialogUtils.showConfirmDialog(this,
                        getString(R.string.is_allow_mobile_network_look),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                NetworkSettings.setMobilePlayAllowed(ProfessionalCourseDetailsActivity.this, true);
                                startPlayback(finalVideoChild, autoStart);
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
        return true;
    }

    private void startPlayback(VideoChild videoChild, boolean autoStart) {
        // Hands the section's videos to the player before playing; if the fragment returns null,
        // the previous list stays in place.
        List<VideoChild> list = ((CourseListFragment) pagerAdapter.getFragment(0)).getSectionVideos(videoChild.getSectionId());
        if (null != list) {
            setVideoList(list);
        }
        playVideoWithNetworkCheck(videoChild, autoStart);
        // After playback starts, the matching row is highlighted and the video is saved as the
        // last study record.
        VideoPosition videoPosition = ((CourseListFragment) pagerAdapter.getFragment(0)).findVideoPosition(videoChild.getVideoId());
        if (videoPosition != null) {
            ((CourseListFragment) pagerAdapter.getFragment(0)).selectItem(videoPosition.getGroupPosition(), videoPosition.getChildPosition());
        }
        saveStudyRecord(videoChild);
    }

    /**
     * 保存本地学习记录
     */
    private void saveStudyRecord(VideoChild videoChild) {
        try {
            // The record is written through the application context; any failure is only logged
            // and does not affect playback.
            CourseStudyRecord courseStudyRecord = new CourseStudyRecord(videoChild, 0);
            LastStudyRecordStore.saveLastStudyRecord(getApplicationContext(), courseStudyRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新视频列表显示
     */
    @Override
    public void onVideoListChanged() {
        ((CourseListFragment) pagerAdapter.getFragment(0)).notifyListChanged();
    }

    /**
     * 当前视频播放结束
     */
    @Override
    public void onVideoComplete(boolean isWholeSection) {
        handleSectionFinished(isWholeSection);
    }

    /** The player base's hook for a finished video that a section test or the end of the list follows. */
    @Override
    public void onSectionFinished(boolean nextIsSectionTest) {
        // A true nextIsSectionTest reaches handleSectionFinished as isWholeSection, which selects
        // the test prompt.
        onVideoComplete(nextIsSectionTest);
    }

    private void handleSectionFinished(boolean isWholeSection) {
        // The fragment's cursor fields give the position that getNextVideoChild starts from.
        int nextGroupIndex = ((CourseListFragment) pagerAdapter.getFragment(0)).groupIndex;  // 下一个group下标
        int nextChildIndex = ((CourseListFragment) pagerAdapter.getFragment(0)).childIndex;   // 下一个child下标
        final VideoChild nextVideoChild = ((CourseListFragment) pagerAdapter.getFragment(0)).getNextVideoChild(nextGroupIndex, nextChildIndex);
        // Confirming passes the next video to goToNodeTest, which plays it and opens the test;
        // declining only closes the dialog.
        if (isWholeSection) {
            // 播放完成，继续播放下一个视频并跳转至测试节点
            DialogUtils.showConfirmDialog(this, "恭喜学完该小节视频，\n快来测试一下吧！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToNodeTest(nextVideoChild);
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            // A null next video means the list is exhausted, so the finished dialog is shown
            // instead.
            if (nextVideoChild == null) {
                showCourseFinishedDialog();
            } else {
                // 不是播放最后一个视频位置，直接播放下一个，并更改上一个和下一个的状态
                ((CourseListFragment) pagerAdapter.getFragment(0)).resetPlayState();
                // The play state is reset first so the old and new rows update, and then the next
                // video starts with autoStart true.
                playVideo2(nextVideoChild, true);
            }
        }
    }

    /**
     * 播放该视频并打开测试节点
     */
    @Override
    public void goToNodeTest(VideoChild videoChild) {
        // Stored so that openNodeTest, and any later retry broadcast, reuses this video.
        currentVideoChild = videoChild;
        ((CourseListFragment) pagerAdapter.getFragment(0)).resetPlayState();
        playVideo2(videoChild, true);
        openNodeTest();
    }

    private void showCourseFinishedDialog() {
        // Reselects the current row so the list still highlights the last video behind the dialog.
        int groupIndex = ((CourseListFragment) pagerAdapter.getFragment(0)).groupIndex;
        int childIndex = ((CourseListFragment) pagerAdapter.getFragment(0)).childIndex;
        ((CourseListFragment) pagerAdapter.getFragment(0)).selectItem(groupIndex, childIndex);
        DialogUtils.showButtonDialog(this,
                isLatestModule ? "太棒了！你已经顺利学完了该课程！" : "恭喜你学习完本章的课程，请返回上页继续学习！",
                "返回",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * 设备旋转时触发
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handed to the layout helper, which rearranges the player views.
        playerLayoutHelper.onConfigurationChanged(newConfig);
    }

    /**
     * 打开测试节点
     */
    private void openNodeTest() {
        if (currentVideoChild != null) {
            // NodeTestActivity receives the video under this key; its outcome comes back as local
            // broadcasts to CourseNodeTestReceiver.
            Intent intent = new Intent(getApplicationContext(), NodeTestActivity.class);
            intent.putExtra("NodeTestActivity_key_param", currentVideoChild);
            startActivity(intent);
        }
    }

    /**
     * 打开测试节点返回
     */
    private void handleNodeTestResult(boolean isSuccessFinish) {
        try {
            int groupIndex = ((CourseListFragment) pagerAdapter.getFragment(0)).groupIndex;
            int childIndex = ((CourseListFragment) pagerAdapter.getFragment(0)).childIndex;
            ((CourseListFragment) pagerAdapter.getFragment(0)).getCurrentVideoChild().setSectionTestStatus(isSuccessFinish ? 1 : 0);
            final VideoChild nextVideoChild = ((CourseListFragment) pagerAdapter.getFragment(0)).getNextVideoChild(groupIndex, childIndex);
            if (nextVideoChild == null) {
                showCourseFinishedDialog();
            } else {
                // 不是播放最后一个视频位置，直接播放下一个，并更改上一个和下一个的状态
                ((CourseListFragment) pagerAdapter.getFragment(0)).resetPlayState();
                ((CourseListFragment) pagerAdapter.getFragment(0)).notifyListChanged();
                // Both pass and no-finish results advance. For example, a no-finish result still
                // marks status 0 and plays the next video.
                playVideo2(nextVideoChild, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        playerLayoutHelper.switchFullScreen(isFullScreen, studyCenterInfo);
    }

    private class CourseNodeTestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "continue" marks the test passed and advances, "retry" reopens the test for
            // currentVideoChild, "no_finish" marks it 0 and advances; any other action is ignored.
            if ("action_node_test_continue".equals(action)) {
                handleNodeTestResult(true);
            } else if ("action_node_test_retry".equals(action)) {
                openNodeTest();
            } else if ("action_node_test_no_finish".equals(action)) {
                handleNodeTestResult(false);
            }
        }
    }

    /**
     * 动态注册BroadcastReceiver，以接受测试节点返回广播数据
     */
    private void registerNodeTestReceiver() {
        // Registered through LocalBroadcastManager, so only broadcasts sent in this process reach
        // it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        courseNodeTestReceiver = new CourseNodeTestReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_node_test_continue");
        intentFilter.addAction("action_node_test_retry");
        intentFilter.addAction("action_node_test_no_finish");
        localBroadcastManager.registerReceiver(courseNodeTestReceiver, intentFilter);
    }

    /**
     * Closes the screen when the "valronex.key.pay.over" broadcast arrives.
     */
    BroadcastReceiver payOverReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("valronex.key.pay.over".equals(intent.getAction())) {
                finish();
            }
        }

    };

    @Override
    protected void onDestroy() {
        // The node-test receiver is unregistered only if registration got as far as creating both
        // objects.
        if (localBroadcastManager != null && courseNodeTestReceiver != null) {
            localBroadcastManager.unregisterReceiver(courseNodeTestReceiver);
        }
        if (payOverReceiver != null) {
            unregisterReceiver(payOverReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The flag is cleared first, so a second finish() call does not start
        // StudyCenterDetailActivity again.
        if (isNeedBackStudyCenterDetail) {
            isNeedBackStudyCenterDetail = false;
            Intent intent = new Intent(this, StudyCenterDetailActivity.class);
            // The detail screen receives the same StudyCenterInfo under "key_params".
            intent.putExtra("key_params", studyCenterInfo);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Registered on the activity Context rather than the local manager, so any broadcast of this
     * action reaches it; onDestroy unregisters it.
     */
    private void registerPayOverReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("valronex.key.pay.over");
        registerReceiver(payOverReceiver, filter);
    }
}
