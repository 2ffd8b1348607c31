/*
 * Builds the study-center course list from two server lists, career-service courses and small
 * courses, plus a career-service card shown above or below them. loadCourses starts a new round:
 * it resets the response counter and flags, posts both requests and schedules an employment-info
 * fetch one second later. Each successful reply is saved as JSON in a per-user cache table. Once
 * two responses have been counted, both lists are rebuilt from that cache and merged career-first
 * into the adapter's list, and an empty, no-network or failure state is chosen. Replies from an
 * older round are dropped. The saved employment status decides whether the header or the footer
 * card is added.
 */
package com.valronex.fragment.studycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valronex.R;
import com.valronex.activity.flutter.BaseFlutterActivity;
import com.valronex.activity.flutter.CareerDetailFlutterActivity;
import com.valronex.adapter.studycenter.CourseListAdapter;
import com.valronex.common.UserManager;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.employment_service.StuEmploymentInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.common.request.resetful.EmploymentInfoManager;
import com.valronex.db.JSONStr_CacheInfoTable;
import com.valronex.manager.startactivity_censorship.StartCourseStudyManager;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRListView;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

@Deprecated
public class MyCoursesFragment extends Fragment implements CourseListAdapter.CourseItemClickListener {
    private View rootView;
    private BRListView brListView;
    private ListView listView;
    private CourseListAdapter adapter;
    /**
     * Bound only when the career header is first built.
     */
    private TextView dayCountView, todayHoursView, totalHoursView;
    //就业服务卡片的头部、尾部视图
    private View careerHeader, footerView;

    /**
     * The adapter's list; refreshCourseList refills it in place.
     */
    private List<StudyCenterInfo> courses = new ArrayList<StudyCenterInfo>();//课程
    /**
     * Parsed from the cached career reply; every item gets type 0.
     */
    private List<StudyCenterInfo> careerCourses = new ArrayList<StudyCenterInfo>();
    /**
     * Parsed from the cached small-course reply; every item gets type 1.
     */
    private List<StudyCenterInfo> smallCourses = new ArrayList<StudyCenterInfo>();
    private Gson gson;
    /**
     * Read on each loadCourses and used as the cache key for saving and reading replies.
     */
    private String userId;

    private RefreshReceiver receiver;
    /**
     * Set when a request is posted; onResume loads only if nothing has been posted yet or
     * needsRefresh is set.
     */
    private boolean loadStarted = false;
    private boolean needsRefresh = false;

    private StartCourseStudyManager studyManager;

    /**
     * Posted with a one-second delay by each loadCourses call that sends requests.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadEmploymentStatus();
        }
    };
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();

    public static MyCoursesFragment newInstance() {
        return new MyCoursesFragment();
    }

    public MyCoursesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_courses, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews registers the receiver on getActivity() and starts the first load.
        initViews(rootView);
        ZhugeSDK.getInstance().track(getContext(), "进入学习中心页");
    }

    /**
     * Responses counted in the current round; the display step runs once this reaches 2.
     */
    private int responseCount = 0;
    /**
     * Bumped by each loadCourses; callbacks capture its value and ignore replies from older
     * rounds.
     */
    private int loadRound = 0;
    /**
     * Whether the latest counted response of each request was a success.
     */
    private boolean careerLoaded = false;
    private boolean smallLoaded = false;

