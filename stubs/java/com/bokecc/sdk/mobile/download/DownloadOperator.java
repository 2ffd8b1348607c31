/*
 * Stand-in for the CC video SDK's download task, written for this project. It fetches the video
 * file from the app's video server with OkHttp into the bean's path; a paused download keeps its
 * part and goes on from there (HTTP Range) when resumed.
 */
package com.bokecc.sdk.mobile.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadOperator {
    public static final int STATUS_WAIT = 100;
    public static final int STATUS_DOWNLOADING = 200;
    public static final int STATUS_PAUSE = 300;
    public static final int STATUS_FINISH = 400;

    private final VodDownloadBean bean;
    private final String url;
    private volatile int status = STATUS_WAIT;
    private volatile long start;
    private volatile long total;
    private volatile long speed;
    private volatile Call call;
    /** Raised by every pause or delete, so that a fetch already under way stops writing. */
    private volatile int generation;

    DownloadOperator(VodDownloadBean bean, String url) {
        this.bean = bean;
        this.url = url;
    }

    public VodDownloadBean getVodDownloadBean() {
        return bean;
    }

    /** 100 waiting, 200 downloading, 300 paused (also after a failure), 400 finished. */
    public int getStatus() {
        return status;
    }

    /** Percent done, 0 to 100. */
    public int getDownloadProgressBarValue() {
        long done = new File(bean.getVideoPath()).length();
        return total <= 0 ? 0 : (int) Math.min(100, done * 100 / total);
    }

    /** Bytes done of the file's size, e.g. "1.20M/3.40M". */
    public String getDownloadProgressText(Context context) {
        return mb(new File(bean.getVideoPath()).length()) + "/" + mb(total);
    }

    /** The speed of the running download, e.g. "512KB/s". */
    public String getSpeed(Context context) {
        return String.format(Locale.US, "%dKB/s", speed / 1024);
    }

    private static String mb(long bytes) {
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    synchronized void setStatus(int status) {
        if (status != STATUS_DOWNLOADING) {
            generation++;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
        this.status = status;
    }

    /** Starts the fetch on a thread of its own; the manager's listener hears of the finish. */
    synchronized void start(final OkHttpClient client, final VodDownloadManager manager) {
        status = STATUS_DOWNLOADING;
        bean.setErrorCode(0);
        final int gen = generation;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(client, manager, gen);
            }
        }, "VodDownload-" + bean.getVideoId());
        thread.setDaemon(true);
        thread.start();
    }

    private void fetch(OkHttpClient client, VodDownloadManager manager, int gen) {
        File file = new File(bean.getVideoPath());
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long have = file.exists() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            Call c = client.newCall(request.build());
            synchronized (this) {
                if (gen != generation) {
                    return;
                }
                call = c;
            }
            try (Response response = c.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                boolean append = response.code() == 206;
                long length = body.contentLength();
                total = length < 0 ? 0 : (append ? have : 0) + length;
                start = System.currentTimeMillis();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (gen != generation) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    }
                }
            }
            synchronized (this) {
                if (gen != generation) {
                    return;
                }
                status = STATUS_FINISH;
            }
            manager.finished(this);
        } catch (IOException e) {
            synchronized (this) {
                if (gen != generation) {
                    return; // paused or deleted: the cancelled call ends here
                }
                status = STATUS_PAUSE;
                bean.setErrorCode(VodDownloadBean.ERROR_DOWNLOAD_FAILED);
            }
        }
    }
}
