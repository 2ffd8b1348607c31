/*
 * Shows a calendar above a list of live or replay plan items that LivePlanRequest fetches month by
 * month, and the adapter shows planRequest's item list directly. Loading runs in two stages:
 * loadData first asks for the list of available months, and onRangeResult then sets the calendar
 * range and calls loadData again. That second call fetches items for a start-to-end day range, and
 * onResult hands them to updateList, which marks days and selects the first day with items.
 * Calendar and list follow each other: picking a day scrolls the list to its first item, and when
 * the list stops scrolling the calendar moves to the top item's day. Month swipes,
 * pull-to-refresh, load-more, a broadcast and an activity result all go through loadData, and
 * currentYear/currentMonth plus isFirstLoad decide which range is requested.
 */
package com.valronex.fragment.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valronex.R;
import com.valronex.adapter.live.LivePlanListAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.UserManager;
import com.valronex.common.bean.live.LiveListItemInfo;
import com.valronex.common.request.live.LivePlanRequest;
import com.valronex.manager.startactivity_censorship.LivePlayLauncher;
import com.valronex.utils.DateUtil;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRRecyclerView;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Studycenter_Live_Plan_Fragment extends Fragment implements
        LivePlanListAdapter.OnItemClickListener, LivePlanRequest.LivePlanCallback, LivePlanRequest.LivePlanRangeCallback,
        BRRecyclerView.RecyclerRefreshListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnWeekChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnYearViewChangeListener {

    private View rootView;
    private Unbinder unbinder;

    private LivePlanRequest planRequest;
    private LivePlanListAdapter adapter;
    private Gson gson;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the first visible list item last handled; the scroll listener compares against it
     * so an idle event without movement does not move the calendar, and scrollToPosition updates
     * it.
     */
    private int currentPosition;

    private boolean isLoaded = false;//是否已经加载
    private boolean needRefresh = false;//是否需重新刷新
    private RefreshReceiver refreshReceiver;

    /**
     * 是否是直播
     */
    private boolean isLive;

    /**
     * Use this factory rather than the no-argument constructor: it stores isLive in the arguments
     * that onCreateView reads back.
     */
    public static Studycenter_Live_Plan_Fragment newInstance(boolean isLive) {
        return new Studycenter_Live_Plan_Fragment(isLive);
    }

    @BindView(R.id.mBRRecyclerView)
    BRRecyclerView mBRRecyclerView;

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;  //日历控件

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout; //日历和列表容器

    @BindView(R.id.tv_year_month)
    TextView tv_year_month; //年月

    @BindView(R.id.goTodayTv)
    TextView goTodayTv; //回到今天按钮

    @BindView(R.id.expandBtn)
    TextView expandBtn; //展开日历按钮

    /**
     * Year and month that loads target: requestRange builds its start and end days from them and
     * refreshCalendarSelection picks its day from them; they change only through
     * setCurrentYearMonth.
     */
    public int currentYear, currentMonth;

    /**
     * The system makes the fragment again with this constructor; isLive then comes from the arguments.
     */
    public Studycenter_Live_Plan_Fragment() {
    }

    /**
     * @param isLive 是否是直播
     */
    private Studycenter_Live_Plan_Fragment(boolean isLive) {
        // Kept in the field and also in the arguments, because onCreateView overwrites the field
        // from the arguments.
        this.isLive = isLive;
        Bundle args = new Bundle();
        args.putBoolean("isLive", isLive);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: the arguments carry isLive, which holds for instances made by newInstance;
        // otherwise getArguments() returns null.
        isLive = getArguments().getBoolean("isLive");
        rootView = inflater.inflate(R.layout.fragment_studycenter__live__plan_, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is bound, so every view that initData uses is already set.
        initData();
    }

    /**
     * Starts playback for tapped items; created in initData.
     */
    private LivePlayLauncher liveHelper;

    /**
     * Order matters: planRequest must exist before the adapter, which shares its item list, and
     * the calendar listeners must be set before scrollToCurrent() and the first loadData.
     */
    private void initData() {
        // planRequest holds the month list, the items and the selected month; this fragment is
        // both its item callback and its range callback.
        planRequest = new LivePlanRequest(isLive, getActivity(), this);
        planRequest.setCallback(this);
        planRequest.setRangeCallback(this);
        gson = new Gson();

        //设置日历Listener
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, true);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnYearViewChangeListener(this);
        // The header shows the year followed by 年 and the month followed by 月, with no zero
        // padding, so month 5 gives 5月.
        tv_year_month.setText(mCalendarView.getCurYear() + "" + "年" + mCalendarView.getCurMonth() + "" + "月");
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnViewChangeListener(this);


        liveHelper = new LivePlayLauncher(getActivity());

        // Enables both pull-to-refresh and load-more, which are reported to onRefresh and
        // onLoadMore.
        mBRRecyclerView.setRefreshConfig(true, true, this);
        recyclerView = mBRRecyclerView.getRecyclerView();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LivePlanListAdapter(getActivity(), planRequest.getItems(), !isLive);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        initScrollListener();

        // 记录当前年份月份
        setCurrentYearMonth(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
        // isFirstLoad is still true here, so any month change caused by this jump is ignored by
        // onMonthChange and starts no load.
        mCalendarView.scrollToCurrent();

        // Registered only once; the filter accepts two actions, but onReceive reloads only for
        // key_refresh_studycenter_page.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter("valronex.new.message");
            filter.addAction("key_refresh_studycenter_page");
            getActivity().registerReceiver(refreshReceiver, filter);
        }

        // The first load always goes through resetToFirstMonth; loadData fetches the first page
        // instead when no date ranges are known yet.
        loadData(false, planRequest.resetToFirstMonth());
    }

    /**
     * 设置 列表 滚动监听
     */
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // The calendar is synced only when scrolling stops, so it does not jump during
                    // a fling.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Catches bad input such as position -1 on an empty list, where get
                        // throws, or a startTime that does not split into year, month and day.
                        try {
                            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                final int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                if (position == currentPosition) {
                                    return; //没滚动
                                }
                                currentPosition = position;
                                // startTime is year-month-day, a space, then the time, so the part
                                // before the space gives the day to show.
                                String date = planRequest.getItems().get(currentPosition).startTime; // 2019-01-02 16:45
                                if (!TextUtils.isEmpty(date)) {
                                    String[] dates = date.split(" ");
                                    String day = dates[0]; // 2019-01-02
                                    String[] split = day.split("-"); // 2019, 01, 02
                                    // Moves the calendar to the top item's day; the parts are
                                    // parsed as integers, so leading zeros drop.
                                    mCalendarView.scrollToCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Clears the pending-refresh flag and loads the month currently selected in planRequest,
        // still going through the cache check in requestRange.
        needRefresh = false;
        loadData(false, planRequest.getSelectedMonth());
    }


    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.isLogin(getContext())) {
            if (!isLoaded || needRefresh) {
                needRefresh = false;
            }
        }
    }


    @Override
    public void onDestroy() {
        unbinder.unbind();
        if (refreshReceiver != null) {
            // Mirrors the registration in initData; the null check covers a fragment destroyed
            // before initData ran.
            getContext().unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Reloads the selected month without forcing, so a month that is already cached is not
            // fetched again.
            if ("key_refresh_studycenter_page".equals(action)) {
                loadData(false, planRequest.getSelectedMonth());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10086 forces a reload of the selected month, skipping the
        // cache check in requestRange.
        if (requestCode == 10086) {
            loadData(true, planRequest.getSelectedMonth());
        }
    }


    /**
     * Called after a successful item load or an empty month list: it redraws the rows, toggles the
     * empty message, then rebuilds the calendar marks and selection.
     */
    public void updateList() {
        adapter.notifyDataSetChanged();
        if (planRequest.getItems().size() <= 0) {
            mBRRecyclerView.showEmptyMessage(getString(R.string.no_living_course));
        } else {
            mBRRecyclerView.dismissState();
        }
        updateSchemeDates();
    }

    /**
     * Day marks handed to the calendar, keyed by Calendar.toString(); the whole map is replaced on
     * each update.
     */
    private Map<String, Calendar> schemeMap;

    //将日历颜色标记
    private void updateSchemeDates() {
        // Built fresh each time so days without items lose their mark; several items on one day
        // share one key and give one mark.
        schemeMap = new HashMap<>();
        for (LiveListItemInfo info : planRequest.getItems()) {
            Calendar calendar = toCalendar(info);
            // Items whose startTime cannot be parsed get no mark.
            if (calendar != null) {
                schemeMap.put(calendar.toString(), calendar);
            }
        }
        mCalendarView.setSchemeDate(schemeMap);
        refreshCalendarSelection();
    }

    /**
     * 更新选择，有data时，选中当月第一个有数据的天
     */
    private void refreshCalendarSelection() {
        try {
            // Uses the items for currentYear/currentMonth, not for the month shown in the
            // calendar; if there are none, nothing changes and fromGoToday stays set.
            List<LiveListItemInfo> itemsForMonth = planRequest.getItemsOf(currentYear, currentMonth);
            if (itemsForMonth != null && itemsForMonth.size() > 0) {
                LiveListItemInfo info = itemsForMonth.get(0);
                String day = info.startTime; // 2019-01-02 16:45:05
                String[] split = day.split(" ")[0].split("-"); // 2019, 01, 02
                // set current selected date
                int selectedDay = Integer.parseInt(split[2]);
                // After go-today the calendar stays on today instead of moving to the first day
                // with items; the flag is used up here either way.
                if (!fromGoToday) {
                    mCalendarView.scrollToCalendar(currentYear, currentMonth, selectedDay);
                }
                fromGoToday = false;
                // Passed as a click so the list scrolls to the first item of whichever day the
                // calendar now has selected.
                onCalendarSelect(mCalendarView.getSelectedCalendar(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转为日历 需要的格式
     */
    private Calendar toCalendar(LiveListItemInfo info) {
        // Any failure, such as a null startTime or missing date parts, is caught and yields null.
        try {
            String startTime = info.startTime; // 2019-01-02 16:45:05
            String day = startTime.split(" ")[0]; // 2019-01-02
            String[] split = day.split("-"); // 2019, 01, 02
            Calendar calendar = new Calendar();
            calendar.setYear(Integer.parseInt(split[0]));
            calendar.setMonth(Integer.parseInt(split[1]));
            calendar.setDay(Integer.parseInt(split[2]));
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onItemClick(LiveListItemInfo itemInfo) {
        // Records the click, then hands the item to liveHelper to start it.
        ZhugeTrack.trackLivePlanClick(getActivity(), itemInfo);
        liveHelper.launchLive(itemInfo);
    }

    @Override
    public void onYearChange(int year) {
        LogUtil.logInfo("onYearChange 年份变化 " + year);
    }

    /**
     * True until requestRange sends its first fetch; while it is true, onMonthChange ignores
     * calendar moves, and the first fetch spans several months.
     */
    boolean isFirstLoad = true;

    @Override
    public void onMonthChange(int year, int month) {
        // Skipped before the first fetch, so the initial scrollToCurrent and setRange moves do not
        // start loads.
        if (!isFirstLoad) {
            LogUtil.logInfo("onMonthChange  -- " + year + "  --  " + month);
            tv_year_month.setText(year + "" + "年" + month + "" + "月");
            String monthLabel = planRequest.monthLabel(year, month);
            // Only months in the month list are fetched; any other month just clears the loading
            // state and leaves the list as it was.
            if (planRequest.getMonthList() != null && planRequest.getMonthList().contains(monthLabel)) {
                setCurrentYearMonth(year, month);
                // The selected month follows the calendar, so reload, the broadcast and
                // onActivityResult later reload this month.
                planRequest.setSelectedMonth(planRequest.monthLabel(currentYear, currentMonth));
                loadData(false, monthLabel);
            } else {
                mBRRecyclerView.dismissState();
            }
        }
    }

    private void setCurrentYearMonth(int year, int month) {
        currentYear = year;
        currentMonth = month;
    }

    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        LogUtil.logInfo("onWeekChange = " + weekCalendars.get(weekCalendars.size() - 1).toString());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The go-today button looks gray when today is selected and blue otherwise.
        if (calendar.isCurrentDay()) {
            goTodayTv.setTextColor(Color.parseColor("#969696"));
            goTodayTv.setBackgroundResource(R.drawable.shape_button_exam_status_gray);
        } else {
            goTodayTv.setTextColor(getResources().getColor(R.color.main_color));
            goTodayTv.setBackgroundResource(R.drawable.shape_button_exam_status_blue);
        }
        LogUtil.logInfo("当前日历 = " + calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        // The header follows the selected day, so it also updates when a day is chosen in code.
        tv_year_month.setText(calendar.getYear() + "" + "年" + calendar.getMonth() + "" + "月");
        if (isClick) {//点击才自动滚动
            scrollToDate(calendar);
        }
    }

    private void scrollToDate(Calendar cSelected) {
        // Builds a zero-padded year-MM-dd prefix to match startTime: month 9 and day 12 give
        // -09-12, while month 11 stays -11.
        String selectedDate = cSelected.getYear() + "-" + (cSelected.getMonth() >= 10 ? "" : "0") + cSelected.getMonth() + "-" + (cSelected.getDay() >= 10 ? "" : "0") + cSelected.getDay();
        // Scans in list order; the first item on that day wins, and if none matches the list does
        // not move.
        for (int i = 0; i < planRequest.getItems().size(); i++) {
            if (planRequest.getItems().get(i).startTime.startsWith(selectedDate)) {
                scrollToPosition(i);
                return;
            }
        }
    }

    public void scrollToPosition(int position) {
        // Offset 0 puts the item at the top; setting currentPosition makes the next idle scroll
        // event see no change, so the calendar is not moved again.
        layoutManager.scrollToPositionWithOffset(position, 0);
        currentPosition = position;
    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }

    /**
     * 拦截不可点击日期，比如说 国庆 之类的活动，需要特殊的色值，不可点击等等
     *
     * @return 是否拦截
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // No special dates are known here, so no day is blocked.
        return false;
    }

    @Override
    public void onYearViewChange(boolean isShow) {
    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {
    }

    @Override
    public void onViewChange(boolean isShow) {
    }

    private boolean fromGoToday = false;

    @OnClick({R.id.goTodayTv, R.id.expandBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goTodayTv:
                // Set before scrolling so that a load caused by the month change takes the cached
                // branch in requestRange, and refreshCalendarSelection leaves the calendar on
                // today.
                fromGoToday = true;
                mCalendarView.scrollToCurrent(true);
                // Scrolls the list to the first item of the newly selected day, if there is one.
                scrollToDate(mCalendarView.getSelectedCalendar());
                break;
            case R.id.expandBtn:  //点击展开/收回周视图 按钮
                // Toggles between month view and week view and switches the button image to match
                // the new state.
                if (mCalendarLayout.isExpand()) {
                    mCalendarLayout.shrink();
                    expandBtn.setBackgroundResource(R.drawable.btn_calander_expand);
                } else {
                    mCalendarLayout.expand();
                    expandBtn.setBackgroundResource(R.drawable.btn_calander_shirk);
                }
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to the first month in planRequest and loads it; with no month list, the ranges
        // are requested again.
        loadData(false, planRequest.resetToFirstMonth());
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The result is split as year-month below; null means no later month is available.
        String nextMonthData = planRequest.nextMonth();
        if (nextMonthData != null) {
            String[] split = nextMonthData.split("-");
            // Advances currentYear/currentMonth so that requestRange, after the first load, asks
            // for exactly that month.
            setCurrentYearMonth(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            loadData(false, nextMonthData);
            LogUtil.logInfo("当前年 = " + currentYear + " ,当前月 = " + currentMonth);
        } else {
            // Stops the load-more indicator and tells the user there is nothing more.
            mBRRecyclerView.dismissState();
            ToastUtils.showToast(getActivity(), R.string.no_more_data);
        }
    }

    /**
     * forceRefresh is passed on to requestRange; with no date ranges it is not used.
     */
    private void loadData(boolean forceRefresh, String date) {
        // A missing or empty month list means the available months are not known yet.
        if (planRequest.getMonthList() == null || planRequest.getMonthList().size() <= 0) {
            // onRangeResult calls loadData again with the selected month once the ranges arrive,
            // so date is not needed on this path.
            planRequest.requestMonthRange();
        } else {
            requestRange(forceRefresh, date);
        }
    }

    /**
     * 请求日期范围内的数据做使用
     */
    private void requestRange(boolean forceRefresh, String date) {
        // A null or empty month label does nothing.
        if (TextUtils.isEmpty(date)) {
            return;
        }

        try {
            String[] split = date.split("-");
            // date is split as year-month; monthKey turns that into the key used by
            // getItemsByMonth.
            int monthId = planRequest.monthKey(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            // 如果已经有该数据了，就不用重新加载了; a forced refresh loads it again.
            if (!forceRefresh && (fromGoToday || (planRequest.getMonthList().indexOf(date) != 0) &&
                    planRequest.getItemsByMonth().containsKey(monthId))) {
                // Reached when the load is not forced and either fromGoToday is set, or the date
                // is not the first month-list entry and its month is cached; && binds tighter than
                // ||, so fromGoToday alone is enough, and the first entry is fetched again unless
                // fromGoToday is set.
                LogUtil.logInfo(monthId + "已经有数据了，不需要重新获取");
                mBRRecyclerView.dismissState();
                // Instead of fetching, the selection is re-run after 500 ms through the handler.
                handler.sendEmptyMessageDelayed(1001, 500);
            } else {
                // The first fetch covers several months so the calendar can mark days beyond the
                // current month.
                if (isFirstLoad) { // 第一次进到直播安排页面
                    isFirstLoad = false;
                    String startTime = null;
                    String endTime = null;

                    // With one listed month, the range runs from the first day of
                    // currentYear/currentMonth to the last day of that listed month.
                    if (planRequest.getMonthList().size() == 1) { // 当日期范围只有一个月的时候，取设置的日期范围
                        String dateRange = planRequest.getMonthList().get(0);
                        String[] split1 = dateRange.split("-");
                        startTime = DateUtil.getMonthFirstDay(currentYear, currentMonth);
                        endTime = DateUtil.getMonthLastDay(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]));
                    } else if (planRequest.getMonthList().size() >= 3) { // 取当前日历的月和第三个范围之间的时间
                        String dateRange = planRequest.getMonthList().get(2);
                        String[] split1 = dateRange.split("-");
                        if (isLive) {
                            startTime = DateUtil.getMonthFirstDay(currentYear, currentMonth);
                            endTime = DateUtil.getMonthLastDay(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]));
                        } else {
                            startTime = DateUtil.getMonthFirstDay(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]));
                            endTime = DateUtil.getMonthLastDay(currentYear, currentMonth);
                        }
                    } else { // 默认取最后一个范围
                        String dateRange = planRequest.getMonthList().get(planRequest.getMonthList().size() - 1);
                        String[] split1 = dateRange.split("-");
                        if (isLive) {
                            startTime = DateUtil.getMonthFirstDay(currentYear, currentMonth);
                            endTime = DateUtil.getMonthLastDay(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]));
                        } else {
                            startTime = DateUtil.getMonthFirstDay(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]));
                            endTime = DateUtil.getMonthLastDay(currentYear, currentMonth);
                        }
                    }
                    LogUtil.logInfo("startTime = " + startTime + ", endTime = " + endTime);
                    planRequest.loadMonthData(forceRefresh, startTime, endTime);
                } else { // 第一次进直播安排页面之后请求时
                    // Later loads fetch only currentYear/currentMonth, from its first day to its
                    // last.
                    String startTime = DateUtil.getMonthFirstDay(currentYear, currentMonth);
                    String endTime = DateUtil.getMonthLastDay(currentYear, currentMonth);
                    planRequest.loadMonthData(forceRefresh, startTime, endTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Every message, whatever its what value, re-runs refreshCalendarSelection; requestRange posts
     * 1001.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshCalendarSelection();
        }
    };

    @Override
    public void onRangeResult(boolean ok) {
        if (ok) { // 成功
            // An empty month list still goes through updateList, which shows the empty message and
            // clears the marks.
            if (planRequest.getMonthList().size() <= 0) {
                updateList();
            } else {
                // 将日历的 初始范围设置为 活动提示里面的月的范围， 开始时间和结束时间都是该年该月的 1号和该月的最后一天
                List<String> dateRanges = planRequest.getMonthList();
                LogUtil.logInfo("isLive = " + isLive + ",直播日历范围 = " + dateRanges.toString());
                // The last listed month is the far end of the calendar range, and day 31 is passed
                // as the end day for every month.
                String dateRang = dateRanges.get(dateRanges.size() - 1);
                String[] split = dateRang.split("-");
                // Live plans allow the current month forward to that month; replays allow that
                // month up to the current month.
                if (isLive) {
                    mCalendarView.setRange(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), 1, Integer.parseInt(split[0]), Integer.parseInt(split[1]), 31);
                } else {
                    mCalendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), 31);
                }
                // 设置好日期范围之后，再调用一次, 根据 日期范围 获取数据
                loadData(false, planRequest.getSelectedMonth());
            }
        } else { // 失败
            // On failure the list and marks are redrawn from whatever items planRequest holds,
            // then a network or generic error message is shown.
            adapter.notifyDataSetChanged();
            updateSchemeDates();
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                mBRRecyclerView.showMessage(getString(R.string.not_network_tips));
            } else {
                mBRRecyclerView.showMessage(getString(R.string.load_fail_try_later));
            }
        }
    }

    @Override
    public void onResult(boolean ok) {
        // Stops if the fragment is detached, since getString and the views need an attached
        // fragment.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (ok) {
            // Success refreshes the rows, marks and selection together.
            updateList();
        } else {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                mBRRecyclerView.showMessage(getString(R.string.not_network_tips));
            } else {
                mBRRecyclerView.showMessage(getString(R.string.load_fail_try_later));
            }
        }
    }
}
