/*
 * Shows a course's outline as an expandable list of groups, each holding child items that may be
 * videos, unit tests, files or homework, and links that list to playback in the host activity and
 * to downloads. After the view is created, setupViews binds the download service, wires the list,
 * adapter and header callbacks, registers a broadcast receiver and starts a load through
 * JiePointOutLineDataRequest. When the request reports completion, onLoaded refills the shared
 * group and child lists and refreshViews then runs in order: sync download state from
 * DownloadDatabase, expand every group, offer pending updates, then auto-play. The public
 * groupPosition and childPosition fields hold the current item; clicks, scrolling and
 * moveToNextVideo update them, and other methods read them. Download broadcasts make the receiver
 * recompute each child's download state and redraw the list.
 */
package com.valronex.fragment.studycenter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.activity.mycenter.DownLoadPrepareActivity;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.activity.studycenter.UnitTestActivity;
import com.valronex.activity.studycenter.UnitTestReportActivity;
import com.valronex.adapter.VideoListAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.SettingsPrefs;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.bean.VideoPosition;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.JiePointOutLineDataRequest;
import com.valronex.fragment.BaseFragment;
import com.valronex.service.DownloadService2;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.DownloadManager2;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRExpandableListView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.PinnedHeaderExpandableListView;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.guidehelper.GuideHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @Description 视频章节列表
 */
