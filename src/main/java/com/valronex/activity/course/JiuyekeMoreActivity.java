/*
 * Shows a list of employment-class courses fetched in one server request and opens a course's
 * detail screen on tap. onCreate builds the views, wiring the refresh view, layout manager and
 * adapter, and then starts loadCourses. A successful response replaces the contents of the shared
 * courseList and refreshes the adapter; a failure switches the refresh view to an error or
 * no-network state, whose retry calls loadCourses again. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy finishes the screen when a pay-over broadcast arrives.
 */
package com.valronex.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.course.CourseAdapter;
import com.valronex.util.EventParams;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.bean.course.JiuyeCourseInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.view.BRRecyclerView;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class JiuyekeMoreActivity extends BaseActivity implements CourseAdapter.OnItemClickListener, BRRecyclerView.RefreshListener {

    private BRRecyclerView refreshView;
    private RecyclerView recyclerView;
    private CourseAdapter adapter;
    /**
     * The adapter receives this same list instance, so loading clears and refills it in place
     * rather than replacing it.
     */
    private List<JiuyeCourseInfo> courseList = new ArrayList<JiuyeCourseInfo>();
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiuyeke_more);
        initViews();
        registerPayReceiver();
        ZhugeSDK.getInstance().track(this, "进入课程列表页", EventParams.of("课程类型", "就业班"));
    }

    private void initViews() {
        setTitleText("就业课");
        gson = new Gson();
        refreshView = (BRRecyclerView) findViewById(R.id.mBRRecyclerView);
        // Passing this as the RefreshListener is what routes the refresh view's retry action to
        // onRetry.
        refreshView.setup(false, false, this);
        recyclerView = refreshView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(JiuyekeMoreActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        loadCourses();
    }

    private void setupAdapter() {
        // The first call creates and attaches the adapter; later calls only notify it, because it
        // already holds courseList.
        if (adapter == null) {
            adapter = new CourseAdapter(JiuyekeMoreActivity.this, courseList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(JiuyekeMoreActivity.this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCourses() {
        // When offline, no request is made; the no-network state is shown and a retry will run
        // this check again.
        if (!NetworkUtils.isConnected(JiuyekeMoreActivity.this)) {
            refreshView.showNoNetwork();
            return;
        }

        XRequest.request(JiuyekeMoreActivity.this, "uri_getMoreCareerCourse", null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                JiuyeCourseInfo jiuyekeInfo = gson.fromJson(jsonObject.toString(), JiuyeCourseInfo.class);
                // Content is shown only if the response parses, its success flag is true and
                // resultObject is non-null; an empty resultObject still counts as success and
                // yields an empty list.
                if (jiuyekeInfo != null && jiuyekeInfo.success && jiuyekeInfo.resultObject != null) {
                    refreshView.showContent();
                    courseList.clear();
                    courseList.addAll(jiuyekeInfo.resultObject);
                    setupAdapter();
                } else {
                    refreshView.showError(getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refreshView.showError(getString(R.string.load_fail_try_later));
            }

            @Override
            public void onNoNetwork() {
                refreshView.showNoNetwork();
            }
        });
    }


    /**
     * Left empty: all courses arrive in the single request made by loadCourses, so there is
     * nothing further to page in.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetry() {
        loadCourses();
    }

    @Override
    public void onItemClick(JiuyeCourseInfo jiuyeCourseInfo) {
        Intent intent = new Intent(JiuyekeMoreActivity.this, CourseInfosActivity.class);

        // Course id, image, name and subject id are packed into one CourseParamInfo extra under
        // "key_course_id" for CourseInfosActivity to read.
        CourseParamInfo paramInfo = new CourseParamInfo(0,
                jiuyeCourseInfo.courseId,jiuyeCourseInfo.courseImg, jiuyeCourseInfo.courseName);
        paramInfo.setSubjectId(jiuyeCourseInfo.subjectId);
        intent.putExtra("key_course_id", paramInfo);
        startActivity(intent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerPayReceiver in onCreate; Android throws when unregistering a
        // receiver that was never registered, so the two calls must stay together.
        unregisterReceiver(payReceiver);
    }

    /**
     * Any "valronex.key.pay.over" broadcast finishes this screen.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("valronex.key.pay.over");
        registerReceiver(payReceiver, filter);
    }
}
