/*
 * Lists the courses that have downloaded videos and counts the videos still downloading, loading
 * both from the local download database in a background AsyncTask. A reload runs on every
 * onResume, on pull-to-refresh and on each "valronex.cc.service.downloaded" broadcast; before
 * returning, the task deletes course records that have neither downloaded nor downloading videos.
 * On the first non-empty load, a course detail request for each course stores its status in
 * CourseInfoTable. While logged in, download totals are tracked once per activity instance.
 * Tapping a course opens DownloadedVideoActivity with its id, name and logo; a separate path first
 * checks the course status and caches a per-user blocking message.
 */
package com.valronex.activity.studycenter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.DownloadedAdapter;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.course.CourseDetailInfo;
import com.valronex.common.UserManager;
import com.valronex.common.request.CourseDetailRequest;
import com.valronex.common.request.StudyCenterRequest;
import com.valronex.db.CourseInfoTable;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRListView;
import com.valronex.view.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载管理页面
 */

public class DownloadCourseActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, BRListView.RefreshListener {

    private LinearLayout downloadingView;
    private LinearLayout downloadingBtn;

    private TextView downloadedTitleView;

    private TextView remainVideoView;

    private BRListView brListView;
    private ListView listView;
    private DownloadedAdapter downloadAdapter;
    private DownloadedReceiver downloadedReceiver;

    /**
     * Replaced wholesale by each load task. The adapter is created over the first, empty list, and
     * later lists reach it through setDownloads.
     */
    private List<DownloadInfo> downloadedCourses = new ArrayList<DownloadInfo>();
    /**
     * Filled by the task with videos not yet fully downloaded; its size drives the
     * remaining-videos counter.
     */
    private List<DownloadInfo> unfinishedVideos = new ArrayList<DownloadInfo>();

    private CourseDetailRequest courseDetailRequest;
    private Dialog loadingDialog;

