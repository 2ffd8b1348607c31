/*
 * Lists the finished downloaded videos of one course, grouped under section headings, and lets the
 * user play a video or delete a batch. The course id arrives in the intent extras. Database rows
 * are grouped by section name in first-seen order into an expandable list. In edit mode, tapping a
 * child toggles its check, and a running selectedCount enables or disables the delete button of
 * the bottom CapacityView. A confirmed delete removes the checked rows from the database and from
 * the in-memory groups, drops groups that become empty, and broadcasts an intent.
 */
package com.valronex.activity.mycenter;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.DownloadVideoAdapter;
import com.valronex.utils.StatisticsUtil;
import com.valronex.utils.DownloadDbHelper;
import com.valronex.utils.DialogUtil;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.DownloadVideoChild;
import com.valronex.common.bean.DownloadVideoGroup;
import com.valronex.view.CapacityView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Handles child taps through onChildClick and the bottom bar's delete button through
 * onDeleteClick.
 */
public class DownloadedVideoActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, CapacityView.OnEditBtnClickListener {

    // 控制头部栏的显隐
    TextView titleView;
    LinearLayout headerLayout, editorLayout;
    Button selectBtn, unselectBtn, cancelBtn;
    TextView editBtn;
    // 底部编辑栏
    private CapacityView capacityView;
    // 列表视图
    ExpandableListView listView;
    DownloadVideoAdapter adapter;
    /**
     * The adapter reads from this same list. confirmDelete changes it in place and then notifies
     * the adapter, so the list object itself is never replaced.
     */
    ArrayList<DownloadVideoGroup> groups;
    // 无数据时的布局
    RelativeLayout emptyLayout;
    TextView emptyText;
    ImageView emptyImage;
    // selectedCount表示当前选中的视频个数
    private int selectedCount = 0;
    // 判断当前是否处于编辑模式
    private boolean editing = false;

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(this, "已下载课程大纲页面（知识和视频页面）");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(this, "已下载课程大纲页面（知识和视频页面）");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtil.onEvent(this, "productlisting_yxz", "返回");
    }


    /**
     * 找到对应的View控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.header_title2);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        editorLayout = (LinearLayout) findViewById(R.id.header_editor_layout);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        selectBtn = (Button) findViewById(R.id.select_btn);
        unselectBtn = (Button) findViewById(R.id.unselect_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        // 底部编辑栏初始化
        capacityView = (CapacityView) findViewById(R.id.mCapacityView);
        capacityView.setOnEditBtnClickListener(this);
        capacityView.setBtnText(R.string.delete);
        capacityView.setBtnEnable(false);
        // 对控件绑定监听事件
        editBtn.setVisibility(View.VISIBLE);
        editBtn.setOnClickListener(new VideoEditClickListener());
        selectBtn.setOnClickListener(new VideoEditClickListener());
        unselectBtn.setOnClickListener(new VideoEditClickListener());
        cancelBtn.setOnClickListener(new VideoEditClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);

        // initViews must run before loadGroups, because loadGroups writes the course name into
        // titleView.
        initViews();
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyText = (TextView) findViewById(R.id.empty_string);
        emptyImage = (ImageView) findViewById(R.id.empty_img);
        emptyImage.setImageResource(R.mipmap.list_empty);
        emptyText.setText("暂无下载视频");
        emptyLayout.setVisibility(View.GONE);

        listView = (ExpandableListView) findViewById(R.id.listView);
        groups = new ArrayList<DownloadVideoGroup>();
        // When the intent has no extras, groups stays empty and no adapter is set. isEmpty() then
        // blocks entering edit mode.
        loadGroups();
        /** 展开所有分组 */
        expandAllGroups();
        /** 设置Child的点击事件 */
        listView.setOnChildClickListener(this);
        /**  设置不要系统默认的分组指示图标 */
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The expanded state is read before the click toggles it. Returning false lets the
                // list then expand or collapse the group as usual.
                boolean groupExpanded = parent.isGroupExpanded(groupPosition);
                ((ImageView) v.findViewById(R.id.arrow)).setBackgroundResource(groupExpanded ? R.mipmap.arrow_bottom : R.mipmap.arrow_right_big);
                return false;
            }
        });
    }

    /**
     * 加载视频列表数据
     */
    private void loadGroups() {
        // Example: rows in sections A, B, A, all with status 400, become group A with two children
        // and group B with one child, in that order.
        Bundle extras = getIntent().getExtras();
        // 得到课程的过来的ID和对应的名字
        if(extras != null) {
            String courseId = extras.getString("course_id");
            String courseName = extras.getString("course_name");
            if (TextUtils.isEmpty(courseName)) {
                titleView.setText("下载管理");
                setPageTitle("下载管理");
            } else {
                titleView.setText(courseName);
                setPageTitle(courseName);
            }
            // 从数据库中读取对应课程下的视频信息
            List<DownloadInfo> downloadInfoList = DownloadDbHelper.getDownloadInfosByCourseId(courseId);
            // The set drops duplicate section names but keeps their first-seen order, so groups
            // appear in database order.
            LinkedHashSet<String> diens = new LinkedHashSet<>();
            // 这里的做法是先用LinkedHashSet存储去除重复后的数据
            for (int index = 0; index < downloadInfoList.size(); index++) {
                diens.add(downloadInfoList.get(index).getDianName());
            }
            // 然后加入都对应的分组中
            for (String dianName : diens) {
                DownloadVideoGroup group = new DownloadVideoGroup(dianName);
                for (int index = 0; index < downloadInfoList.size(); index++) {
                    DownloadInfo downloadInfo = downloadInfoList.get(index);
                    // 只要完成了下载的才会增加
                    if (downloadInfo.getStatus() == 400 && group.getTitle().equals(downloadInfo.getDianName())) {
                        group.addChildrenItem(new DownloadVideoChild(downloadInfo.getId(), downloadInfo.getCourseId(), downloadInfo.getVideoId(), downloadInfo.getTitle()));
                    }
                }
                // 只要有都至少有一个视频，就向群组中添加对应的数据
                if (group.getChildrenCount() > 0) {
                    groups.add(group);
                }
            }
            // 初始化DownloadVideoAdapter
            listView = (ExpandableListView) findViewById(R.id.listView);
            // The adapter is built only after groups is filled, and the empty layout is chosen
            // from the final group count.
            adapter = new DownloadVideoAdapter(this, groups);
            listView.setAdapter(adapter);
            // 当没有视频时显示空布局
            if (groups.size() == 0)
                emptyLayout.setVisibility(View.VISIBLE);
            else
                emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展开所有分组
     */
    void expandAllGroups() {
        // This runs right after loading, while every group is still collapsed, so the visible row
        // count equals the number of groups.
        int groupCount = listView.getCount();
        for (int index = 0; index < groupCount; index++) {
            listView.expandGroup(index);
        }
    }

    /**
     * 切换Child是否被选中时的状态
     *
     * @param groupPosition
     * @param childPosition
     */
    void updateChildState(int groupPosition, int childPosition) {
        // After the adapter updates its child state, notifyDataSetInvalidated makes the list
        // rebuild its rows.
        adapter.updateChildState(groupPosition, childPosition);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (editing) {
            // The child is toggled first, and its new checked state then decides the counter
            // change. For example, tapping an unchecked child checks it, gives TYPE_ADD, moves the
            // count from 0 to 1 and enables delete.
            adapter.toggleChild(childPosition, groupPosition); // 切换Child是否被选中时的状态
            SelectionAction type = groups.get(groupPosition).getChildItem(childPosition).getChecked() ? SelectionAction.TYPE_ADD : SelectionAction.TYPE_REDUCE;
            applySelectionAction(type);
        } else {
            StatisticsUtil.onEvent(this, "bfsp-yxz", "播放按钮");
            // Outside edit mode a tap plays the video. The child's id, course id, video id and
            // name are passed to the local player.
            updateChildState(groupPosition, childPosition);
            DownloadVideoChild childItem = (DownloadVideoChild) adapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(this, CCLocalMediaPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", childItem.getId());
            bundle.putString("course_id", childItem.getCourseId());
            bundle.putString("video_id", childItem.getVideoId());
            bundle.putString("video_name", childItem.getVideoName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Returning false leaves any default handling of the click to the list.
        return false;
    }

    /**
     * Stops at the first checked child it finds. It returns false when there are no groups or
     * nothing is checked.
     */
    public boolean hasCheckedItems() {
        if (groups.size() == 0) {
            return false;
        } else {
            for (int index = 0; index < groups.size(); index++) {
                DownloadVideoGroup group = groups.get(index);
                int childrenCount = group.getChildrenCount();
                for (int i = 0; i < childrenCount; i++) {
                    boolean checked = group.getChildItem(i).getChecked();
                    if (checked) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return groups.size() == 0 ? true : false;
    }

    @Override
    public void onDeleteClick() {
        StatisticsUtil.onEvent(this, "scyxzsp", "删除按钮");
        confirmDelete();
    }

    // 头部栏编辑点击事件
    class VideoEditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_btn:
                    // Edit mode is refused when there are no groups, so its loops always have an
                    // adapter to work with.
                    if (isEmpty())
                        DialogUtil.showToast(DownloadedVideoActivity.this, "没有可编辑的内容~");
                    else
                        // 开始进行编辑操作
                        setEditMode(true);
                    break;
                case R.id.select_btn:
                    selectBtn.setVisibility(View.GONE);
                    unselectBtn.setVisibility(View.VISIBLE);
                    // TYPE_ADD_ALL sets the counter to the total number of children, matching the
                    // adapter having checked them all.
                    adapter.selectAll(true);
                    applySelectionAction(SelectionAction.TYPE_ADD_ALL);
                    break;
                case R.id.unselect_btn:
                    selectBtn.setVisibility(View.VISIBLE);
                    unselectBtn.setVisibility(View.GONE);
                    adapter.selectAll(false);
                    applySelectionAction(SelectionAction.TYPE_REDUCE_ALL);
                    break;
                case R.id.cancel_btn:
                    setEditMode(false);
                    break;
            }

        }

    }

    /**
     * 设置编辑模式
     *
     * @param b true为显示
     */
    private void setEditMode(boolean b) {
        // Entering or leaving edit mode resets the counter to zero and unchecks every child, so
        // each session starts with nothing selected and delete disabled.
        editing = b;
        applySelectionAction(SelectionAction.TYPE_REDUCE_ALL);
        if (b) {
            headerLayout.setVisibility(View.GONE);
            editorLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            editorLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < groups.size(); ++i) {
            DownloadVideoGroup group = groups.get(i);
            int childrenCount = group.getChildrenCount();
            for (int j = 0; j < childrenCount; ++j) {
                group.getChildItem(j).setChecked(false);
            }
        }
        // The adapter gets the mode change, and notifyDataSetChanged redraws every row with its
        // cleared check state.
        adapter.setEditMode(b);
        adapter.notifyDataSetChanged();
    }

    /**
     * 确认批量删除
     */
    private void confirmDelete() {
        DialogUtil.showConfirmDialog(this, "确定要删除视频吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                List<DownloadVideoGroup> toDelete = new ArrayList<DownloadVideoGroup>();
                for (int i = 0; i < groups.size(); ++i) {
                    DownloadVideoGroup group = groups.get(i);
                    // Checked children are gathered first and removed after the scan. Removing
                    // them during the indexed loop would shift later children down and skip some.
                    List<DownloadVideoChild> list = new ArrayList<DownloadVideoChild>();
                    for (int j = 0; j < group.getChildrenCount(); ++j) {
                        DownloadVideoChild child = group.getChildItem(j);
                        if (child.getChecked()) {
                            // 从数据库中删除
                            DownloadDbHelper.deleteDownloadInfo(child.getId());
                            list.add(child);
                        }
                    }
                    for (int k = 0; k < list.size(); ++k) {
                        group.delChildItem(list.get(k));
                    }
                    list.clear();
                    if (group.getChildrenCount() == 0)
                        toDelete.add(group);
                }
                // Emptied groups are removed only after the outer loop, for the same
                // index-shifting reason.
                for (int l = 0; l < toDelete.size(); ++l) {
                    DownloadVideoGroup group = toDelete.get(l);
                    groups.remove(group);
                }
                toDelete.clear();
                if (groups.size() == 0)
                    emptyLayout.setVisibility(View.VISIBLE);
                else
                    emptyLayout.setVisibility(View.GONE);
                // Every checked child was deleted, so the selection counter resets to 0.
                applySelectionAction(SelectionAction.TYPE_REDUCE_ALL);
                adapter.notifyDataSetChanged();
                // The broadcast goes out after both the database and the list are updated.
                sendBroadcast(new Intent("valronex.cc.service.downloaded"));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Says how one event changes selectedCount: one child more or one fewer, every child, or none.
     */
    private enum SelectionAction {

        TYPE_ADD,
        TYPE_REDUCE,
        TYPE_ADD_ALL,
        TYPE_REDUCE_ALL

    }

    /**
     * Example: with two groups of 3 and 2 children, select-all gives 5. Unchecking one child then
     * gives 4, and delete stays enabled until the count reaches 0.
     */
    private void applySelectionAction(SelectionAction type) {
        switch (type) {
            case TYPE_ADD:
                selectedCount++;
                break;
            case TYPE_REDUCE:
                selectedCount--;
                break;
            case TYPE_ADD_ALL:
                selectedCount = countAllChildren();
                break;
            case TYPE_REDUCE_ALL:
                selectedCount = 0;
                break;
            default:
                break;
        }
        capacityView.setBtnEnable(selectedCount > 0);
    }

    /**
     * Sums the children of all groups. It returns 0 when groups is null or empty.
     */
    private int countAllChildren() {
        int childCount = 0;
        if (groups != null) {
            for (DownloadVideoGroup group : groups) {
                childCount += group.getChildrenCount();
            }
        }
        return childCount;
    }
}
