/*
 * Shows one course's outline as a list of chapters with pinned headers, where each chapter lists
 * every video of its sections and points, and plays the video the user picks. onCreate registers a
 * download-progress receiver and calls loadCourseDetail, which reads the course name and cover and
 * then calls loadLearnPlan. loadLearnPlan parses the nested chapter, section, point and video JSON
 * into the shared collections and calls bindAdapter. bindAdapter copies download states from the
 * local database, expands the list and picks a starting video from the intent extras. The
 * groupPosition and childPosition fields act as the shared cursor: playback, selection and
 * lesson-completion handling all read them, so they must be set before a video is started.
 */
package com.valronex.activity.studycenter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.mycenter.DownLoadPrepareActivity;
import com.valronex.adapter.VideoListAdapter;
import com.valronex.network.util.NetworkUtil;
import com.valronex.utils.DensityUtil;
import com.valronex.utils.DialogUtil;
import com.valronex.utils.DownloadDbHelper;
import com.valronex.utils.StatisticsUtil;
import com.valronex.utils.ToastUtil;
import com.valronex.common.MobileNetworkPrefs;
import com.valronex.common.StudyRecord;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.bean.VideoPosition;
import com.valronex.common.http.HttpUtil;
import com.valronex.common.callback.JsonCallback;
import com.valronex.view.BRExpandableListView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for child clicks, group clicks, pinned-header drawing and
 * refresh callbacks, so each list event arrives at one of the methods below.
 */
public class CourseDetailsActivity extends BaseStudyActivity implements ExpandableListView.OnChildClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, BRExpandableListView.ExpandListener, ExpandableListView.OnGroupClickListener {

    /**
     * Maps a point ("dian") id to that point's videos in server order. Only points with at least
     * one video get an entry. The VideoChild objects are the same instances held in
     * childrenByGroup, so a status set through one structure shows through the other.
     */
    private final Map<String, List<VideoChild>> childrenByDianId = new HashMap<>();
    private PinnedHeaderExpandableListView expandableListView;
    private VideoListAdapter adapter;
    private BRExpandableListView refreshListView;
    /**
     * Kept parallel to childrenByGroup: index i in both lists describes the same chapter. A
     * chapter without videos is left out of both lists, which keeps the indexes aligned.
     */
    private ArrayList<VideoGroup> groups = new ArrayList<>();
    private ArrayList<List<VideoChild>> childrenByGroup = new ArrayList<>();

    private ProgressReceiver progressReceiver;
    private Dialog loadingDialog;
    /**
     * courseId becomes null if the extras exist but hold no "course_id", because Bundle.getString
     * returns null for a missing key.
     */
    private String courseName = "", courseId = "", coverPath = "";

    /**
     * Values of the "from" extra that bindAdapter checks: "002" and "003" pick the start video by
     * video id, and "001" picks it by point id.
     */
    public static final String FROM_DIAN_ID = "001";
    public static final String FROM_ID_SECOND = "002";
    public static final String FROM_ID_THIRD = "003";

    /**
     * Current playback cursor. onChildClick, bindAdapter, selectVideoById, playFirstVideo and
     * moveToNextVideo write it. startPlay and showLessonCompleteDialog read it.
     */
    int groupPosition = 0;
    int childPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        refreshListView = (BRExpandableListView) findViewById(R.id.mBRExpandableListView);
        refreshListView.init(false, false, this);
        expandableListView = refreshListView.getListView();
        expandableListView.setOnChildClickListener(this);
        expandableListView.setClickToggle(this, true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId = bundle.getString("course_id");
        }

