/*
 * Shows a course's study plan as a calendar with a list of that day's plan items under it.
 * onCreate starts two requests: loadMonthPlan fetches every planned day, groups the days into the
 * restDays map and only then sets up the calendar and the arrow buttons, while loadPlans fetches
 * the items for the current date string. The calendar callback onClickDate rewrites date and calls loadPlans
 * again. PlanAdapter binds the returned JSON items, and a tap goes through openPlan, which either
 * shows a notice or opens the course details screen.
 */
package com.valronex.activity.studycenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.utils.DialogUtils;
import com.valronex.utils.StatisticsUtils;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.view.LoadingDialogs;
import com.jeek.calendar.widget.calendar2.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar2.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar2.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar2.schedule.ScheduleRecyclerView;
import com.jeek.calendar.widget.calendar2.week.WeekCalendarView;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @deprecated 专业学习计划页面
 */
@Deprecated
public class MoreStudyPlanActivity extends BaseActivity implements OnCalendarClickListener {

    /**
     * Query date sent by loadPlans, built as year-month-day with no zero padding, for example
     * month 3 and day 7 give a string ending in "-3-7".
     */
    private String date = "";
    /**
     * Sent with both requests; stays empty when the launching intent has no extras.
     */
    private String courseId = "";

    private Dialog loadingDialog;

