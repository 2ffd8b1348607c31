/*
 * Shows one course's notes as a paged list, optionally narrowed to one module. onCreate reads the
 * arguments from either factory, onActivityCreated wires the views, and every onResume either
 * shows an enrol prompt for an unbought trial course or reloads page 1. onRefresh and onLoadMore
 * set pageNo and call loadNotes. Its callback fills the noteItems list that the adapter was built
 * on, and refreshAdapter then redraws the list. When the host is StudycenterDetailsPlayActivity, a
 * scroll while the floating button is visible opens the full note list for the course.
 */
package com.valronex.fragment.studycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valronex.R;
import com.valronex.activity.note.NoteDetailActivity;
import com.valronex.activity.note.NoteForCourseActivity;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.adapter.CourseNoteListAdapter;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.note.CourseNoteListItemInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRListView;
import com.valronex.view.ScrollHideController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类简述： 课程笔记
 */
public class CourseNoteListFragment extends Fragment implements AdapterView.OnItemClickListener, BRListView.EmptyClickListener, BRListView.RefreshListener {

    private View rootView;
    private BRListView brListView;
    private ListView listView;
    private CourseNoteListAdapter adapter;
    private StudyCenterInfo studyCenterInfo;
    /**
     * Pages start at 1. onLoadMore raises this before the request, and the callbacks lower it
     * again when a later page fails or comes back empty, so it tracks the last page actually
     * shown.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The adapter holds this same list instance, so it is only cleared and appended in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<CourseNoteListItemInfo> noteItems = new ArrayList<CourseNoteListItemInfo>();
    private Gson gson;
    private String moduleId;//模块ID
    //是否传入了模块ID：1 有模块ID，0 没有
    private int fromModule;

    //============= 看全部笔记按钮处理 start==================
    private ImageView lookAllNotesButton;
    private RelativeLayout rootLayout;
    /**
     * The scroll listener sets this flag before starting NoteForCourseActivity, and onResume
     * clears it. Without the flag, the many onScrollChanged calls of one gesture could start the
     * activity several times.
     */
    private boolean openingAllNotes;
    //============= 看全部笔记按钮处理 end====================