        setupViews();
        // The receiver is registered here and unregistered in onDestroy. A broadcast for any of
        // the three download actions triggers a resync of the download states.
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("valronex.cc.service.downloaded");
        filter.addAction("valronex.cc.service.downloading");
        filter.addAction("valronex.cc.service.download.wait");
        registerReceiver(progressReceiver, filter);
        // The first load passes true to show the blocking dialog. Pull-to-refresh passes false.
        loadCourseDetail(true);
    }

    @Override
    public void onRefresh() {
        // No dialog is created here. The callbacks cancel the dialog from the first load, which
        // onCreate always creates, so loadingDialog is not null by the time a refresh runs.
        loadCourseDetail(false);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Runs two requests in a chain: course detail first, then the learn plan. On success the
     * loading dialog stays open and the learn-plan callbacks cancel it. Any failure in this first
     * step cancels it here and shows an error state.
     */
    void loadCourseDetail(boolean isLoading) {
        if (isLoading) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
            loadingDialog.show();
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        HttpUtil.post(this, "/bxg/appCourse/getCourseDetail", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                // The three collections are cleared only once the learn-plan request succeeds, so a
                // failed refresh keeps the previous list on screen.
                if (object.optBoolean("success", false)) {
                    // courseName and coverPath must be set before loadLearnPlan runs, because
                    // every VideoChild built there copies them.
                    JSONObject resultObject = object.optJSONObject("resultObject");
                    courseName = resultObject.optString("course_name", "");
                    coverPath = resultObject.optString("smallimg_path", "");
                    loadLearnPlan();
                } else {
                    loadingDialog.cancel();
                    refreshListView.showError(getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onNoNetwork() {
                DialogUtil.showToast(CourseDetailsActivity.this, R.string.not_network_tips);
                loadingDialog.cancel();
                refreshListView.showNetworkError();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.cancel();
                refreshListView.showError(getString(R.string.load_fail_try_later));
            }
        });
    }

    /**
     * For each video, scans the database records of this course and copies the status of the first
     * record with the same id. Videos with no record keep their current status. The cost grows as
     * videos × records. Both bindAdapter and the download receiver call it.
     */
    private void syncDownloadStatus() {
        List<DownloadInfo> infos = DownloadDbHelper.getDownloadInfos(courseId);
        for (int i = 0; i < childrenByGroup.size(); i++) {
            List<VideoChild> childs = childrenByGroup.get(i);
            for (int j = 0; j < childs.size(); j++) {
                VideoChild child = childs.get(j);
                for (int k = 0; k < infos.size(); k++) {
                    DownloadInfo info = infos.get(k);
                    if (child.getId().equals(info.getId())) {
                        child.setDownloadStatus(info.getStatus());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter on every load, so an earlier adapter selection does not carry over. The
     * starting selection is then taken from the intent extras again.
     */
    private void bindAdapter() {
        syncDownloadStatus();
        adapter = new VideoListAdapter(CourseDetailsActivity.this, groups, childrenByGroup);
        expandableListView.setAdapter(adapter);
        // The count is read once, before any group is expanded, so it equals the number of groups.
        // A count re-read on each pass would grow as children became visible.
        for (int i = 0, count = expandableListView.getCount(); i < count; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnHeaderUpdateListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (coverPath.length() > 0) {
                setCoverImage(coverPath);
            }
            // Example: from="002" with an empty id plays chapter 0, video 0 if it exists.
            // from="001" with an unknown point id selects nothing. Any other "from" value only
            // sets the cover.
            String fromId = bundle.getString("from", "");
            if (fromId.equals(FROM_ID_SECOND) || fromId.equals(FROM_ID_THIRD)) {
                String id = bundle.getString("id", "");
                if (!TextUtils.isEmpty(id)) {
                    VideoPosition videoPosition = adapter.findPositionById(id);
                    if (videoPosition != null) {
                        groupPosition = videoPosition.getGroupPosition();
                        childPosition = videoPosition.getChildPosition();
                        selectChild(groupPosition, childPosition);
                        playVideo2(videoPosition.videoChild(), false);
                    }
                } else if (childrenByGroup.size() > 0 && childrenByGroup.get(0).size() > 0) {//默认播放第一集
                    VideoChild videoChild = childrenByGroup.get(0).get(0);
                    groupPosition = 0;
                    childPosition = 0;
                    selectChild(groupPosition, childPosition);
                    playVideo2(videoChild, false);
                }
            } else if (fromId.equals(FROM_DIAN_ID)) {
                String dianId = bundle.getString("dian_id", "");
                if (!TextUtils.isEmpty(dianId)) {
                    VideoPosition videoPosition = adapter.findPositionByDianId(dianId);
                    if (videoPosition != null) {
                        groupPosition = videoPosition.getGroupPosition();
                        childPosition = videoPosition.getChildPosition();
                        selectChild(groupPosition, childPosition);
                        playVideo2(videoPosition.videoChild(), false);
                    }
                }
            }
        }
    }

    /**
     * Any exception is printed and ignored, for example when the adapter is still null because the
     * list has not loaded yet.
     */
    @Override
    public void playFirstVideo() {
        try {
            VideoChild videoChild = (VideoChild) adapter.getChild(0, 0);
            groupPosition = 0;
            childPosition = 0;
            selectChild(0, 0);
            playVideo2(videoChild, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the selection without starting playback. A null id, or an id the adapter cannot find,
     * leaves the cursor unchanged.
     */
    @Override
    public void selectVideoById(String id) {
        if (id == null) return;
        VideoPosition videoPosition = adapter.findPositionById(id);
        if (videoPosition != null) {
            groupPosition = videoPosition.getGroupPosition();
            childPosition = videoPosition.getChildPosition();
            selectChild(groupPosition, childPosition);
        }
    }

    /**
     * The parameters shadow the cursor fields, so this method never updates groupPosition or
     * childPosition. Every caller sets them first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void selectChild(int groupPosition, int childPosition) {
        expandableListView.setSelectedChild(groupPosition, childPosition, true);
        updateSelection(groupPosition, childPosition);
        // Converts the group and child pair into a packed position and then into the flat row
        // index, so the list can scroll that row to 45 dp below its top edge.
        long flatId = PinnedHeaderExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
        int flatPosition = expandableListView.getFlatListPosition(flatId);
        expandableListView.setSelectionFromTop(flatPosition, DensityUtil.dp2px(this, 45.0F));
    }

    private void updateSelection(int groupPosition, int childPosition) {
        adapter.setSelectedPosition(groupPosition, childPosition);
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Checks are made in this order. A locked point (status 0) shows a message and returns false.
     * A downloaded video (status 400), Wi-Fi, or an allowed mobile network with a connection plays
     * at once. No connection shows a toast and returns false. Otherwise the user is asked about
     * mobile data. Example: unlocked, not downloaded, on cellular, not yet allowed → dialog. In
     * that case the method returns true before the user answers.
     */
    private boolean playVideo2(final VideoChild child, final boolean isAutoComplete) {
        boolean isCanPlay = true;
        if (child.getLockStatus() == 0) {
            DialogUtil.showMessage(this, "请到官网闯关测试后，再学习本知识点");
            isCanPlay = false;
        } else {
            boolean isAllowMobileNet = MobileNetworkPrefs.isAllowed(this);
            // 已下载、Wi-Fi 或已允许移动网络时直接播放
            if (child.getDownloadStatus() == 400 || NetworkUtil.isWifi(CourseDetailsActivity.this) || (isAllowMobileNet && NetworkUtil.isNetworkAvailable(CourseDetailsActivity.this))) {
                startPlay(child, isAutoComplete);
            } else if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.show(this, R.string.not_network_tips);
                isCanPlay = false;
            } else {
                DialogUtil.showDialog(CourseDetailsActivity.this, getString(R.string.is_allow_mobile_network_look), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming saves the mobile-data permission, so later calls on cellular
                        // play without asking.
                        MobileNetworkPrefs.setAllowed(CourseDetailsActivity.this, true);
                        startPlay(child, isAutoComplete);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
        return isCanPlay;
    }

    /**
     * Hands the base class the full video list of the child's point before loading the video. The
     * selection is then refreshed from the cursor fields, which callers must already have pointed
     * at this child.
     */
    private void startPlay(VideoChild child, boolean isAutoComplete) {
        List<VideoChild> children = childrenByDianId.get(child.getDianId());
        setCurrentLessons(children);
        loadVideo(child, isAutoComplete);
        updateSelection(groupPosition, childPosition);
        reportStudy(child);
    }

    /**
     * Builds a JSON study record with course_type fixed at 1 and a millisecond timestamp, and
     * stores it through StudyRecord. A JSON or save failure is only printed, and it runs after
     * loadVideo, so playback has already started.
     */
    private void reportStudy(VideoChild videoChild) {
        try {
            JSONObject studyRecord = new JSONObject();
            studyRecord.put("id", videoChild.getId());
            studyRecord.put("course_id", videoChild.getCourseId());
            studyRecord.put("course_type", 1);
            studyRecord.put("dian_id", videoChild.getDianId());
            studyRecord.put("video_id", videoChild.getVideoId());
            studyRecord.put("video_name", videoChild.getVideoName());
            studyRecord.put("dian_name", videoChild.getDian());
            studyRecord.put("zhang_name", videoChild.getZhang());
            studyRecord.put("timestamp", System.currentTimeMillis());
            StudyRecord.save(getApplicationContext(), studyRecord.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the chapter itself and expands without animation. Returning true consumes the click,
     * so the list does not toggle the group a second time.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, false);
        }
        return true;
    }

    /**
     * The cursor is recorded before the checks, so it moves even when playback is refused. The
     * click runs only with a network or a downloaded video, and playVideo2 then applies its own
     * checks. Returning false leaves the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        VideoChild child = (VideoChild) adapter.getChild(groupPosition, childPosition);
        if (NetworkUtil.isNetworkAvailable(this) || child.getDownloadStatus() == 400) {
            playVideo2(child, false);
        } else {
            ToastUtil.show(this, R.string.not_network_tips);
        }
        return false;
    }

    @Override
    public View getHeaderView() {
        // Inflates the chapter row layout with full width and content height. updateHeader later
        // fills in the chapter name and arrow.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.glistview_group, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        return header;
    }

    @Override
    public void updateHeader(View headerView, int groupPosition) {
        // Exceptions are printed and ignored, such as a null adapter while a header is drawn
        // before the data loads.
        try {
            VideoGroup group = (VideoGroup) adapter.getGroup(groupPosition);
            TextView groupNameView = (TextView) headerView.findViewById(R.id.group);
            groupNameView.setText(group.getZhang());

            boolean isExpand = expandableListView.isGroupExpanded(groupPosition);
            ImageView view = (ImageView) headerView.findViewById(R.id.arrow);
            if (isExpand) {
                view.setBackgroundResource(R.mipmap.arrow_bottom);
            } else {
                view.setBackgroundResource(R.mipmap.arrow_right_big);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLearnPlan() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        // Uses the application context, whereas loadCourseDetail passes the activity.
        HttpUtil.post(CourseDetailsActivity.this.getApplicationContext(), "/bxg/learnplan/detail", params, new JsonCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.cancel();
                refreshListView.showError(getString(R.string.load_fail_try_later));
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                loadingDialog.cancel();
                refreshListView.showNetworkError();
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                // The dialog is cancelled before the success check, so both branches dismiss it.
                loadingDialog.cancel();
                if (object.optBoolean("success")) {
                    // Clearing here, after success, replaces the old outline in one step. The
                    // adapter is rebuilt from these lists in bindAdapter.
                    groups.clear();
                    childrenByGroup.clear();
                    childrenByDianId.clear();
                    refreshListView.showContent();
                    JSONArray zhangObject = object.optJSONArray("resultObject");
                    for (int k = 0; k < zhangObject.length(); k++) {
                        JSONObject zhangJson = zhangObject.optJSONObject(k);
                        String zhangId = zhangJson.optString("id");
                        String zhangName = zhangJson.optString("name");

                        // Collects every video of the chapter across all its sections and points,
                        // in order. Example: section A has point x with 2 videos and point y with
                        // 0, and section B has point z with 1. That gives 3 children, with map
                        // entries x→2 and z→1 and none for y.
                        List<VideoChild> children = new ArrayList<>();
                        JSONArray jieArray = zhangJson.optJSONArray("jie");
                        for (int j = 0; j < jieArray.length(); j++) {
                            JSONObject jieJson = jieArray.optJSONObject(j);
                            String jieId = jieJson.optString("id");
                            String jieName = jieJson.optString("name");

                            JSONArray dianArray = jieJson.optJSONArray("dian");
                            for (int i = 0; i < dianArray.length(); i++) {
                                JSONObject dianJson = dianArray.optJSONObject(i);
                                String dianName = dianJson.optString("name");
                                String dianId = dianJson.optString("id");
                                // A missing lock_status defaults to 1, so a point without the
                                // field is playable.
                                int lockStatus = dianJson.optInt("lock_status", 1);//0 :未闯关成功  1是前面关卡闯过去了

                                JSONArray videoArray = dianJson.optJSONArray("videos");
                                List<VideoChild> videoChildren = new ArrayList<>();
                                for (int n = 0; n < videoArray.length(); n++) {
                                    JSONObject videoJson = videoArray.optJSONObject(n);
                                    VideoChild videoChild = new VideoChild();
                                    // Only the first video of each point gets exists=true.
                                    if (n == 0) {
                                        videoChild.setExists(true);
                                    } else {
                                        videoChild.setExists(false);
                                    }
                                    videoChild.setZhangSort(zhangJson.optInt("sort"));
                                    videoChild.setJieSort(jieJson.optInt("sort"));
                                    videoChild.setDianSort(dianJson.optInt("sort"));
                                    videoChild.setVideoSort(videoJson.optInt("sort"));
                                    videoChild.setCourseId(courseId);
                                    videoChild.setCourseName(courseName);
                                    videoChild.setCoverLogo(coverPath);
                                    videoChild.setId(videoJson.optString("id", ""));
                                    videoChild.setLockStatus(lockStatus);
                                    videoChild.setStudyStatus(videoJson.optInt("study_status"));
                                    videoChild.setZhang(zhangName);
                                    videoChild.setZhangId(zhangId);
                                    videoChild.setDian(dianName);
                                    videoChild.setDianId(dianId);
                                    videoChild.setJie(jieName);
                                    videoChild.setJieId(jieId);
                                    videoChild.setVideoId(videoJson.optString("video_id", ""));
                                    videoChild.setVideoName(videoJson.optString("name", ""));
                                    children.add(videoChild);
                                    videoChildren.add(videoChild);
                                }

                                // Points without videos get no map entry, so lookups for them
                                // return null.
                                if (videoChildren.size() > 0) {
                                    childrenByDianId.put(dianId, videoChildren);
                                }
                            }
                        }
                        // A chapter with no videos adds neither a group nor a child list.
                        if (children.size() > 0) {
                            childrenByGroup.add(children);
                            VideoGroup videoGroup = new VideoGroup();
                            videoGroup.setZhang(zhangName);
                            videoGroup.setCourseId(courseId);
                            groups.add(videoGroup);
                        }
                    }
                    //绑定适配器
                    bindAdapter();
                } else {
                    refreshListView.showError(getString(R.string.load_fail_try_later));
                }
            }
        });
    }

    //下载按钮点击事件
    public void onDownloadClick(View v, VideoChild child) {
        // The statistics event is logged before the check. Only videos of the clicked point whose
        // download status is 0 are sent to the prepare screen, with request code 10086. If there
        // are none, a toast is shown.
        StatisticsUtil.onEvent(this, "wkzsd_33", "知识点下载按钮");
        Intent intent = new Intent(this, DownLoadPrepareActivity.class);
        ArrayList<VideoChild> videoChildren = getDownloadableVideos(child.getDianId());
        if (videoChildren == null || videoChildren.size() <= 0) {
            ToastUtil.showText(this, getString(R.string.no_need_download_video));
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_param", videoChildren);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10086);
        }
    }

    private ArrayList<VideoChild> getDownloadableVideos(String dianId) {
        // The cast works because loadLearnPlan stores ArrayList instances in the map. The method
        // returns an empty list, not null, when the point is unknown or nothing is left to
        // download.
        ArrayList<VideoChild> downloadVideoChilds = (ArrayList<VideoChild>) childrenByDianId.get(dianId);
        ArrayList<VideoChild> videoChilds = new ArrayList<>();
        if (downloadVideoChilds != null && downloadVideoChilds.size() > 0) {
            for (VideoChild child : downloadVideoChilds) {
                if (child.getDownloadStatus() == 0) {
                    videoChilds.add(child);
                }
            }
        }
        return videoChilds;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. 100861 is the value this screen treats as "download
        // started", whatever the request code.
        if (resultCode == 100861) {
            ToastUtil.showText(this, "下载中 您可以到\"我的-下载管理\"查看所有下载的课程");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name.
        StatisticsUtil.onPageStart(this, "微课视频播放页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(this, "微课视频播放页面");
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }

    @Override
    public void onLessonCompleted() {
        // Called when the current video finishes, and the next step depends on the cursor fields.
        showLessonCompleteDialog();
    }

    private void showLessonCompleteDialog() {
        // A null child at the cursor shows a one-button "course finished" message. Otherwise the
        // user is asked to continue. Confirming advances the cursor and plays the video it now
        // points to, with isAutoComplete set to true.
        final VideoChild videoChild = adapter.getVideoChild(groupPosition, childPosition);
        if (videoChild == null) {
            DialogUtil.showAlertDialog(CourseDetailsActivity.this, "恭喜你顺利完成该课程!", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            DialogUtil.showDialog(CourseDetailsActivity.this, "恭喜你顺利完成该课时的学习，是否学习下一课时？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    moveToNextVideo(videoChild);
                    playVideo2(adapter.getVideoChild(groupPosition, childPosition), true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The lock check looks at the video that just finished. If that video is locked, the message
     * is shown and the cursor stays put.
     */
    private void moveToNextVideo(VideoChild videoChild) {
        if (videoChild.getLockStatus() == 0) {
            DialogUtil.showMessage(CourseDetailsActivity.this, "请到官网闯关测试后，再学习本知识点");
            return;
        }

        // Example: at (1,0) in a chapter of 3 videos, the cursor moves to (1,1). At (1,2) it moves
        // to (2,0) if chapter 2 exists. In the last chapter it becomes (1,0), the first video of
        // the same chapter.
        if (!adapter.isLastChild(groupPosition, childPosition)) {
            this.childPosition++;
        } else {
            childPosition = 0;
            if (!adapter.isLastGroup(groupPosition)) {
                groupPosition++;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after super has handled the back press.
        StatisticsUtil.onEvent(this, "productlisting_wkbfy_40", "返回");
    }

    /**
     * Refreshes the download states on the UI thread for any of the three registered actions. If a
     * broadcast arrives before the first load, the sync has nothing to update and the null adapter
     * throws, which is caught and printed.
     */
    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        syncDownloadStatus();
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
