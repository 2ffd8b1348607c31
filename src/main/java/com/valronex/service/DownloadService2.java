/*
 * A service that is both bound and started and keeps a polling loop for its whole life. From
 * onCreate to onDestroy, tick runs every TICK_MS on the main thread. Each tick advances the CC
 * download manager, then asks the shared DownloadManager2 singleton to report progress. A start
 * command puts the service in the foreground on Android O and later, and a tick whose report
 * returns false takes it out again. Binder calls, start commands and ticks all reach the same
 * singleton through manager().
 */
package com.valronex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.DownloadManager2;

/**
 * 课程视频下载服务。DownloadManager2 以 id（记录键，即 VideoChild 的 videoId）、title 和 videoId（CC 视频 id）
 * 启动它；任务交给 DownloadManager2 的队列，由 CC 下载管理器（VodDownloadManager）从视频服务器取回，写到
 * CacheUtils 的缓存文件 &lt;id&gt;.pcm。服务每 500 ms 推动一次下载管理器（update），并由 DownloadManager2 把
 * 状态写回 DownloadDatabase、以广播 valronex.cc.service.downloading / downloaded / download.cancel 通知界面。
 * 绑定者通过 DownloadBinder 取得下载队列。
 */
public class DownloadService2 extends Service {

    private static final String CHANNEL_ID = "valronex_download";
    /**
     * One fixed id, so every start command updates a single notification instead of adding new
     * ones.
     */
    private static final int NOTIFICATION_ID = 10086;
    private static final long TICK_MS = 500;

    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Bound to the main looper, so update() and reportProgress() run on the UI thread, in the same
     * order as binder calls made from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            VodDownloadManager.getInstance().update();
            // A false report only takes the service out of the foreground; the service keeps
            // running and the loop goes on.
            if (!manager().reportProgress()) {
                stopForegroundCompat();
            }
            // The tick reposts itself every time, so polling goes on until onDestroy removes it.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public class DownloadBinder extends Binder {
        public DownloadManager2 getDownloadManager() {
            return manager();
        }

        /** 同一个下载队列（章节大纲和视频更新提示用这个名字） */
        public DownloadManager2 getDownloadQueue() {
            return manager();
        }

        /** 把所有未完成的下载记录放入队列 */
        public void startDownloads() {
            // Every unfinished record is re-added through the same addTask used by start commands.
            for (DownloadInfo info : DownloadDatabase.getDownloadingList()) {
                manager().addTask(info.getId(), info.getTitle(), info.getVideoId());
            }
        }

        public void pauseDownloads() {
            manager().pauseAll();
        }
    }

    private DownloadManager2 manager() {
        return DownloadManager2.getInstance(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The loop starts here, not in onStartCommand, so it also runs when the service is only
        // bound.
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs before the extras are checked, so even a start without an id brings the
        // service into the foreground on O and later.
        startForegroundCompat();
        // Only the id is required; a null title or videoId is passed on unchanged.
        if (intent != null && intent.getStringExtra("id") != null) {
            manager().addTask(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("videoId"));
        }
        // After the process is killed, the system does not recreate the service. Queued work
        // resumes only when a start command or startDownloads arrives again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The callbacks are removed first, so no tick can call update() after pauseAll.
        handler.removeCallbacks(tick);
        manager().pauseAll();
        super.onDestroy();
    }

    private void startForegroundCompat() {
        // Below O there is no channel and no startForeground call, so the service runs without a
        // notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载课程视频")
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    private void stopForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
    }
}
