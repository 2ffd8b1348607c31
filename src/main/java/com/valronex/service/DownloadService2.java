package com.valronex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.valronex.ccvedio.util.CacheUtils;
import com.valronex.ccvedio.util.Constants;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.utils.DownloadDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 课程视频下载服务。DownloadManager2 以 id（记录键，即 VideoChild 的 videoId）、title 和 videoId（CC 视频 id）
 * 启动它；任务逐个执行，视频文件从服务器取回（OkHttp），写到 CacheUtils 的缓存文件 &lt;videoId&gt;.pcm。
 * 记录状态：100 等待、200 下载中、300 暂停/失败、400 完成，写回 DownloadDatabase，并以广播
 * valronex.cc.service.downloading（id、status、progress、progressText、speedText）、
 * valronex.cc.service.downloaded 和 valronex.cc.service.download.cancel（id）通知界面。
 * 绑定者通过 DownloadBinder 取得下载队列。
 */
public class DownloadService2 extends Service {

    /** 视频文件的服务器键，参数 videoId 为 CC 视频 id。 */
    public static final String VIDEO_FILE_KEY = "cc_video_file";
    private static final String CHANNEL_ID = "valronex_download";
    private static final int NOTIFICATION_ID = 10086;

    private final DownloadBinder binder = new DownloadBinder();
    private final DownloadQueue queue = new DownloadQueue();
    private OkHttpClient client;

    public class DownloadBinder extends Binder {
        public DownloadQueue getDownloadQueue() {
            return queue;
        }
    }

    /** 一次下载：记录键、标题和 CC 视频 id。 */
    static class Task {
        final String id;
        final String title;
        final String ccVideoId;
        volatile boolean cancelled;
        volatile Call call;

        Task(String id, String title, String ccVideoId) {
            this.id = id;
            this.title = title;
            this.ccVideoId = ccVideoId;
        }
    }

    /** 逐个执行的下载任务队列。 */
    public class DownloadQueue {
        private final Deque<Task> waiting = new ArrayDeque<>();
        private Task running;
        private Thread worker;

        synchronized void add(Task task) {
            if (running != null && running.id.equals(task.id)) {
                return;
            }
            for (Task t : waiting) {
                if (t.id.equals(task.id)) {
                    return;
                }
            }
            waiting.add(task);
            if (worker == null) {
                worker = new Thread(this::runAll, "DownloadService2");
                worker.start();
            }
        }

        /** 取消并移出一个任务（等待中或下载中），并广播取消。 */
        public void removeTask(String id) {
            Task removed = null;
            synchronized (this) {
                for (Task t : waiting) {
                    if (t.id.equals(id)) {
                        removed = t;
                    }
                }
                if (removed != null) {
                    waiting.remove(removed);
                } else if (running != null && running.id.equals(id)) {
                    removed = running;
                }
            }
            if (removed == null) {
                return;
            }
            removed.cancelled = true;
            Call call = removed.call;
            if (call != null) {
                call.cancel();
            }
            Intent intent = new Intent(Constants.ACTION_DOWNLOAD_CANCEL);
            intent.putExtra("id", id);
            sendBroadcast(intent);
        }

        private void runAll() {
            while (true) {
                Task task;
                synchronized (this) {
                    task = waiting.poll();
                    running = task;
                    if (task == null) {
                        worker = null;
                        break;
                    }
                }
                download(task);
            }
            stopForegroundCompat();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new OkHttpClient();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundCompat();
        if (intent != null && intent.getStringExtra("id") != null) {
            queue.add(new Task(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("videoId")));
        } else if (queue.worker == null) {
            stopForegroundCompat();
        }
        return START_NOT_STICKY;
    }

    private void download(Task task) {
        DownloadInfo info = findRecord(task.id);
        if (info == null || task.cancelled) {
            return;
        }
        File file = CacheUtils.getCacheFile(UserManager.getUserId(this), task.id, ".pcm");
        if (file == null) {
            finish(info, 300, "创建文件失败");
            return;
        }
        info.setStatus(200);
        info.setProgressText("0%");
        DownloadDatabase.updateVideo(info);
        sendProgress(info, "");
        try {
            String url = XApplication.resolveUrl(VIDEO_FILE_KEY) + "?videoId=" + URLEncoder.encode(task.ccVideoId, "UTF-8");
            task.call = client.newCall(new Request.Builder().url(url).build());
            try (Response response = task.call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                long startTime = System.currentTimeMillis();
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (task.cancelled) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress && progress < 100) {
                            lastProgress = progress;
                            info.setProgress(progress);
                            info.setProgressText(progress + "%");
                            long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                            sendProgress(info, String.format(Locale.CHINA, "%dKB/s", done / elapsed * 1000 / 1024));
                        }
                    }
                }
            }
            if (task.cancelled) {
                return;
            }
            info.setProgress(100);
            finish(info, 400, "100%");
            sendBroadcast(new Intent(Constants.ACTION_DOWNLOADED));
        } catch (Exception e) {
            if (task.cancelled) {
                return;
            }
            file.delete();
            finish(info, 300, "下载失败");
        }
    }

    /** DownloadManager2 写入记录是异步的，稍等片刻再读。 */
    private DownloadInfo findRecord(String id) {
        for (int i = 0; i < 20; i++) {
            DownloadInfo info = DownloadDatabase.getDownloadInfo(id);
            if (info != null) {
                return info;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private void finish(DownloadInfo info, int status, String progressText) {
        info.setStatus(status);
        info.setProgressText(progressText);
        DownloadDatabase.updateVideo(info);
        sendProgress(info, "");
    }

    private void sendProgress(DownloadInfo info, String speedText) {
        Intent intent = new Intent(Constants.ACTION_DOWNLOADING);
        intent.putExtra("id", info.getId());
        intent.putExtra("status", info.getStatus());
        intent.putExtra("progress", info.getProgress());
        intent.putExtra("progressText", info.getProgressText());
        intent.putExtra("speedText", speedText);
        sendBroadcast(intent);
    }

    private void startForegroundCompat() {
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
            stopForeground(true);
        }
    }
}
