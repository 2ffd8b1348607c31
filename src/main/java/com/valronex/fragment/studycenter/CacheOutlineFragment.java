/*
 * Shows the downloaded videos of one course, grouped by section name in an expandable list with a
 * pinned group header, and drives playback in the host CacheVideosPlayActivity. Once the activity
 * exists, initViews builds the adapter over the shared groups and childLists lists.
 * loadDownloadedVideos then fills those lists from DownloadDatabase, expands each group and starts
 * the video at the activity's curPlayPosition. Clicks, playCurrentVideo and playNext keep
 * groupPosition and childPosition as the current selection, and playVideo marks the chosen child
 * as played, highlights it and scrolls to it. Each playback path casts getActivity() to
 * CacheVideosPlayActivity, so the fragment needs that activity as its host.
 */
package com.valronex.fragment.studycenter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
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
import com.valronex.activity.studycenter.CacheVideosPlayActivity;
import com.valronex.activity.studycenter.DownloadedVideoActivity;
import com.valronex.adapter.VideoListAdapter;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.bean.VideoPosition;
import com.valronex.fragment.BaseFragment;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.DownloadDatabase;
import com.valronex.view.BRExpandableListView;
import com.valronex.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class CacheOutlineFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, VideoListAdapter.OnChildClickListener, BRExpandableListView.ExpandableRefreshListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    public String moduleKey;
    /**
     * Current selection, written by the click handlers and playVideo and read by getCurrentChild
     * and playNext; it starts at group 0, child 0.
     */
    public int groupPosition;
    public int childPosition;
    private StudyCenterInfo studyCenterInfo;
    private String moduleId;
    private PhaseInfo phaseInfo;
    private View rootView;
    private PinnedHeaderExpandableListView listView;
    private BRExpandableListView refreshListView;
    private VideoListAdapter adapter;
    private ArrayList<VideoGroup> groups = new ArrayList<>();
    /**
     * Kept parallel to groups: childLists.get(i) holds the children of groups.get(i), and the
     * adapter reads both lists by the same index.
     */
    private ArrayList<List<VideoChild>> childLists = new ArrayList<>();
    /**
     * Same child lists keyed by group id; a second group with an equal id would replace the
     * earlier entry.
     */
    public Map<String, List<VideoChild>> childrenByGroupId = new HashMap<>();
    private View groupHeaderView;
    private Dialog dialog;

    /**
     * The argument keys written here must match the ones onCreate reads back, spelling included.
     */
    public static CacheOutlineFragment newInstance(String moduleId, StudyCenterInfo studyCenterInfo,
                                                   PhaseInfo phaseInfo) {
        CacheOutlineFragment courseOutlineFragment = new CacheOutlineFragment();
        Bundle args = new Bundle();
        args.putSerializable("mStudyCenterInf", studyCenterInfo);
        args.putSerializable("moudleId", moduleId);
        args.putSerializable("mPhaseInfo", phaseInfo);
        courseOutlineFragment.setArguments(args);
        return courseOutlineFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studyCenterInfo = (StudyCenterInfo) getArguments().getSerializable("mStudyCenterInf");
        moduleId = (String) getArguments().getSerializable("moudleId");
        phaseInfo = (PhaseInfo) getArguments().getSerializable("mPhaseInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_professional_course_out_line, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initViews ends by calling
        // playCurrentVideo, which needs getActivity().
        initViews(rootView);
    }

    private void initViews(View rootView) {
        // With no course info the fragment stays blank: adapter stays null, so findVideoPosition,
        // getCurrentChild, playVideo and getNextChild fall back to their null-adapter branches.
        if (studyCenterInfo == null) {
            return;
        }
        refreshListView = (BRExpandableListView) rootView.findViewById(R.id.mBRExpandableListView);
        // Pull-to-refresh and load-more are both turned off, which is why onRefresh and onLoadMore
        // are empty.
        refreshListView.setRefreshConfig(false, false, this);
        listView = refreshListView.getListView();
        listView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.mexpandablelist);
        listView.setOnChildClickListener(this);
        listView.setClickToggle(this, true);
        listView.setOnHeaderUpdateListener(this);
        // The adapter gets the live groups and childLists, so filling those lists and calling
        // notifyDataSetChanged is enough to refresh the list.
        adapter = new VideoListAdapter(getContext(), groups, childLists, studyCenterInfo);
        adapter.setPlayStatusMode(true);
        adapter.setChildClickListener(this);
        listView.setAdapter(adapter);
        loadDownloadedVideos();
    }

    /**
     * 加载缓存视频
     */
    private void loadDownloadedVideos() {
        List<DownloadInfo> list = DownloadDatabase.selectVideosByCourse(studyCenterInfo.getCourse_id());
        // A LinkedHashSet keeps one entry per section name, in the order the rows first show it,
        // so the groups follow the database order.
        LinkedHashSet<String> nameLinkedHashSet = new LinkedHashSet<String>();
        for (int i = 0; i < list.size(); i++) {
            nameLinkedHashSet.add(list.get(i).getDianName());
        }
        for (String name : nameLinkedHashSet) {
            VideoGroup videoGroup = new VideoGroup();
            videoGroup.setName(name);
            List<VideoChild> videoChildList = new ArrayList<VideoChild>();
            for (int i = 0; i < list.size(); i++) {
                DownloadInfo downloadInfo = list.get(i);
                // Only rows with status 400 become children, and that is also the status stored on
                // each child. For example, rows A(400), A(200), B(200) give one group A with one
                // child; B is dropped by the size check below.
                if (downloadInfo.getStatus() == 400 && videoGroup.getName().equals(downloadInfo.getDianName())) {
                    VideoChild videoChild = new VideoChild();
                    // The child's video id is the download row's id, while pointId and ccVideoId
                    // both take the row's video id; findVideoPosition and the group id rely on the
                    // row id.
                    videoChild.setVideoId(downloadInfo.getId());
                    videoChild.setPointId(downloadInfo.getVideoId());
                    videoChild.setVideoName(downloadInfo.getTitle());
                    // The section id field holds the row's definition value turned into a string.
                    videoChild.setSectionId(String.valueOf(downloadInfo.getDefinition()));
                    videoChild.setCourseId(downloadInfo.getCourseId());
                    videoChild.setCourseName(downloadInfo.getCourseName());
                    videoChild.setCoverLogo(studyCenterInfo.getSmallImgPath());
                    videoChild.setSectionName(downloadInfo.getDianName());
                    videoChild.setCcVideoId(downloadInfo.getVideoId());
                    videoChild.setPhaseId(downloadInfo.getPhaseId());
                    videoChild.setPhaseName(downloadInfo.getPhaseName());
                    videoChild.setModuleId(downloadInfo.getModuleId());
                    videoChild.setDownloadStatus(400);
                    videoChild.setVideoPlayStatus(downloadInfo.getVideoPlayStatus());
                    videoChildList.add(videoChild);
                }
            }
            if (videoChildList.size() > 0) {
                // A group borrows the id and course id of its first child, so the key in
                // childrenByGroupId is that child's download-row id.
                videoGroup.setId(videoChildList.get(0).getVideoId());
                videoGroup.setCourseId(videoChildList.get(0).getCourseId());
                childLists.add(videoChildList);
                groups.add(videoGroup);
                childrenByGroupId.put(videoGroup.getId(), videoChildList);
            }
        }
        refreshListView.dismissState();
        adapter.notifyDataSetChanged();
        // Every group starts expanded, so flat list positions line up with the child rows that
        // scrollToChild targets.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
        playCurrentVideo();
    }

    public void playCurrentVideo() {
        // Holds {group, child} chosen by the activity. Only the group index is checked: with no
        // groups, group 0 returns here, but a child index past the end of its group throws.
        int[] groupAndChildPosition = ((CacheVideosPlayActivity) getActivity()).curPlayPosition;
        if (groupAndChildPosition[0] >= groups.size()) {
            return;
        }
        ((CacheVideosPlayActivity) getActivity()).playCachedVideo(childLists.get(groupAndChildPosition[0]).get(groupAndChildPosition[1]));
        ((CacheVideosPlayActivity) getActivity()).setVideoList(childLists.get(groupAndChildPosition[0]));
        playVideo(groupAndChildPosition[0], groupAndChildPosition[1]);
    }

    /**
     * Linear scan over all children comparing on VideoChild.getVideoId, the download-row id. When
     * nothing matches, or the adapter is null, it returns position 0, 0 with no child. videoId
     * must not be null once any child exists, since equals is called on it.
     */
    public VideoPosition findVideoPosition(String videoId) {
        VideoChild child = null;
        if (adapter != null) {
            int groupListSize = groups.size();
            for (int i = 0; i < groupListSize; i++) {
                List<VideoChild> childList = childLists.get(i);
                if (childList != null) {
                    int childListSize = childList.size();
                    for (int j = 0; j < childListSize; j++) {
                        child = (VideoChild) adapter.getChild(i, j);
                        if (videoId.equals(child.getVideoId())) {
                            return new VideoPosition(i, j, child);
                        }
                    }
                }
            }
        }
        return new VideoPosition(0, 0);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        VideoChild videoChild = (VideoChild) adapter.getChild(groupPosition,
                childPosition);
        if (videoChild == null) {
            return false;
        }
        ((CacheVideosPlayActivity) getActivity()).playChild(videoChild);
        playVideo(groupPosition, childPosition);
        return false;
    }

    @Override
    public void onChildClick2(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        VideoChild videoChild = (VideoChild) adapter.getChild(groupPosition,
                childPosition);
        ((CacheVideosPlayActivity) getActivity()).playChild(videoChild);
        ((CacheVideosPlayActivity) getActivity()).setVideoList(childLists.get(groupPosition));
        playVideo(groupPosition, childPosition);
    }

    /**
     * Reads the adapter at the stored selection, so it reflects the last click, playVideo or
     * playNext.
     */
    public VideoChild getCurrentChild() {
        if (adapter != null) {
            return (VideoChild) adapter.getChild(groupPosition,
                    childPosition);
        } else {
            return null;
        }
    }

    /**
     * The in-memory child is marked with status 1, while the activity and the saved download
     * record both get status 2. notifyDataSetInvalidated makes the list rebuild its rows so the
     * new highlight and status show up.
     */
    public void playVideo(int groupPos, int childPos) {
        this.groupPosition = groupPos;
        this.childPosition = childPos;
        if (adapter != null) {
            VideoChild videoChild = childLists.get(groupPos).get(childPos);
            videoChild.setVideoPlayStatus(1);
            ((CacheVideosPlayActivity) getActivity())
                    .updateStudyStatus(videoChild, 2);
            DownloadedVideoActivity.updatePlayStatus(videoChild.getVideoId(), 2);
            adapter.setSelectedPosition(groupPos, childPos);
            adapter.notifyDataSetInvalidated();
            scrollToChild(groupPos, childPos);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void scrollToChild(int groupPos, int childPos) {
        listView.setSelectedChild(groupPos, childPos, true);
        // A group/child pair must be packed and then turned into a flat row index before
        // setSelectionFromTop can use it; the target row ends up 45 dp, converted to pixels, below
        // the list's top edge.
        long packedPosition = PinnedHeaderExpandableListView.getPackedPositionForChild(groupPos,
                childPos);
        int flatPos = listView.getFlatListPosition(packedPosition);
        listView.setSelectionFromTop(flatPos, DensityUtils.dip2px(getActivity(), 45.0F));
    }

    public VideoChild getNextChild(int groupPos, int childPos) {
        if (adapter == null) {
            return null;
        }
        return adapter.getNextChild(groupPos, childPos);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, false);
        }
        return true;
    }

    @Override
    public View getHeaderView() {
        groupHeaderView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.glistview_group_with_download, null);
        groupHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        TextView downloadButton = (TextView) groupHeaderView.findViewById(R.id.downloadTv);
        downloadButton.setVisibility(View.GONE);
        TextView tryIcon = (TextView) groupHeaderView.findViewById(R.id.tryIcon);
        // The trial marker shows only when the course is in trial status and has not been bought.
        if (studyCenterInfo.isTryStatus && !studyCenterInfo.hasBuy) {
            tryIcon.setVisibility(View.VISIBLE);
        } else {
            tryIcon.setVisibility(View.GONE);
        }
        return groupHeaderView;
    }

    @Override
    public void updateHeader(View firstVisibleGroupView, int firstVisibleGroupPos) {
        try {
            VideoGroup videoGroup = (VideoGroup) adapter.getGroup(firstVisibleGroupPos);
            TextView dianName = (TextView) firstVisibleGroupView.findViewById(R.id.dian_name);
            TextView dianDownloadBtn = (TextView) firstVisibleGroupView.findViewById(R.id.downloadTv);
            dianDownloadBtn.setVisibility(View.GONE);
            dianName.setText(videoGroup.getName());
            LinearLayout linearLayout = (LinearLayout) firstVisibleGroupView.findViewById(R.id.dian_download_btn);
            if (1 == videoGroup.getLock_status()) {
                dianDownloadBtn.setBackgroundResource(R.drawable.shape_round_two_blue_style);
                dianDownloadBtn.setTextColor(getResources().getColor(R.color.header_background_color));
            } else {
                dianDownloadBtn.setBackgroundResource(R.drawable.shape_round_two_gray_style);
                dianDownloadBtn.setTextColor(getResources().getColor(R.color.gray1));
            }
            boolean isExpand = listView.isGroupExpanded(firstVisibleGroupPos);
            ImageView arrow = (ImageView) firstVisibleGroupView.findViewById(R.id.arrow);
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
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Moves the selection forward without starting playback: the next child in the same group, or
     * child 0 of the next group. After the last child of the last group it goes back to child 0 of
     * that same group. For example, group 1 with 3 children at child 2 moves to group 2, child 0
     * when group 1 is not last. The activity then gets the new group's children as its play list.
     */
    public void playNext() {
        if (!adapter.isLastChild(groupPosition, childPosition)) {
            childPosition++;
        } else {
            childPosition = 0;
            if (!adapter.isLastGroup(groupPosition)) {
                groupPosition++;
            }
        }
        ((CacheVideosPlayActivity) getActivity()).setVideoList(childLists.get(groupPosition));
    }

}