    /**
     * One-shot guards for this activity instance: course status requests and download tracking
     * each run at most once, however often the list reloads.
     */
    private boolean statusChecked = false;
    private boolean downloadsTracked = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_study_center__download);
        try {
            setHeaderTitle("下载管理");
            applyHeaderTheme(true);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first display, since onCreate only binds an empty adapter; returning from
        // another screen reloads the counts too.
        reloadDownloads();
    }


    /**
     * @方法说明:初始化视图
     */
    private void initViews() {

        downloadingView = (LinearLayout) findViewById(R.id.downloadingView);
        downloadingBtn = (LinearLayout) findViewById(R.id.downloadingBtn);

        downloadedTitleView = (TextView) findViewById(R.id.downloadedTitleView);

        remainVideoView = (TextView) findViewById(R.id.remainVideoView);

        brListView = (BRListView) findViewById(R.id.brListView);
        // onLoadMore is empty, so only pull-to-refresh triggers a load from this view.
        brListView.init(true, false, this);
        listView = brListView.getListView();
        listView.setOnItemClickListener(this);

        downloadedReceiver = new DownloadedReceiver();

        downloadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(DownloadCourseActivity.this, DownloadingVideoActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Registered here and unregistered in onDestroy; each broadcast with this action triggers
        // a full reload.
        this.registerReceiver(downloadedReceiver, new IntentFilter("valronex.cc.service.downloaded"));
        // Binds the adapter to the still-empty list; the first data comes from the task started in
        // onResume.
        refreshAdapter();
    }

    /**
     * 刷新下载数据
     */
    private void reloadDownloads() {
        // Creates a new task on each call because an AsyncTask instance can be executed only once;
        // overlapping reloads run as separate tasks.
        new LoadDownloadsTask().execute();
    }

    private void syncCoursesAndReload() {
        try {
            // The reload starts only after the sync reports completion; exceptions from the sync
            // call or from the reload are printed and swallowed.
            StudyCenterRequest.syncStudyCourses(this, new StudyCenterRequest.SyncListener() {

                @Override
                public void onSynced() {
                    try {
                        reloadDownloads();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 检查课程状态是否被终止或者退费
    private void checkCourseStatuses(List<DownloadInfo> downloads) {
        // A null or empty list returns without setting the flag, so a later load that finds
        // courses still triggers the requests. The flag is set before the requests, so failed
        // requests are never retried.
        if (statusChecked || downloads == null || downloads.size() <= 0)
            return;
        statusChecked = true;
        for (final DownloadInfo downloadInfo : downloads) {
            // Uses one request object per course, and each listener keeps its own DownloadInfo;
            // failures are ignored.
            CourseDetailRequest getCourseDetailRequest = CourseDetailRequest.create(this);
            getCourseDetailRequest.requestCourseDetail(String.valueOf(downloadInfo.getCourseId()),
                    new CourseDetailRequest.CourseDetailListener() {
                        @Override
                        public void onGetCourseDetailInfoRequest_success(CourseDetailInfo courseDetailInfo) {
                            try {
                                // Stores status and terminate cause as strings, together with the
                                // refund flag, under the course id returned in the response.
                                CourseInfoTable.saveCourseStatus(courseDetailInfo.courseId, String.valueOf(courseDetailInfo.status),
                                        String.valueOf(courseDetailInfo.terminateCause), courseDetailInfo.refundFlag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onGetCourseDetailInfoRequest_fail(String errMsg) {

                        }
                    });
        }

    }


    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        // The first call creates the adapter over downloadedCourses; later calls only notify it.
        if (downloadAdapter == null) {
            downloadAdapter = new DownloadedAdapter(this, downloadedCourses);
            listView.setAdapter(downloadAdapter);

        } else {
            downloadAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 登录状态下只执行一次
     */
    private void trackDownloadTotals(List<DownloadInfo> downloads) {
        // When logged out the flag stays false, so a load after login can still track; a logged-in
        // pass tracks each listed course once.
        if (downloadsTracked || !UserManager.isLogin(this))
            return;
        downloadsTracked = true;
        if (downloads != null && downloads.size() > 0) {
            for (DownloadInfo download : downloads) {
                ZhugeTrack.trackDownloadTotal(DownloadCourseActivity.this, download);
            }
        }
    }

    /**
     * 广播接收器
     */
    private class DownloadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, and the reload moves the database work onto the
            // task's worker thread.
            reloadDownloads();
        }
    }


    @Override
    public void onRefresh() {
        reloadDownloads();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the downloaded video list for the tapped course directly, without the status check
        // done in checkCourseAndOpen.
        DownloadInfo courseVideo = downloadAdapter.getDownload(position);
        try {
            openDownloadedVideos(courseVideo);
        } catch (Exception e) {
            openDownloadedVideos(courseVideo);
        }
    }

    /**
     * @方法说明:检查已购买的课程的状态并打开已下载的课程章节列表
     **/
    private void checkCourseAndOpen(final DownloadInfo downloadInfo) {

        final String courseId = downloadInfo.getCourseId();

        // The dialog and the request are created once and reused on later calls.
        if (loadingDialog == null)
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();
        if (courseDetailRequest == null)
            courseDetailRequest = CourseDetailRequest.create(this);
        courseDetailRequest.requestCourseDetail(courseId, new CourseDetailRequest.CourseDetailListener() {
            @Override
            public void onGetCourseDetailInfoRequest_success(CourseDetailInfo courseDetailInfo) {
                loadingDialog.cancel();
                //退费中：	status=-1 , terminateCause=-2,休学：	status=-1 , terminateCause=1,过期:	status=-1 , terminateCause=3
                if (-1 == courseDetailInfo.status && 1 == courseDetailInfo.terminateCause) {
                    ToastUtils.showNewToast(DownloadCourseActivity.this, "该课程正在处于休学中，无法学习...");
                    saveCourseSetting(courseId, "该课程正在处于休学中，无法学习...");
                } else if (-1 == courseDetailInfo.status && -2 == courseDetailInfo.terminateCause) {
                    ToastUtils.showNewToast(DownloadCourseActivity.this, "该课程正在处于退费中，无法学习...");
                    saveCourseSetting(courseId, "该课程正在处于退费中，无法学习...");
                } else if (-1 == courseDetailInfo.status && 3 == courseDetailInfo.terminateCause) {
                    ToastUtils.showNewToast(DownloadCourseActivity.this, "该课程有效期已过，请续费后观看...");
                    saveCourseSetting(courseId, "该课程有效期已过，请续费后观看...");
                } else {
                    removeCourseSetting(courseId);
                    openDownloadedVideos(downloadInfo);
                }
            }

            @Override
            public void onGetCourseDetailInfoRequest_fail(String errMsg) {
                // A failed detail request does not block: the dialog closes and the course opens
                // anyway.
                loadingDialog.cancel();
                openDownloadedVideos(downloadInfo);
            }
        });
    }

    /**
     * @方法说明: 缓存关闭课程的提示信息
     */
    private void saveCourseSetting(String courseId, String msg) {
        // The key is per user and per course: user id "u1" and course "42" give
        // "u1.download.course.42".
        SharedPrefsHelper.getInstance(this).putString(UserManager.getUserId(this) + ".download.course." + courseId, msg);
    }

    /**
     * @方法说明: 获取缓存关闭课程的提示信息
     */
    private String getCourseSetting(String courseId) {
        // Returns null when no message is stored for that user and course.
        return SharedPrefsHelper.getInstance(this).getString(UserManager.getUserId(this) + ".download.course." + courseId, null);
    }

    /**
     * @方法说明: 删除缓存关闭课程的提示信息
     */
    private void removeCourseSetting(String courseId) {
        SharedPrefsHelper.getInstance(this).remove(UserManager.getUserId(this) + ".download.course." + courseId);
    }


    // 打开已下载课程的页面
    private void openDownloadedVideos(DownloadInfo downloadInfo) {
        try {
            Intent intent = new Intent(this, DownloadedVideoActivity.class);
            Bundle bundle = new Bundle();
            // Passes the course id, name and logo under these keys; if starting the activity
            // throws, the exception is printed and ignored.
            bundle.putString("course_id", downloadInfo.getCourseId());
            bundle.putString("course_name", downloadInfo.getCourseName());
            bundle.putString("course_img", downloadInfo.getCourseLogo());
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @方法说明: 加载本地视频信息
     */
    class LoadDownloadsTask extends AsyncTask<String, Integer, List<DownloadInfo>> {

        @Override
        protected List<DownloadInfo> doInBackground(String... params) {
            // Runs on a worker thread; reloadDownloads passes no arguments, so params is empty.
            return loadDownloadInfos(params);
        }

        protected List<DownloadInfo> loadDownloadInfos(String[] params) {
            try {
                DownloadDatabase.checkDownloadFiles();
                //获取下载的课程并移除没有视频的课程
                downloadedCourses = removeEmptyCourses();
                //获取所有未下载成功的视频
                unfinishedVideos = DownloadDatabase.selectUnfinishedVideos();
            } catch (Exception e) {
                // After an exception the method still returns downloadedCourses, which may be the
                // list from the previous load; unfinishedVideos can likewise keep its earlier
                // value.
                e.printStackTrace();
            }
            return downloadedCourses;
        }

        @Override
        protected void onPostExecute(List<DownloadInfo> downloadedCourses) {
            // Runs on the UI thread with the list returned by doInBackground.
            showResults(downloadedCourses);
        }

        protected void showResults(List<DownloadInfo> downloadedCourses) {
            // AsyncTask's own onPostExecute does nothing, so this call has no effect.
            super.onPostExecute(downloadedCourses);
            try {
                // Called before the empty check, but checkCourseStatuses itself skips null and
                // empty lists.
                checkCourseStatuses(downloadedCourses);
                if (downloadedCourses == null || downloadedCourses.size() == 0) {
                    downloadedTitleView.setVisibility(View.GONE);
                    brListView.showStateMessage("您还没有下载记录！", R.drawable.icon_empty_download);
                } else {
                    downloadedTitleView.setVisibility(View.VISIBLE);
                    downloadAdapter.setDownloads(downloadedCourses);
                    brListView.dismissState();
                    trackDownloadTotals(downloadedCourses);
                }
                if (unfinishedVideos == null || unfinishedVideos.size() == 0) {
                    downloadingView.setVisibility(View.GONE);
                    remainVideoView.setText("剩余0个视频");
                } else {
                    downloadingView.setVisibility(View.VISIBLE);
                    // For example, four unfinished videos show "剩余4个视频"; an empty or null list
                    // hides the downloading bar and shows zero.
                    remainVideoView.setText("剩余" + unfinishedVideos.size() + "个视频");
                }
            } catch (Exception e) {
                // Any exception while updating the views replaces the list content with a retry
                // message.
                brListView.showMessage("本地视频加载失败！请重试");
            }
        }

        private List<DownloadInfo> removeEmptyCourses() {
            List<DownloadInfo> allDownloadList = DownloadDatabase.selectAllCourses();
            // A null or empty result is returned unchanged, so the caller may receive null.
            if (allDownloadList == null || allDownloadList.size() <= 0)
                return allDownloadList;
            List<DownloadInfo> emptyCourseList = new ArrayList<>();
            JSONObject jsonObject;
            // Walks from the end and defers removal to the second loop, so indices stay valid
            // during this pass.
            for (int i = allDownloadList.size() - 1; i >= 0; i--) {
                DownloadInfo downloadInfo = allDownloadList.get(i);
                jsonObject = DownloadDatabase.getDownloadStats(downloadInfo.getCourseId());
                // optInt yields 0 for a missing key, so a course with no stats entries counts as
                // empty and is deleted. A null from getDownloadStats throws here and is caught in
                // loadDownloadInfos.
                int downloadingCount = jsonObject.optInt("downloadingCount");
                int downloadedCount = jsonObject.optInt("downloadedCount");
                String downloadedSize = jsonObject.optString("downloadedSize", "");
                // Counts and size are set on every record before the empty check, so the courses
                // that are kept carry them.
                downloadInfo.setDownloadedCount(downloadedCount);
                downloadInfo.setDownloadedSize(downloadedSize);
                // For example, downloadingCount 0 with downloadedCount 2 keeps the course; when
                // both are 0, the course is deleted from the download database and dropped from
                // the list.
                if (downloadingCount == 0 && downloadedCount == 0) {
                    emptyCourseList.add(downloadInfo);
                    DownloadDatabase.deleteCourseByCourseId(downloadInfo.getCourseId());
                }
            }
            for (int k = 0; k < emptyCourseList.size(); k++) {
                // List.remove(Object) matches entries through DownloadInfo.equals.
                allDownloadList.remove(emptyCourseList.get(k));
            }
            return allDownloadList;
        }
    }


    @Override
    public void onDestroy() {
        try {
            // Unregisters only if the receiver was created; the try also absorbs the
            // IllegalArgumentException thrown when it was never registered.
            if (downloadedReceiver != null) {
                this.unregisterReceiver(downloadedReceiver);
            }
            // Closes a loading dialog that is still showing before the activity is destroyed.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
