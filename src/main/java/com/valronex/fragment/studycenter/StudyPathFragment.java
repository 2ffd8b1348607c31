/*
 * Shows a course's study path as an expandable list of phases and their modules. A phase opens
 * only when it is unlocked or the course is in trial mode, and a tapped module starts the video
 * player. As in ProfessionalOutlineFragment, newInstance stores the course, initViews runs
 * loadChapters once the activity exists, and bindPhases fills the parallel phases and moduleLists,
 * rebuilds the adapter and restores the last studied module. loadChapters also keeps a loading
 * dialog up and, on a failed status, schedules retries through retryHandler; onDestroyView removes
 * any pending retry. A player result code of 10086 finishes the host activity.
 */
package com.valronex.fragment.studycenter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.valronex.activity.studycenter.StudyCenterDetailActivity;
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
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRExpandableListView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.PinnedHeaderExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StudyPathFragment extends Fragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ChapterListAdapter.OnChildTouchListener,
        BRExpandableListView.ExpandableRefreshListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Course data taken from the arguments; onChildAction writes the tapped phase and module sort
     * values into it before it goes into the player intent.
     */
    private StudyCenterInfo studyCenterInfo;

    private View rootView;
    private PinnedHeaderExpandableListView listView;
    private ChapterListAdapter adapter;

    /**
     * Parallel lists: moduleLists.get(i) holds the modules of phases.get(i), and bindPhases keeps
     * them aligned.
     */
    private ArrayList<PhaseInfo> phases = new ArrayList<>();
    private ArrayList<List<ModuleInfo>> moduleLists = new ArrayList<>();
    /**
     * Group and child of the last module tap, set before any check, so they change even when the
     * tap is rejected.
     */
    private int selectedGroup;
    private int selectedChild;
    private BRExpandableListView brListView;
    /**
     * Created on the first load and reused afterwards; the callbacks cancel it and onDestroyView
     * dismisses it.
     */
    private Dialog loadingDialog;

    /**
     * Stores the course under the "date" key; onCreate depends on this, since getArguments is
     * otherwise null.
     */
    public static StudyPathFragment newInstance(StudyCenterInfo studyCenterInfo) {
        StudyPathFragment fragment = new StudyPathFragment();
        Bundle args = new Bundle();
        args.putSerializable("date", studyCenterInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Wiring waits for the activity, so getActivity is available when loadChapters first runs.
        initViews(rootView);
    }

    private void initViews(View rootView) {
        brListView = (BRExpandableListView) rootView.findViewById(R.id.mBRExpandableListView);
        brListView.setRefreshConfig(true, false, this);
        listView = brListView.getListView();
        listView.setOnChildClickListener(this);
        loadChapters();
    }

    @Override
    public void onDestroyView() {
        // Closes a showing dialog and drops any pending retry message, so loadChapters is not
        // called after the view is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        retryHandler.removeMessages(100);
        super.onDestroyView();
    }

    private static Gson gson = new Gson();

    /**
     * Shows the loading dialog, posts the course id to the chapter endpoint and updates the list
     * from the callbacks. The dialog stays up across scheduled retries and closes on success, on a
     * final failure, in onStart and in onFailure.
     */
    private void loadChapters() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(getContext());
        }
        // Shown only if it is not already showing, so a retry reuses the open dialog.
        if (!loadingDialog.isShowing()) loadingDialog.show();
        HashMap<String, String> param = new HashMap<>();
        param.put("courseId", studyCenterInfo.getCourse_id());
        XRequest.post(getContext(), "uri_get_zhang_jie_infos", param, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response httpResponse) {
                if (getActivity() == null || !isAdded()) return;
                int resultCode = response.optInt("status");
                // The status comes from the JSON body; only 200 is parsed into phases.
                if (200 == resultCode) {
                    PhaseInfo phaseInfo = gson.fromJson(response.toString(), PhaseInfo.class);
                    bindPhases(phaseInfo);
                    if (phases.size() > 0) {
                        brListView.dismissState();
                    } else {
                        brListView.showEmptyMessage(getString(R.string.video_updating));
                    }
                } else {
                    // non-2xx status: retry after 5 seconds, at most twice
                    if (resultCode <= 299 && resultCode >= 200
                            || retryCount > 1) {
                        // Reached for a status between 201 and 299, or once two retries have
                        // already run.
                        brListView.showMessage(getString(R.string.load_fail_try_later));
                    } else {
                        // Traced with retryCount at 0: the first failure schedules a retry that
                        // raises it to 1, and the second schedules another that raises it to 2.
                        // The third failure sees retryCount > 1 and shows the message, so up to
                        // three requests run, 5 seconds apart. The return keeps the dialog open
                        // meanwhile.
                        retryHandler.sendEmptyMessageDelayed(100, 5000L);
                        return;
                    }
                }
                // Reached only on a final outcome; the retry branch returns before this line.
                loadingDialog.cancel();
            }

            @Override
            public void onStart() {
                // Each call to the callback's onStart shows the no-network toast, closes the
                // dialog and switches the list to its no-network state.
                if (getActivity() == null || !isAdded()) return;
                DialogHelper.showToast(getContext(), R.string.not_network_tips);
                loadingDialog.cancel();
                brListView.showNoNetwork();
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (getActivity() == null || !isAdded()) return;
                loadingDialog.cancel();
                brListView.showMessage(getString(R.string.load_fail_try_later));
            }
        });
    }

    /**
     * Same rebuild as in ProfessionalOutlineFragment, except setAllUnlocked is not called. An
     * empty response keeps the previous lists.
     */
    private void bindPhases(PhaseInfo phaseInfo) {
        if (phaseInfo != null && phaseInfo.result != null && phaseInfo.result.size() > 0) {
            phases.clear();
            moduleLists.clear();
            for (PhaseInfo phase : phaseInfo.result) {
                this.phases.add(phase);
                List<ModuleInfo> modules = new ArrayList<>();
                // Added even for a phase without modules, so each phase keeps a child list at the
                // same index.
                moduleLists.add(modules);
                if (phase.moduleAndPhaseHomeWorkList != null && phase.moduleAndPhaseHomeWorkList.size() > 0) {
                    for (ModuleInfo info : phase.moduleAndPhaseHomeWorkList) {
                        info.parent_id = phase.getId();
                        modules.add(info);
                    }
                }
            }
        }
        adapter = new ChapterListAdapter(getContext(), phases, moduleLists, studyCenterInfo);
        adapter.setChildClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnHeaderUpdateListener(this);
        // Must follow setAdapter, because it looks up the saved module through the new adapter.
        restoreLastPosition();
    }

    /**
     * Same group choice as ProfessionalOutlineFragment: the saved group when it lies in 1..size-1,
     * else group 0. A phase with phaseLockStatus 0 is left collapsed. With no phases,
     * phases.get(0) throws and the exception is printed.
     */
    private void expandToPosition(VideoPosition videoPosition) {
        try {
            int groupPosition;
            if (videoPosition == null || videoPosition.getGroupPosition() == 0
                    || videoPosition.getGroupPosition() >= phases.size()) {
                groupPosition = 0;
            } else {
                groupPosition = videoPosition.getGroupPosition();
            }
            PhaseInfo phase = phases.get(groupPosition);
            if (phase.phaseLockStatus == 0) return;
            listView.expandGroup(groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored jie id for this course to a group and child, scrolls to it and highlights
     * it, then expands its group if unlocked. On any exception it falls back to group 0.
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
     * Expands and selects the child, marks it in the adapter, then converts its packed position to
     * a flat index and places that row 45dp, in pixels, below the top.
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
        // The adapter gets the new selection, and the invalidate makes the list redraw its rows
        // with it.
        adapter.setSelectedPosition(groupPosition, childPosition);
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Handles module taps reported by the adapter, and is the only path on this screen that opens
     * the player, because onChildClick does nothing.
     */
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
        // Sort values are stored before the checks below, so a rejected tap still updates them.
        studyCenterInfo.zhangSort = phaseInfo.sort;
        studyCenterInfo.jieSort = moduleInfo.sort;
        if (moduleInfo.moduleVideoTotal <= 0) {
            return;
        }
        // Bought courses skip the trial check. Otherwise, in trial mode, only modules with
        // couldTryLearn == 1 open and the rest show a toast.
        if (studyCenterInfo.hasBuy) {

        } else {
            if (studyCenterInfo.isTryStatus) {
                if (1 != moduleInfo.couldTryLearn) {
                    ToastUtils.showToast(getContext(), "该章节非试学内容");
                    return;
                }
            }
        }
        // Type 1 modules are not opened.
        if (1 == moduleInfo.type) {
            return;
        }
        // Logs a tracking event before starting the player.
        ZhugeTrack.trackEventWithParams(getContext(), "App_学习路径页-点击课程列表", null);
        Intent intent = new Intent(getContext(), StudycenterDetailsPlayActivity.class);
        intent.putExtra("key_moudle__id", moduleInfo.id);
        intent.putExtra("key_study_center_info", studyCenterInfo);
        intent.putExtra("key_PHASE__info", phaseInfo);
        // Sets the last-module extra to true only for the final module of the last phase, matched
        // by id. If that phase has no modules, get(-1) throws, the exception is printed and the
        // extra stays unset.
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
        // Started for a result, so onActivityResult sees the player's result code.
        startActivityForResult(intent, 10086);
    }

    /**
     * When the returned result code is 10086 and the fragment is still attached, the host is cast
     * to StudyCenterDetailActivity and finished, so this fragment must live in that activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10086 && getActivity() != null && isAdded()) {
            ((StudyCenterDetailActivity) getActivity()).finish();
        }
    }

    /**
     * Returns false without acting; module taps go through onChildAction.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * A locked phase (phaseLockStatus other than 1) outside trial mode shows a toast and consumes
     * the click without toggling. Other phases toggle without animation and log an expand or
     * collapse event. Returning true stops the list from toggling again.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
        PhaseInfo group = (PhaseInfo) adapter.getGroup(groupPosition);
        if (group.phaseLockStatus == 1 || studyCenterInfo.isTryStatus) {
        } else {
            ToastUtils.showToast(getContext(), "请到web端通过阶段作业后观看视频");
            return true;
        }
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
            ZhugeTrack.trackEventWithParams(getContext(), "App_学习路径页-点击章节收起按钮", null);
        } else {
            parent.expandGroup(groupPosition, false);
            ZhugeTrack.trackEventWithParams(getContext(), "App_学习路径页-点击章节展开按钮", null);
        }
        return true;
    }

    @Override
    public View getHeaderView() {
        // Inflated with no parent, so width and height are set explicitly as match-parent and
        // wrap-content.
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
            if (phaseInfo.phaseLockStatus == 1 || studyCenterInfo.isTryStatus) {
                rightTv.setText("已解锁");
                rightTv.setVisibility(View.INVISIBLE);
                rightTv.setTextColor(getResources().getColor(R.color.main_color));
                groupTv.setTextColor(Color.parseColor("#333333"));
                this.listView.setClickToggle(this, true);
            } else {
                rightTv.setText("未解锁");
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setTextColor(Color.parseColor("#a5a5a5"));
                groupTv.setTextColor(Color.parseColor("#a5a5a5"));
                this.listView.setClickToggle(this, false);
            }
            boolean isExpanded = listView.isGroupExpanded(groupPosition);
            ImageView arrow = (ImageView) headerView.findViewById(R.id.arrow);
            if (isExpanded) { //展开状态
                arrow.setBackgroundResource(R.mipmap.arrow_bottom);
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
     * Number of retries already scheduled; retryHandler raises it before each reload, and
     * loadChapters stops retrying once it exceeds 1.
     */
    private int retryCount = 0;
    /**
     * Built without a looper argument, so it uses the looper of the thread that creates the
     * fragment. Message 100 raises retryCount and calls loadChapters again.
     */
    Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                retryCount++;
                loadChapters();
            }
        }
    };

    /**
     * Pull-to-refresh reruns loadChapters, which shows the same dialog and replaces the adapter on
     * success.
     */
    @Override
    public void onRefresh() {
        loadChapters();
    }
}
