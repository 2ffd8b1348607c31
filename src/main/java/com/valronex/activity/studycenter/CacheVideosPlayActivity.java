/*
 * Plays videos that were downloaded for one course phase, with a chapter outline shown in a tabbed
 * ViewPager beside the player. onCreate reads a DownloadInfo and a position array from the
 * launching Intent, builds a bought, non-trial StudyCenterInfo from it, then sets up the pager
 * tabs and the player. Player callbacks for section finished, video changed and section test are
 * routed to the outline fragment at pager index 0, which holds the current group and child
 * positions. The activity reads those positions, asks the fragment for the next child and plays it
 * through playDownloaded. When there is no next child, a dialog offers to leave the screen.
 */
package com.valronex.activity.studycenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valronex.R;
import com.valronex.adapter.StudyPagerAdapter;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoPosition;
import com.valronex.fragment.studycenter.CacheOutlineFragment;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.utils.DialogHelper;
import com.valronex.view.VideoBottomBar;

/**
 * 课程缓存视频播放界面
 */

public class CacheVideosPlayActivity extends CCMediaPlayerActivity implements VideoBottomBar.VideoBottomCallback {
    private ViewPager viewPager;
    private StudyPagerAdapter studyPagerAdapter;
    private MagicIndicator magicIndicatorView;
    private DownloadInfo downloadInfo;
    /**
     * Int array taken from the "curPlayPosition" extra; it is null when the launching Intent did
     * not supply that extra.
     */
    public int[] curPlayPosition;
    private StudyCenterInfo studyCenterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_course_details);
        // Everything after setContentView sits in one try. A missing "downloadInfo" extra makes
        // getCourseId throw a NullPointerException, which is only printed, and the pager and
        // player are then left unset.
        try {
            initStatusBar();
            Intent intent = getIntent();
            downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
            curPlayPosition = intent.getIntArrayExtra("curPlayPosition");
            studyCenterInfo = new StudyCenterInfo();
            // The course is flagged as bought and not in trial, and its id and logo come from the
            // download record; the pager adapter receives this object.
            studyCenterInfo.setTryStatus(false);
            studyCenterInfo.setHasBuy(true);
            studyCenterInfo.setCourseName(downloadInfo.getCourseId());
            studyCenterInfo.setCourse_id(downloadInfo.getCourseId());
            studyCenterInfo.setSmallImgPath(downloadInfo.getCourseLogo());
            initChapterPager();
            setupPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @方法说明:加载章节
     **/
    private void initChapterPager() {
        // Wraps the download's phase id and name in a PhaseInfo, so the adapter is given just that
        // one phase.
        PhaseInfo phaseInfo = new PhaseInfo();
        phaseInfo.phaseId = downloadInfo.getPhaseId();
        phaseInfo.phaseName = downloadInfo.getPhaseName();
        viewPager = (ViewPager) this.findViewById(R.id.pager);
        magicIndicatorView = (MagicIndicator) findViewById(R.id.magic_indicator2);
        // The downloaded video id and the final true are passed as given. Every getFragment(0) in
        // this class is cast to CacheOutlineFragment, so the adapter must put that fragment type
        // first or those casts throw ClassCastException.
        studyPagerAdapter = new StudyPagerAdapter(this.getSupportFragmentManager(), downloadInfo.getModuleId(), studyCenterInfo, phaseInfo, downloadInfo.getVideoId(), true);
        viewPager.setAdapter(studyPagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        // 设置ViewPager指针
        magicIndicatorView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        // Tab titles come from the same adapter as the pages, so the tab count and labels match
        // the pager.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return studyPagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(studyPagerAdapter.getPageTitle(position));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // position is final and captured per title, so each tab jumps to its own
                        // page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 35dp width set below, not at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(getResources().getColor(R.color.main_color));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 35));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return linePagerIndicator;
            }
        });

        magicIndicatorView.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, not before the first or after the last, and are
        // inset 15dp at both ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Binds the indicator to the pager so that swiping pages moves the tab highlight.
        ViewPagerHelper.bind(magicIndicatorView, viewPager);
    }


    @Override
    public VideoChild getVideoChild() {
        // Returns the outline fragment's current child; the cast requires page 0 to be a
        // CacheOutlineFragment.
        CacheOutlineFragment fragment = (CacheOutlineFragment) studyPagerAdapter.getFragment(0);
        return fragment.getCurrentChild();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies status bar styling after every configuration change, such as a rotation.
        initStatusBar();
    }

    /**
     * Returns false for a null child without touching the player. Otherwise it plays the child
     * (the false flag is passed as given), reports study status 2 for it and returns true.
     */
    public boolean playCachedVideo(VideoChild child) {
        if (child == null)
            return false;
        // 跳转到播放视频相关
        playVideo(child, false);
        updateStudyStatus(child, 2);
        return true;
    }

    public void playChild(VideoChild child) {
        playDownloaded(child);
    }

    @Override
    public void onSectionFinished(boolean nextIsSectionTest) {
        // nextIsSectionTest is ignored: finishing any section just tries the next downloaded
        // child.
        playNextDownloaded();
    }


    /**
     * @方法说明:播放下一个已下载视频，没有时弹出提示
     */
    private void playNextDownloaded() {
        CacheOutlineFragment fragment = (CacheOutlineFragment) studyPagerAdapter.getFragment(0);
        // Reads the position the outline fragment currently holds; a null result from getNextChild
        // takes the last-video dialog branch instead of playing.
        int groupPosition = fragment.groupPosition;
        int childPosition = fragment.childPosition;
        VideoChild child = fragment.getNextChild(groupPosition, childPosition);
        if (child == null) {
            showLastVideoDialog();
        } else {
            // 自动播放下一个课程
            fragment.playNext();
            playChild(child);
        }
    }

    @Override
    public void onVideoChanged(String videoId) {
        // A null id is ignored, and so is an id that findVideoPosition cannot locate in the
        // outline.
        if (videoId == null)
            return;
        CacheOutlineFragment fragment = (CacheOutlineFragment) studyPagerAdapter.getFragment(0);
        VideoPosition videoPosition = fragment.findVideoPosition(videoId);
        if (videoPosition != null) {
            // Moves the outline selection to the group and child that hold the new video.
            fragment.playVideo(videoPosition.getGroupPosition(), videoPosition.getChildPosition());
        }
    }

    @Override
    public void onNoteClick(boolean landscapeNote) {
    }

    @Override
    public void handleSectionTest(VideoChild testChild) {
        // Same order as auto-advance: the outline moves on first, then the test child supplied by
        // the player is played.
        CacheOutlineFragment fragment = (CacheOutlineFragment) studyPagerAdapter.getFragment(0);
        fragment.playNext();
        playChild(testChild);
    }

    @Override
    public void onFeedbackClick() {

    }

    @Override
    public void onDownloadClick() {

    }

    /**
     * 不具备自动播放下一个课程条件时显示
     */
    private void showLastVideoDialog() {
        // Re-selects the current outline position before the dialog appears, so the outline stays
        // on the last played video.
        CacheOutlineFragment fragment = (CacheOutlineFragment) studyPagerAdapter.getFragment(0);
        int groupPosition = fragment.groupPosition;
        int childPosition = fragment.childPosition;
        fragment.playVideo(groupPosition, childPosition);
        // "返回" cancels the dialog and finishes the activity; "取消" only cancels it and leaves the
        // player open.
        DialogHelper.showConfirmDialog(CacheVideosPlayActivity.this, "已播放至最后一个已下载视频",
                "返回", "取消", new DialogInterface.OnClickListener() {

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
}