    private void initViews(View view) {
        // Registered once per instance, even if initViews runs again.
        if (receiver == null) {
            receiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter("valronex.new.message");
            filter.addAction("key_refresh_studycenter_page");
            getActivity().registerReceiver(receiver, filter);
        }
        gson = new Gson();
        brListView = (BRListView) view.findViewById(R.id.mBRListView);
        listView = brListView.getListView();
        brListView.setRefreshConfig(true, false, new BRListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadCourses();
            }

            @Override
            public void onLoadMore() {
                // Loading more is switched off in the config above; this only clears the state
                // view.
                brListView.dismissState();
            }
        });

        loadCourses();
    }

    /**
     * A failed fetch is ignored; on success the saved info drives updateEmploymentState.
     */
    private void loadEmploymentStatus() {
        EmploymentInfoManager.getInstance().fetchInfo(getContext(),
                new EmploymentInfoManager.EmploymentInfoListener() {

                    @Override
                    public void onInfoLoaded(StuEmploymentInfo info) {
                        updateEmploymentState();
                    }

                    @Override
                    public void onInfoLoadFailed(String message) {

                    }
                }
        );
    }

    /**
     * Status 1 adds the stats header and status 2 the footer; any other status changes nothing. In
     * both cases refreshCourseList then notifies the adapter.
     */
    private void updateEmploymentState() {
        StuEmploymentInfo info = EmploymentInfoManager.getInstance().loadSavedInfo();
        if (info == null) {
            return;
        }
        if (info.serviceStatus == 1) {
            showCareerHeader();
            brListView.dismissState();
            refreshCourseList();
        } else if (info.serviceStatus == 2) {
            showCareerFooter();
            brListView.dismissState();
            refreshCourseList();
        }
    }

    public void markNeedsRefresh() {
        needsRefresh = true;
    }

    /** Reloads the lists now once the views are built (StudyCenterHomeFragment.refreshFirstPage); before that, on the next resume. */
    public void refresh() {
        if (brListView == null) {
            markNeedsRefresh();
            return;
        }
        loadCourses();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.isLogin(getContext())) {
            // Logged-out users get no load here.
            if (!loadStarted || needsRefresh) {
                needsRefresh = false;
                loadCourses();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Released before the receiver is unregistered; a later click builds a new manager.
        if (studyManager != null) {
            studyManager.release();
            studyManager = null;
        }

        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void loadCourses() {
        // userId is read and the counters are reset before the login check, so even a logged-out
        // call starts a new round and makes the previous round's replies be ignored.
        userId = UserManager.getUserInfo(getContext()).optString("user_id");
        loadRound++;
        responseCount = 0;
        careerLoaded = false;
        smallLoaded = false;
        if (!UserManager.isLogin(getContext())) {
            brListView.showMessage("");
            return;
        }
        //两个接口都需要在学习中心请求到
        requestCareerCourses();
        requestSmallCourses();

        // Each call posts another delayed fetch; earlier posts are not removed.
        handler.postDelayed(refreshTask, 1000);
    }

    private void requestCareerCourses() {
        loadStarted = true;
        HashMap<String, String> param = new HashMap<>();
        final int round = loadRound;
        XRequest.post(getContext(), "uri_study_center_jiu_ye_courses", param, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response httpResponse) {
                // Replies for a detached fragment or an older round are dropped without being
                // counted.
                if (getActivity() == null || !MyCoursesFragment.this.isAdded() || round != loadRound) {
                    return;
                }
                int status = response.optInt("status");
                if (XRequest.STATUS_OK == status) {
                    // Saved before counting, so loadCachedCourses, which runs on the second
                    // counted response, reads this reply.
                    cacheResponse(true, response.toString());
                    onResponseReceived(true, true);
                } else if (XRequest.STATUS_UNAUTHORIZED == status) {
                    // An unauthorized reply is not counted, so this side adds nothing to the count
                    // for the round.
                    XRequest.redirectToLoginWithToast();
                } else {
                    onResponseReceived(true, false);
                }
            }

            @Override
            public void onFailure(Call call, Response httpResponse, Exception error) {
                if (getActivity() == null || !MyCoursesFragment.this.isAdded() || round != loadRound) {
                    return;
                }
                onResponseReceived(true, false);
            }

            @Override
            public void onStart() {
                if (getActivity() == null || !MyCoursesFragment.this.isAdded()) {
                    return;
                }
                // onStart has no round check and counts a failed response for this side. Once both
                // requests call it, the count can reach 2 before any reply, so the cached lists
                // are shown first. Each later reply raises the count to 3 and then 4 and runs the
                // display step again with the flags as they stand.
                onResponseReceived(true, false);
            }
        });
    }

    private void requestSmallCourses() {
        loadStarted = true;
        HashMap<String, String> param = new HashMap<String, String>();
        final int round = loadRound;
        param.put("pageNumber", "1");
        // Requests one page of up to 1000 items.
        param.put("pageSize", "1000");
        XRequest.post(getContext(), "uri_study_center_small_courses", param, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response httpResponse) {
                if (getActivity() == null || !MyCoursesFragment.this.isAdded() || round != loadRound) {
                    return;
                }
                int status = response.optInt("status");
                JSONObject jsonResponse = response.optJSONObject("result");
                if (XRequest.STATUS_OK == status) {
                    cacheResponse(false, response.toString());
                    onResponseReceived(false, true);
                } else {
                    onResponseReceived(false, false);
                }
            }

            @Override
            public void onFailure(Call call, Response httpResponse, Exception error) {
                if (getActivity() == null || !MyCoursesFragment.this.isAdded() || round != loadRound) {
                    return;
                }
                onResponseReceived(false, false);
            }

            @Override
            public void onStart() {
                if (getActivity() == null || !MyCoursesFragment.this.isAdded()) {
                    return;
                }
                onResponseReceived(false, false);
            }
        });
    }

    /**
     * Example cases once the count reaches 2. Career ok and small failed: both lists are rebuilt
     * from the cache, so the small courses come from the last saved reply. Both failed but the
     * cache holds courses: the list is shown with a no-network or retry toast. Both failed and the
     * cache is empty: a no-network or failure message replaces the list.
     */
    private void onResponseReceived(boolean isCareer, boolean ok) {
        responseCount += 1;
        if (isCareer) {
            careerLoaded = ok;
        } else {
            smallLoaded = ok;
        }
        if (responseCount < 2) {
            return;
        }

        //两个接口都返回结果后
        loadCachedCourses();
        if (careerLoaded || smallLoaded) {
            refreshCourseList();
            if (careerCourses.size() <= 0 && smallCourses.size() <= 0) {
                brListView.showEmptyMessage(getString(R.string.you_not_but_course));
            } else {
                brListView.dismissState();
            }
        } else {
            //两个接口请求都失败
            if (careerCourses.size() <= 0 && smallCourses.size() <= 0) {
                if (!DeviceUtil.isNetworkConnected(getContext())) {
                    brListView.showNoNetwork();
                } else {
                    brListView.showMessage(getString(R.string.load_fail_try_later));
                }
            } else {
                refreshCourseList();
                brListView.dismissState();
                if (!DeviceUtil.isNetworkConnected(getContext())) {
                    ToastUtils.showToastRes(getContext(), R.string.not_network_tips);
                } else {
                    ToastUtils.showToastRes(getContext(), R.string.load_fail_try_later);
                }
            }
        }

        // With saved employment info of non-zero status and a network connection, any state
        // message set above is cleared.
        StuEmploymentInfo info = EmploymentInfoManager.getInstance().loadSavedInfo();
        if (info == null || info.serviceStatus == 0) {
            return;
        }
        if (!DeviceUtil.isNetworkConnected(getContext())) {
            return;
        } else {
            brListView.dismissState();
        }
    }

    private void refreshCourseList() {
        // The adapter was built on this list object, so it is refilled in place, career courses
        // first.
        courses.clear();
        courses.addAll(careerCourses);
        courses.addAll(smallCourses);

        try {
            if (adapter == null) {
                adapter = new CourseListAdapter(getActivity(), courses);
                adapter.setCourseClickListener(this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCourseClick(StudyCenterInfo course) {
        // Created on the first click and released in onDestroy.
        if (studyManager == null) {
            studyManager = new StartCourseStudyManager(getContext());
        }
        studyManager.startStudy(course);
        ZhugeTrack.trackStudyCenterCourseClick(getContext(), course);
    }

    /**
     * Deletes this user's earlier row of the same type before saving, so loadCachedCourses finds
     * one row per user and type. Type 1 holds the career reply and type 2 the small-course reply,
     * each as the full response JSON.
     */
    private void cacheResponse(boolean isCareer, String responseStr) {
        if (isCareer) {
            DataSupport.deleteAll(JSONStr_CacheInfoTable.class, "cacheType = ? and userId = ?", String.valueOf(1), userId);
            JSONStr_CacheInfoTable cacheInfoTable = new JSONStr_CacheInfoTable();
            cacheInfoTable.setUserId(userId);
            cacheInfoTable.setCacheType(1);
            cacheInfoTable.setJsonContentStr(responseStr);
            cacheInfoTable.save();
        } else {
            DataSupport.deleteAll(JSONStr_CacheInfoTable.class, "cacheType = ? and userId = ?", String.valueOf(2), userId);
            JSONStr_CacheInfoTable cacheInfoTable = new JSONStr_CacheInfoTable();
            cacheInfoTable.setUserId(userId);
            cacheInfoTable.setCacheType(2);
            cacheInfoTable.setJsonContentStr(responseStr);
            cacheInfoTable.save();
        }
    }

    private void loadCachedCourses() {
        List<JSONStr_CacheInfoTable> cacheInfoTables_jiuye = DataSupport.where("userId = ? and cacheType = ?", userId, "1").find(JSONStr_CacheInfoTable.class);
        List<JSONStr_CacheInfoTable> cacheInfoTables = DataSupport.where("userId = ? and cacheType = ?", userId, "2").find(JSONStr_CacheInfoTable.class);

        // A list is cleared only when its cache row exists; with no row it keeps its previous
        // contents. A parse error after the clear leaves it empty.
        if (cacheInfoTables_jiuye != null && cacheInfoTables_jiuye.size() > 0) {
            String jsonStr = cacheInfoTables_jiuye.get(0).getJsonContentStr();
            try {
                careerCourses.clear();
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The career reply is parsed whole and its result array is used.
                StudyCenterInfo courseInfos = gson.fromJson(jsonObject.toString(), StudyCenterInfo.class);
                if (courseInfos != null && courseInfos.result != null && courseInfos.result.size() > 0) {
                    careerCourses.addAll(courseInfos.result);
                    for (StudyCenterInfo item : careerCourses) {
                        item.type = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cacheInfoTables != null && cacheInfoTables.size() > 0) {
            String jsonStr = cacheInfoTables.get(0).getJsonContentStr();
            try {
                smallCourses.clear();
                // Small-course items sit under result.list. A missing result object makes
                // result.toString() throw, which is caught and leaves the list empty.
                JSONObject result = new JSONObject(jsonStr).optJSONObject("result");
                StudyCenterInfo courseInfos = gson.fromJson(result.toString(), StudyCenterInfo.class);
                if (courseInfos != null && courseInfos.list != null && courseInfos.list.size() > 0) {
                    smallCourses.addAll(courseInfos.list);
                    for (StudyCenterInfo item : smallCourses) {
                        item.type = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the refresh action reloads the list. "valronex.new.message" is received but
            // ignored.
            if ("key_refresh_studycenter_page".equals(action)) {
                loadCourses();
            }
        }
    }

    /***就业服务头部展示*****/
    private void showCareerHeader() {
        // Built and added on the first call only; later calls only update the three numbers.
        if (careerHeader == null) {
            careerHeader = getLayoutInflater().inflate(R.layout.layout_my_course_list_header, null);
            listView.addHeaderView(careerHeader);
            TextView titleView = (TextView) careerHeader.findViewById(R.id.headerTitleTv);
            titleView.getPaint().setFakeBoldText(true);

            LinearLayout jiuyeLayout = (LinearLayout) careerHeader.findViewById(R.id.jiuyeHeader);
            LinearLayout dayLayout = (LinearLayout) careerHeader.findViewById(R.id.hasUseDayLy);
            dayCountView = (TextView) dayLayout.findViewById(R.id.leftTv);
            ((TextView) dayLayout.findViewById(R.id.rightTv)).setText("天");
            ((TextView) dayLayout.findViewById(R.id.bottomTv)).setText("已使用就业服务");
            LinearLayout todayLayout = (LinearLayout) careerHeader.findViewById(R.id.todayStudyLy);
            todayHoursView = (TextView) todayLayout.findViewById(R.id.leftTv);
            ((TextView) todayLayout.findViewById(R.id.rightTv)).setText("小时");
            ((TextView) todayLayout.findViewById(R.id.bottomTv)).setText("今日学习");
            LinearLayout totalLayout = (LinearLayout) careerHeader.findViewById(R.id.totalStudyDayLy);
            totalHoursView = (TextView) totalLayout.findViewById(R.id.leftTv);
            ((TextView) totalLayout.findViewById(R.id.rightTv)).setText("小时");
            ((TextView) totalLayout.findViewById(R.id.bottomTv)).setText("累计学习");
            jiuyeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCareerDetail();
                }
            });
        }

        // Reads the saved info again; its only caller, updateEmploymentState, has already checked
        // it for null.
        StuEmploymentInfo info = EmploymentInfoManager.getInstance().loadSavedInfo();
        dayCountView.setText("" + info.serviceDays);
        todayHoursView.setText("" + info.todayPeriod);
        totalHoursView.setText("" + info.totalPeriod);
    }

    private void showCareerFooter() {
        // Added on the first call only, like the header.
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.layout_my_course_list_footer, null);
            listView.addFooterView(footerView);
            TextView titleView = (TextView) footerView.findViewById(R.id.footerTitleTv);
            titleView.getPaint().setFakeBoldText(true);

            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCareerDetail();
                }
            });
        }
    }

    private void openCareerDetail() {
        try {
            JSONObject infoJson = EmploymentInfoManager.getInstance().getInfoJson();
            // Without saved info a toast asks for a refresh and the detail screen is not opened.
            if (infoJson == null) {
                ToastUtils.showToast(getContext(), "获取就业服务信息失败，请刷新重试！");
                return;
            }
            BaseFlutterActivity.startWithParams(getContext(), CareerDetailFlutterActivity.class, infoJson);
            ZhugeTrack.trackEventWithParams(getContext(), "App_学习页-点击就业服务卡片", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
