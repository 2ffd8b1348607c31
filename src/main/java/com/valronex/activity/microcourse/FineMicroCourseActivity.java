/*
 * Loads one type of micro course from XRequest.MICRO_COURSE_URI into a refreshable list and opens
 * CourseInfosActivity for a tapped course. courseType() and title() are the two points a subclass
 * changes. The type goes out as the request's "type" parameter and again into the CourseParamInfo
 * handed to the detail page, so the two stay in step. Each pull-to-refresh repeats the same single
 * request and replaces the whole list.
 */
package com.valronex.activity.microcourse;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.activity.course.CourseInfosActivity;
import com.valronex.adapter.course.CourseAdapter;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.bean.course.JiuyeCourseInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.view.BRRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The boutique micro courses (courseTpye 1) in one list from uri_get_micro_course; a course opens
 * its detail page. FreeMicroCourseActivity is the same screen for the free ones.
 */
public class FineMicroCourseActivity extends BaseActivity implements BRRecyclerView.RefreshListener, CourseAdapter.OnItemClickListener {
    private BRRecyclerView refreshView;
    /**
     * Shared by reference with CourseAdapter, so it is changed in place (cleared and refilled),
     * never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private final List<JiuyeCourseInfo> courseList = new ArrayList<>();
    private CourseAdapter adapter;

    /** The courseTpye this screen lists. */
    protected int courseType() {
        return 1;
    }

    protected String title() {
        return getString(R.string.home_boutique_micro_course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiuyeke_more);
        setTitleText(title());
        refreshView = findViewById(R.id.mBRRecyclerView);
        refreshView.init(true, false, this);
        refreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseAdapter(this, courseList);
        adapter.setOnItemClickListener(this);
        refreshView.getRecyclerView().setAdapter(adapter);
        // The first load runs only after the adapter is attached, so the callback always has an
        // adapter to notify.
        loadCourses();
    }

    private void loadCourses() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(courseType()));
        XRequest.request(this, XRequest.MICRO_COURSE_URI, map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // Each of the three callbacks ends the refresh animation first, whatever the
                // outcome.
                refreshView.finishRefresh();
                JiuyeCourseInfo info = new Gson().fromJson(jsonObject.toString(), JiuyeCourseInfo.class);
                // A reply counts only when it parses, success is true and resultObject is present;
                // otherwise the list is left untouched and the error state is shown.
                if (info != null && info.success && info.resultObject != null) {
                    courseList.clear();
                    courseList.addAll(info.resultObject);
                    adapter.notifyDataSetChanged();
                    // A successful but empty result shows the no-course message instead of a blank
                    // list.
                    if (courseList.isEmpty()) refreshView.showEmpty(getString(R.string.home_no_course));
                    else refreshView.showContent();
                } else {
                    refreshView.showError(getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                refreshView.finishRefresh();
                refreshView.showError(getString(R.string.load_fail_try_later));
            }

            @Override
            public void onNoNetwork() {
                refreshView.finishRefresh();
                refreshView.showNoNetwork();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadCourses();
    }

    /**
     * Left empty: the whole list arrives in one request, and no paging parameters are sent.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(JiuyeCourseInfo info) {
        Intent intent = new Intent(this, CourseInfosActivity.class);
        // Passes this screen's own courseType, so a course tapped in FreeMicroCourseActivity opens
        // with type 2; subject, learned count and price are copied from the list row.
        CourseParamInfo paramInfo = new CourseParamInfo(courseType(), info.courseId, info.courseImg, info.courseName);
        paramInfo.setSubjectId(info.subjectId);
        paramInfo.setLearnedCount(info.learndCount);
        paramInfo.setCoursePrice(info.currentPrice);
        intent.putExtra("key_course_id", paramInfo);
        startActivity(intent);
    }
}