public class StudyOutlineFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, VideoListAdapter.OnChildClickListener, JiePointOutLineDataRequest.OutlineListener, BRExpandableListView.ExpandableRefreshListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant for each argument.
     */
    private static final String moduleIdKey = "key_moudle_id";
    private static final String studyCenterInfoKey = "key_study_center_info";
    private static final String phaseInfoKey = "key_phase_info";
    private static final String downloadItemVideoIdKey = "key_download_item_video_id";

    private String moduleId;
    private StudyCenterInfo studyCenterInfo;
    private PhaseInfo phaseInfo;
    private ConfirmDialog updateDialog;
    private DownloadManager2 downloadManager;
    /* 从服务器获取的数据 */
    private ArrayList<VideoGroup> groups = new ArrayList<VideoGroup>();
    private ArrayList<List<VideoChild>> childLists = new ArrayList<List<VideoChild>>();
    private PinnedHeaderExpandableListView listView;
    private View groupHeaderView;
    public String title;
    /**
     * Current item position; findVideoPosition, setCurrentSectionTestId and getCurrentVideo rely
     * on these being valid indexes into the adapter.
     */
    public int groupPosition, childPosition;
    private View rootView;
    /* 课程的outline */
    private VideoListAdapter adapter;
    private BRExpandableListView refreshListView;
    private OutlineReceiver receiver;
    private ServiceConnection serviceConnection;
    private JiePointOutLineDataRequest outlineRequest;
    private Dialog loadingDialog;
    private String initialVideoId;
    private DownloadService2.DownloadBinder downloadBinder;
    /**
     * Children keyed by group id, filled from the request on each load; getDownloadableChildren
     * casts these values to ArrayList, so they must be ArrayList instances.
     */
    public Map<String, List<VideoChild>> childrenByGroupId = new HashMap<>();
    /**
     * Children whose stored download has a different video id from the current one; rebuilt by
     * refreshDownloadStatus(true) and emptied by startDownloads.
     */
    public List<VideoChild> pendingUpdates = new ArrayList<VideoChild>();

    /**
     * Packs every argument into the Bundle so the fragment can be recreated by the system with the
     * same values; moduleId and initialVideoId are read back with getString.
     */
    public static StudyOutlineFragment newInstance(String moduleId, StudyCenterInfo studyCenterInfo, PhaseInfo phaseInfo, String initialVideoId) {
        StudyOutlineFragment fragment = new StudyOutlineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(studyCenterInfoKey, studyCenterInfo);
        bundle.putSerializable(phaseInfoKey, phaseInfo);
        bundle.putSerializable(moduleIdKey, moduleId);
        bundle.putSerializable(downloadItemVideoIdKey, initialVideoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment is expected to be created through
        // newInstance.
        moduleId = getArguments().getString(moduleIdKey);
        studyCenterInfo = (StudyCenterInfo) getArguments().getSerializable(studyCenterInfoKey);
        phaseInfo = (PhaseInfo) getArguments().getSerializable(phaseInfoKey);
        initialVideoId = getArguments().getString(downloadItemVideoIdKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_professional_course_out_line, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up here rather than in onCreateView, so the host activity exists before
        // getActivity() is used for the receiver and service binding.
        setupViews(rootView);
    }

    @Override
    public void refreshData() {
        loadOutline();
    }

    private void setupViews(View view) {
        // Without course info nothing is bound, registered or loaded; the null checks in
        // onDestroyView then skip the cleanup.
        if (studyCenterInfo == null) {
            return;
        }
        // Binding starts early; downloadBinder stays null until onServiceConnected runs, which is
        // why clearUpdateFlags checks it.
        bindDownloadService();
        refreshListView = (BRExpandableListView) view.findViewById(R.id.mBRExpandableListView);
        // Configures the wrapper with both flags false and this fragment as the refresh listener.
        refreshListView.setRefreshConfig(false, false, this);
        listView = refreshListView.getListView();

        // 实例化组件
        listView = (PinnedHeaderExpandableListView) view.findViewById(R.id.mexpandablelist);
        // 设置子view点击事件
        listView.setOnChildClickListener(this);
        // The second argument is true and this fragment is the group click listener; onGroupClick
        // itself does the expand or collapse.
        listView.setClickToggle(this, true);
        // 设置header事件
        listView.setOnHeaderUpdateListener(this);
        adapter = new VideoListAdapter(getContext(), groups, childLists, studyCenterInfo);
        adapter.setChildClickListener(this);
        listView.setAdapter(adapter);

        // 注册广播
        receiver = new OutlineReceiver();
        IntentFilter filter = new IntentFilter();
        // All three download actions lead to the same redraw in OutlineReceiver.
        filter.addAction("valronex.cc.service.downloaded");
        filter.addAction("valronex.cc.service.downloading");
        filter.addAction("valronex.cc.service.download.wait");
        getActivity().registerReceiver(receiver, filter);

        // 加载视频列表
        outlineRequest = new JiePointOutLineDataRequest(getContext());
        outlineRequest.setListener(this);
        // The request and its listener must be set before loadOutline, which calls the request
        // object directly.
        loadOutline();
    }

    @Override
    public void onDestroyView() {
        // Dialogs and the service/receiver registrations are released here because they were
        // created with this view; guards skip whatever was never created.
        hideLoading();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.cancel();
        }
        if (serviceConnection != null) {
            getContext().unbindService(serviceConnection);
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    private void loadOutline() {
        // The spinner shown here is cancelled by onLoaded, onNoNetwork or onLoadFailed.
        showLoading();
        outlineRequest.validateCourseService(studyCenterInfo.getCourse_id(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                // The outline load always follows the service check; the flag stays true unless
                // the reply has status 200, in which case its boolean result decides (a missing
                // result reads as false).
                boolean isService = true;
                if (json.optInt("status") == 200) {
                    isService = json.optBoolean("result");
                }
                outlineRequest.loadOutline(studyCenterInfo, phaseInfo, moduleId, isService);
            }

            @Override
            public void onStart() {
                outlineRequest.loadOutline(studyCenterInfo, phaseInfo, moduleId, true);
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                // A failed check falls back to loading with the flag true.
                outlineRequest.loadOutline(studyCenterInfo, phaseInfo, moduleId, true);
            }
        });
    }

    private void showLoading() {
        // The dialog is created once and reused across loads.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onNoNetwork() {
        // The request callback can arrive after the fragment is detached; returning early avoids
        // touching a missing activity or views.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        loadingDialog.cancel();
        refreshListView.showNoNetwork();
    }

    @Override
    public void onLoadFailed() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        loadingDialog.cancel();
        refreshListView.showMessage(getString(R.string.load_fail_try_later));
    }

    @Override
    public void onLoaded() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The lists are emptied on the calling thread and refilled inside the UI-thread runnable,
        // so the adapter is notified only after the new contents are in place.
        childLists.clear();
        childrenByGroupId.clear();
        groups.clear();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                childrenByGroupId.putAll(outlineRequest.getSectionVideos());
                groups.addAll(outlineRequest.getGroups());
                childLists.addAll(outlineRequest.getVideoLists());
                loadingDialog.cancel();
                refreshViews();
            }
        });
    }

    private void refreshViews() {
        // Both lists must be non-empty to hide the state view; otherwise an empty message is
        // shown.
        if (groups.size() > 0 && childLists.size() > 0) {
            refreshListView.dismissState();
        } else {
            refreshListView.showEmptyMessage("");
        }
        // Download state is synced with findUpdate true before notifying, so pendingUpdates is
        // rebuilt before checkUpdates reads it.
        refreshDownloadStatus(true);
        adapter.notifyDataSetChanged();
        // Groups are expanded before checkUpdates, whose autoPlayVideo path scrolls to a child
        // that must be visible.
        expandAllGroups();
        checkUpdates();
    }

    private void checkUpdates() {
        if (pendingUpdates != null && pendingUpdates.size() > 0) {
            // The count leads the message, so with three pending updates the text starts with "3";
            // both buttons lead to autoPlayVideo, the first after queuing the updates.
            String message = pendingUpdates.size() + "个视频有更新，建议全部更新";
            updateDialog = DialogHelper.showConfirmDialog(getContext(), message, "全部更新", "稍后更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    downloadUpdates();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    autoPlayVideo();
                }
            });
        } else {
            autoPlayVideo();
        }
    }

    /**
     * checkMobileNetwork may only show a dialog and return, in which case the downloads start
     * later on confirm, after refreshDownloadStatus(false) and autoPlayVideo have already run.
     */
    private void downloadUpdates() {
        showLoading();
        checkMobileNetwork();
        hideLoading();
        refreshDownloadStatus(false);
        autoPlayVideo();
    }

    private void checkMobileNetwork() {
        if (downloadManager == null) {
            downloadManager = DownloadManager2.getInstance(getContext());
        }
        // Asks first only when mobile-network downloads are not allowed in settings and the device
        // is connected but not on Wi-Fi; confirming stores the permission so the question is not
        // asked again.
        if (!SettingsPrefs.isDownload(getContext()) && NetworkUtils.isNetworkConnected(getContext()) && !NetworkUtils.isWifiConnected(getContext())) {
            DialogHelper.showConfirmDialog(getContext(), getString(R.string.is_allow_mobile_network), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SettingsPrefs.setDownload(getContext(), true);
                    startDownloads();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            startDownloads();
        }
    }

    private void startDownloads() {
        // Flags and old records are cleared before the broadcast, which also reaches this
        // fragment's OutlineReceiver and recomputes download state.
        clearUpdateFlags();
        getContext().sendBroadcast(new Intent("valronex.cc.service.downloaded"));
        try {
            // 保存下载记录
            downloadManager.saveDownloadRecord(pendingUpdates.get(0));
            // 然后下载
            for (VideoChild child : pendingUpdates) {
                downloadManager.download(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Emptying the list after queuing means a later checkUpdates will not offer the same
        // videos again.
        pendingUpdates.clear();
        adapter.notifyDataSetChanged();
    }

    private void clearUpdateFlags() {
        // Each child has its own try block, so a failure on one does not stop the rest from being
        // cleared.
        for (VideoChild child : pendingUpdates) {
            try {
                child.setHasNewUpdate(false);
                DownloadDatabase.deleteVideo(child.getCourseId(), child.getVideoId());
                // Queued tasks are removed only when the child's status is not 400 and the service
                // is already bound.
                if (child.getDownloadStatus() != 400 && downloadBinder != null) {
                    downloadBinder.getDownloadQueue().removeTask(child.getVideoId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindDownloadService() {
        // 启动并绑定服务
        Intent bindIntent = new Intent(getActivity(), DownloadService2.class);
        // The connection is kept in a field so onDestroyView can unbind it.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i("service disconnected", name + "");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder gives access to the service's download queue, used by
                // clearUpdateFlags.
                downloadBinder = (DownloadService2.DownloadBinder) service;
            }
        };
        getContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 展开所有分组视频
     */
    private void expandAllGroups() {
        for (int i = 0; i < groups.size(); i++) {
            // Expands by index, so it relies on the adapter's group count matching groups.size().
            listView.expandGroup(i);
        }
    }

    /**
     * 开始自动播放视频
     */
    public void autoPlayVideo() {
        // Nothing plays until both lists hold data, which keeps the childLists.get(0) call below
        // in range.
        if (groups.size() <= 0 || childLists.size() <= 0) {
            return;
        }
        // While the play-page guide should still be shown, auto-play is skipped entirely.
        if (GuideHelper.shouldShowGuide(getContext(), "GUIDE_HELPER_COURSEPLAY")) {
            return;
        }
        // 从数据库获取最后一个播放视频的ID
        String playingVideoId = null;
        // Priority order: the video id passed in at creation, then the last study record for the
        // course, then the first child of the first group.
        if (!TextUtils.isEmpty(initialVideoId)) { //先找initialVideoId
            playingVideoId = initialVideoId;
        } else {
            CourseStudyRecord studyRecord = DownloadDatabase.selectStudyRecord(studyCenterInfo.getCourse_id());
            if (studyRecord != null && !TextUtils.isEmpty(studyRecord.getVideoId())) {
                playingVideoId = studyRecord.getVideoId();
            }
        }
        if (!TextUtils.isEmpty(playingVideoId)) {
            VideoPosition position = findVideoPosition(playingVideoId);
            // An id that no longer appears in the outline falls through to the first-item
            // fallback.
            if (position != null) {
                // 设置选中的项目
                scrollToChild(position.getGroupPosition(), position.getChildPosition());
                ((StudycenterDetailsPlayActivity) getActivity()).playVideo2(position.videoChild(), false);
                return;
            }
        }
        // If the first group is empty nothing plays, even when later groups have children.
        if (childLists.get(0).size() > 0) {
            // 设置选中的项目
            scrollToChild(0, 0);
            ((StudycenterDetailsPlayActivity) getActivity()).playVideo2(childLists.get(0).get(0), false);
        }
    }

    /**
     * 同步下载状态，findUpdate为true时重新收集有更新的视频
     */
    private void refreshDownloadStatus(boolean findUpdate) {
        // With findUpdate false only download statuses are refreshed; update flags and
        // pendingUpdates are kept.
        if (findUpdate) {
            pendingUpdates.clear();
        }
        LinkedHashMap<String, DownloadInfo> downloadMap = DownloadDatabase.selectVideoMapByCourse(studyCenterInfo.getCourse_id());
        int length = childLists.size();
        for (int i = 0; i < length; i++) {
            List<VideoChild> videos = childLists.get(i);
            for (int j = 0, yLength = videos.size(); j < yLength; j++) {
                VideoChild videoChild = videos.get(j);
                if (findUpdate) {
                    videoChild.setHasNewUpdate(false);
                }
                // Every child is reset to status 0 first, so a video removed from the database
                // shows as not downloaded.
                videoChild.setDownloadStatus(0);
                if (downloadMap.containsKey(videoChild.getVideoId())) {
                    DownloadInfo info = downloadMap.get(videoChild.getVideoId());
                    videoChild.setDownloadStatus(info.getStatus());
                    // An update is detected when the stored download's video id differs from the
                    // child's current CC id; for example a stored id "x1" against a current "x2"
                    // marks the child and adds it to pendingUpdates.
                    if (findUpdate && !info.getVideoId().equals(videoChild.getCcVideoId())) {
                        videoChild.setHasNewUpdate(true);
                        pendingUpdates.add(videoChild);
                    }
                }
            }
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public List<VideoChild> getChildren(String groupId) {
        return childrenByGroupId.get(groupId);
    }

    public void setCurrentSectionTestId(String sectionTestId) {
        // Writes to whichever child the stored positions point at, normally the one last clicked
        // or scrolled to.
        VideoChild child = (VideoChild) adapter.getChild(groupPosition, childPosition);
        child.setSectionTestId(sectionTestId);
    }

    public void openUnitTest(VideoChild videoChild) {
        try {
            ((StudycenterDetailsPlayActivity) getActivity()).currentChild = videoChild;
            // No section test id yet opens the test itself; an existing id opens its report
            // instead.
            if (StringUtils.isEmpty(videoChild.getSectionTestId())) {
                Intent intent = new Intent(getContext(), UnitTestActivity.class);
                intent.putExtra("extra.key.videochild", videoChild);
                intent.putExtra("extra.key.is.question", videoChild.isSectionTest());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), UnitTestReportActivity.class);
                intent.putExtra("extra.key.unit.test.id", videoChild.getSectionTestId());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChildClick2(int groupPosition, int childPosition) {
        // Positions are stored before any checks, so they change even when the click then returns
        // early.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        final VideoChild child = (VideoChild) adapter.getChild(groupPosition, childPosition);
        // Without network only a child whose download status is 400 may proceed.
        if (!NetworkUtils.isNetworkConnected(getContext()) && child.getDownloadStatus() != 400) {
            ToastUtils.showToast(getContext(), R.string.not_network_tips);
            return;
        }
        // 检测视频是否单元测试
        if (child.isSectionTest()) {
            openUnitTest(child);
            return;
        }
        // 检测视频是否为文件
        if (child.isFile()) {
            return;
        }
        // 检测视频是否为作业
        if (child.isHomework()) {
            return;
        }
        ((StudycenterDetailsPlayActivity) getActivity()).playVideo2(child, false);
        // The course name is passed for both tracking arguments.
        ZhugeTrack.trackCourseLearnDetailClick(getContext(), child.getCourseName(), child.getCourseName());
    }

    public VideoChild getVideoChild(int groupPosition, int childPosition) {
        if (adapter != null) {
            return (VideoChild) adapter.getChild(groupPosition, childPosition);
        }
        return null;
    }

    /**
     * 获取当前播放的视频
     */
    public VideoChild getCurrentVideo() {
        if (adapter != null) {
            return (VideoChild) adapter.getChild(groupPosition, childPosition);
        }
        return null;
    }

    public VideoPosition findVideoPosition(String videoId) {
        // Scans groups in order and returns the first child whose video id matches; childLists
        // must be at least as long as groups for the index calls to stay in range.
        if (adapter != null) {
            int length = groups.size();
            for (int i = 0; i < length; i++) {
                List<VideoChild> childList = this.childLists.get(i);
                if (childList != null) {
                    int jLength = childList.size();
                    for (int j = 0; j < jLength; j++) {
                        VideoChild videoChild = (VideoChild) adapter.getChild(i, j);
                        // The argument is the receiver of equals, so videoId must be non-null
                        // while child ids may be null.
                        if (videoId.equals(videoChild.getVideoId())) {
                            return new VideoPosition(i, j, videoChild);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 定位当前组
     */
    @TargetApi(21)
    public void scrollToChild(int groupPosition, int childPosition) {
        // Updates the stored positions, then highlights the child in the adapter and scrolls to
        // it.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        listView.setSelectedChild(groupPosition, childPosition, true);
        selectChild(groupPosition, childPosition);
        // Child coordinates are packed and converted to a flat row index, which
        // setSelectionFromTop needs.
        int flatPos = listView.getFlatListPosition(PinnedHeaderExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        // 跳到指定位置
        listView.setSelectionFromTop(flatPos, DensityUtils.dp2px(getActivity(), 45.0F));
    }

    /**
     * 选中子项目
     */
    public void selectChild(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (adapter != null) {
            adapter.setSelectedPosition(groupPosition, childPosition);
            // Invalidating rather than notifying makes the list rebuild every row so the highlight
            // moves.
            adapter.notifyDataSetInvalidated();
        }
    }

    public VideoChild getNextVideoChild(int groupPosition, int childPosition) {
        if (adapter == null) {
            return null;
        }
        return adapter.getNextChild(groupPosition, childPosition);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks to the adapter's own listener, which calls
        // onChildClick2.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Logs whether the tap collapses or expands the group, then toggles it without animation.
        if (parent.isGroupExpanded(groupPosition)) {
            ZhugeTrack.trackEventWithParams(getContext(), "App_课程视频播放页-点击播放页按钮", ZhugeTrack.buildParamMap("按钮分类", "章节收起"));
            parent.collapseGroup(groupPosition);
        } else {
            ZhugeTrack.trackEventWithParams(getContext(), "App_课程视频播放页-点击播放页按钮", ZhugeTrack.buildParamMap("按钮分类", "章节展开"));
            parent.expandGroup(groupPosition, false);
        }
        // Returning true marks the click as handled so the list does not toggle the group a second
        // time.
        return true;
    }

    @Override
    public View getHeaderView() {
        // Inflated for the pinned header; the download button is hidden and the try tag shows only
        // for a course in try mode that has not been bought.
        groupHeaderView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.glistview_group_with_download, null);
        groupHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        TextView downloadButton = (TextView) groupHeaderView.findViewById(R.id.downloadTv);
        downloadButton.setVisibility(View.GONE);
        TextView tryView = (TextView) groupHeaderView.findViewById(R.id.tryIcon);
        if (studyCenterInfo.isTryStatus && !studyCenterInfo.hasBuy) {
            tryView.setVisibility(View.VISIBLE);
        } else {
            tryView.setVisibility(View.GONE);
        }
        return groupHeaderView;
    }

    @Override
    public void updateHeader(View headerView, int groupPosition) {
        try {
            // Called as the pinned header changes group; the name and the expand arrow follow the
            // group at groupPosition.
            VideoGroup group = (VideoGroup) adapter.getGroup(groupPosition);
            TextView nameText = (TextView) headerView.findViewById(R.id.dian_name);
            TextView downloadButton = (TextView) headerView.findViewById(R.id.downloadTv);
            downloadButton.setVisibility(View.GONE);
            nameText.setText(group.getName());
            LinearLayout downloadBtnLayout = (LinearLayout) headerView.findViewById(R.id.dian_download_btn);
            // A lock status of 1 selects the blue style; any other value selects gray.
            if (1 == group.getLock_status()) {
                downloadButton.setBackgroundResource(R.drawable.shape_round_two_blue_style);
                downloadButton.setTextColor(getResources().getColor(R.color.header_background_color));
            } else {
                downloadButton.setBackgroundResource(R.drawable.shape_round_two_gray_style);
                downloadButton.setTextColor(getResources().getColor(R.color.gray1));
            }

            boolean isExpand = listView.isGroupExpanded(groupPosition);
            ImageView arrow = (ImageView) headerView.findViewById(R.id.arrow);
            if (isExpand) {
                arrow.setBackgroundResource(R.mipmap.arrow_bottom);
            } else {
                arrow.setBackgroundResource(R.mipmap.arrow_right_big);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadAllChildren() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        // Local lists shadow the fields; groups with no downloadable children are left out, so
        // both lists stay parallel.
        ArrayList<VideoGroup> groups = new ArrayList<VideoGroup>();
        ArrayList<List<VideoChild>> childLists = new ArrayList<List<VideoChild>>();
        for (int i = 0; i < this.groups.size(); i++) {
            VideoGroup group = this.groups.get(i);
            ArrayList<VideoChild> downloadableChildren = getDownloadableChildren(group.getId());
            if (downloadableChildren != null && downloadableChildren.size() > 0) {
                groups.add(group);
                childLists.add(downloadableChildren);
            }
        }

        if (groups.size() > 0 && childLists.size() > 0) {
            startDownloadActivity(groups, childLists);
            ZhugeTrack.trackCourseLearnDownloadClick(getContext());
        } else {
            ToastUtils.showToast(getContext(), getString(R.string.no_need_download_video));
        }
    }

    private void startDownloadActivity(ArrayList<VideoGroup> groups, ArrayList<List<VideoChild>> childLists) {
        showLoading();
        // Groups, children and the current video are passed to the next screen through stored
        // preferences rather than the intent.
        boolean groupsSaved = SharedPrefsHelper.getInstance(getContext()).putObject("key_group_param", groups);
        boolean childrenSaved = SharedPrefsHelper.getInstance(getContext()).putObject("key_child_param", childLists);
        boolean currentVideoSaved = SharedPrefsHelper.getInstance(getContext()).putObject("key_current_video", getCurrentVideo());
        hideLoading();
        // The download screen opens with request code 10086 only when all three writes report
        // success.
        if (groupsSaved && childrenSaved && currentVideoSaved) {
            Intent intent = new Intent(getContext(), DownLoadPrepareActivity.class);
            intent.putExtras(new Bundle());
            startActivityForResult(intent, 10086);
        } else {
            ToastUtils.showToast(getContext(), R.string.load_fail_try_later);
        }
    }

    /**
     * 获取组中可下载的视频列表
     */
    private ArrayList<VideoChild> getDownloadableChildren(String groupId) {
        ArrayList<VideoChild> groupChildren = (ArrayList<VideoChild>) childrenByGroupId.get(groupId);
        ArrayList<VideoChild> newChildren = new ArrayList<VideoChild>();
        if (groupChildren != null && groupChildren.size() > 0) {
            for (VideoChild child : groupChildren) {
                // Only plain videos count; unit tests, files and homework are dropped, and an
                // unknown group id yields an empty list.
                if (!child.isSectionTest() && !child.isFile() && !child.isHomework()) {
                    newChildren.add(child);
                }
            }
        }
        return newChildren;
    }

    public void moveToNextVideo() {
        // Advances within the group, or at its last child wraps to child 0 of the next group; at
        // the last child of the last group only childPosition resets, to 0 in the same group.
        if (!adapter.isLastChild(groupPosition, childPosition)) {
            childPosition++;
        } else {
            childPosition = 0;
            if (!adapter.isLastGroup(groupPosition)) {
                groupPosition++;
            }
        }
    }

    @Override
    public void onLoadMore() {
    }

    private class OutlineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the fragment is detached, so those are ignored.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each download broadcast recollects pending updates and redraws the list
                        // on the UI thread; errors are printed and the list keeps its old state.
                        refreshDownloadStatus(true);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