    private ScheduleLayout scheduleLayout;
    private MonthCalendarView monthCalendar;
    private WeekCalendarView weekCalendar;
    private RelativeLayout emptyLayout;
    /**
     * year, month and day below hold a one-based month. They start as today, and loadMonthPlan may
     * replace them with the first returned plan date before initCalendar reads them.
     */
    TextView yearText, monthText;
    ImageView lastButton, nextButton;
    private int year;
    private int month;
    private int day;
    /**
     * Keys have the form year-month-rest or year-month-work, and each value is an array of day
     * numbers; loadMonthPlan fills it and scheduleLayout.setRestDays receives it.
     */
    private JSONObject restDays = new JSONObject();
    /**
     * Passed on unchanged to the details screen by openPlan; null when absent from the extras.
     */
    private StudyCenterInfo studyCenterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_studyplan);
        initTitle("学习计划");

        scheduleLayout = (ScheduleLayout) findView(R.id.slSchedule);
        monthCalendar = scheduleLayout.getMonthCalendar();
        weekCalendar = scheduleLayout.getWeekCalendar();
        emptyLayout = (RelativeLayout) findView(R.id.rlNoTask);
        monthText = (TextView) findView(R.id.month);
        yearText = (TextView) findView(R.id.year);
        lastButton = (ImageView) findView(R.id.last);
        nextButton = (ImageView) findView(R.id.next);

        scheduleLayout.setOnCalendarClickListener(this);
        loadingDialog = LoadingDialogs.createLoadingDialog(this);

        // The list must have its adapter before loadPlans returns, because the success callback
        // calls adapter.setPlans.
        initScheduleList();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId = bundle.getString("course_id", "");
            studyCenterInfo = (StudyCenterInfo) bundle.getSerializable("mStudyCenterInfo");
        }
        // Calendar.MONTH is zero-based, so one is added to keep the fields one-based.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        this.year = year;
        this.month = month;
        this.day = day;
        monthText.setText(formatMonth(month));
        yearText.setText(String.valueOf(year));
        date = String.format("%s-%s-%s", year, month, day);
        // Both requests are started together, so the list for today can show before the calendar
        // is set up.
        loadMonthPlan();
        loadPlans();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(this, "日历学习计划页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, "日历学习计划页面");
    }

    /**
     * The super call comes first, so the return event is recorded while the activity is already
     * finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtils.onEvent(this, "regist_return-rlxxjh_19", "返回");
    }

    /**
     * Runs only after the month request ends, whether it succeeded, failed or had no network.
     * Until then the arrow buttons have no listeners. It always passes day 1 of the stored year
     * and month.
     */
    private void initCalendar() {
        String date = String.format("%s-%s-%s", year, month, 1);
        monthCalendar.setDate(date);
        weekCalendar.setDate(date);
        monthCalendar.refresh();
        // Both buttons share one listener class, which dispatches on the view id.
        nextButton.setOnClickListener(new NavClickListener());
        lastButton.setOnClickListener(new NavClickListener());
    }

    /**
     * The code treats month as zero-based and adds one for the label and the query, so a month of
     * 0 shows "01". It then passes restDays to the layout again and reloads the list for the new
     * date.
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        monthText.setText(formatMonth(month + 1));
        yearText.setText(String.valueOf(year));

        date = String.format("%s-%s-%s", year, month + 1, day);
        scheduleLayout.setRestDays(restDays);
        loadPlans();
    }

    /**
     * Left empty, so this callback has no effect here.
     */
    @Override
    public void onPageChange(int year, int month, int day) {

    }


    private ScheduleRecyclerView scheduleRecyclerView;
    private PlanAdapter adapter;

    /**
     * Called once from onCreate. It starts the adapter on an empty array so getItemCount returns 0
     * before any data comes in.
     */
    private void initScheduleList() {
        scheduleRecyclerView = scheduleLayout.getSchedulerRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        scheduleRecyclerView.setLayoutManager(manager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turns off change animations, so rebinding after setPlans does not crossfade the rows.
        itemAnimator.setSupportsChangeAnimations(false);
        scheduleRecyclerView.setItemAnimator(itemAnimator);
        adapter = new PlanAdapter(this, new JSONArray());
        scheduleRecyclerView.setAdapter(adapter);
    }

    /**
     * Pads only 1 to 9 with a zero: 3 gives "03", 12 gives "12", and 0 or negative values are
     * returned unpadded.
     */
    private String formatMonth(int month) {
        if (month > 0 && month < 10) {
            return "0" + month;
        } else {
            return String.valueOf(month);
        }
    }

    // 400 出错，401 无网络，402 无数据，403 休息日，404 有数据
    private void showState(int code, String msg) {
        // Codes 400 to 403 set an icon and then show the empty layout in place of the list. 404
        // only swaps the list back in and returns early, so its message is not used. Any other
        // code skips the icon but still shows the empty layout.
        ImageView iconView = (ImageView) findView(R.id.icon);
        TextView tipsView = (TextView) findView(R.id.tips);
        tipsView.setText(msg);
        if (code == 400) {
            iconView.setImageResource(R.mipmap.list_fail);
        } else if (code == 401) {
            iconView.setImageResource(R.mipmap.list_network);
        } else if (code == 402) {
            iconView.setImageResource(R.mipmap.list_empty);
        } else if (code == 403) {
            iconView.setImageResource(R.mipmap.list_empty);
        } else if (code == 404) {
            emptyLayout.setVisibility(View.GONE);
            scheduleRecyclerView.setVisibility(View.VISIBLE);
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        scheduleRecyclerView.setVisibility(View.GONE);

        emptyLayout.requestLayout();
    }

    /**
     * Asks for page 1 with pageSize 100, so at most the first hundred items for the date are
     * listed.
     */
    public void loadPlans() {
        HashMap<String, String> params = new HashMap<>();
        final String requestDate = date;
        params.put("date", date);
        params.put("course_id", courseId);
        params.put("page", "1");
        params.put("pageSize", "100");
        XRequest.request(this, "uri_myvocational", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                if (!requestDate.equals(date)) {
                    return;
                }
                boolean success = jsonObject.optBoolean("success");
                JSONObject resultObject = jsonObject.optJSONObject("resultObject");
                int chuanjiangHas = resultObject.optInt("chuanjiang_has");
                int restHas = resultObject.optInt("rest_has");
                JSONArray jsonArray = resultObject.optJSONArray("list");
                // resultObject and its fields are read before success is checked.
                if (success) {
                    //是否有直播课
                    if (chuanjiangHas == 1) {
                        // The extra item is added at the end of the list. It has no video_count or
                        // learned_count, so the row shows the "0" defaults. Its type_plan key
                        // makes openPlan show a notice instead of opening details.
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("charpter_name", "串讲");
                            jsonObject1.put("plan_id", resultObject.optString("plan_id"));
                            jsonObject1.put("type_plan", true);
                            jsonArray.put(jsonObject1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter keeps this array object as its own.
                    adapter.setPlans(jsonArray);
                    if (adapter.getItemCount() == 0) {
                        showState(402, getString(R.string.teacher_is_making_plan));
                    } else {
                        showState(404, getString(R.string.teacher_is_making_plan));
                    }

                    // Runs after the item-count check, so when the day is a rest day with no extra
                    // session, the rest state takes the place of the list even if items came back.
                    if (restHas == 1 && chuanjiangHas == 0) {
                        showState(403, getString(R.string.have_a_rest));
                    }
                } else {
                    // An unsuccessful response takes the same path as a request error, with null
                    // response and exception.
                    onError(call, null, null);
                }
            }

            @Override
            public void onError(final Call call, final Response response, Exception e) {
                if (!requestDate.equals(date)) {
                    return;
                }
                showState(400, "老师正在加班加点制定学习计划，敬请期待~");
            }

            @Override
            public void onNoNetwork() {
                if (!requestDate.equals(date)) {
                    return;
                }
                showState(401, getString(R.string.not_network_tips));
            }
        });
    }

    /**
     * Shows the loading dialog; every callback path cancels it before anything else.
     */
    public void loadMonthPlan() {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        XRequest.request(this, "uri_study_month_plan", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                loadingDialog.cancel();
                boolean success = jsonObject.optBoolean("success", false);
                if (success) {
                    JSONArray data = jsonObject.optJSONArray("resultObject");
                    // A missing or empty array is handled like an error, so the calendar opens on
                    // today.
                    if (data == null || data.length() == 0) {
                        onError(call, response, null);
                        return;
                    }
                    // Each entry is parsed on its own, and a parse error only skips that entry.
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            JSONObject object = data.optJSONObject(i);
                            String planDate = object.optString("plan_date");
                            int year = 0, month = 0, day = 0;

                            // Accepts plan_date as year-month-day, with or without a time after a
                            // space; only the date part before the space is split on "-".
                            if (planDate.indexOf(" ") > -1) {
                                year = Integer.parseInt(planDate.split(" ")[0].split("-")[0]);
                                month = Integer.parseInt(planDate.split(" ")[0].split("-")[1]);
                                day = Integer.parseInt(planDate.split(" ")[0].split("-")[2]);
                            } else {
                                year = Integer.parseInt(planDate.split("-")[0]);
                                month = Integer.parseInt(planDate.split("-")[1]);
                                day = Integer.parseInt(planDate.split("-")[2]);
                            }

                            // Only the first entry moves the stored year, month and day, so
                            // initCalendar opens on that entry's month instead of today's. The
                            // date used for the list stays today.
                            if (i == 0) {
                                MoreStudyPlanActivity.this.year = year;
                                MoreStudyPlanActivity.this.month = month;
                                MoreStudyPlanActivity.this.day = day;
                            }
                            // Day numbers are grouped by month and by the rest_has flag. For
                            // example, a rest day in month 5 is stored under a key ending
                            // "-5-rest".
                            String key;
                            if (object.optInt("rest_has", 0) == 1) {
                                key = String.format("%s-%s-rest", year, month);
                            } else {
                                key = String.format("%s-%s-work", year, month);
                            }
                            JSONArray dayArray = restDays.optJSONArray(key);
                            if (dayArray == null) {
                                dayArray = new JSONArray();
                                restDays.put(key, dayArray);
                            }
                            // Entries are only appended, so a day that appears twice is stored
                            // twice.
                            dayArray.put(day);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // runOnUiThread makes the calendar and layout calls run on the main thread.
                    // Any exception from them is printed rather than thrown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                initCalendar();
                                scheduleLayout.setRestDays(restDays);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    onError(call, response, null);
                }
            }

            // After an error or with no network, the calendar is still set up on the stored month,
            // so navigation works without plan marks.
            @Override
            public void onError(final Call call, final Response response, Exception e) {
                loadingDialog.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initCalendar();
                    }
                });
            }

            @Override
            public void onNoNetwork() {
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

    /**
     * Looks up the row's views once, when the holder is created, for reuse across binds.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView courseCountView;
        LinearLayout itemLayout;
        TextView blockView;

        public ItemHolder(View v) {
            super(v);
            itemLayout = (LinearLayout) v.findViewById(R.id.item);
            titleView = (TextView) v.findViewById(R.id.title);
            courseCountView = (TextView) v.findViewById(R.id.courseCount);
            blockView = (TextView) v.findViewById(R.id.block_view);
        }
    }

    /**
     * Backed directly by a JSONArray, so item count and positions follow that array's length and
     * order.
     */
    class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private JSONArray plans;

        public PlanAdapter(Context context, JSONArray jsonArray) {
            this.context = context;
            this.plans = jsonArray;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.fragment_study_plan_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                // The item is captured as final so each row's click handler opens the item it was
                // bound to.
                final JSONObject item = plans.optJSONObject(position);
                ItemHolder holder1 = (ItemHolder) holder;
                holder1.titleView.setText(item.optString("charpter_name", ""));
                // Missing counts fall back to "0", so a row always shows both numbers.
                holder1.courseCountView.setText("共" + item.optString("video_count", "0") + "课时  已学习" + item.optString("learned_count", "0") + "课时");
                holder1.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPlan(view, item);
                    }
                });

                // Holders are recycled, so visibility is set both ways; otherwise a reused first
                // row would keep its block in another position.
                if (position == 0) {
                    holder1.blockView.setVisibility(View.VISIBLE);
                } else {
                    holder1.blockView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return plans.length();
        }

        /**
         * Swaps the whole array and redraws all rows; no per-item change notifications are sent.
         */
        public void setPlans(JSONArray plans) {
            this.plans = plans;
            notifyDataSetChanged();
        }
    }


    class NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Ids other than last and next do nothing. The result of scheduleLayout.isMonthState() decides
            // whether the step goes to monthCalendar or weekCalendar.
            switch (view.getId()) {
                case R.id.last:
                    if (scheduleLayout.isMonthState())
                        monthCalendar.previousMonth();
                    else
                        weekCalendar.previousWeek();
                    break;
                case R.id.next:
                    if (scheduleLayout.isMonthState())
                        monthCalendar.nextMonth();
                    else
                        weekCalendar.nextWeek();
                    break;
            }
        }
    }

    public void openPlan(View view, JSONObject object) {

        // Only the item appended by loadPlans has type_plan, so server items always go to the
        // details screen.
        if (object.has("type_plan")) {
            DialogUtils.showMessage(this, "请按时到官网观看串讲直播！");
        } else {
            // Passes the item's parent_id, or an empty string when it is missing, along with the
            // info received at launch.
            Intent intent = new Intent(this, ProfessionalCourseDetailsActivity.class);
            intent.putExtra("key_moudle__id", object.optString("parent_id"));
            intent.putExtra("key_study_center_info", studyCenterInfo);
            startActivity(intent);
        }
    }
}
