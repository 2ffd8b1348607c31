/*
 * Loads a study-center plan for a host fragment, live or recorded depending on isLive.
 * requestMonthRange builds the list of month labels. loadMonthData fetches plan items for a time
 * window and groups them by month. Grouped items sit in itemsByMonth under integer keys from
 * monthKey, and items holds the same entries flattened in month order. sortAndPublish rebuilds
 * both on the UI thread before telling the fragment to update its list. Responses are dropped when
 * the activity is null or the fragment is no longer added.
 */
package com.valronex.common.request.live;

import android.app.Activity;
import android.text.TextUtils;

import com.valronex.common.bean.live.LiveLimiteInfo;
import com.valronex.common.bean.live.LiveListItemInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.fragment.live.Studycenter_Live_Plan_Fragment;
import com.valronex.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 直播计划/录播计划请求
 */
public class LivePlanRequest {
    /**
     * Flattened view of itemsByMonth, cleared and refilled by sortAndPublish; getItems returns
     * this same list object.
     */
    private List<LiveListItemInfo> items = new ArrayList<>();
    /**
     * Each load merges its months in, and the re-sort clears and re-inserts every entry, so months
     * from earlier loads stay.
     */
    private LinkedHashMap<Integer, List<LiveListItemInfo>> itemsByMonth = new LinkedHashMap<>();
    private static Gson gson = new Gson();
    private Activity activity;
    private boolean isLive;
    /**
     * Labels in yyyy-MM form, null until the first successful range response; see buildMonthList
     * for their order.
     */
    private List<String> monthList;
    private String selectedMonth;
    private Studycenter_Live_Plan_Fragment fragment;

    public LivePlanRequest(boolean isLive, Activity activity, Studycenter_Live_Plan_Fragment fragment) {
        this.isLive = isLive;
        this.activity = activity;
        this.fragment = fragment;
    }

    public List<String> getMonthList() {
        return monthList;
    }

    /**
     * 当前选择月份
     */
    public String getSelectedMonth() {
        // Lazily defaults to the first label when nothing is selected.
        if (TextUtils.isEmpty(selectedMonth) && monthList != null && monthList.size() > 0) {
            selectedMonth = monthList.get(0);
        }
        return selectedMonth;
    }

