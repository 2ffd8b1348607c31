/*
 * Shows the questions asked in one course as a paged list, optionally limited to a module, with
 * the same lifecycle as the notes list. onCreate reads the arguments, onActivityCreated wires the
 * views, and each onResume either shows the enrol prompt for an unbought trial course or reloads
 * page 1. loadAnswers posts the query, and its callback keeps the raw JSONObject items in
 * answerItems, which the adapter shares. refreshAdapter redraws the list on the UI thread. Tapping
 * a row opens the answer detail screen for that question's id.
 */
package com.valronex.fragment.studycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valronex.R;
import com.valronex.activity.mycenter.AnswerDetailActivity;
import com.valronex.adapter.question.QuestionAnswerAdapter;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.JsonUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.BRListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function: 课程提问列表
 */
public class QuestionAnswerListFragment extends Fragment implements AdapterView.OnItemClickListener, BRListView.EmptyClickListener, BRListView.RefreshListener {
    private View rootView;
    private BRListView brListView;
    private ListView listView;
    private QuestionAnswerAdapter adapter;
    private StudyCenterInfo studyCenterInfo;
    /**
     * The adapter is built on this instance, so the callback only clears and appends to it and
     * never replaces it.
     */
    private List<JSONObject> answerItems = new ArrayList<>();
    /**
     * Pages start at 1. onLoadMore raises this before the request, and empty or failed later pages
     * lower it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private String moduleId;//模块ID
    //是否传入了模块ID：1 有模块ID，0 没有
    private int fromModule;

    public static QuestionAnswerListFragment newInstanceWithModule(String moduleId, StudyCenterInfo studyCenterInfo) {
        QuestionAnswerListFragment fragment = new QuestionAnswerListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", studyCenterInfo);
        // onCreate reads the module id back under exactly this key, "moudleId". The put and the
        // get must keep the same spelling.
        bundle.putString("moudleId", moduleId);
        fragment.setArguments(bundle);

        Gson gson=new Gson();
        return fragment;
    }

    public static QuestionAnswerListFragment newInstance(StudyCenterInfo studyCenterInfo) {
        QuestionAnswerListFragment fragment = new QuestionAnswerListFragment();
        Bundle bundle = new Bundle();
        // Without a module id, onCreate gets null, fromModule becomes 0, and the query covers the
        // whole course.
        bundle.putSerializable("date", studyCenterInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needed so the framework can re-create the fragment. All input arrives through the arguments
     * Bundle.
     */
    public QuestionAnswerListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_my_course_detial_answer,
                container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到传入的参数
        studyCenterInfo = (StudyCenterInfo) getArguments().getSerializable("date");
        moduleId = getArguments().getString("moudleId");
        // A null or empty module id both count as no module.
        if (!TextUtils.isEmpty(moduleId)) {
            fromModule = 1;
        } else {
            fromModule = 0;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here, before the first onResume, which uses brListView.
        initViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For an unbought trial course the list shows the enrol prompt and registers this fragment
        // for its button, and nothing is loaded.
        if (!studyCenterInfo.hasBuy && studyCenterInfo.isTryStatus) {
            brListView.showStateMessage("报名后即可享受此服务哦~", R.mipmap.icon_empty_msg);
            brListView.setOnClickBtnListener(this);
            return;
        }
        // Reset so the callback replaces the list instead of appending to it.
        pageNo = 1;
        loadAnswers();
    }

