/*
 * Shows a calendar of live sessions and the session list for the selected day. onCreate sets up
 * the views, starts on today's date, and then fires two independent requests. loadPlayDates
 * fetches the dates that have sessions, groups their day numbers into restDaysJson under
 * year-month rest/work keys, moves year/month to the first entry and (re)initializes the calendar.
 * loadLiveList fetches the items for selectedDate into planItems, which the adapter shares.
 * Tapping a date updates the header and selectedDate and reloads the list. Tapping an item records
 * an analytics event and hands the item to PlanManager. Returning from a launch made with request
 * code 10086 reloads quietly, so a failure leaves the current view in place.
 */
package com.valronex.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.live.LivePlanListAdapter;
import com.valronex.util.EventParams;
import com.valronex.util.StatisticsUtils;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.live.LiveListItemInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.manager.PlanManager;
import com.valronex.view.LoadingDialogs;
import com.google.gson.Gson;
import com.jeek.calendar.widget.calendar2.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar2.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar2.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar2.schedule.ScheduleRecyclerView;
import com.jeek.calendar.widget.calendar2.week.WeekCalendarView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class LivePlanActivity extends BaseActivity implements OnCalendarClickListener, LivePlanListAdapter.OnItemClickListener {

    private ScheduleLayout scheduleLayout;
    private MonthCalendarView monthCalendar;
    private WeekCalendarView weekCalendar;
    private RelativeLayout noTaskLayout;
    /**
     * month is kept 1-based here, while the calendar callback onClickDate() receives a 0-based month.
     */
    private int year, month, day;
    /**
     * Built as year-month-day without zero padding, e.g. month 3 and day 7 give a value ending in
     * "-3-7"; it is sent as the "day" request parameter.
     */
    private String selectedDate = "";
    private StudyCenterInfo studyCenterInfo;
    private ScheduleRecyclerView scheduleRecyclerView;
    private LivePlanListAdapter planAdapter;
    private String courseId = "";
    private Dialog loadingDialog;
    private Gson gson;
    private Dialog progressDialog;
    private PlanManager planManager;
    /**
     * Maps keys of the form "year-month-rest" or "year-month-work" to arrays of day numbers; it is
     * filled by loadPlayDates and handed to ScheduleLayout.setRestDays.
     */
    private JSONObject restDaysJson = new JSONObject();
    private List<LiveListItemInfo> planItems = new ArrayList<LiveListItemInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_plan);
        setTitleText("直播计划");
        gson = new Gson();
        planManager = new PlanManager(LivePlanActivity.this);
        progressDialog = LoadingDialogs.createLoadingDialog(this);
        scheduleLayout = (ScheduleLayout) findView(R.id.slSchedule);
        monthCalendar = scheduleLayout.getMonthCalendar();
        weekCalendar = scheduleLayout.getWeekCalendar();
        noTaskLayout = (RelativeLayout) findView(R.id.rlNoTask);
        monthText = (TextView) findView(R.id.month);
        yearText = (TextView) findView(R.id.year);
        lastButton = (ImageView) findView(R.id.last);
        nextButton = (ImageView) findView(R.id.next);
        scheduleLayout.setOnCalendarClickListener(this);
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        initRecyclerView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId = bundle.getString("course_id", "");
            studyCenterInfo = (StudyCenterInfo) bundle.getSerializable("mStudyCenterInfo");
        }

        // Calendar.MONTH is 0-based, so adding 1 gives the 1-based month kept in the month field;
        // today becomes the initial selectedDate.
        Calendar calendar = Calendar.getInstance();
        int year0 = calendar.get(Calendar.YEAR);
        int month0 = calendar.get(Calendar.MONTH) + 1;
        int day0 = calendar.get(Calendar.DATE);
        year = year0;
        month = month0;
        day = day0;

        monthText.setText(formatTwoDigits(month0));
        yearText.setText(String.valueOf(year0));
        selectedDate = String.format("%s-%s-%s", year0, month0, day0);

        // The two requests do not wait for each other: today's list loads while the play dates
        // load, and loadPlayDates may later move the calendar to a different month through
        // year/month.
        loadPlayDates();
        loadLiveList(false);
        ZhugeSDK.getInstance().track(this, "进入直播计划页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(this, "日历直播计划页面");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Quiet mode keeps the current list or empty view if the reload fails.
        if (requestCode == 10086) {//返回日历页面时静默刷新数据
            loadLiveList(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, "日历直播计划页面");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Always opens on day 1 of the month held in year/month, which is either today's month or the
     * month of the first play date. setOnClickListener replaces any earlier listener, so repeated
     * calls do not stack navigation handlers.
     */
    private void initCalendar() {
        String date = String.format("%s-%s-%s", year, month, 1);
        monthCalendar.setDate(date);
        weekCalendar.setDate(date);
        monthCalendar.refresh();
        nextButton.setOnClickListener(new NavClickListener());
        lastButton.setOnClickListener(new NavClickListener());
    }

    // 选中日期：month 从 0 开始
    @Override
    public void onClickDate(int year, int month, int day) {
        // month arrives 0-based, so 1 is added; e.g. month 0 shows "01" in the header and gives a
        // selectedDate with month 1.
        monthText.setText(formatTwoDigits(month + 1));
        yearText.setText(String.valueOf(year));
        selectedDate = String.format("%s-%s-%s", year, month + 1, day);
        // The rest/work days are applied again on every date click before the list for that date
        // is reloaded.
        scheduleLayout.setRestDays(restDaysJson);
        loadLiveList(false);
    }

    @Override
    public void onPageChange(int year, int month, int day) {

    }

    /**
     * Only pages the visible calendar view; it does not itself change selectedDate or reload the
     * list.
     */
    class NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {//上一页和下一页
                case R.id.last:
                    // isMonthState() picks which view is showing: in month mode the month calendar pages,
                    // otherwise the week calendar does.
                    if (scheduleLayout.isMonthState()) {
                        monthCalendar.previousMonth();
                    } else {
                        weekCalendar.previousWeek();
                    }
                    break;
                case R.id.next:
                    if (scheduleLayout.isMonthState()) {
                        monthCalendar.nextMonth();
                    } else {
                        weekCalendar.nextWeek();
                    }
                    break;
            }
        }
    }


    TextView monthText;
    TextView yearText;
    ImageView lastButton;
    ImageView nextButton;

    private void initRecyclerView() {
        scheduleRecyclerView = scheduleLayout.getSchedulerRecyclerView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(LivePlanActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scheduleRecyclerView.setLayoutManager(mLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        scheduleRecyclerView.setItemAnimator(itemAnimator);
        planAdapter = new LivePlanListAdapter(LivePlanActivity.this, planItems, false);
        planAdapter.setOnItemClickListener(LivePlanActivity.this);
        scheduleRecyclerView.setAdapter(planAdapter);
    }

    /**
     * Pads only values 1 through 9, e.g. 7 becomes "07", while 12 stays "12"; 0 and negative
     * values are returned unpadded.
     */
    private String formatTwoDigits(int front) {
        String frontStr;
        if (front > 0 && front < 10) {
            frontStr = "0" + front;
        } else {
            frontStr = String.valueOf(front);
        }
        return frontStr;
    }

    // 400 失败，401 无网络，402 无课程，403 未登录，404 有课程
    private void showEmptyState(int stateCode, String tips) {
        ImageView loadingIcon = (ImageView) findView(R.id.icon);
        TextView loadingTips = (TextView) findView(R.id.tips);
        loadingTips.setText(tips);
        if (stateCode == 400) {
            loadingIcon.setImageResource(R.mipmap.list_fail);
        } else if (stateCode == 401) {
            loadingIcon.setImageResource(R.mipmap.list_network);
        } else if (stateCode == 402) {
            loadingIcon.setImageResource(R.mipmap.list_empty);
        } else if (stateCode == 403) {
            loadingIcon.setImageResource(R.mipmap.list_empty);
        } else if (stateCode == 404) {
            noTaskLayout.setVisibility(View.GONE);
            scheduleRecyclerView.setVisibility(View.VISIBLE);
            return;
        }
        noTaskLayout.setVisibility(View.VISIBLE);
        scheduleRecyclerView.setVisibility(View.GONE);
        noTaskLayout.requestLayout();
    }

    /**
     * isQuiet only suppresses the failure and no-network views; a successful response always
     * replaces planItems and updates the view.
     */
    public void loadLiveList(final boolean isQuiet) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("day", selectedDate);
        XRequest.request(LivePlanActivity.this, "uri_get_live_list_by_date", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // A response with success false is routed to onError with a null response and
                // exception, which shows the failure view unless quiet.
                if (jsonObject.optBoolean("success")) {
                    LiveListItemInfo itemInfo = gson.fromJson(jsonObject.toString(), LiveListItemInfo.class);
                    planItems.clear();
                    planItems.addAll(itemInfo.result.items);
                    planAdapter.notifyDataSetChanged();
                    // The count is read from the adapter after notifying it: zero items give the
                    // empty state 402, otherwise 404 reveals the list.
                    if (planAdapter.getItemCount() == 0) {
                        showEmptyState(402, getString(R.string.no_living_course));
                    } else {
                        showEmptyState(404, getString(R.string.no_living_course));
                    }
                } else {
                    onError(call, null, null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (!isQuiet) {
                    showEmptyState(400, getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onNoNetwork() {
                // Without a network, unless quiet, the list is covered with the no-network view.
                if (!isQuiet) {
                    showEmptyState(401, getString(R.string.not_network_tips));
                }
            }
        });
    }

    public void loadPlayDates() {
        // The dialog is cancelled in each of the success, error and finish callbacks below.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        XRequest.request(this, "uri_get_live_play_list", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                loadingDialog.cancel();
                if (jsonObject.optBoolean("success", false)) {
                    JSONArray array = jsonObject.optJSONArray("resultObject");
                    // A missing or empty array is treated as an error, which leaves year/month
                    // unchanged and initializes the calendar on that month.
                    if (array == null || array.length() == 0) {
                        onError(call, response, null);
                        return;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject sub = array.optJSONObject(i);
                            String createDate = sub.optString("createDate");
                            int year;
                            int month;
                            int day;
                            // createDate may carry a time after a space; only the part before the
                            // first space is split on "-" into year, month and day, and the month
                            // is used as written. A malformed entry throws inside the try and is
                            // skipped.
                            if (createDate.indexOf(" ") > -1) {
                                year = Integer.parseInt(createDate.split(" ")[0].split("-")[0]);
                                month = Integer.parseInt(createDate.split(" ")[0].split("-")[1]);
                                day = Integer.parseInt(createDate.split(" ")[0].split("-")[2]);
                            } else {
                                year = Integer.parseInt(createDate.split("-")[0]);
                                month = Integer.parseInt(createDate.split("-")[1]);
                                day = Integer.parseInt(createDate.split("-")[2]);
                            }

                            // Only the first entry sets the fields initCalendar reads, so the
                            // calendar opens on that entry's month; if the first entry fails to
                            // parse, the fields keep today's values.
                            if (i == 0) {
                                LivePlanActivity.this.year = year;
                                LivePlanActivity.this.month = month;
                                LivePlanActivity.this.day = day;
                            }

                            String key;
                            // A missing or zero hasPlan files the day under "rest", any other
                            // value under "work"; e.g. year Y, month 3, day 7 with hasPlan 1
                            // appends 7 to "Y-3-work". Repeated dates are appended again, not
                            // merged.
                            if (sub.optInt("hasPlan", 0) == 0) {
                                key = String.format("%s-%s-rest", year, month);
                            } else {
                                key = String.format("%s-%s-work", year, month);
                            }
                            JSONArray days = restDaysJson.optJSONArray(key);
                            if (days == null) {
                                days = new JSONArray();
                                restDaysJson.put(key, days);
                            }
                            days.put(day);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    // The calendar setup is posted to the UI thread; a failure there is caught and
                    // logged so the screen keeps running.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                initCalendar();
                                scheduleLayout.setRestDays(restDaysJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    onError(call, response, null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 异常无数据，则显示当日数据
                        initCalendar();
                    }
                });
            }

            @Override
            public void onFinish() {
                // If onFinish runs after a success or error callback, initCalendar runs again with
                // the same year/month, and cancelling the already-cancelled dialog has no further
                // effect.
                loadingDialog.cancel();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        initCalendar();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(LiveListItemInfo info) {
        HashMap<String, Object> map = EventParams.of("直播名称", info.name);
        map.put("学科", info.menuName);
        map.put("直播日期", info.startTime);
        // isCallBack equal to "Y" is tracked as a recording; any other value, including null, is
        // tracked as live.
        map.put("类型", "Y".equals(info.isCallBack) ? "录播" : "直播");
        ZhugeSDK.getInstance().track(this, "直播计划页-点击学习", map);
        // Opening the session itself is left entirely to PlanManager.
        planManager.openLive(info);
    }

}
