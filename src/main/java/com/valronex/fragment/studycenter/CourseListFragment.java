/*
 * Holds one module's video outline in three views of the same data: groups (sections), childLists
 * (videos of each section by group index) and sectionVideos (videos by section id). onCreate reads
 * the arguments; onCreateView wires the adapter and the outline request; refreshList or reloadData
 * starts a load. The request's listener callbacks then either copy its result into these
 * collections or show a state message, on the UI thread. The host activity, which must be
 * ProfessionalCourseDetailsActivity, drives playback through getVideoChild, findVideoPosition,
 * selectItem and resetPlayState.
 */
package com.valronex.fragment.studycenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.activity.studycenter.ProfessionalCourseDetailsActivity;
import com.valronex.adapter.VideoListAdapter;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.bean.VideoPosition;
import com.valronex.common.request.JiePointOutLineDataRequest;
import com.valronex.fragment.BaseFragment;
import com.valronex.view.helper.FragmentRefreshHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专业课章节学习页的视频目录：模块的小节和知识点（uri_get_zhishidian_video_info）。点一个知识点交给
 * ProfessionalCourseDetailsActivity 播放；groupIndex/childIndex 是当前播放的位置。
 */
public class CourseListFragment extends BaseFragment implements VideoListAdapter.OnChildClickListener, JiePointOutLineDataRequest.OutlineListener {
    /**
     * Keys of the arguments bundle written by newInstance.
     */
    private static final String moduleIdKey = "key_moudle_id";
    private static final String studyCenterInfoKey = "key_study_center_info";
    private static final String phaseInfoKey = "key_phase_info";
    private static final String downloadItemVideoIdKey = "key_download_item_video_id";

    /**
     * Position of the playing video; it is set only by selectItem and starts at group 0, child 0.
     */
    public int groupIndex, childIndex;
    private String moduleId;
    private StudyCenterInfo studyCenterInfo;
    private PhaseInfo phaseInfo;
    /**
     * groups and childLists stay in the same order and size; the adapter holds these list objects,
     * so they are refilled in place, never reassigned.
     */
    private final ArrayList<VideoGroup> groups = new ArrayList<>();
    private final ArrayList<List<VideoChild>> childLists = new ArrayList<>();
    /**
     * Section id to its videos, used as the play list of a section.
     */
    private final Map<String, List<VideoChild>> sectionVideos = new HashMap<>();
    private ExpandableListView listView;
    private TextView stateView;
    private VideoListAdapter adapter;
    /**
     * Created in onCreateView, so refreshList and reloadData need the view to exist first.
     */
    private JiePointOutLineDataRequest outlineRequest;

    public static CourseListFragment newInstance(String moduleId, StudyCenterInfo studyCenterInfo, PhaseInfo phaseInfo, String downloadVideoId) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(moduleIdKey, moduleId);
        bundle.putSerializable(studyCenterInfoKey, studyCenterInfo);
        bundle.putSerializable(phaseInfoKey, phaseInfo);
        bundle.putString(downloadItemVideoIdKey, downloadVideoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleId = getArguments().getString(moduleIdKey);
        studyCenterInfo = (StudyCenterInfo) getArguments().getSerializable(studyCenterInfoKey);
        phaseInfo = (PhaseInfo) getArguments().getSerializable(phaseInfoKey);
        // The study plan opens a module without its phase: the outline then takes the phase the server names.
        if (phaseInfo == null) {
            phaseInfo = new PhaseInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_list, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.courseList);
        stateView = (TextView) view.findViewById(R.id.courseListState);
        // The adapter receives the fragment's own lists, which is why onLoaded clears and refills
        // them instead of building new ones.
        adapter = new VideoListAdapter(getContext(), groups, childLists, studyCenterInfo);
        adapter.setChildClickListener(this);
        listView.setAdapter(adapter);
        outlineRequest = new JiePointOutLineDataRequest(getContext());
        outlineRequest.setListener(this);
        // 视图和适配器已就绪，通知页面加载目录
        FragmentRefreshHelper.bind(getActivity());
        return view;
    }

