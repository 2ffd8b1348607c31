/*
 * Lets the user pick videos of a course, grouped under pinned, expandable headers, and hands the
 * picked ones to DownloadManager before closing with a result code. onCreate loads the parallel
 * group and child lists, and initViews binds them to the adapter and counts the videos. Each child
 * click or select-all toggle updates both the video's checked flag and selectedVideos, then
 * updateDownloadButton recolours the buttons. startDownload checks the network, may ask about
 * cellular use, and then downloadAndFinish queues every selected video.
 */
package com.valronex.activity.mycenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.DownloadExpandableAdapter;
import com.valronex.net.util.NetworkUtil;
import com.valronex.util.AnalyticsUtil;
import com.valronex.util.DownloadManager;
import com.valronex.util.DialogUtil;
import com.valronex.util.ToastUtil;
import com.valronex.util.EventParamsUtil;
import com.valronex.util.StorageUtil;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.common.DownloadSettings;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.view.EmptyViewCommon;
import com.valronex.view.PinnedHeaderExpandableListView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownLoadPrepareActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * Intent extra keys; the group and child keys also serve as the SharedPrefsHelper keys read in
     * onCreate when the intent carries no groups.
     */
    public final static String EXTRA_GROUP_PARAM = "key_group_param"; //参数key
    public final static String EXTRA_CHILD_PARAM = "key_child_param"; //参数key
    public final static String EXTRA_COURSE_NAME_PARAM = "key_course_name_param"; //参数key
    private PinnedHeaderExpandableListView expandableList;
    private DownloadExpandableAdapter adapter;
    /**
     * groups and children are parallel lists: children.get(i) holds the videos shown under
     * groups.get(i), and both are handed to the adapter together.
     */
    private ArrayList<VideoGroup> groups;
    private ArrayList<List<VideoChild>> children;
    private View groupHeaderView;//category的layout

    private TextView downloadButton, editButton;
    RelativeLayout bottomCapacityLayout;
    private TextView availableSpaceView, totalSpaceView;// 可用空间， 已用空间
    private EmptyViewCommon emptyView;
    private DownloadManager downloadManager;

    private boolean isSelectAll;// 是否全选
    /**
     * Sum of all child list sizes, filled once in initViews; updateDownloadButton compares it with
     * selectedVideos.size() to tell whether everything is selected.
     */
    private int totalVideoCount;// 全部视频数
    /**
     * Videos the user has checked, in click order; downloadAndFinish queues them in this order,
     * and startDownload reads the first one's course for the tracking event.
     */
    private List<VideoChild> selectedVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalVideoCount = 0;
        setContentView(R.layout.activity_down_load_prepare);
        Intent intent = getIntent();
        if (intent != null) {
            // Sources are tried in order: intent extras, then stored prefs objects, then a single
            // point list; a later source is used only while groups is still null.
            groups = (ArrayList<VideoGroup>) intent.getSerializableExtra(EXTRA_GROUP_PARAM);
            children = (ArrayList<List<VideoChild>>) intent.getSerializableExtra(EXTRA_CHILD_PARAM);
            // StudyOutlineFragment hands them over through SharedPrefsHelper under the same keys.
            if (groups == null) {
                groups = (ArrayList<VideoGroup>) SharedPrefsHelper.getInstance(this).getObject(EXTRA_GROUP_PARAM, null);
                children = (ArrayList<List<VideoChild>>) SharedPrefsHelper.getInstance(this).getObject(EXTRA_CHILD_PARAM, null);
            }
            // studycenter/CourseDetailsActivity passes the videos of one point under key_param: one group.
            ArrayList<VideoChild> pointVideos = (ArrayList<VideoChild>) intent.getSerializableExtra("key_param");
            if (groups == null && pointVideos != null && pointVideos.size() > 0) {
                VideoGroup group = new VideoGroup();
                // The single built group takes its title from the first video's getDian value,
                // which is why the size check above excludes an empty list.
                group.setName(pointVideos.get(0).getDian());
                groups = new ArrayList<>(Collections.singletonList(group));
                children = new ArrayList<List<VideoChild>>(Collections.singletonList(pointVideos));
            }
            // Views are bound only when an intent exists.
            initViews();
        }
        refreshStorageInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageResume(this, "视频下载页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPagePause(this, "视频下载页面");
    }

    private void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);// 返回按钮
        ((TextView) findViewById(R.id.header_title)).setText(R.string.download);

        editButton = ((TextView) findViewById(R.id.edit_btn)); // 编辑按钮
        editButton.setOnClickListener(this);
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(R.string.select_all);

        bottomCapacityLayout = ((RelativeLayout) findViewById(R.id.bottom_capacity));
        availableSpaceView = ((TextView) findViewById(R.id.can_use));
        totalSpaceView = (TextView) findViewById(R.id.total_use);

        downloadButton = (TextView) findViewById(R.id.downloadBtn);// 下载按钮
        downloadButton.setOnClickListener(this);
        expandableList = (PinnedHeaderExpandableListView) findViewById(R.id.mexpandablelist);
        expandableList.setOnChildClickListener(this);
        expandableList.setClickToggle(this, true);
        expandableList.setOnHeaderUpdateListener(this);
        emptyView = (EmptyViewCommon) findViewById(R.id.mEmptyViewCommon);

        emptyView.setWillGoneView(expandableList);// 处理显示和隐藏空布局
        // With no groups the adapter is never created, so hiding the select-all button here keeps
        // toggleSelectAll, which calls adapter.notifyDataSetChanged, from being reached.
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                totalVideoCount += children.get(i).size();
            }
            adapter = new DownloadExpandableAdapter(this, groups, children);
            expandableList.setAdapter(adapter);
            // Every group starts expanded so all videos are visible and selectable at once.
            for (int k = 0; k < groups.size(); k++) {
                expandableList.expandGroup(k);
            }
        } else {
            emptyView.showEmptyText("没有可下载的视频!");
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新存储信息
     */
    public void refreshStorageInfo() {
        long availableSpace = 0;// 可用空间,单位m
        long totalSpace = 0;// 全部内存空间,单位m
        try {
            availableSpace = StorageUtil.getAvailableSize();
            totalSpace = StorageUtil.getTotalSize();
            DecimalFormat df = new DecimalFormat("##0.00");
            // StorageUtil sizes are in megabytes per the comments above, so dividing by 1024 gives
            // gigabytes: 5120 shows as 5.00G and 512 as 0.50G; any exception leaves the previous
            // text unchanged.
            availableSpaceView.setText(df.format(availableSpace / 1024f)
                    + "G");
            totalSpaceView.setText(df.format(totalSpace / 1024f) + " G");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back://点击返回
                onBackPressed();
                break;
            case R.id.edit_btn:// 全选或全不选
                toggleSelectAll();
                break;
            case R.id.downloadBtn:// 下载已选中课件
                startDownload();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The analytics event is sent after the base back handling, both for the back key and for
        // the header back button routed here from onClick.
        AnalyticsUtil.onEvent(this,"productlisting_spxz_32","返回");
    }

    /**
     * 下载已选中课件
     */
    private void startDownload() {
        // Nothing happens with an empty selection; the button stays clickable and is only greyed
        // out by updateDownloadButton.
        if (selectedVideos.size() <= 0) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.not_network_tips);
            return;
        }
        // Tracking is wrapped in its own try, so a failure while building or sending the event
        // does not stop the download below.
        try {
            AnalyticsUtil.onEvent(this,"xzymxz_30","下载按钮");
            HashMap<String, Object> eventParamsMapIndex = EventParamsUtil.buildParams("课程名称", selectedVideos.get(0).getCourseName());
            eventParamsMapIndex.put("课程id", selectedVideos.get(0).getCourseId());
            eventParamsMapIndex.put("下载的视频数量", selectedVideos.size());
            ZhugeSDK.getInstance().track(this, "课程视频播放点击下载", eventParamsMapIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance(this);
        }
        // The cellular prompt appears only while the saved setting is off and the device is on a
        // non-Wi-Fi network; accepting stores the setting so later downloads skip the dialog,
        // while declining only closes it and keeps the current selection.
        if (!DownloadSettings.isMobileDownloadAllowed(this)// 当前无记录
                && NetworkUtil.isNetworkAvailable(this)// 有网络
                && !NetworkUtil.isWifiConnected(this)) {//蜂窝
            DialogUtil.showConfirmDialog(DownLoadPrepareActivity.this, "是否允许使用3G/4G网络下载视频", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DownloadSettings.setMobileDownloadAllowed(DownLoadPrepareActivity.this, true);
                    downloadAndFinish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return;
        }
        downloadAndFinish();
    }

    /**
     * Relies on startDownload having created downloadManager first; each selected video becomes a
     * task, then the result code is set before finish so the caller receives it.
     */
    private void downloadAndFinish() {
        // 加入下载管理器
        for (VideoChild video : selectedVideos) {
            downloadManager.addTask(video);
        }
        setResult(100861);
        finish();
    }


    /**
     * 全选 或 全部不选
     */
    private void toggleSelectAll() {
        // The flag flips from its current value, so after a partial selection (flag false) one tap
        // selects every video rather than clearing them.
        isSelectAll = !isSelectAll;
        if (isSelectAll) {
            editButton.setText(R.string.select_all_not);
        } else {
            editButton.setText(R.string.select_all);
        }

        if (isSelectAll) {
            for (int j = 0; j < children.size(); j++) {
                for (VideoChild video : children.get(j)) {
                    video.setChecked(true);
                    // 已选中的视频不重复加入
                    if (!selectedVideos.contains(video)) {
                        selectedVideos.add(video);
                    }
                }
            }
        } else {
            for (int j = 0; j < children.size(); j++) {
                for (VideoChild video : children.get(j)) {
                    video.setChecked(false);
                    selectedVideos.remove(video);
                }
            }
        }

        // The adapter draws each video's checked flag, so it must be refreshed after the flags
        // change; updateDownloadButton then re-derives isSelectAll and the button text from the
        // list.
        adapter.notifyDataSetChanged();
        updateDownloadButton();
    }


    /**
     * 更新下载和全选按钮状态
     */
    private void updateDownloadButton() {
        // Three states: nothing selected greys the download button; for example, 10 of 10 selected
        // sets isSelectAll and offers deselect; 4 of 10 keeps the button active but offers
        // select-all again.
        if (selectedVideos.size() <= 0) {
            isSelectAll = false;
            downloadButton.setBackgroundColor(getResources().getColor(R.color.gray));
            editButton.setText(R.string.select_all);
        } else if (totalVideoCount == selectedVideos.size()) {
            isSelectAll = true;
            downloadButton.setBackgroundColor(getResources().getColor(R.color.header_background_color));
            editButton.setText(R.string.select_all_not);
        } else {
            isSelectAll = false;
            downloadButton.setBackgroundColor(getResources().getColor(R.color.header_background_color));
            editButton.setText(R.string.select_all);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expansion is toggled by hand, and true is returned so the list does not also run its
        // default toggle; expandGroup with false skips the animation.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, false);
        }
        return true;
    }

    @Override
    public View getHeaderView() {
        // Each call inflates a new header view and keeps it in groupHeaderView; updateHeader then
        // fills whichever view the list passes in.
        groupHeaderView = (ViewGroup) getLayoutInflater().inflate(R.layout.glistview_group_with_download, null);
        groupHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return groupHeaderView;
    }

    @Override
    public void updateHeader(View headView, int groupPosition) {
        try {
            VideoGroup data = (VideoGroup) adapter.getGroup(groupPosition);
            TextView dianName = (TextView) headView.findViewById(R.id.dian_name);
            TextView downloadTv = (TextView) headView.findViewById(R.id.downloadTv);
            // The download label is always hidden here, yet it is still styled by lock status: 1
            // gives the blue style, and any other value gives the gray one.
            downloadTv.setVisibility(View.GONE);
            dianName.setText(data.getName());
            if (1 == data.getLock_status()) {
                downloadTv.setBackgroundResource(R.drawable.shape_round_two_blue_style);
                downloadTv.setTextColor(getResources().getColor(R.color.header_background_color));
            } else {
                downloadTv.setBackgroundResource(R.drawable.shape_round_two_gray_style);
                downloadTv.setTextColor(getResources().getColor(R.color.gray1));
            }

            // The arrow mirrors the group's current expansion so the pinned header matches the
            // rows beneath it.
            boolean isExpand = expandableList.isGroupExpanded(groupPosition);
            ImageView arrow = (ImageView) headView.findViewById(R.id.arrow);
            if (isExpand) {
                arrow.setBackgroundResource(R.mipmap.arrow_bottom);
            } else {
                arrow.setBackgroundResource(R.mipmap.arrow_right_big);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Offline, the click is rejected before the checked flag changes, so the selection cannot
        // be edited without a network.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.not_network_tips);
            return false;
        }
        VideoChild video = (VideoChild) adapter.getChild(groupPosition, childPosition);
        // The flag is flipped first and then decides the list change, keeping selectedVideos in
        // step with what the adapter draws.
        video.setChecked(!video.isChecked());
        if (video.isChecked()) {
            selectedVideos.add(video);
        } else {
            selectedVideos.remove(video);
        }
        adapter.notifyDataSetChanged();
        updateDownloadButton();
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }
}
