package com.valronex.common;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.valronex.ccvedio.util.CacheUtils;
import com.valronex.ccvedio.util.Constants;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.utils.DownloadDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The download queue that DownloadService2 runs: one video at a time, in the order added. A video
 * file is fetched from the video service (key VIDEO_FILE_KEY, with the CC video id) into the cache
 * file the player reads (CacheUtils, "&lt;user&gt;/cache/&lt;id&gt;.pcm"). Each step is written to the
 * video's DownloadDatabase row and broadcast with the action Constants.ACTION_DOWNLOADING (extras
 * id, status, progress, progressText, speedText); a finished video is also announced with
 * Constants.ACTION_DOWNLOADED. Status: 100 waiting, 200 downloading, 300 paused (also after a
 * failure, so that it can be started again), 400 done.
 */
public class DownloadManager2 {
    /** Request key of the video file service; the CC video id goes in the query as "videoId". */
    public static final String VIDEO_FILE_KEY = "uri_cc_video_file";

    public static final int STATUS_WAIT = 100;
    public static final int STATUS_DOWNLOADING = 200;
    public static final int STATUS_PAUSE = 300;
    public static final int STATUS_FINISH = 400;

    private final Context context;
    private final LinkedHashMap<String, Task> tasks = new LinkedHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    private static class Task {
        final String id;
        final String title;
        final String videoId;
        volatile int status = STATUS_WAIT;
        volatile Call call;

        Task(String id, String title, String videoId) {
            this.id = id;
            this.title = title;
            this.videoId = videoId;
        }
    }

    /** Queues a video (or restarts it when it is already queued and paused). */
    public synchronized void addTask(String id, String title, String videoId) {
        if (id == null) {
            return;
        }
        Task task = tasks.get(id);
        if (task == null) {
            task = new Task(id, title, videoId);
            tasks.put(id, task);
        } else if (task.status == STATUS_PAUSE) {
            task.status = STATUS_WAIT;
        } else {
            return;
        }
        schedule(task);
    }

    public synchronized int getTaskCount() {
        return tasks.size();
    }

    /** Stops the video's download and forgets it (its database row is left to the caller). */
    public synchronized void removeTask(String id) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.status = STATUS_PAUSE;
            Call call = task.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    public void cancelTask(String id) {
        removeTask(id);
    }

    public synchronized void pauseTask(String id) {
        Task task = tasks.get(id);
        if (task != null && task.status != STATUS_FINISH) {
            pause(task);
        }
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            if (task.status != STATUS_FINISH) {
                pause(task);
            }
        }
    }

    /** Queues every paused video again. */
    public synchronized void resumeAll() {
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.status == STATUS_PAUSE) {
                task.status = STATUS_WAIT;
                schedule(task);
            }
        }
    }

    private void pause(Task task) {
        task.status = STATUS_PAUSE;
        Call call = task.call;
        if (call != null) {
            call.cancel();
        }
        report(task, STATUS_PAUSE, -1, null, "");
    }

    private void schedule(final Task task) {
        report(task, STATUS_WAIT, -1, null, "");
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(Task task) {
        synchronized (this) {
            if (task.status != STATUS_WAIT || tasks.get(task.id) != task) {
                return;
            }
            task.status = STATUS_DOWNLOADING;
        }
        report(task, STATUS_DOWNLOADING, -1, null, "");
        File file = CacheUtils.getCacheFile(UserManager.getUserId(context), task.id, ".pcm");
        Response response = null;
        try {
            if (file == null) {
                throw new IllegalStateException("no storage for the video file");
            }
            String url = XApplication.resolveUrl(VIDEO_FILE_KEY) + "?videoId="
                    + URLEncoder.encode(task.videoId == null ? "" : task.videoId, "UTF-8");
            task.call = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
            response = task.call.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            long lastReport = 0;
            long lastBytes = 0;
            byte[] buffer = new byte[16 * 1024];
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    if (task.status != STATUS_DOWNLOADING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 500) {
                        long speed = lastReport == 0 ? 0 : (done - lastBytes) * 1000 / (now - lastReport);
                        report(task, STATUS_DOWNLOADING, percent(done, total), sizeText(done, total), sizeOf(speed) + "/s");
                        lastReport = now;
                        lastBytes = done;
                    }
                }
            } finally {
                out.close();
            }
            synchronized (this) {
                if (task.status != STATUS_DOWNLOADING) {
                    return;
                }
                task.status = STATUS_FINISH;
                tasks.remove(task.id);
            }
            report(task, STATUS_FINISH, 100, sizeText(done, done), "");
            context.sendBroadcast(new Intent(Constants.ACTION_DOWNLOADED));
        } catch (Exception e) {
            if (task.status == STATUS_DOWNLOADING) {
                e.printStackTrace();
                synchronized (this) {
                    task.status = STATUS_PAUSE;
                }
                report(task, STATUS_PAUSE, -1, null, "");
            }
        } finally {
            task.call = null;
            if (response != null) {
                response.close();
            }
        }
    }

    /** Writes the state into the video's row and broadcasts it; progress -1 and null text keep the row's. */
    private void report(Task task, int status, int progress, String progressText, String speedText) {
        DownloadInfo info = null;
        try {
            info = DownloadDatabase.getDownloadInfo(task.id);
            if (info != null) {
                info.setStatus(status);
                if (progress >= 0) {
                    info.setProgress(progress);
                }
                if (progressText != null) {
                    info.setProgressText(progressText);
                }
                DownloadDatabase.updateVideo(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Constants.ACTION_DOWNLOADING);
        intent.putExtra("id", task.id);
        intent.putExtra("status", status);
        intent.putExtra("progress", progress >= 0 ? progress : info != null ? info.getProgress() : 0);
        intent.putExtra("progressText", progressText != null ? progressText : info != null ? info.getProgressText() : "");
        intent.putExtra("speedText", speedText);
        context.sendBroadcast(intent);
    }

    private static int percent(long done, long total) {
        return total > 0 ? (int) (done * 100 / total) : 0;
    }

    private static String sizeText(long done, long total) {
        return total > 0 ? sizeOf(done) + "/" + sizeOf(total) : sizeOf(done);
    }

    private static String sizeOf(long bytes) {
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", bytes / 1024.0 / 1024.0);
    }

    /** The ids of the queued videos, oldest first. */
    public synchronized List<String> getTaskIds() {
        return new ArrayList<>(tasks.keySet());
    }
}