    /** Loads the module's outline, each section with its test as on the chapter page. */
    public void refreshList() {
        // Starts an asynchronous load; the result arrives through onLoaded, onNoNetwork or
        // onLoadFailed.
        outlineRequest.loadOutline(studyCenterInfo, phaseInfo, moduleId, true);
    }

    public void reloadData() {
        // Hides an earlier state message so it does not stay on screen while the new load runs.
        stateView.setVisibility(View.GONE);
        refreshList();
    }

    @Override
    public void onNoNetwork() {
        showState(getString(R.string.not_network_tips));
    }

    @Override
    public void onLoadFailed() {
        showState(getString(R.string.load_fail_try_later));
    }

    @Override
    public void onLoaded() {
        // A detached fragment has no activity to post to, so the result is dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Lists and views are changed inside a task on the UI thread, where the adapter and the
        // ExpandableListView are read.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three collections are emptied and refilled from the request, so the new
                // outline replaces the old one entirely.
                groups.clear();
                childLists.clear();
                sectionVideos.clear();
                groups.addAll(outlineRequest.getGroups());
                childLists.addAll(outlineRequest.getVideoLists());
                sectionVideos.putAll(outlineRequest.getSectionVideos());
                // The state view is shown only for an outline without sections; its text is
                // whatever was set on it last.
                stateView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                // Every section is expanded, so all videos are visible without tapping.
                for (int i = 0; i < groups.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        });
    }

    /**
     * Same guard and UI-thread posting as onLoaded; the message stays until reloadData or a loaded
     * outline hides it.
     */
    private void showState(final String message) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateView.setText(message);
                stateView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The tapped video goes straight to the host activity to play; the cast requires the host to
     * be ProfessionalCourseDetailsActivity.
     */
    @Override
    public void onChildClick2(int groupPosition, int childPosition) {
        ((ProfessionalCourseDetailsActivity) getActivity()).playVideo2(getVideoChild(groupPosition, childPosition), false);
    }

    /**
     * Reads through the adapter, whose getChild returns an Object that is cast back to VideoChild.
     */
    public VideoChild getVideoChild(int groupPosition, int childPosition) {
        return (VideoChild) adapter.getChild(groupPosition, childPosition);
    }

    public VideoChild getCurrentVideoChild() {
        return getVideoChild(groupIndex, childIndex);
    }

    /** The next video after the given position, or null after the last one. */
    public VideoChild getNextVideoChild(int groupPosition, int childPosition) {
        return adapter.getNextChild(groupPosition, childPosition);
    }

    /** The videos of one section (the play list), or null. */
    public List<VideoChild> getSectionVideos(String sectionId) {
        return sectionVideos.get(sectionId);
    }

    /**
     * Linear search over childLists that returns the first match with its group and child indexes,
     * or null. Example: a video third in the second section gives VideoPosition(1, 2, that child).
     * videoId must not be null, since equals is called on it.
     */
    public VideoPosition findVideoPosition(String videoId) {
        for (int i = 0; i < childLists.size(); i++) {
            for (int j = 0; j < childLists.get(i).size(); j++) {
                if (videoId.equals(childLists.get(i).get(j).getVideoId())) {
                    return new VideoPosition(i, j, childLists.get(i).get(j));
                }
            }
        }
        return null;
    }

    /**
     * Marks the item, then selects it in the list; the true argument also expands its group.
     */
    public void scrollToItem(int groupPosition, int childPosition) {
        selectItem(groupPosition, childPosition);
        listView.setSelectedChild(groupPosition, childPosition, true);
    }

    /** Marks the playing video. */
    public void selectItem(int groupPosition, int childPosition) {
        groupIndex = groupPosition;
        childIndex = childPosition;
        adapter.setSelectedPosition(groupPosition, childPosition);
        // Invalidating makes the list rebuild its rows so the new mark shows.
        adapter.notifyDataSetInvalidated();
    }

    /** Takes the mark off the video that played, before the next one starts. */
    public void resetPlayState() {
        // -1, -1 marks no row; groupIndex and childIndex keep their values, so
        // getCurrentVideoChild still returns the last played video.
        adapter.setSelectedPosition(-1, -1);
        adapter.notifyDataSetChanged();
    }

    public void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }
}
