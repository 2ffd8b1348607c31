/*
 * Shows the courses that have downloaded videos, with a bar that counts the videos still
 * downloading and opens them. Every reload goes through loadDownloads, which runs
 * LoadDownloadsTask at once and again when syncStudyCourses reports onSynced, so one trigger can
 * redraw the list twice. The task reads the download database off the main thread and drops
 * courses that have nothing downloaded or downloading. Its onPostExecute swaps the new lists into
 * the fragment fields and redraws the list and the downloading bar. Tapping a course first
 * requests its detail, and a suspended course is not opened.
 */
package com.valronex.fragment.studycenter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import com.valronex.R;
import com.valronex.activity.studycenter.DownloadedVideoActivity;
import com.valronex.activity.studycenter.DownloadingVideoActivity;
import com.valronex.adapter.DownloadedAdapter;
import com.valronex.common.UserManager;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.course.CourseDetailInfo;
import com.valronex.common.request.CourseDetailRequest;
import com.valronex.common.request.StudyCenterRequest;
import com.valronex.fragment.download.BaseDownloadFragment;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRListView;
import com.valronex.view.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists downloaded courses and, above them, an entry to videos still downloading. The list is
 * reloaded on every resume, on pull-to-refresh and on each "valronex.cc.service.downloaded"
 * broadcast.
 */
public class DownloadFragment extends BaseDownloadFragment implements AdapterView.OnItemClickListener, BRListView.RefreshListener {
    private BRListView listView;
    private DownloadedAdapter adapter;

    private ListView downloadList;
    /**
     * Replaced, not refilled, by each finished load; the adapter receives the new list through
     * setDownloads.
     */
    private List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();//下载信息
    /**
     * Unfinished videos from the last load; only its size is shown.
     */
    private List<DownloadInfo> remainingVideos = new ArrayList<DownloadInfo>(); //剩余下载的视频信息

    private LinearLayout downloadingLayout;//下载中的视频显示
    private LinearLayout downloadingEntry;//点击查看全部下载视频
    private TextView downloadedTitleView;//已下载的标题
    private TextView remainVideoView;//剩余视频显示
    private DownloadedReceiver receiver;

    private Dialog loadingDialog;
    private CourseDetailRequest courseRequest;