    /**
     * 重置/初始状态
     */
    public String resetToFirstMonth() {
        if (monthList != null && monthList.size() > 0) {
            this.selectedMonth = monthList.get(0);
        }
        return selectedMonth;
    }

    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }


    public String nextMonth() {
        // Returns null and keeps the selection when there are no months or the selected month is
        // last. A selection missing from the list gives index -1, so the step below moves to the
        // first label.
        if (monthList == null || monthList.size() <= 0 || monthList.indexOf(getSelectedMonth()) >= monthList.size() - 1)
            return null;
        if (TextUtils.isEmpty(this.selectedMonth)) {
            this.selectedMonth = monthList.get(0);
        }
        // Example: labels [a, b, c] with b selected moves to c and returns it; a second call
        // returns null.
        this.selectedMonth = monthList.get(monthList.indexOf(this.selectedMonth) + 1);
        return selectedMonth;
    }

    public List<LiveListItemInfo> getItems() {
        return items;
    }

    public LinkedHashMap<Integer, List<LiveListItemInfo>> getItemsByMonth() {
        return itemsByMonth;
    }

    public int monthKey(int year, int month) {
        // Concatenates the year and the zero-padded month, so for a four-digit year the key equals
        // year * 100 + month. For example, year 1234 and month 5 give 123405, and keys sort
        // numerically in calendar order.
        return Integer.parseInt(month < 10 ? year + "0" + month : String.valueOf(year) + month);
    }

    public String monthLabel(int year, int month) {
        // Same padding with a dash, e.g. "1234-05", matching the yyyy-MM prefix buildMonthList
        // takes.
        return month < 10 ? year + "-0" + month : year + "-" + month;
    }

    public List<LiveListItemInfo> getItemsOf(int year, int month) {
        return itemsByMonth.get(monthKey(year, month));
    }

    /**
     * 加载直播计划/或者录播计划
     *
     * @param onlyRefresh 是否仅仅刷新数据
     */
    public void loadMonthData(final boolean onlyRefresh, String startTime, String endTime) {
        LogUtil.logInfo("是否直播 = " + isLive + ",请求月份数据 开始时间 = " + startTime + ", 结束时间 = " + endTime);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", isLive ? "LIVE" : "RECORD");//直播列表
        map.put("pageNumber", "1");
        // Page 1 with size 10000 asks for the whole window in one page; no further pages are
        // requested.
        map.put("pageSize", "10000");
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        XRequest.post(activity, "uri_live_plan", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                if (activity == null || !fragment.isAdded()) return;
                int status = json.optInt("status");
                if (XRequest.STATUS_OK == status) {
                    try {
                        LiveListItemInfo listItemInfo = gson.fromJson(json.toString(), LiveListItemInfo.class);
                        if (null != listItemInfo.result && null != listItemInfo.result.items && listItemInfo.result.items.size() > 0) {
                            int m = monthKey(fragment.currentYear, fragment.currentMonth);
                            groupItems(listItemInfo.result.items);
                        } else {
                            // An empty or missing item list still goes through grouping, so the
                            // fragment refreshes and the callback gets true with the months
                            // already stored.
                            groupItems(new ArrayList<LiveListItemInfo>());
                        }
                    } catch (Exception e) {
                        // A parse or grouping error, such as a malformed startTime, is only
                        // printed; neither callback is invoked.
                        e.printStackTrace();
                    }
                } else {
                    // A non-OK status reuses the failure path with a null response and exception.
                    onFailure(call, null, null);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (activity == null || !fragment.isAdded()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh-only load reports nothing here; otherwise the callback gets
                        // false on the UI thread.
                        if (!onlyRefresh && callback != null) callback.onResult(false);
                    }
                });
            }

            @Override
            public void onStart() {
                if (activity == null || !fragment.isAdded()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!onlyRefresh && callback != null) callback.onResult(false);
                    }
                });
            }
        });
    }

    private void groupItems(List<LiveListItemInfo> items) throws Exception {
        LinkedHashMap<Integer, List<LiveListItemInfo>> itemsMap = new LinkedHashMap<>();
        for (LiveListItemInfo itemInfo : items) {
            // Items without a start time are left out of every month.
            if (itemInfo.startTime == null) continue;
            String[] data = itemInfo.startTime.split("-");  // yyyy-MM-dd HH:mm:ss
            int year = Integer.parseInt(data[0]);
            // Splitting "yyyy-MM-dd HH:mm:ss" on dashes gives the year, the month and the rest;
            // parseInt turns "05" into 5. A non-numeric part throws to the caller.
            int month = Integer.parseInt(data[1]);
            int monthKey = monthKey(year, month);
            if (itemsMap.containsKey(monthKey)) {
                List<LiveListItemInfo> mItems = itemsMap.get(monthKey);
                mItems.add(itemInfo);
            } else {
                List<LiveListItemInfo> newList = new ArrayList<>();
                newList.add(itemInfo);
                itemsMap.put(monthKey, newList);
            }
        }
        for (Map.Entry<Integer, List<LiveListItemInfo>> itemEntry : itemsMap.entrySet()) {
            // A month in this response replaces the stored list under its key; months absent from
            // it keep their earlier items.
            itemsByMonth.put(itemEntry.getKey(), itemEntry.getValue());
        }
        // Posted to the UI thread, where the sort, the flattening, fragment.updateList and
        // callback.onResult(true) all run.
        activity.runOnUiThread(() -> sortAndPublish());

        //直播正序，录播倒叙
    }

    //进行排序
    private void sortAndPublish() {
        List<Map.Entry<Integer, List<LiveListItemInfo>>> list = new ArrayList<>(itemsByMonth.entrySet());
        Collections.sort(list, (o1, o2) -> {
            int key1 = (int) o1.getKey();
                int key2 = (int) o2.getKey();
                // Live plans sort by ascending key, recorded ones by descending key;
                // four-digit-year keys stay below 1000000, so the subtraction cannot overflow.
                return isLive ? key1 - key2 : key2 - key1;
        });
        //先清除只，再加载
        itemsByMonth.clear();
        // A LinkedHashMap iterates in insertion order, so re-inserting the sorted entries fixes
        // the month order.
        for (Map.Entry<Integer, List<LiveListItemInfo>> itemEntry : list) {
            itemsByMonth.put(itemEntry.getKey(), itemEntry.getValue());
        }
        items.clear();
        //从每个月的列表中取出数据
        for (Map.Entry<Integer, List<LiveListItemInfo>> itemEntry : itemsByMonth.entrySet()) {
            // Within a month, items keep the order the server returned them in.
            List<LiveListItemInfo> mList = itemEntry.getValue();
            if (null != mList && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    items.add(mList.get(i));
                }
            }
        }
        fragment.updateList();
        if (callback != null) {
            // Reports true even on a refresh-only load, unlike the failure paths.
            callback.onResult(true);
        }
    }

    public void requestMonthRange() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", isLive ? "LIVE" : "RECORD");
        XRequest.post(activity, "uri_live_plan_limite_data"
                , map
                , new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json, Call call, Response response) {
                        if (activity == null || !fragment.isAdded()) return;
                        int status = json.optInt("status");
                        if (XRequest.STATUS_OK == status) {
                            LiveLimiteInfo rangeInfo = gson.fromJson(json.toString(), LiveLimiteInfo.class);
                            buildMonthList(rangeInfo.result);
                            if (rangeCallback != null) {
                                // Success is reported directly on the thread running onSuccess,
                                // while failures are posted through runOnUiThread.
                                rangeCallback.onRangeResult(true);
                            }
                        } else {
                            onFailure(call, null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Response response, Exception e) {
                        if (activity == null || !fragment.isAdded()) return;
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rangeCallback != null) {
                                            rangeCallback.onRangeResult(false);
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void onStart() {
                        if (activity == null || !fragment.isAdded()) return;
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rangeCallback != null) {
                                            rangeCallback.onRangeResult(false);
                                        }
                                    }
                                }
                        );
                    }
                }
        );

    }

    private void buildMonthList(List<LiveLimiteInfo> items) {
        // Always starts a new list, so each range response replaces the previous months;
        // selectedMonth is not reset.
        monthList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (LiveLimiteInfo itemInfo : items) {
                try {
                    // The first seven characters give the yyyy-MM label; a null or shorter
                    // createDate throws, and the catch skips that entry.
                    String monthLabel = itemInfo.createDate.substring(0, 7);// yyyy-MM
                    if (monthList.contains(monthLabel)) continue;
                    if (isLive) {
                        monthList.add(monthLabel);
                    } else {
                        // Live months keep server order, and recorded months come out reversed:
                        // labels a, b, c give [a, b, c] or [c, b, a]. A repeated label stays where
                        // it was first seen.
                        monthList.add(0, monthLabel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.logInfo("范围数据 = " + monthList.toString());
        }
    }

    /**
     * Public and also set through setCallback; it is read only when a response is handled, so it
     * may be set after loadMonthData.
     */
    public LivePlanCallback callback;

    public void setCallback(LivePlanCallback callback) {
        this.callback = callback;
    }

    private LivePlanRangeCallback rangeCallback;

    public void setRangeCallback(LivePlanRangeCallback rangeCallback) {
        this.rangeCallback = rangeCallback;
    }

    public interface LivePlanCallback {
        void onResult(boolean ok);
    }

    public interface LivePlanRangeCallback {
        void onRangeResult(boolean ok);
    }
}
