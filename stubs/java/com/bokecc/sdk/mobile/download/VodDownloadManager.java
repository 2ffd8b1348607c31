/*
 * Stand-in for the CC video SDK's download manager, written for this project. Downloads are kept in
 * memory as DownloadOperators. insertBatchDownload queues them (waiting); update(), which the app
 * calls on a timer, starts waiting ones (up to MAX_RUNNING at a time). The file of CC video id X is
 * fetched with OkHttp from the app's video server, "<base_url>cc_video_file/X" (the base URL setting
 * "base_url": preferences first, else the string resource), into "<init path><file name>.pcm". A
 * finished download leaves the list and is reported to the finish listener.
 */
package com.bokecc.sdk.mobile.download;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.bokecc.sdk.mobile.play.SdkSidProvider;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class VodDownloadManager {
    /** Path key of the video files on the video server; the CC video id follows it. */
    public static final String VIDEO_FILE_KEY = "cc_video_file/";
    /** Extension of a downloaded (encrypted) CC video file. */
    public static final String FORMAT = ".pcm";
    private static final int MAX_RUNNING = 2;

    public interface OnUpdateDownload {
        void updateDownload();
    }

    public interface OnDownloadFinishListener {
        void onDownloadFinish(VodDownloadBean download);
    }

    private static final VodDownloadManager INSTANCE = new VodDownloadManager();

    private final List<DownloadOperator> operators = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    private String path;
    private OnUpdateDownload onUpdateDownload;
    private OnDownloadFinishListener onDownloadFinishListener;

    public static VodDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Sets the folder (ending in "/") that later downloads are written to. */
    public synchronized void init(Context context, String userId, String path, SdkSidProvider provider) {
        this.path = path;
    }

    /** Queues the videos (waiting); a video already in the list is not queued twice. */
    public synchronized void insertBatchDownload(ArrayList<DownloadConfig> configs) {
        String dir = path != null ? path : Utils.getApp().getFilesDir() + "/";
        for (DownloadConfig config : configs) {
            if (find(config.videoId, config.fileName) != null) {
                continue;
            }
            VodDownloadBean bean = new VodDownloadBean(config.videoId, config.fileName,
                    new File(dir, config.fileName + FORMAT).getPath(), FORMAT, config.definition);
            operators.add(new DownloadOperator(bean, HttpUtil.appBaseUrl() + VIDEO_FILE_KEY + config.videoId));
        }
    }

    private DownloadOperator find(String videoId, String fileName) {
        for (DownloadOperator op : operators) {
            VodDownloadBean bean = op.getVodDownloadBean();
            if (bean.getVideoId().equals(videoId) && bean.getFileName().equals(fileName)) {
                return op;
            }
        }
        return null;
    }

    /** Starts waiting downloads while fewer than MAX_RUNNING run, then tells the update listener. */
    public void update() {
        OnUpdateDownload listener;
        synchronized (this) {
            int running = getDownloadingCount();
            for (DownloadOperator op : operators) {
                if (running >= MAX_RUNNING) {
                    break;
                }
                if (op.getStatus() == DownloadOperator.STATUS_WAIT) {
                    op.start(client, this);
                    running++;
                }
            }
            listener = onUpdateDownload;
        }
        if (listener != null) {
            listener.updateDownload();
        }
    }

    void finished(DownloadOperator op) {
        OnDownloadFinishListener listener;
        synchronized (this) {
            operators.remove(op);
            listener = onDownloadFinishListener;
        }
        if (listener != null) {
            listener.onDownloadFinish(op.getVodDownloadBean());
        }
    }

    public synchronized void pauseDownload(DownloadOperator op) {
        if (op.getStatus() != DownloadOperator.STATUS_FINISH) {
            op.setStatus(DownloadOperator.STATUS_PAUSE);
        }
    }

    /** Puts the download back to waiting; the next update() starts it. */
    public synchronized void resumeDownload(DownloadOperator op) {
        if (op.getStatus() == DownloadOperator.STATUS_PAUSE && operators.contains(op)) {
            op.setStatus(DownloadOperator.STATUS_WAIT);
        }
    }

    public synchronized void pauseAllDownload() {
        for (DownloadOperator op : operators) {
            pauseDownload(op);
        }
    }

    public synchronized void resumeAllDownload() {
        for (DownloadOperator op : operators) {
            resumeDownload(op);
        }
    }

    /** Stops the download, forgets it and deletes its file. */
    public synchronized void deleteDownloadInfo(DownloadOperator op) {
        op.setStatus(DownloadOperator.STATUS_PAUSE);
        operators.remove(op);
        new File(op.getVodDownloadBean().getVideoPath()).delete();
    }

    /** The downloads not yet finished (a copy). */
    public synchronized List<DownloadOperator> getDownloadOperators() {
        return new ArrayList<>(operators);
    }

    public synchronized int getDownloadingCount() {
        int n = 0;
        for (DownloadOperator op : operators) {
            if (op.getStatus() == DownloadOperator.STATUS_DOWNLOADING) {
                n++;
            }
        }
        return n;
    }

    public synchronized int getPauseAndWaitCount() {
        return operators.size() - getDownloadingCount();
    }

    public synchronized void setOnUpdateDownload(OnUpdateDownload listener) {
        onUpdateDownload = listener;
    }

    public synchronized void setOnDownloadFinishListener(OnDownloadFinishListener listener) {
        onDownloadFinishListener = listener;
    }
}
