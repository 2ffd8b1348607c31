/*
 * Shows a course's outline as an expandable list of phases and their modules, with every phase
 * marked unlocked, and opens the video player for a tapped module. The fragment must be built
 * through newInstance, which stores the StudyCenterInfo that onCreate reads back. Once the
 * activity exists, initViews wires the list and calls loadOutline. A status-200 response is parsed
 * with Gson, and bindPhases fills the parallel phases and moduleLists, rebuilds the adapter and
 * restores the last studied module from the local study record. Pull-to-refresh repeats the same
 * request, and updateHeader redraws the pinned header for the group position it is given.
 */
package com.valronex.fragment.studycenter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valronex.R;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.adapter.ChapterListAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.ModuleInfo;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoPosition;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.ToastUtils;
import com.valronex.view.BRExpandableListView;
import com.valronex.view.PinnedHeaderExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 专业大纲页面
 */
public class ProfessionalOutlineFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ChapterListAdapter.OnChildTouchListener, BRExpandableListView.ExpandableRefreshListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Course data taken from the arguments; both click handlers write the tapped phase and module
     * sort values into it before it is put into the player intent.
     */
    private StudyCenterInfo studyCenterInfo;

    private View rootView;
    private PinnedHeaderExpandableListView listView;
    private ChapterListAdapter adapter;

    /**
     * Parallel lists: moduleLists.get(i) holds the modules of phases.get(i), so both are cleared
     * and filled together in bindPhases.
     */
    private ArrayList<PhaseInfo> phases = new ArrayList<>();
    private ArrayList<List<ModuleInfo>> moduleLists = new ArrayList<>();
    /**
     * Group and child of the last module tap, recorded before the module checks run, so they
     * change even when no player opens.
     */
    private int selectedGroup;
    private int selectedChild;
    private BRExpandableListView brListView;

    /**
     * Stores the course under the "date" key, which onCreate reads back.
     */
    public static ProfessionalOutlineFragment newInstance(StudyCenterInfo studyCenterInfo) {
        ProfessionalOutlineFragment fragment = new ProfessionalOutlineFragment();
        Bundle args = new Bundle();
        args.putSerializable("date", studyCenterInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was made through newInstance; any other
        // construction path would throw here.
        studyCenterInfo = (StudyCenterInfo) getArguments().getSerializable("date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_professional_out_line, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired only after the host activity exists, because loadOutline calls
        // getActivity().isFinishing() without a null check.
        initViews(rootView);
    }

    private void initViews(View rootView) {
        brListView = (BRExpandableListView) rootView.findViewById(R.id.mBRExpandableListView);
        brListView.setRefreshConfig(true, false, this);
        listView = brListView.getListView();
        // Only the child click listener is set here; onGroupClick is not registered, and instead
        // updateHeader passes this fragment to setClickToggle.
        listView.setOnChildClickListener(this);
        loadOutline();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One Gson instance shared by every instance of the fragment; it parses the whole response
     * into a PhaseInfo whose result list carries the phases.
     */
    private static Gson gson = new Gson();

    /**
     * Posts the course id to the outline endpoint and drives the list state from the callbacks.
     * Each callback returns early once the fragment is detached, so no view or string lookup runs
     * after that.
     */
    private void loadOutline() {
        if (getActivity().isFinishing()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("courseId", studyCenterInfo.getCourse_id());
        XRequest.post(getContext(), "uri_get_extend_outline_infos", param, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response httpResponse) {
                if (getActivity() == null || !isAdded()) return;
                int resultCode = response.optInt("status");
                // The status is read from the JSON body, not the HTTP code. Only 200 is parsed;
                // anything else, including a missing field that optInt turns into 0, shows the
                // try-later message.
                if (200 == resultCode) {
                    PhaseInfo phaseInfo = gson.fromJson(response.toString(), PhaseInfo.class);
                    bindPhases(phaseInfo);
                    // A response with no phases shows the updating message instead of an empty
                    // list.
                    if (phases.size() > 0) {
                        brListView.dismissState();
                    } else {
                        brListView.showEmptyMessage(getString(R.string.video_updating));
                    }
                } else {
                    brListView.showMessage(getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onStart() {
                // Each call to the callback's onStart shows the no-network toast and switches the
                // list to its no-network state.
                if (getActivity() == null || !isAdded()) return;
                DialogHelper.showToast(getContext(), R.string.not_network_tips);
                brListView.showNoNetwork();
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                // The base class handling runs first, even when the fragment is already detached.
                super.onFailure(call, response, e);
                if (getActivity() == null || !isAdded()) return;
                brListView.showMessage(getString(R.string.load_fail_try_later));
            }
        });
    }

    /**
     * Rebuilds phases and moduleLists from the response, then replaces the adapter and restores
     * the saved position. If the response carries no phases, the old lists are kept and the new
     * adapter is built over them, so an empty refresh leaves the previous outline in place.
     */
    private void bindPhases(PhaseInfo phaseInfo) {
        if (phaseInfo != null && phaseInfo.result != null && phaseInfo.result.size() > 0) {
            phases.clear();
            moduleLists.clear();
            for (PhaseInfo phase : phaseInfo.result) {
                this.phases.add(phase);

                List<ModuleInfo> modules = new ArrayList<>();
                // The module list is added even for a phase with no modules, so the indexes of
                // both lists stay aligned and that phase gets an empty child list.
                moduleLists.add(modules);

                if (phase.moduleAndPhaseHomeWorkList != null && phase.moduleAndPhaseHomeWorkList.size() > 0) {
                    for (ModuleInfo info : phase.moduleAndPhaseHomeWorkList) {
                        // parent_id links each module back to the id of its phase.
                        info.parent_id = phase.getId();
                        modules.add(info);
                    }
                }
            }
        }
        adapter = new ChapterListAdapter(getContext(), phases, moduleLists, studyCenterInfo);
        // Every phase is shown as unlocked here, unlike StudyPathFragment, which does not make
        // this call.
        adapter.setAllUnlocked(true);
        adapter.setChildClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnHeaderUpdateListener(this);
        // Runs after setAdapter, because it asks the new adapter for the saved module's position.
        restoreLastPosition();
    }

    /**
     * Expands the restored module's group. It falls back to group 0 when there is no position,
     * when the group is already 0, or when the group is past the end. For example, with 4 phases a
     * saved group 2 expands group 2, while a saved group 6 expands group 0. Errors are caught and
     * printed.
     */
    private void expandToPosition(VideoPosition videoPosition) {
        try {
            int groupPosition = 0;
            if (videoPosition == null || videoPosition.getGroupPosition() == 0 || videoPosition.getGroupPosition() >= phases.size()) {
                groupPosition = 0;
            } else {
                groupPosition = videoPosition.getGroupPosition();
            }
            listView.expandGroup(groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the locally stored study record for this course and maps its jie id to a group and
     * child through the adapter. It highlights and scrolls to that child, then expands its group.
     * Any exception falls back to expanding group 0.
     */
    private void restoreLastPosition() {
        try {
            CourseStudyRecord courseStudyRecord = DownloadDatabase.selectStudyRecord(studyCenterInfo.getCourse_id());
            VideoPosition videoPosition = null;
            if (courseStudyRecord != null && !TextUtils.isEmpty(courseStudyRecord.getJieId())) {
                videoPosition = adapter.findPositionById(courseStudyRecord.getJieId());
                if (videoPosition != null) {
                    scrollToChild(videoPosition.getGroupPosition(), videoPosition.getChildPosition());
                }
            }
            expandToPosition(videoPosition);
        } catch (Exception e) {
            e.printStackTrace();
            expandToPosition(null);
        }
    }

    /**
     * setSelectedChild with true expands the group and selects the child. The adapter is then told
     * which row to highlight. The child's packed position is converted to a flat list index, so
     * setSelectionFromTop can place the row 45dp, converted to pixels, below the top edge.
     */
    @TargetApi(21)
    public void scrollToChild(int groupPosition, int childPosition) {
        listView.setSelectedChild(groupPosition, childPosition, true);
        updateSelection(groupPosition, childPosition);
        long packedPositionForChild = PinnedHeaderExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
        int targetFlatPos = listView.getFlatListPosition(packedPositionForChild);
        listView.setSelectionFromTop(targetFlatPos, DensityUtils.dp2px(getActivity(), 45.0F));
    }

    private void updateSelection(int groupPosition, int childPosition) {
        // notifyDataSetInvalidated makes the list rebind its rows, so the new highlight is drawn
        // and the old one is dropped.
        adapter.setSelectedPosition(groupPosition, childPosition);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onChildAction(int groupPosition, int childPosition, boolean isDoubleTap) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.not_network_tips);
            return;
        }
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        ModuleInfo moduleInfo = moduleLists.get(groupPosition).get(childPosition);
        PhaseInfo phaseInfo = phases.get(groupPosition);
        // The sort values are written into the shared StudyCenterInfo before any check, so they
        // change even when the tap is then rejected.
        studyCenterInfo.zhangSort = phaseInfo.sort;
        studyCenterInfo.jieSort = moduleInfo.sort;
        // A module with no videos does nothing.
        if (moduleInfo.moduleVideoTotal <= 0) {
            return;
        }
        // In trial mode, only modules with couldTryLearn == 1 open; any other module shows a
        // toast.
        if (studyCenterInfo.isTryStatus) {
            if (1 != moduleInfo.couldTryLearn) {
                ToastUtils.showToast(getContext(), "该章节非试学内容");
                return;
            }
        }
        // Modules of type 1 are not opened.
        if (1 == moduleInfo.type) {
            return;
        }

        Intent intent = new Intent(getContext(), StudycenterDetailsPlayActivity.class);
        intent.putExtra("key_moudle__id", moduleInfo.id);
        intent.putExtra("key_study_center_info", studyCenterInfo);
        intent.putExtra("key_PHASE__info", phaseInfo);
        intent.putExtra("key_PHASE_expand_info", true);
        // Flags the module as the last one when it sits in the last phase and has the same id as
        // that phase's final module. For example, with 3 phases, group 2 and a matching id give
        // true. If the last phase has no modules, get(-1) throws, the exception is printed and the
        // extra is left unset.
        try {
            List<ModuleInfo> lastPhaseModules = moduleLists.get(phases.size() - 1);
            ModuleInfo lastModule = lastPhaseModules.get(lastPhaseModules.size() - 1);
            if (groupPosition == (phases.size() - 1)
                    && lastModule.id.equals(moduleInfo.id)) {
                intent.putExtra("key_is_lastest_module", true);
            } else {
                intent.putExtra("key_is_lastest_module", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);

    }

    /**
     * Same flow as onChildAction, for clicks coming from the list itself. It returns false on
     * every path, so the click is never reported as consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.not_network_tips);
            return false;
        }
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        ModuleInfo moduleInfo = moduleLists.get(groupPosition).get(childPosition);
        PhaseInfo phaseInfo = phases.get(groupPosition);
        studyCenterInfo.zhangSort = phaseInfo.sort;
        studyCenterInfo.jieSort = moduleInfo.sort;
        if (moduleInfo.moduleVideoTotal <= 0) {
            return false;
        }

        if (studyCenterInfo.isTryStatus) {
            if (1 != moduleInfo.couldTryLearn) {
                ToastUtils.showToast(getContext(), "该章节非试学内容");
                return false;
            }
        }
        if (1 == moduleInfo.type) {
            return false;
        }

        Intent intent = new Intent(getContext(), StudycenterDetailsPlayActivity.class);
        intent.putExtra("key_moudle__id", moduleInfo.id);
        intent.putExtra("key_study_center_info", studyCenterInfo);
        intent.putExtra("key_PHASE__info", phaseInfo);
        intent.putExtra("key_PHASE_expand_info", true);
        try {
            List<ModuleInfo> lastPhaseModules = moduleLists.get(phases.size() - 1);
            ModuleInfo lastModule = lastPhaseModules.get(lastPhaseModules.size() - 1);
            if (groupPosition == (phases.size() - 1)
                    && lastModule.id.equals(moduleInfo.id)) {
                intent.putExtra("key_is_lastest_module", true);
            } else {
                intent.putExtra("key_is_lastest_module", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
        return false;

    }

    /**
     * Toggles the group without animation and returns true, so the list does not also apply its
     * default toggle.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, false);
        }
        return true;
    }

    /**
     * Inflated with no parent, so the layout params are set by hand: full width and content
     * height.
     */
    @Override
    public View getHeaderView() {
        ViewGroup viewGroup = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.glistview_group_outline, null);
        viewGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return viewGroup;
    }

    @Override
    public void updateHeader(View headerView, final int groupPosition) {
        try {
            PhaseInfo phaseInfo = (PhaseInfo) adapter.getGroup(groupPosition);
            TextView rightTv = (TextView) headerView.findViewById(R.id.rightTv);
            TextView groupTv = (TextView) headerView.findViewById(R.id.group);
            groupTv.setText(phaseInfo.getName());
            rightTv.setText("");
            rightTv.setVisibility(View.INVISIBLE);
            rightTv.setTextColor(getResources().getColor(R.color.main_color));
            groupTv.setTextColor(Color.parseColor("#333333"));
            // Registers this fragment for header taps with toggling on, since every phase is
            // unlocked on this screen.
            this.listView.setClickToggle(this, true);
            boolean isExpanded = listView.isGroupExpanded(groupPosition);
            ImageView arrow = (ImageView) headerView.findViewById(R.id.arrow);
            if (isExpanded) { //展开状态
                arrow.setBackgroundResource(R.mipmap.arrow_bottom);
                // The divider line shows only while the group is collapsed.
                headerView.findViewById(R.id.horLine).setVisibility(View.GONE);
            } else {  //折叠状态
                arrow.setBackgroundResource(R.mipmap.arrow_right_big);
                headerView.findViewById(R.id.horLine).setVisibility(View.VISIBLE);
            }
            headerView.findViewById(R.id.headerLy).setBackgroundColor(getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderReset() {
    }

    /**
     * Pull-to-refresh reruns the same outline request, and bindPhases then replaces the adapter.
     */
    @Override
    public void onRefresh() {
        loadOutline();
    }
}
