/*
 * Shows a course's coupons and, when opened for selection, tracks which coupons may be used
 * together. The arguments read in onCreate pick the mode: useStatus 0 only lists coupons, any
 * other value seeds the allowed group combinations, the best combination and the current selection
 * from the passed CouponInfo. Each request replaces or extends couponList; groupCoupons then
 * indexes it by coupon group and expands every combination of group ids into coupon ids, and
 * updateSelection followed by refreshClickableState derives the visible, checked and clickable
 * flags on each coupon before the adapter redraws. Clicks toggle ids in currentCouponIds and rerun
 * the same flag pass, which reports the selection to a hosting CouponRadioActivity when useStatus
 * is 1.
 */
package com.valronex.fragment.coupon;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.coupon.CouponRadioActivity;
import com.valronex.adapter.coupon.CouponAdapter;
import com.valronex.common.bean.course.CouponInfo;
import com.valronex.common.bean.course.coupon.CourseCouponInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.callback.OnCouponLabelClickListener;
import com.valronex.common.request.XRequest;
import com.valronex.utils.LogUtil;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 优惠券列表
 */
public class CouponListFragment extends Fragment {

    /**
     * Both are handed to emptyViewHelper, and pulling either one reloads page 1.
     */
    private XRefreshView emptyRefreshView, refreshView;
    private RefreshEmptyHelper emptyViewHelper;
    private CouponAdapter couponAdapter;

    private Dialog loadingDialog;
    /**
     * 1 means the next response replaces the list; any higher value means it is appended.
     */
    private int pageIndex = 1;
    /**
     * On load-more, a list shorter than this is treated as fully loaded.
     */
    private final int pageSize = 20;

    private final int maxCount = 100;

    /**
     * 0 means view only: clicks are ignored and no grouping is done; any other value enables
     * selection. Sent to the server with each request.
     */
    private int useStatus = 0;
    private CouponInfo couponInfo; // 优惠券参数Bean

    /**
     * Static so the last pull time carries over to later instances and is restored into both
     * refresh views each time a view is created.
     */
    private static long lastRefreshTime;
    /**
     * Recreated on every request and read by that request's callback.
     */
    private Gson gson;
    private List<CourseCouponInfo> couponList = new ArrayList<>();
    /**
     * couponGroupId to the coupons of that group; filled only in selection mode and read by
     * refreshClickableState to find a coupon's group mates.
     */
    private Map<Integer, List<CourseCouponInfo>> couponGroupMap = new HashMap<>();
    /**
     * Each inner list is a set of coupon group ids usable together; seeded from CouponInfo and
     * extended with one single-group entry per newly seen group id.
     */
    public List<List<Integer>> allCouponGroups = new ArrayList<>(); //所有优惠券的组合
    /**
     * Parallel to allCouponGroups: entry i lists the ids of every loaded coupon whose group
     * appears in combination i.
     */
    public List<List<Integer>> groupCouponIds = new ArrayList<>();

    /**
     * When the current selection equals this as a set after a load, only these coupons stay
     * visible.
     */
    public List<Integer> bestCouponIds = new ArrayList<>(); //最优优惠组合

    /**
     * Holds ids in click order; compared with bestCouponIds only as sets.
     */
    public List<Integer> currentCouponIds = new ArrayList<>(); // 当前选中的优惠券Id

    /**
     * Given to the adapter in onCreateView so item clicks reach onCouponClick.
     */
    OnCouponLabelClickListener itemClickListener = (view, courseCouponInfo) -> {
        this.onCouponClick(view, courseCouponInfo);
    };