    /**
     * 初始化控件
     */
    private void initViews(View v) {
        try {
            brListView = (BRListView) rootView.findViewById(R.id.brListView);
            // This fragment receives the list's refresh and load-more actions through onRefresh
            // and onLoadMore.
            brListView.setRefreshConfig(true, true, this);
            listView = brListView.getListView();
            listView.setOnItemClickListener(this);

            refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载提问列表
     */
    private void loadAnswers() {
        // The trial check is repeated so that refresh or load-more from the list also does nothing
        // for an unbought trial course.
        if (!studyCenterInfo.hasBuy && studyCenterInfo.isTryStatus) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            // With no module the array holds one courseId filter. With module "m1" it holds
            // [{"queryType":"courseId","queryValue":<course
            // id>},{"queryType":"moduleId","queryValue":"m1"}], with the course filter added
            // first.
            if (fromModule == 0) {
                //没有模块ID时按课程查询
                object.put("queryType", "courseId");
                object.put("queryValue", studyCenterInfo.getCourse_id());
            } else {
                JSONObject object2 = new JSONObject();
                //有模块ID时按课程和模块查询
                object2.put("queryType", "courseId");
                object2.put("queryValue", studyCenterInfo.getCourse_id());
                object.put("queryType", "moduleId");
                object.put("queryValue", moduleId);
                array.put(object2);
            }

            array.put(object);
            params.put("queryList", array.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        XRequest.post(getActivity(), "uri_course_detail_get_question", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    if (null == getActivity() || !isAdded()) {
                        return;
                    }
                    // The status is compared with the literal 200. Any other value takes the
                    // failure branch below.
                    if (data.optInt("status") == 200) {
                        JSONObject object = data.optJSONObject("result");
                        // The items array of the result is kept as a list of plain JSONObjects.
                        // The adapter and onItemClick read fields from these directly.
                        List<JSONObject> list = JsonUtils.toJsonObjectList(object.optJSONArray("items"));
                        if (pageNo == 1) {
                            if (list.size() == 0) {
                                // Page 1 with no items shows the empty icon with a null message,
                                // and the earlier rows are not cleared.
                                brListView.showStateMessage(null, R.mipmap.icon_empty_notes);
                            } else {
                                answerItems.clear();
                                answerItems.addAll(list);
                                brListView.dismissState();
                            }
                        } else {
                            // An empty later page rolls pageNo back, so asking for page 3 and
                            // getting nothing leaves pageNo at 2 and the next load-more retries 3.
                            if (list.size() == 0) {
                                pageNo--;
                                brListView.dismissState();
                                ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                            } else {
                                answerItems.addAll(list);
                                brListView.dismissState();
                            }
                        }
                    } else {
                        if (pageNo > 1) pageNo--;
                        brListView.showMessage(getString(R.string.load_fail_try_later));
                    }

                    // Runs after every branch so that the list reflects answerItems.
                    refreshAdapter();
                } catch (Exception e) {
                    // Parsing errors, such as a null result object, are routed to onFailure so the
                    // page rollback and the message still happen.
                    onFailure(call, response, e);
                }
            }

            @Override
            public void onStart() {
                if (null == getActivity() || !isAdded()) {
                    return;
                }
                if (pageNo == 1) {
                    brListView.showNoNetwork();
                } else {
                    pageNo--;
                    ToastUtils.show(getActivity(), R.string.not_network_tips);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception error) {
                if (null == getActivity() || !isAdded()) {
                    return;
                }
                // Worked case: a failure on page 1 keeps pageNo at 1 and shows the message inside
                // the list. A failure on page 3 lowers pageNo to 2 and shows a toast.
                if (pageNo == 1) {
                    brListView.showMessage(getString(R.string.load_fail_try_later));
                } else {
                    pageNo--;
                    ToastUtils.show(getActivity(), R.string.load_fail);
                }
            }
        });
    }

    /**
     * The adapter is created once over answerItems. Later calls post notifyDataSetChanged through
     * the host activity's runOnUiThread, which casts the context to Activity, and they are skipped
     * when the fragment has no context.
     */
    private void refreshAdapter() {
        try {
            if (adapter == null) {
                adapter = new QuestionAnswerAdapter(getActivity(), answerItems);
                listView.setAdapter(adapter);
            } else if (getContext() != null) {
                ((Activity) getContext()).runOnUiThread(() -> notifyAdapter());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the callback replace the list.
        pageNo = 1;
        loadAnswers();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request and lowered again by the callbacks if that page is empty or
        // fails.
        pageNo++;
        loadAnswers();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item leaves the tap with no effect.
        JSONObject object = adapter.getItem(position);
        if (object == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
        // The row's "quesId" field is passed as the "questionId" extra, which the detail screen
        // reads.
        intent.putExtra("questionId", object.optString("quesId"));
        startActivity(intent);
    }

    @Override
    public void onEmptyClick() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Only reachable from the empty-state button that onResume registers for unbought trial
        // courses.
        sendApplyRightNowBroadcast();
    }

    private void sendApplyRightNowBroadcast() {
        // An implicit broadcast with the action "action_apply_right_now". The enrolment flow is
        // left to whatever receivers listen for it.
        Intent intent = new Intent("action_apply_right_now");
        getActivity().sendBroadcast(intent);
    }

}