    public static CourseNoteListFragment newInstanceWithModule(String moduleId, StudyCenterInfo studyCenterInfo) {
        CourseNoteListFragment fragment = new CourseNoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", studyCenterInfo);
        // onCreate reads this key back. A non-empty value switches on the module filter in
        // loadNotes and the module extras in onItemClick.
        bundle.putString("moduleId", moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * No module id is stored, so getString returns null in onCreate and fromModule ends up 0, and
     * queries cover the whole course.
     */
    public static CourseNoteListFragment newInstance(StudyCenterInfo studyCenterInfo) {
        CourseNoteListFragment fragment = new CourseNoteListFragment();
        Bundle bundle = new Bundle();
        // The course info goes under the key "date", which onCreate reads with getSerializable.
        // The two keys must match.
        bundle.putSerializable("date", studyCenterInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so all input has to
     * come through the arguments Bundle rather than constructor parameters.
     */
    public CourseNoteListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到传入的参数
        studyCenterInfo = (StudyCenterInfo) getArguments().getSerializable("date");
        //模块ID
        moduleId = getArguments().getString("moduleId");
        gson = new Gson();
        // TextUtils.isEmpty treats null and "" alike, so a blank module id counts as no module.
        if (!TextUtils.isEmpty(moduleId)) {
            fromModule = 1;
        } else {
            fromModule = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_my_course_detail_node,container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here, after the view exists. onResume uses brListView and relies on this
        // having happened first.
        initViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on each return so that scrolling can open the full note list again after coming
        // back from it.
        openingAllNotes = false;
        if (studyCenterInfo == null) {
            return;
        }
        // 未购买且处于试看状态时，提示报名，不加载笔记
        if (!studyCenterInfo.hasBuy && studyCenterInfo.isTryStatus) {
            brListView.showStateMessage("报名后即可享受此服务哦~", R.mipmap.icon_empty_msg);
            // Registers this fragment so that tapping the button in the empty state calls
            // onEmptyClick, which broadcasts the enrol action.
            brListView.setOnClickBtnListener(this);
        } else {
            // Runs on every resume, so returning from another screen reloads from page 1.
            onRefresh();
        }

    }

    private void initViews(View rootView) {
        brListView = (BRListView) rootView.findViewById(R.id.brListView);
        // Passes this fragment as the refresh listener, so the list's refresh and load-more
        // actions arrive at onRefresh and onLoadMore.
        brListView.setRefreshConfig(true, true, this);
        listView = brListView.getListView();
        listView.setOnItemClickListener(this);

        //=============== 视频播放页-课程笔记列表 =====================================
        if (null != getActivity() && getActivity() instanceof StudycenterDetailsPlayActivity) {
            lookAllNotesButton = (ImageView) rootView.findViewById(R.id.lookAllNotes);
            rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootly);
            lookAllNotesButton.setVisibility(View.VISIBLE);
            lookAllNotesButton.setOnClickListener(v -> {});
            // The controller is given the button and the root layout. The listener below reads its
            // isVisible state to decide whether a scroll should navigate.
            ScrollHideController scrollController = new ScrollHideController(lookAllNotesButton, rootLayout);
            scrollController.setOnScrollListener(new ScrollHideController.OnScrollListener() {
                @Override
                public void onScrollChanged(View targetView, int newX, int newY, int oldX, int oldY) {
                    // A scroll change while the button is visible starts NoteForCourseActivity
                    // and records an event once until this fragment resumes again.
                    if (scrollController.isVisible() && !openingAllNotes) {
                        openingAllNotes = true;
                        // 到「课程笔记」列表页
                        Intent intent = new Intent(getContext(), NoteForCourseActivity.class);
                        intent.putExtra("courseName", studyCenterInfo.getCourseName());
                        intent.putExtra("courseId", studyCenterInfo.getCourse_id());
                        startActivity(intent);

                        // 点击「查看本课程全部笔记」
                        ZhugeTrack.trackEventWithParams(getContext(), "App_课程视频播放页-点击播放页按钮", ZhugeTrack.buildParamMap("按钮分类", "查看本课程全部笔记"));
                    }
                }
            });
        }
        //=============== 视频播放页-课程笔记列表 =====================================

        refreshAdapter();
    }

    /**
     * Posts one request for the current pageNo, and the callback either replaces the list (page 1)
     * or appends to it. The trial check is repeated here so that refresh or load-more from the
     * list does nothing for an unbought trial course.
     */
    private void loadNotes() {
        if (!studyCenterInfo.hasBuy && studyCenterInfo.isTryStatus) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        try {
            JSONArray array = new JSONArray();
            // queryList is a JSON array serialized into a single form value, with the course
            // filter first. For example, module "m1" gives
            // [{"queryType":"courseId","queryValue":<course
            // id>},{"queryType":"moduleId","queryValue":"m1"}].
            JSONObject courseQuery = new JSONObject();
            courseQuery.put("queryType", "courseId");
            courseQuery.put("queryValue", studyCenterInfo.getCourse_id());
            JSONObject moduleQuery = new JSONObject();
            if (fromModule != 0) {
                moduleQuery.put("queryType", "moduleId");
                moduleQuery.put("queryValue", moduleId);
            }
            array.put(courseQuery);
            array.put(moduleQuery);
            params.put("queryList", array.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        XRequest.post(getActivity(), "uri_my_note_by_courseid", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    // The response can arrive after the fragment has left its activity. getString
                    // and the list views need an attached fragment, so the callback stops here.
                    if (null == getActivity() || !isAdded()) {
                        return;
                    }
                    if (data.optInt("status") == XRequest.STATUS_OK) {
                        CourseNoteListItemInfo info;
                        JSONObject json = data.optJSONObject("result");
                        // Gson maps the result object onto CourseNoteListItemInfo, whose items
                        // list holds the notes of this page.
                        info = gson.fromJson(json.toString(), CourseNoteListItemInfo.class);
                        // On page 1 a non-empty result replaces the whole list, so a refresh never
                        // duplicates rows. An empty result shows the no-notes state instead.
                        if (pageNo == 1) {
                            if (info == null || info.items.size() <= 0) {
                                brListView.showStateMessage(getString(R.string.not_notes), R.mipmap.icon_empty_notes);
                            } else {
                                noteItems.clear();
                                noteItems.addAll(info.items);
                                brListView.dismissState();
                            }

                        } else {
                            // An empty later page rolls pageNo back. For example, with pages 1 to
                            // 3 shown, load-more asks for 4, gets nothing, and pageNo returns to
                            // 3, so the next load-more asks for 4 again.
                            if (info.items.size() <= 0) {
                                pageNo--;
                                brListView.dismissState();
                                ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                            } else {
                                noteItems.addAll(info.items);
                                brListView.dismissState();
                            }
                        }
                    } else {
                        // A non-OK status also rolls back a later page. Page 1 is never lowered
                        // below 1.
                        if (pageNo > 1) pageNo--;
                        brListView.showMessage(getString(R.string.load_fail_try_later));
                    }
                    // Runs after every branch so that the adapter picks up whatever change was
                    // made to noteItems.
                    refreshAdapter();
                } catch (Exception e) {
                    // Any exception while parsing or updating, for example a missing result
                    // object, is handled like a network failure, which rolls pageNo back and shows
                    // a message.
                    onFailure(call, response, e);
                }
            }

            @Override
            public void onStart() {
                if (null == getActivity() || !isAdded()) {
                    return;
                }
                if (pageNo > 1) pageNo--;
                if (pageNo == 1) {
                    brListView.showNoNetwork();
                } else {
                    ToastUtils.show(getActivity(), R.string.not_network_tips);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception error) {
                if (null == getActivity() || !isAdded()) {
                    return;
                }
                // Worked case: a failure while on page 3 lowers pageNo to 2, and since that is not
                // 1 a toast is shown. A failure while on page 2 lowers it to 1 and shows the
                // message inside the list.
                if (pageNo > 1) pageNo--;
                if (pageNo == 1) {
                    brListView.showMessage(getString(R.string.load_fail_try_later));
                } else {
                    ToastUtils.show(getActivity(), R.string.load_fail);
                }
            }
        });
    }

    /**
     * 刷新课程笔记适配器
     */
    private void refreshAdapter() {
        // The adapter is created once over noteItems and attached to the list. Later calls only
        // notify it, because it already reads the shared list.
        if (adapter == null) {
            adapter = new CourseNoteListAdapter(getActivity(), noteItems);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** 新记的笔记保存后重新加载第一页 */
    public void refreshNotes() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback take the replace branch instead of appending.
        pageNo = 1;
        loadNotes();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. The callbacks undo the step when that page is empty or
        // fails.
        pageNo ++;
        loadNotes();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            CourseNoteListItemInfo info = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
            intent.putExtra("extras.key.note.id", info.notesId);
            intent.putExtra("extras.key.course.id", studyCenterInfo.getCourse_id());
            // The module id and from.page 1 are sent only when a module was given and is still
            // non-empty. In every other case from.page is 0.
            if (this.fromModule == 1 && !StringUtils.isEmpty(moduleId)) {
                intent.putExtra("extras.key.module.id", moduleId);
                intent.putExtra("extras.key.from.page", 1);
            } else {
                intent.putExtra("extras.key.from.page", 0);
            }
            startActivity(intent);

            //点击笔记列表：从学习进度列表进入
            String clickEvent = "App_学习路径页-点击笔记列表";
            // fromModule alone picks which of the two event names is recorded.
            if (fromModule == 1) {
                //点击笔记列表：从课程播放视频页进入
                clickEvent = "App_课程视频播放页-点击笔记列表";
            }
            ZhugeTrack.trackEventWithParams(getContext(), clickEvent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmptyClick() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // This is reached only through the listener that onResume registers for unbought trial
        // courses.
        sendApplyRightNowBroadcast();
    }

    private void sendApplyRightNowBroadcast() {
        // An implicit broadcast with the action "action_apply_right_now". Whatever receivers
        // register for that action handle the enrolment.
        Intent intent = new Intent("action_apply_right_now");
        getActivity().sendBroadcast(intent);
    }

}
