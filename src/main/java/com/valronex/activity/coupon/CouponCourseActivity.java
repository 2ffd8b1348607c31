/*
 * Shows the courses a coupon applies to as a paged list filled by a server call, and closes itself
 * when a pay-over broadcast arrives. onCreate registers the receiver, reads couponId from the
 * extras and builds the views. initViews wires two pull-to-refresh views and the adapter, then
 * fires the first load. loadCourses is the single request path: both refresh listeners reset
 * pageNumber to 1, load-more increments it, and the callbacks branch on pageNumber to either
 * replace the list and pick the empty, content or error state, or append a page. pageNumber is the
 * state these paths share, and they all touch it on the main thread.
 */
package com.valronex.activity.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.webview.CourseDetailsActivity;
import com.valronex.adapter.coupon.CourseAdapter;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.callback.OnGridItemClickListener;
import com.valronex.common.request.XRequest;
import com.valronex.utils.JsonUtils;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 优惠券集合页
 */
public class CouponCourseActivity extends BaseActivity2 {
    /**
     * Passed to CourseAdapter when the adapter is built; later updates go through the adapter's
     * setCourses and addCourses.
     */
    private List<JSONObject> courseList = new ArrayList<>();
    private int couponId;
    /**
     * 1-based page index sent with each request; 1 means a fresh load that replaces the list, and
     * anything higher appends.
     */
    private int pageNumber = 1;
    /**
     * pageSize is both the requested page length and the end-of-data test: a load-more page with
     * fewer than 20 items marks loading complete.
     */
    private final int pageSize = 20, maxRows = 100;
    private XRefreshView emptyRefreshView, refreshView;
    private RefreshEmptyHelper statusView;
    private CourseAdapter courseAdapter;
    /**
     * Static, so both refresh views and later instances of this activity in the same process share
     * one last refresh time; each refresh listener stores its view's time here before reloading.
     */
    private static long lastRefreshTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_course);

        // Registration comes first in the try, so a later failure here does not skip it, and
        // onDestroy's unconditional unregister has a registration to match. finishReceiver is a
        // field initializer, so it already exists when this runs.
        try {
            /*动态注册广播接收者*/
            registerPayReceiver();

            /*获取Intent传过来的数据*/
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getInt yields 0 when the extra is absent, and that 0 is still sent as the
                // couponId parameter.
                couponId = bundle.getInt("couponId");
            }

            initViews();
            /*诸葛Tracker，进入优惠课程列表页*/
            ZhugeSDK.getInstance().track(this, "进入优惠课程列表页");
        } catch (Exception e) {
            // A failure during setup is only logged, and the activity stays open with whatever
            // views were initialized by then.
            e.printStackTrace();
        }
    }

    /*
     * 初始化视图
     * */
    private void initViews() {
        setHeaderTitle("优惠课程");
        applyHeaderTheme(true);

        //emptyRefreshView下拉刷新控件，为空时显示此控件
        emptyRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_empty);
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        // Both views start from the same shared static time when the screen is built.
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);//是否在初始化完成后自动开启刷新
        emptyRefreshView.setPinnedTime(1000);

        //refreshView下拉刷新控件，不为空时显示此控件
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);//是否在初始化完成后自动开启刷新
        refreshView.setPinnedTime(1000);

        //下拉刷新控件监听
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A Handler created on the main thread posts to its looper, so the reload runs on
                // the UI thread about 100 ms after the pull, where pageNumber and the views are
                // touched.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        // Resetting to 1 makes the callback replace the list rather than append to
                        // it.
                        pageNumber = 1;
                        loadCourses();
                    }

                }, 100);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; rolled back in onFailure and in the
                        // no-network onStart, so a failed load-more retries the same page.
                        pageNumber++;
                        loadCourses();
                    }

                }, 100);
            }
        });

        //空布局下拉刷新监听
        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = emptyRefreshView.getLastRefreshTime();
                        pageNumber = 1;
                        loadCourses();
                    }

                }, 100);
            }
        });

        //recyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        courseAdapter = new CourseAdapter(CouponCourseActivity.this, courseList);
        recyclerView.setAdapter(courseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        courseAdapter.setListener(new OnGridItemClickListener() {
            @Override
            public void onGridItemClick(View view, int position) {
                // Every branch below puts the course's courseId under key_course_id, whatever
                // courseType and isFree are; optInt yields 0 for a missing field.
                JSONObject course = courseAdapter.getCourse(position);
                Intent intent = new Intent(CouponCourseActivity.this, CourseDetailsActivity.class);
                int courseType = course.optInt("courseType");
                int isFree = course.optInt("isFree");
                if (courseType == 0) {
                    //展示系列课
                    intent.putExtra("key_course_id", course.optInt("courseId"));
                } else {
                    //展示单课(直播课)
                    if (isFree == 0) {
                        intent.putExtra("key_course_id", course.optInt("courseId"));
                    } else {
                        intent.putExtra("key_course_id", course.optInt("courseId"));
                    }
                }
                startActivity(intent);
            }
        });

        //刷新、空布局、加载失败等视图状态切换
        statusView = new RefreshEmptyHelper(this, refreshView, emptyRefreshView);

        try {
            // The first load runs with pageNumber 1, so its result goes through the
            // replace-and-choose-state branch.
            loadCourses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取优惠课程列表
     * */
    private void loadCourses() {
        HashMap<String, String> params = new HashMap<>();
        params.put("couponId", String.valueOf(couponId));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        XRequest.post(CouponCourseActivity.this, "uri_get_coupon_course", params,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json, Call call, Response response) {
                        // On the first page, success only decides whether the adapter is changed;
                        // the state view and the load-more flag below are updated either way.
                        boolean success = json.optBoolean("success");
                        JSONObject resultObj = json.optJSONObject("resultObject");
                        List<JSONObject> items = JsonUtils.toJsonList(resultObj.optJSONArray("items"));
                        if (pageNumber == 1) {//首次刷新
                            if (success) {
                                courseAdapter.setCourses(items);
                            }

                            //显示空视图
                            if (courseAdapter.getItemCount() == 0) {
                                statusView.showEmpty("暂时没有可以优惠的课程");
                            } else {
                                statusView.showContent();
                            }
                            // Re-arms load-more after a refresh, since an earlier page may have
                            // marked loading complete.
                            refreshView.setLoadComplete(false);
                        } else {//加载更多
                            if (success) {
                                courseAdapter.addCourses(items);
                                // Example: 45 courses arrive as pages of 20, 20 and 5; page 2
                                // keeps load-more open, and page 3 (5 < 20) marks it complete.
                                if (items.size() < pageSize) {//没有更多数据
                                    refreshView.setLoadComplete(true);
                                } else {//还有更多数据
                                    refreshView.stopLoadMore(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Response response, Exception e) {
                        // A failed first page switches to the error state with the load-fail
                        // string, and whatever the adapter already holds is left there.
                        if (pageNumber == 1) {//首次刷新
                            statusView.showError(getString(R.string.load_fail_try_later));
                        } else {//加载更多
                            pageNumber--;
                            refreshView.stopLoadMore(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (pageNumber == 1) {//首次刷新
                            // Here a first page shows the no-network state, and later pages roll
                            // back the page number just as onFailure does.
                            statusView.showNetworkError(getString(R.string.not_network_tips));
                        } else {//加载更多
                            pageNumber--;
                            refreshView.stopLoadMore(false);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made at the start of onCreate.
        unregisterReceiver(finishReceiver);
    }

    /**
     * 动态注册广播
     */
    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("valronex.key.pay.over");
        // Listens for the single action valronex.key.pay.over.
        registerReceiver(finishReceiver, intentFilter);
    }

    /*本页面收到支付完成广播时关闭本页面*/
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast closes this page even while it is in the background, because
            // the registration lasts until onDestroy.
            finish();
        }
    };

}