    /**
     * Both values are read back in onCreate under the same keys; couponInfo may be null, in which
     * case an empty CouponInfo is used.
     */
    public static Fragment newInstance(int useStatus, CouponInfo couponInfo) {
        CouponListFragment f = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("useStatus", useStatus);
        bundle.putSerializable("CouponInfoKey", couponInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; without them getArguments() returns null and this
        // line throws.
        useStatus = getArguments().getInt("useStatus");
        couponInfo = (CouponInfo) getArguments().getSerializable("CouponInfoKey");
        // Runs before onCreateView, so the selection lists are seeded before the first request's
        // callback reads them.
        loadCouponData();
    }

    private void loadCouponData() {
        // In view mode only the course id survives, e.g. a CouponInfo for course 42 becomes a
        // fresh CouponInfo with courseId 42; a null one becomes a fresh CouponInfo, so
        // requestCoupons can always read a course id.
        if (couponInfo == null || useStatus == 0) { // 判断是否是进入查看列表
            if (couponInfo == null) {
                couponInfo = new CouponInfo();
            } else {
                int courseId = couponInfo.getCourseId();
                couponInfo = new CouponInfo();
                couponInfo.setCourseId(courseId);
            }
        } else { //选择优惠券
            // Each list is cleared before refilling so a later updateCouponInfo replaces the
            // earlier combinations and selection; the three getters must return non-null lists,
            // since addAll throws on null.
            allCouponGroups.clear();
            allCouponGroups.addAll(couponInfo.getCouponGroupRelationArray());
            bestCouponIds.clear();
            bestCouponIds.addAll(couponInfo.getBestCouponList());
            currentCouponIds.clear();
            currentCouponIds.addAll(couponInfo.getCurrentCouponIds());
            LogUtil.logInfo("最佳优惠组合 = " + bestCouponIds);
            LogUtil.logInfo("当前优惠组合 = " + currentCouponIds);
            LogUtil.logInfo("所有优惠组合 = " + allCouponGroups);
        }
    }

    /**
     * 清空当前选中的优惠券
     */
    public void clearSelection() {
        // Only empties the id list; coupon flags and the adapter keep their state until
        // updateSelection or refreshClickableState runs.
        currentCouponIds.clear();
    }


    /**
     * 更新优惠券选中效果
     *
     * @param isBest false 是点击事件更新   true 网络请求成功之后是否是最佳优惠
     */
    public void updateSelection(boolean isBest) {
        // isBest with a non-empty best list switches the selection to the best set and hides every
        // other coupon, e.g. best [5, 7] leaves only coupons 5 and 7 visible; any other case shows
        // every coupon.
        if (isBest && bestCouponIds != null && bestCouponIds.size() > 0) {
            currentCouponIds.clear();
            currentCouponIds.addAll(bestCouponIds);
            for (CourseCouponInfo courseCouponInfo : couponList) {
                courseCouponInfo.isVisible = currentCouponIds.contains(courseCouponInfo.id);
            }
        } else {
            for (CourseCouponInfo courseCouponInfo : couponList) {
                courseCouponInfo.isVisible = true;
            }
        }
        refreshClickableState();
    }

    /**
     * 刷新是否可点击状态
     */
    public void refreshClickableState() {
        // isChecked mirrors currentCouponIds exactly.
        for (CourseCouponInfo courseCouponInfo : couponList) {
            courseCouponInfo.isChecked = currentCouponIds.contains(courseCouponInfo.id);
        }

        // Union of every combination that still contains the whole selection; with nothing
        // selected every combination qualifies, since containsAll of an empty list is true.
        // Example: combinations [1,2,3] and [3,4] give [1,2,3,4] with 3 selected but only [1,2,3]
        // with 1 selected.
        List<Integer> limitCouponIds = new ArrayList<>(); //临时可选优惠列表
        for (List<Integer> groupCouponId : groupCouponIds) {
            if (groupCouponId.containsAll(currentCouponIds)) {
                for (Integer itemId : groupCouponId) {
                    if (!limitCouponIds.contains(itemId)) {
                        limitCouponIds.add(itemId); //累加优惠券列表
                    }
                }
            }
        }
        LogUtil.logInfo("临时可选优惠券列表 = " + limitCouponIds);

        // If no combination contains the selection, isClickAble keeps its previous values. In view
        // mode this class never fills groupCouponIds, so this block is skipped and the empty
        // couponGroupMap is not read.
        if (limitCouponIds.size() > 0) { //存在临时可选优惠券列表
            for (CourseCouponInfo courseCouponInfo : couponList) {
                // Relies on groupCoupons having indexed this coupon's group; a null here would
                // make the loop below throw.
                List<CourseCouponInfo> groupCouponLDistList = couponGroupMap.get(courseCouponInfo.couponGroupId); //同一组优惠券
                boolean targetChecked = false;
                int targetCheckedId = -1;
                // Takes the first checked coupon of the same group.
                for (CourseCouponInfo infoDist : groupCouponLDistList) { //遍历是否已经选中优惠券
                    if (infoDist.isChecked) {
                        targetChecked = true;
                        targetCheckedId = infoDist.id;
                        break;
                    }
                }

                // Clickable only if an allowed combination includes it and no other coupon of its
                // group is checked; e.g. with coupon 5 checked in group 2, coupon 6 of group 2
                // becomes unclickable while 5 stays clickable so it can be unchecked.
                if (limitCouponIds.contains(courseCouponInfo.id)) { // 该优惠券 是否存在于 允许的优惠券列表
                    if (!targetChecked) { //本组优惠券 暂未选中
                        courseCouponInfo.isClickAble = true;
                    } else { //本组优惠券 已经选中
                        if (targetCheckedId == courseCouponInfo.id) {
                            courseCouponInfo.isClickAble = true;
                        } else {
                            courseCouponInfo.isClickAble = false;
                        }
                    }
                } else {
                    courseCouponInfo.isClickAble = false;
                }
            }
        }
        // Before onCreateView has built the adapter, nothing is redrawn or reported.
        if (couponAdapter != null) {
            couponAdapter.notifyDataSetChanged();
            // Only when useStatus is 1 and the host is CouponRadioActivity is the id list handed
            // over, after every recompute.
            if (useStatus == 1 && getActivity() instanceof CouponRadioActivity) {
                ((CouponRadioActivity) getActivity()).onCouponsSelected(currentCouponIds);
            }
        }
    }

    /**
     * 点击事件处理
     *
     * @param view
     * @param courseCouponInfo
     */
    private void onCouponClick(View view, CourseCouponInfo courseCouponInfo) {
        if (useStatus == 0) {
            return; //查看列表不作任何处理
        }
        // A coupon is removed only if it is both in the list and flagged checked; otherwise its id
        // is appended.
        if (currentCouponIds.contains(courseCouponInfo.id) && courseCouponInfo.isChecked) { //已在优惠券使用列表中
            // Removal goes by the found position because List<Integer>.remove also has an index
            // overload; only the first matching entry is removed.
            for (int i = 0; i < currentCouponIds.size(); i++) {
                if (currentCouponIds.get(i) == courseCouponInfo.id) {
                    currentCouponIds.remove(i);
                    break;
                }
            }
        } else {
            // An id of -1 is never added.
            if (courseCouponInfo.id != -1) {
                currentCouponIds.add(courseCouponInfo.id);
            }
        }
        // false keeps every coupon visible while the user edits the selection, then clickability
        // is recomputed.
        updateSelection(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_coupon, container, false);

        emptyRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_empty);
        // Pull-down refresh only; pull-up loading is off for both refresh views.
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);

        refreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // new Handler() binds to the current thread's looper, so the reload runs on that
                // thread 100 ms later.
                new Handler().postDelayed(() -> reload(), 100);
            }

            private void reload() {
                // Saved into the static field so the next created view restores it.
                lastRefreshTime = refreshView.getLastRefreshTime();
                pageIndex = 1;
                requestCoupons();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(() -> loadNextPage(), 100);
            }

            private void loadNextPage() {
                // Moves to the next page; its response is then appended instead of replacing the
                // list.
                pageIndex++;
                requestCoupons();
            }
        });

        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(() -> reload(), 100);
            }

            private void reload() {
                lastRefreshTime = emptyRefreshView.getLastRefreshTime();
                pageIndex = 1;
                requestCoupons();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        couponAdapter = new CouponAdapter(getActivity(), couponList, useStatus);
        recyclerView.setAdapter(couponAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyViewHelper = new RefreshEmptyHelper(getActivity(), refreshView, emptyRefreshView);

        couponAdapter.setListener(itemClickListener);
        // The first request starts here on each view creation; an exception while creating the
        // dialog skips it.
        try {
            loadingDialog = LoadingDialogs.createLoadingDialog(getActivity());
            requestCoupons();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * 可用优惠券列表更新
     */
    public void updateCouponInfo(CouponInfo couponInfo) {
        // The new info goes through the same mode rules as the arguments in onCreate, then page 1
        // is reloaded.
        this.couponInfo = couponInfo;
        loadCouponData();
        pageIndex = 1;
        requestCoupons();
    }

    private void requestCoupons() {
        gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        // Only the course id and mode are sent.
        map.put("courseId", String.valueOf(couponInfo.getCourseId()));
        map.put("useStatus", String.valueOf(useStatus));

        XRequest.get(getActivity(), "uri_get_useable_coupons_by_courseid", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                // Responses arriving after the fragment is detached are dropped, since the UI
                // calls below need an attached activity.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                boolean success = json.optBoolean("success");
                // The whole response is parsed as a CourseCouponInfo whose resultObject holds the
                // coupon list.
                CourseCouponInfo usefulCoupons = gson.fromJson(json.toString(), CourseCouponInfo.class);
                if (pageIndex == 1) { //列表刷新
                    if (success) {
                        // List and group index are cleared together so groupCoupons rebuilds the
                        // index from the new list only.
                        couponList.clear();
                        couponGroupMap.clear();
                        couponList.addAll(usefulCoupons.resultObject);
                        // The next line tests set equality in both directions: current [7,5]
                        // against best [5,7] gives true, [5] against [5,7] gives false, and only
                        // true hides the non-best coupons.
                        groupCoupons();
                        // 判断是否是最佳
                        updateSelection(bestCouponIds.containsAll(currentCouponIds) && currentCouponIds.containsAll(bestCouponIds));
                    }
                    // Checked even when success is false, so a failed page-1 response keeps
                    // showing any earlier list.
                    if (couponAdapter.getItemCount() == 0) {
                        emptyViewHelper.showEmptyWithImage("无相关的优惠券", R.mipmap.empty_coupon);
                    } else {
                        emptyViewHelper.showContent();
                    }
                    // Resets the list view's load-more state after each page-1 response.
                    refreshView.setLoadComplete(false);
                } else { //列表加载更多
                    if (success) {
                        couponList.addAll(usefulCoupons.resultObject);
                        groupCoupons();
                        // 判断是否是最佳
                        updateSelection(bestCouponIds.containsAll(currentCouponIds) && currentCouponIds.containsAll(bestCouponIds));
                        // Uses the accumulated list size, e.g. 20 + 5 = 25 loaded coupons is not
                        // below 20, so loading stays open.
                        if (couponList.size() < pageSize) {
                            refreshView.setLoadComplete(true);
                        } else {
                            refreshView.stopLoadMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // A failed first page shows the error state; a failed later page ends load-more as
                // failed.
                if (pageIndex == 1) {
                    emptyViewHelper.showError(getString(R.string.load_fail_try_later));
                } else {
                    refreshView.stopLoadMore(false);
                }
            }

            @Override
            public void onStart() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (pageIndex == 1) {
                    emptyViewHelper.showNetworkError(getString(R.string.not_network_tips));
                } else {
                    refreshView.stopLoadMore(false);
                }
            }
        });
    }

    private void groupCoupons() {
        if (useStatus == 0) {
            return; //查看列表不处理此逻辑
        }

        // Appends each coupon to its group's list, creating the list for a group id seen for the
        // first time.
        for (CourseCouponInfo courseCouponInfo : couponList) {
            if (couponGroupMap.containsKey(courseCouponInfo.couponGroupId)) {
                couponGroupMap.get(courseCouponInfo.couponGroupId).add(courseCouponInfo);
            } else {
                List<CourseCouponInfo> groupLDistList = new ArrayList<>();
                groupLDistList.add(courseCouponInfo);
                couponGroupMap.put(courseCouponInfo.couponGroupId, groupLDistList);
                List<Integer> group = new ArrayList<>();
                group.add(courseCouponInfo.couponGroupId);
                // Adds one list holding just this group id, unless it is already present.
                if (!allCouponGroups.contains(group)) {
                    allCouponGroups.addAll(Collections.singleton(group));
                }
            }
        }

        // groupCouponIds is rebuilt here, one entry for each combination.
        groupCouponIds.clear();
        // Example: coupons 5 and 6 in group 2 and coupon 9 in group 4, with combinations [2,4] and
        // [2], give groupCouponIds [[5,6,9],[5,6]].
        for (List<Integer> group : allCouponGroups) {
            List<Integer> allGroupCouponIds = new ArrayList<>();
            // Added before filling so indexes stay aligned with allCouponGroups even when a
            // combination yields no coupons.
            groupCouponIds.add(allGroupCouponIds);

            for (Integer groupId : group) {
                // A group id in a combination with no coupons in the loaded list is skipped.
                List<CourseCouponInfo> courseCouponInfos = couponGroupMap.get(groupId);
                if (courseCouponInfos == null) {
                    continue;
                }
                for (CourseCouponInfo courseCouponInfo : courseCouponInfos) {
                    // A coupon id is listed once per combination.
                    if (!allGroupCouponIds.contains(courseCouponInfo.id)) {
                        allGroupCouponIds.add(courseCouponInfo.id);
                    }
                }
            }
        }
        LogUtil.logInfo("根据优惠券组Id进行分组 = " + couponGroupMap);
        LogUtil.logInfo("所有优惠组合 = " + allCouponGroups);
        LogUtil.logInfo("所有优惠组合优惠券Id  = " + groupCouponIds);
    }
}
