/*
 * Starts a video download in two stages. An AsyncTask first records the video in DownloadDatabase
 * and creates its cache file on a worker thread, then on the main thread starts DownloadService2
 * with the video's ids and broadcasts a wait action. A null result from the first stage means the
 * download was refused or failed, and nothing is started. A single shared instance keeps the
 * Context passed to the first getInstance call, and saveDownloadRecord separately upserts the
 * course-level row keyed by course id.
 */
package com.valronex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.bokecc.sdk.mobile.download.DownloadConfig;
import com.bokecc.sdk.mobile.download.DownloadOperator;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.valronex.ccvedio.util.CacheUtils;
import com.valronex.ccvedio.util.Constants;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.service.DownloadService2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager2 {

    private Context context;
    private static DownloadManager2 instance;
    private int definition = DWIjkMediaPlayer.HIGH_DEFINITION;
    /** DownloadService2 的下载队列：记录键（DownloadInfo id）对应的 CC 下载任务，及上次报告的状态和进度。 */
    private final Map<String, DownloadOperator> tasks = new LinkedHashMap<>();
    private final Map<String, Integer> reported = new LinkedHashMap<>();

    private DownloadManager2(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context argument and reuse the one stored here;
            // synchronized keeps two threads from creating separate instances.
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void download(VideoChild video) {
        startDownloadTask(video);
    }

    /**
     * 保存课程基本信息
     */
    public void saveDownloadRecord(VideoChild video) {
        try {
            DownloadInfo item = new DownloadInfo();
            item.setCourseLogo(video.getCoverLogo());
            item.setCourseName(video.getCourseName());
            item.setCourseId(video.getCourseId());
            item.setCreateTime(new Date());
            // Inserts when no row exists for this course id and updates otherwise, so repeated
            // downloads from one course keep a single course row.
            if (DownloadDatabase.selectCourseByCourseId(video.getCourseId()) == null) {
                DownloadDatabase.insertCourse(item);
            } else {
                DownloadDatabase.updateCourse(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadTask(VideoChild video) {
        DownloadTask task = new DownloadTask(video);
        task.execute();
    }

    class DownloadTask extends AsyncTask<String, Void, VideoChild> {

        private VideoChild child;

        public DownloadTask(VideoChild child) {
            this.child = child;
        }

        @Override
        protected VideoChild doInBackground(String... params) {
            return prepareDownload(params);
        }

        @Override
        protected void onPostExecute(VideoChild result) {
            startDownloadService(result);
        }

        /**
         * 把视频信息插入到数据库中
         */
        protected VideoChild prepareDownload(String... params) {
            try {
                DownloadInfo existing = DownloadDatabase.selectVideo(child.getCourseId(), child.getVideoId());
                // Status 400 is treated as a file already present, so the task stops and no
                // service is started; any other existing status falls through.
                if (existing != null && existing.getStatus() == 400) {
                    ToastUtils.showNewToast(context, "文件已存在");
                    return null;
                }
                // A null file from CacheUtils aborts the task, while an IOException from
                // createNewFile is only printed and does not stop it.
                File file = CacheUtils.getCacheFile(UserManager.getUserId(context), child.getVideoId(), ".pcm");
                if (file == null) {
                    ToastUtils.showNewToast(context, "创建文件失败");
                    return null;
                }

                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DownloadInfo item = new DownloadInfo(child.getVideoId(), child.getCcVideoId(), child.getVideoName(), 0, null, 100, new Date());
                item.setCourseLogo(child.getCoverLogo());
                item.setCourseName(child.getCourseName());
                item.setCourseId(child.getCourseId());
                item.setDianName(child.getSectionName());
                // New records start at status 100, the same value passed to the constructor.
                item.setStatus(100);
                try {
                    // A section id that is not a number is printed and skipped, so this code sets
                    // no definition for it.
                    item.setDefinition(Integer.parseInt(child.getSectionId()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                item.setZhangSort(child.getZhangSort());
                item.setJieSort(child.getJieSort());
                item.setDianSort(child.getDianSort());
                item.setVideoSort(child.getVideoSort());
                item.setPointId(child.getPointId());
                item.setCourseType(child.getCourseType());
                item.setPhaseName(child.getPhaseName());
                item.setPhaseId(child.getPhaseId());
                item.setModuleName(child.getModuleName());
                item.setModuleId(child.getModuleId());
                item.setModuleVideoId(child.getModuleVideoId());
                item.setMentId(child.getMentId());
                item.setMentName(child.getMentName());

                // An existing row with a status other than 400 is not overwritten, yet the video
                // is still returned and handed to the service.
                if (existing == null) {
                    DownloadDatabase.insertVideo(item);
                }
            } catch (Exception ex) {
                // Any failure here returns null, which startDownloadService treats as nothing to
                // start.
                return null;
            }
            return child;
        }

        /**
         * 启动下载服务
         */
        protected void startDownloadService(VideoChild result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            try {
                Intent intent = new Intent(context, DownloadService2.class);
                intent.putExtra("id", result.getVideoId());
                intent.putExtra("title", result.getVideoName());
                intent.putExtra("videoId", result.getCcVideoId());
                // From Android O on, a service started while the app may be in the background must
                // be started through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }

                // Sent after the service start request, with no extras.
                Intent waitIntent = new Intent("valronex.cc.service.download.wait");
                context.sendBroadcast(waitIntent);
            } catch (Exception ex) {
                // Failures are logged, not rethrown.
                LogUtil.logError("DownlaodMananger", ex.getMessage());
            }
        }
    }

    /**
     * 把视频交给 CC 下载管理器（VodDownloadManager），文件写到 CacheUtils 的缓存文件 &lt;id&gt;.pcm；
     * 已在队列中的任务（暂停或失败）重新等待下载。
     */
    public synchronized void addTask(String id, String title, String ccVideoId) {
        if (id == null || ccVideoId == null) {
            return;
        }
        VodDownloadManager manager = VodDownloadManager.getInstance();
        DownloadOperator task = tasks.get(id);
        if (task != null) {
            manager.resumeDownload(task);
            return;
        }
        String uid = UserManager.getUserId(app());
        manager.init(app(), uid, CacheUtils.getCacheDir(uid), null);
        ArrayList<DownloadConfig> configs = new ArrayList<>();
        configs.add(new DownloadConfig(ccVideoId, "", id, 0, definition, "", 0, "", false));
        manager.insertBatchDownload(configs);
        for (DownloadOperator operator : manager.getDownloadOperators()) {
            if (id.equals(operator.getVodDownloadBean().getFileName()) && ccVideoId.equals(operator.getVodDownloadBean().getVideoId())) {
                tasks.put(id, operator);
                manager.resumeDownload(operator);
            }
        }
    }

    public synchronized int getTaskCount() {
        return tasks.size();
    }

    public synchronized void pauseTask(String id) {
        DownloadOperator task = tasks.get(id);
        if (task != null) {
            VodDownloadManager.getInstance().pauseDownload(task);
        }
    }

    public synchronized void pauseAll() {
        for (DownloadOperator task : tasks.values()) {
            VodDownloadManager.getInstance().pauseDownload(task);
        }
    }

    /** 暂停（或失败）的任务重新等待下载 */
    public synchronized void resumeAll() {
        for (DownloadOperator task : tasks.values()) {
            VodDownloadManager.getInstance().resumeDownload(task);
        }
    }

    /** 停止并移出一个任务（删除其文件），并广播取消；数据库记录由调用者删除。 */
    public void removeTask(String id) {
        DownloadOperator task;
        synchronized (this) {
            task = tasks.remove(id);
            reported.remove(id);
        }
        if (task == null) {
            return;
        }
        VodDownloadManager.getInstance().deleteDownloadInfo(task);
        Intent intent = new Intent(Constants.ACTION_DOWNLOAD_CANCEL);
        intent.putExtra("id", id);
        app().sendBroadcast(intent);
    }

    /**
     * 把各任务的状态和进度写回 DownloadDatabase，并广播 valronex.cc.service.downloading（id、status、
     * progress、progressText、speedText）；完成的任务（400）移出队列并广播 valronex.cc.service.downloaded。
     * 状态：100 等待、200 下载中、300 暂停/失败、400 完成。返回是否还有等待或下载中的任务。
     */
    public synchronized boolean reportProgress() {
        boolean active = false;
        for (Iterator<Map.Entry<String, DownloadOperator>> it = tasks.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, DownloadOperator> entry = it.next();
            DownloadOperator task = entry.getValue();
            int status = task.getStatus();
            int progress = status == 400 ? 100 : task.getDownloadProgressBarValue();
            active |= status == 100 || status == 200;
            Integer last = reported.get(entry.getKey());
            if (last != null && last == status * 1000 + progress && status != 200) {
                continue;
            }
            DownloadInfo info = DownloadDatabase.getDownloadInfo(entry.getKey());
            if (info == null) {
                continue; // 记录尚未写入（异步），下次再报
            }
            reported.put(entry.getKey(), status * 1000 + progress);
            info.setStatus(status);
            info.setProgress(progress);
            info.setProgressText(status == 300 && task.getVodDownloadBean().getErrorCode() != 0 ? "下载失败" : progress + "%");
            DownloadDatabase.updateVideo(info);
            Intent intent = new Intent(Constants.ACTION_DOWNLOADING);
            intent.putExtra("id", info.getId());
            intent.putExtra("status", status);
            intent.putExtra("progress", progress);
            intent.putExtra("progressText", info.getProgressText());
            intent.putExtra("speedText", status == 200 ? task.getSpeed(app()) : "");
            app().sendBroadcast(intent);
            if (status == 400) {
                it.remove();
                reported.remove(entry.getKey());
                app().sendBroadcast(new Intent(Constants.ACTION_DOWNLOADED));
            }
        }
        return active;
    }

    /** 当前的应用（广播和用户 id 用它，而不是第一次取实例时的 context） */
    private static Context app() {
        return XApplication.getContext();
    }
}
