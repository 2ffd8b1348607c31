/*
 * Shows the videos downloaded for one course, grouped by the value of getDianName, and lets the
 * user play one or delete a selection. onCreate reads the course extras, and loadDownloadedVideos
 * fills the static downloadGroups list from DownloadDatabase. That list is read and changed by the
 * adapter, the selection methods, the static updatePlayStatus and DeleteVideosTask. Outside edit
 * mode, a tap checks the course state, then either opens the cache player when offline or requests
 * phase data and waits for onPhaseInfo or onNoPhaseInfo. In edit mode, taps toggle checked flags,
 * selectedCount mirrors them to drive the delete button, and a confirmed delete removes records in
 * the background before the list is pruned on the main thread.
 */
package com.valronex.activity.studycenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.mycenter.CCLocalMediaPlayerActivity;
import com.valronex.adapter.DownloadVideoAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.XApplication;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.DownloadVideoGroup;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.request.GetPhaseAndMoudleInfoRequest;
import com.valronex.common.request.JiePointOutLineDataRequest;
import com.valronex.db.CourseInfoTable;
import com.valronex.manager.startactivity_censorship.StartCourseStudyManager;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.CapacityView;
import com.valronex.view.LoadingDialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 已下载视频列表
 */
public class DownloadedVideoActivity extends BaseActivity2 implements ExpandableListView.OnChildClickListener,
        GetPhaseAndMoudleInfoRequest.PhaseModuleListener, CapacityView.DownloadClickListener {
    /**
     * Static, so every instance and the static updatePlayStatus share one list;
     * loadDownloadedVideos clears and refills it each time it runs, and the adapter holds this
     * same list.
     */
    private static final ArrayList<DownloadVideoGroup> downloadGroups = new ArrayList<DownloadVideoGroup>();
    ExpandableListView expandableListView;

    DownloadVideoAdapter adapter;
    RelativeLayout emptyLayout;
    TextView emptyText;
    ImageView emptyImage;
    TextView titleView;
    LinearLayout headerLayout;
    TextView editButton;
    // 编辑显示布局
    LinearLayout editorLayout;
    Button selectButton;
    Button unselectButton;
    Button cancelButton;
    // 删除布局,包括删除按钮,总下载量等
    private CapacityView capacityView;
    /**
     * Created in onCreate and reused for every tap outside edit mode; this activity is its
     * listener.
     */
    private GetPhaseAndMoudleInfoRequest phaseRequest;
    private JiePointOutLineDataRequest outlineRequest;
    //被选择的下载子项
    private DownloadInfo selectedInfo;
    private Dialog loadingDialog;
    private String courseImage;
    private int selectedGroupPosition, selectedChildPosition;
    /**
     * Number of checked children, kept in step with the checked flags by onChildClick, the
     * select-all buttons and setEditMode; updateSelectedCount uses it to decide the delete button
     * state.
     */
    private int selectedCount = 0;
    /**
     * When true, child taps toggle selection instead of starting playback.
     */
    private boolean editMode = false;
    private String courseId = "";
    private String courseName = "";

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adapter != null) {
                // Redraws rows from the shared list, which updatePlayStatus can change while
                // another screen is on top.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.header_title2);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        editorLayout = (LinearLayout) findViewById(R.id.header_editor_layout);
        editButton = (TextView) findViewById(R.id.edit_btn);
        selectButton = (Button) findViewById(R.id.select_btn);
        unselectButton = (Button) findViewById(R.id.unselect_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        capacityView = (CapacityView) findViewById(R.id.mCapacityView);
        // This activity receives the bar's button click through onDownloadClick.
        capacityView.setOnEditBtnClickListener(this);
        // The starting look (gray, white text, disabled) is the same one updateSelectedCount
        // applies when nothing is selected.
        capacityView.setBtnText("确认删除");
        capacityView.setBtnBackgroundColor(getResources().getColor(R.color.gray));
        capacityView.setBtnTextColor(Color.parseColor("#ffffff"));
        capacityView.setBtnEnable2(false);

        editButton.setVisibility(View.VISIBLE);
        // Each button gets its own ButtonClickListener; they all dispatch on the view id, so one
        // shared instance would behave the same.
        editButton.setOnClickListener(new ButtonClickListener());
        selectButton.setOnClickListener(new ButtonClickListener());
        unselectButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);

        initViews();
        // The screen's own header is header_layout (it switches with the edit bar), so the base
        // header is not hidden here: hiding header_layout would leave the page without a title.

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.page_background_color));
        emptyText = (TextView) findViewById(R.id.empty_string);
        emptyImage = (ImageView) findViewById(R.id.empty_img);
        emptyImage.setImageResource(R.mipmap.list_empty);
        emptyText.setText("暂无下载视频");
        // Kept hidden until loadDownloadedVideos decides whether any group exists.
        emptyLayout.setVisibility(View.GONE);
        expandableListView = (ExpandableListView) findViewById(R.id.listView);

        phaseRequest = new GetPhaseAndMoudleInfoRequest(this);
        //页面跳转传值
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null)
                return;
            courseId = bundle.getString("course_id");
            courseName = bundle.getString("course_name");
            courseImage = bundle.getString("course_img");

            // A missing or empty course name falls back to a fixed title on both the screen's
            // header and the base header.
            if (TextUtils.isEmpty(courseName)) {
                titleView.setText("已下在视频");
                setHeaderTitle("已下在视频");
            } else {
                titleView.setText(courseName);
                setHeaderTitle(courseName);
            }
            // Any exception while loading is caught below, and the rest of the setup still runs.
            loadDownloadedVideos();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the adapter is set, so every group loaded above starts expanded.
        expandAllGroups();
        expandableListView.setOnChildClickListener(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Reads the state before the default toggle happens, because returning false below
                // lets the list expand or collapse the group itself.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                ImageView imageView = (ImageView) v.findViewById(R.id.arrow);
                if (isExpanded) {
                    imageView.setBackgroundResource(R.mipmap.arrow_bottom);
                } else {
                    imageView.setBackgroundResource(R.mipmap.arrow_right_big);
                }
                return false;
            }
        });
        // Created once here and shown in onChildClick and before deletion; onPhaseInfo,
        // onNoPhaseInfo and onDeleteFinished cancel it.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling a showing dialog here keeps its window from outliving the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    /**
     * 从数据库获取已下载视频
     */
    private void loadDownloadedVideos() throws Exception {
        // Clearing first keeps a reload from appending duplicate groups to the shared static list.
        downloadGroups.clear();

        List<DownloadInfo> infos = DownloadDatabase.selectVideosByCourse(courseId);

        // A LinkedHashSet drops repeated titles but keeps their first-seen order, so groups appear
        // in database order.
        LinkedHashSet<String> titles = new LinkedHashSet<String>();

        //1. 分组
        for (int i = 0; i < infos.size(); i++) {
            titles.add(infos.get(i).getDianName());
        }
        //2. 设置group
        Iterator<String> keys = titles.iterator();
        while (keys.hasNext()) {
            String title = keys.next();
            DownloadVideoGroup group = new DownloadVideoGroup(title);

            for (int j = 0; j < infos.size(); j++) {
                DownloadInfo downloadInfo = infos.get(j);
                // Only items with status 400 become children. Example: A(X,400), B(Y,200),
                // C(X,400) gives titles [X, Y]; group X gets A and C, and Y gets none.
                if (downloadInfo.getStatus() == 400 && group.getTitle().equals(downloadInfo.getDianName())) {
                    group.addChildrenItem(downloadInfo);
                }
            }
            // A title whose items all failed the status test, like Y in the example, produces no
            // group.
            if (group.getChildrenCount() > 0) {
                downloadGroups.add(group);
            }
        }
        //3. 刷新
        expandableListView = (ExpandableListView) findViewById(R.id.listView);
        // A new adapter is built on each load, so it always wraps the freshly filled list.
        adapter = new DownloadVideoAdapter(this, downloadGroups);
        expandableListView.setAdapter(adapter);

        if (downloadGroups.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 状态改变
     *
     * @param videoId
     * @param validStatus
     */
    public static void updatePlayStatus(String videoId, int validStatus) {
        // Being static, this works without an activity instance by searching the shared
        // downloadGroups. Every child whose id equals videoId gets validStatus, and a missing id
        // leaves memory unchanged.
        try {
            //修改数据库
            DownloadDatabase.updateVideoPlayStatus(videoId, 1);
            //修改内存数据
            for (int i = 0; i < downloadGroups.size(); i++) {
                DownloadVideoGroup group = downloadGroups.get(i);
                int childCount = group.getChildrenCount();
                for (int j = 0; j < childCount; j++) {
                    DownloadInfo downloadInfo = group.getChildItem(j);
                    if (downloadInfo.getId().equals(videoId)) {
                        downloadInfo.setVideoPlayStatus(validStatus);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void expandAllGroups() {
        // Before any group is expanded, the list's item count equals the number of groups, so this
        // relies on running while all groups are still collapsed.
        int groupCount = expandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Marks the tapped row in the adapter; notifyDataSetInvalidated makes the list rebuild its
     * rows with the new mark.
     */
    private void refreshSelection(int groupPosition, int childPosition) {
        adapter.setChecked(groupPosition, childPosition);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (editMode) {
            // The checked flag is read after the toggle, so a row that just became checked adds
            // one to selectedCount and an unchecked one subtracts one.
            adapter.toggleChild(childPosition, groupPosition);
            updateSelectedCount(downloadGroups.get(groupPosition).getChildItem(childPosition).isChecked() ? SELECT_TYPE.TYPE_ADD : SELECT_TYPE.TYPE_REDUCE);
        } else {
            // With no stored course record, all the checks below are skipped and playback
            // proceeds.
            CourseInfoTable info = CourseInfoTable.getCourseInfo(courseId);
            if (info != null) {
                int studyState = StartCourseStudyManager.getStudyState(info.getCourse_status(), info.getTerminateCause());
                // The refund flag is checked before the study state, so a refunded course always
                // shows the refund message.
                if (info.isRefundFlag() == true) {
                    ToastUtils.showToast(XApplication.getContext(), "该课程已退费，无法学习...");
                    return false;
                }
                if (-1 == studyState) {
                    ToastUtils.showToast(XApplication.getContext(), "该课程正在处于休学中，无法学习...");
                    return false;
                }
                if (-2 == studyState) {
                    ToastUtils.showToast(XApplication.getContext(), "该课程正在处于退费中，无法学习...");
                    return false;
                }
                if (-3 == studyState) {
                    ToastUtils.showToast(XApplication.getContext(), "该课程有效期已过，请续费后观看...");
                    return false;
                }
            }
            refreshSelection(groupPosition, childPosition);
            DownloadInfo downloadInfo = (DownloadInfo) adapter.getChild(groupPosition, childPosition);
            this.selectedInfo = downloadInfo;
            this.selectedChildPosition = childPosition;
            this.selectedGroupPosition = groupPosition;

            // Offline, playback starts at once from the cached file; online, the phase and module
            // lookup decides which player opens.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                startCachePlay(downloadInfo, groupPosition, childPosition);
            } else {
                phaseRequest.requestPhaseAndModule(downloadInfo);
                phaseRequest.setListener(this);
                // The dialog stays up until the request answers through onPhaseInfo or
                // onNoPhaseInfo, and both cancel it.
                loadingDialog.show();
            }
        }
        // Returning false does not mark the click as handled.
        return false;
    }

    @Override
    public void onNoPhaseInfo(DownloadInfo downloadInfo) {
        loadingDialog.cancel();
        Intent intent = new Intent(this, CCLocalMediaPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", downloadInfo.getId());
        bundle.putString("course_id", downloadInfo.getCourseId());
        bundle.putString("video_id", downloadInfo.getVideoId());
        bundle.putString("video_name", downloadInfo.getTitle());
        // The definition is passed as a String, so the receiver has to read it with getString.
        bundle.putString("definition", String.valueOf(downloadInfo.getDefinition()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPhaseInfo(DownloadInfo downloadInfo, String phaseId, String phaseName, String moduleId, String moduleName) {
        loadingDialog.cancel();
        StudyCenterInfo info = new StudyCenterInfo();
        info.setTryStatus(false);
        info.setHasBuy(true);
        info.setCourseName(downloadInfo.getCourseName());
        info.setCourse_id(downloadInfo.getCourseId());

        PhaseInfo phase = new PhaseInfo();
        phase.setPhaseId(phaseId);
        phase.setPhaseName(phaseName);
        // The download id is passed on so the details screen can pick the item that was tapped.
        startPlayDetails(info, phase, moduleId, downloadInfo.getId());
    }

    private void startPlayDetails(StudyCenterInfo info, PhaseInfo phase, String moudleId, String downloadInfoId) {

        Intent intent = new Intent(DownloadedVideoActivity.this, StudycenterDetailsPlayActivity.class);
        intent.putExtra("key_moudle__id", moudleId);
        intent.putExtra("key_study_center_info", info);
        intent.putExtra("key_PHASE__info", phase);
        intent.putExtra("key_download_item_video_id", downloadInfoId);
        startActivity(intent);
    }

    private void startCachePlay(DownloadInfo downloadInfo, int group, int child) {
        // Copies the course image from this screen's extras onto the item before handing it to the
        // player.
        downloadInfo.setCourseLogo(courseImage);
        Intent intent = new Intent(this, CacheVideosPlayActivity.class);
        intent.putExtra("downloadInfo", downloadInfo);
        // Passes the position as a two-element array {group, child} so the player knows where the
        // item sits in the grouped list.
        intent.putExtra("curPlayPosition", new int[]{group, child});

        startActivity(intent);
    }

    /**
     * 是否有选中的 item
     *
     * @return
     */
    public boolean hasCheckedItems() {
        if (downloadGroups.size() == 0)
            return false;
        for (int i = 0; i < downloadGroups.size(); i++) {
            DownloadVideoGroup group = downloadGroups.get(i);
            int childCount = group.getChildrenCount();
            for (int j = 0; j < childCount; j++) {
                if (group.getChildItem(j).isChecked())
                    return true;
            }
        }
        return false;
    }

    /**
     * 返回是否为空
     *
     * @return
     */
    public boolean isListEmpty() {
        if (downloadGroups.size() == 0)
            return true;
        return false;
    }

    @Override
    public void onDownloadClick() {
        showDeleteConfirmDialog();
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Resetting the count runs before the layout change, so the delete button is disabled and
        // the selection buttons are reset in both directions.
        updateSelectedCount(SELECT_TYPE.TYPE_REDUCE_ALL);
        if (editMode) {
            headerLayout.setVisibility(View.GONE);
            editorLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            editorLayout.setVisibility(View.GONE);
            selectButton.setVisibility(View.VISIBLE);
            unselectButton.setVisibility(View.GONE);
        }

        // Clears every checked flag, so entering or leaving edit mode always starts with nothing
        // selected, matching the zero count set above.
        for (int i = 0; i < downloadGroups.size(); i++) {
            DownloadVideoGroup group = downloadGroups.get(i);

            int childCount = group.getChildrenCount();
            for (int j = 0; j < childCount; j++) {
                group.getChildItem(j).setChecked(false);
            }
        }
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    private void showDeleteConfirmDialog() {
        DialogHelper.showConfirmDialog(this, "确定要删除视频吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The loading dialog covers the screen while DeleteVideosTask runs, and
                // onDeleteFinished cancels it.
                loadingDialog.show();
                new DeleteVideosTask().execute();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * TYPE_ADD and TYPE_REDUCE change the count by one, and the _ALL types set it to the total or
     * to zero.
     */
    private enum SELECT_TYPE {
        TYPE_ADD, TYPE_REDUCE, TYPE_ADD_ALL, TYPE_REDUCE_ALL
    }

    private void updateSelectedCount(SELECT_TYPE type) {
        switch (type) {
            case TYPE_ADD:
                selectedCount++;
                break;
            case TYPE_REDUCE:
                selectedCount--;
                break;
            case TYPE_ADD_ALL:
                selectedCount = getTotalVideoCount();
                break;
            case TYPE_REDUCE_ALL:
                selectedCount = 0;
                break;
        }
        // Any positive count turns the delete button white with red text and enables it; zero or
        // below greys it out and disables it.
        if (selectedCount > 0) {
            // 如果选中了
            capacityView.setBtnBackgroundColor(Color.parseColor("#ffffff"));
            capacityView.setBtnTextColor(getResources().getColor(R.color.red));
            capacityView.setBtnEnable2(true);

        } else {
            capacityView.setBtnBackgroundColor(getResources().getColor(R.color.gray));
            capacityView.setBtnTextColor(Color.parseColor("#ffffff"));

            capacityView.setBtnEnable2(false);
        }

        // Equality is tested before zero, so when the list holds no videos (total 0, count 0) the
        // select-all branch is taken. With 3 videos and 2 selected, neither branch runs and the
        // buttons keep their state.
        if (selectedCount == getTotalVideoCount()) {
            selectButton.setVisibility(View.GONE);
            unselectButton.setVisibility(View.VISIBLE);
            adapter.setSelectAll(true);
        } else if (selectedCount == 0) {
            selectButton.setVisibility(View.VISIBLE);
            unselectButton.setVisibility(View.GONE);
            adapter.setSelectAll(false);
        }
    }

    /**
     * Sums the children of all groups; with 2 groups of 3 and 1 videos it returns 4, the value
     * TYPE_ADD_ALL assigns.
     */
    private int getTotalVideoCount() {
        int totalCount = 0;
        if (downloadGroups == null)
            return 0;

        for (DownloadVideoGroup group : downloadGroups) {
            totalCount += group.getChildrenCount();
        }

        return totalCount;
    }

    private class DeleteVideosTask extends AsyncTask<Object, Void, String> {
        /**
         * Collects groups emptied by removeCheckedFromList so they can be removed after that loop;
         * it is cleared afterward.
         */
        List<DownloadVideoGroup> list = new ArrayList<DownloadVideoGroup>();

        @Override
        protected String doInBackground(Object... params) {
            // Only the records go here; the list the adapter shows changes on the main thread.
            for (DownloadVideoGroup group : new ArrayList<>(downloadGroups)) {
                for (int j = 0; j < group.getChildrenCount(); j++) {
                    DownloadInfo info = group.getChildItem(j);
                    if (info.isChecked()) {
                        ZhugeTrack.trackDownloadDeleteVideo(DownloadedVideoActivity.this, info);
                        //1. 从数据库删除
                        DownloadDatabase.deleteVideo(info.getCourseId(), info.getId());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the in-memory list and the adapter change only after
            // every database delete has finished.
            removeCheckedFromList();
            onDeleteFinished(result);
        }


        protected String removeCheckedFromList(Object... params) {
            for (int i = 0; i < downloadGroups.size(); i++) {
                DownloadVideoGroup group = downloadGroups.get(i);

                // Checked items are collected first and removed afterward, because removing inside
                // the index loop would shift positions and skip the next child.
                List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
                for (int j = 0; j < group.getChildrenCount(); j++) {
                    DownloadInfo info = group.getChildItem(j);
                    if (info.isChecked()) {
                        //2. 从list删除
                        downloadInfos.add(info);
                    }
                }
                for (int k = 0; k < downloadInfos.size(); k++) {
                    group.delChildItem(downloadInfos.get(k));
                }
                downloadInfos.clear();
                if (group.getChildrenCount() == 0) {
                    list.add(group);
                }
            }
            // Groups are removed only after the scan, so the outer index loop never skips a group.
            for (int m = 0; m < list.size(); m++) {
                downloadGroups.remove(list.get(m));
            }
            list.clear();
            return null;
        }

        protected void onDeleteFinished(String result) {
            if (downloadGroups.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }

            // Refreshes the rows first, then updates the capacity bar and leaves edit mode, which
            // resets the count and clears any flags still set.
            adapter.notifyDataSetChanged();
            capacityView.updateCapacity();
            setEditMode(false);
            // Announces that downloaded videos changed, using this action string, to any receivers
            // registered for it.
            sendBroadcast(new Intent("valronex.cc.service.downloaded"));
            loadingDialog.cancel();
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Edit mode is only entered when at least one group exists; otherwise a toast
                // explains there is nothing to edit.
                case R.id.edit_btn:
                    // 编辑按钮
                    // 如果没有下载任务，则不提供编辑点
                    if (isListEmpty()) {
                        DialogHelper.showToast(DownloadedVideoActivity.this, "没有可编辑的内容~");
                    } else {
                        setEditMode(true);
                    }
                    break;
                case R.id.cancel_btn:// 取消删除任务
                    setEditMode(false);
                    break;
                case R.id.select_btn:// 选择全部
                    // The buttons are swapped and the adapter is told before the count is set, and
                    // updateSelectedCount then applies the same button state again because the
                    // count equals the total.
                    selectButton.setVisibility(View.GONE);
                    unselectButton.setVisibility(View.VISIBLE);
                    adapter.setSelectAll(true);
                    updateSelectedCount(SELECT_TYPE.TYPE_ADD_ALL);
                    break;
                case R.id.unselect_btn:// 取消全部选择
                    // Clears the selection through the adapter, then sets the count to zero, which
                    // disables the delete button.
                    selectButton.setVisibility(View.VISIBLE);
                    unselectButton.setVisibility(View.GONE);
                    adapter.setSelectAll(false);
                    updateSelectedCount(SELECT_TYPE.TYPE_REDUCE_ALL);
                    break;
            }
        }
    }
}