    /**
     * Set by the first tracking call made while logged in, so download totals are sent at most
     * once per fragment instance.
     */
    private boolean downloadsTracked = false;

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    public DownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_study_center__download, container, false);
        // An exception from initViews is printed and the inflated layout is still returned.
        try {
            initViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, including the first, because initViews only attaches an adapter
        // over the empty initial list.
        loadDownloads();
    }

    private void initViews(View view) throws Exception {
        downloadingLayout = (LinearLayout) view.findViewById(R.id.downloadingView);
        downloadingEntry = (LinearLayout) view.findViewById(R.id.downloadingBtn);
        downloadedTitleView = (TextView) view.findViewById(R.id.downloadedTitleView);
        remainVideoView = (TextView) view.findViewById(R.id.remainVideoView);
        listView = (BRListView) view.findViewById(R.id.brListView);
        // This fragment is the refresh listener, so a pull calls onRefresh and reloads.
        listView.setRefreshConfig(true, false, this);
        downloadList = listView.getListView();
        downloadList.setOnItemClickListener(this);

        // Registered on the host activity below and unregistered in onDestroy.
        receiver = new DownloadedReceiver();

        downloadingEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), DownloadingVideoActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        IntentFilter filter = new IntentFilter("valronex.cc.service.downloaded");
        getActivity().registerReceiver(receiver, filter);
        // Runs before any load has finished, so the adapter starts on the empty downloads list.
        refreshAdapter();
    }

    private void loadDownloads() {
        new LoadDownloadsTask().execute();
        // The second load runs only after a sync, so the first drawing reflects local data alone.
        syncCourses();
    }

    private void syncCourses() {
        try {
            StudyCenterRequest.syncStudyCourses(getActivity(), new StudyCenterRequest.SyncListener() {
                @Override
                public void onSynced() {
                    try {
                        new LoadDownloadsTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Params and progress are unused; the result is the course list, and the unfinished-video list
     * travels in loadedRemaining.
     */
    class LoadDownloadsTask extends AsyncTask<String, Integer, List<DownloadInfo>> {
        private List<DownloadInfo> loadedDownloads;
        private List<DownloadInfo> loadedRemaining;

        @Override
        protected void onPreExecute() {
            // Starting from the current lists lets a failed background step fall back to what is
            // already shown.
            loadedDownloads = downloads;
            loadedRemaining = remainingVideos;
        }

        @Override
        protected void onPostExecute(List<DownloadInfo> result) {
            // downloads gets the returned list and remainingVideos the task's copy; showLoadResult
            // reads remainingVideos from the field set here.
            downloads = result;
            remainingVideos = loadedRemaining;
            showLoadResult(result);
        }

        @Override
        protected List<DownloadInfo> doInBackground(String... uri) {
            return loadInBackground(uri);
        }

        /**
         * Runs off the main thread and fills the task's own copies; onPostExecute assigns the
         * fragment fields. On an exception, the old downloads list is returned and remainingVideos
         * may be stale.
         */
        protected List<DownloadInfo> loadInBackground(String... uri) {
            try {
                DownloadDatabase.checkDownloadFiles();
                loadedDownloads = queryDownloads();
                loadedRemaining = DownloadDatabase.selectUnfinishedVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the task's copy. If queryDownloads fails, the list from the previous
            // load is shown again.
            return loadedDownloads;
        }

        protected void showLoadResult(List<DownloadInfo> downloads) {
            // Calls AsyncTask's default onPostExecute. The parameter shadows the downloads field.
            super.onPostExecute(downloads);
            try {
                // A null list from selectAllCourses and an empty list are handled alike.
                if (downloads == null || downloads.size() == 0) {
                    downloadedTitleView.setVisibility(View.GONE);
                    listView.showStateMessage("您还没有下载记录！", R.drawable.icon_empty_download);
                } else {
                    downloadedTitleView.setVisibility(View.VISIBLE);
                    // The adapter is only given a non-empty list.
                    adapter.setDownloads(downloads);
                    listView.dismissState();
                    // Runs only for a non-empty result. trackDownloadTotals also ignores every call
                    // after the first one.
                    trackDownloadTotals(downloads);
                }

                // Example: three unfinished videos show the bar with 3 in its text; none hides the
                // bar and sets the text to 0.
                if (remainingVideos == null || remainingVideos.size() == 0) {
                    downloadingLayout.setVisibility(View.GONE);
                    remainVideoView.setText("剩余0个视频");
                } else {
                    downloadingLayout.setVisibility(View.VISIBLE);
                    remainVideoView.setText("剩余" + remainingVideos.size() + "个视频");
                }
            } catch (Exception e) {
                // Any exception while updating the views replaces the list with a retry message.
                listView.showMessage("本地视频加载失败！请重试");
            }
        }

        /**
         * Fills each course's downloaded count and size from its stats, then deletes any course
         * whose downloading and downloaded counts are both 0, first from the database and then
         * from the list. Example: counts 2 and 0 keep the course with a downloaded count of 0;
         * counts 0 and 0 delete it. Courses are only collected during the scan and removed from
         * allInfos after it.
         */
        private List<DownloadInfo> queryDownloads() throws Exception {
            List<DownloadInfo> allInfos = DownloadDatabase.selectAllCourses();
            if (allInfos != null && allInfos.size() > 0) {
                List<DownloadInfo> deletelistData = new ArrayList<DownloadInfo>();
                for (int i = allInfos.size() - 1; i >= 0; i--) {
                    DownloadInfo download = allInfos.get(i);
                    JSONObject jsonObject = DownloadDatabase.getDownloadStats(download.getCourseId());
                    // optInt gives 0 for a missing key, so stats without these keys mark the
                    // course for deletion.
                    int downloadingCount = jsonObject.optInt("downloadingCount");
                    int downloadedCount = jsonObject.optInt("downloadedCount");
                    // Stored as the given string, or empty when the key is absent.
                    String downloadSize = jsonObject.optString("downloadedSize", "");
                    download.setDownloadedCount(downloadedCount);
                    download.setDownloadedSize(downloadSize);

                    if (downloadingCount == 0 && downloadedCount == 0) {
                        deletelistData.add(download);
                        DownloadDatabase.deleteCourseByCourseId(download.getCourseId());
                    }
                }
                for (int i = 0; i < deletelistData.size(); i++) {
                    allInfos.remove(deletelistData.get(i));
                }
            }
            return allInfos;
        }
    }

    /**
     * 下载完成更新adapter
     */
    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDownloads();
        }
    }

    private void refreshAdapter() {
        if (adapter == null) {
            // Created once from initViews; later loads reach it through setDownloads in
            // showLoadResult.
            adapter = new DownloadedAdapter(getActivity(), downloads);
            downloadList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * While logged out nothing is sent and the flag stays false, so a later load can still send.
     * The first logged-in call sets the flag and sends one event per course.
     */
    private void trackDownloadTotals(List<DownloadInfo> downloads) {
        /*
         * 只在本地上传一次：
         *  1、用户登录状态
         *  2、用户在进入当前页面后的状态
         */
        if (downloadsTracked || !UserManager.isLogin(getActivity())) {
            return;
        }
        downloadsTracked = true;
        if (downloads == null || downloads.size() <= 0) {
            return;
        }

        for (DownloadInfo info : downloads) {
            ZhugeTrack.trackDownloadTotal(getActivity(), info);
        }
    }


    @Override
    public void onRefresh() {
        loadDownloads();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            DownloadInfo download = adapter.getDownload(position);
            openCourseDetail(download);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCourseDetail(final DownloadInfo download) {
        String courseId = download.getCourseId();
        String courseName = download.getCourseName();
        // The dialog and the request object are built on the first tap and reused for later taps.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(getContext());
        }
        loadingDialog.show();
        if (courseRequest == null) {
            courseRequest = CourseDetailRequest.create(getActivity());
        }
        courseRequest.requestCourseDetail(courseId, new CourseDetailRequest.CourseDetailListener() {
            @Override
            public void onGetCourseDetailInfoRequest_success(CourseDetailInfo courseDetailInfo) {
                loadingDialog.cancel();
                //判断课程是否停课了
                if (-1 == courseDetailInfo.status) {
                    if (1 == courseDetailInfo.terminateCause) {
                        ToastUtils.showToast(getContext(), "该课程正在处于休学中，无法学习...");
                        return;
                    }
                }
                openDownloadedCourse(download);
            }

            @Override
            public void onGetCourseDetailInfoRequest_fail(String message) {
                loadingDialog.cancel();
                // A failed detail request still opens the downloaded videos.
                openDownloadedCourse(download);
            }
        });
    }

    private void openDownloadedCourse(DownloadInfo download) {
        // The three extras carry the course id, name and logo to the video screen.
        Intent intent = new Intent(getActivity(), DownloadedVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("course_id", download.getCourseId());
        bundle.putString("course_name", download.getCourseName());
        bundle.putString("course_img", download.getCourseLogo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception here, such as for a receiver that was never registered, is printed,
            // and super.onDestroy still runs.
            getActivity().unregisterReceiver(receiver);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
