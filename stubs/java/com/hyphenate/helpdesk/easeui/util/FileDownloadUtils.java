/*
 * Stand-in for the Easemob chat UI kit's attachment download, written for this project: fetches the
 * URL with OkHttp into PathUtil's folder under the given file name, answering on the main thread.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.app.Activity;

import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity activity;
    private OnHxDownLoadCallback callback;

    public FileDownloadUtils(Activity activity) {
        this.activity = activity;
    }

    public void setOnHxDownLoadCallback(OnHxDownLoadCallback callback) {
        this.callback = callback;
    }

    /** Downloads url to PathUtil's folder as fileName; type is the attachment's kind (audio, file ...). */
    public void startDownLoad(final String url, final String fileName, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(PathUtil.getInstance().getFilePath(), fileName);
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("下载失败：" + response.code());
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    answer(true, null);
                } catch (Exception e) {
                    target.delete();
                    answer(false, "下载失败，请稍后重试");
                }
            }
        }, "hx-download").start();
    }

    private void answer(final boolean success, final String info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onDownloadSuccess();
                } else {
                    callback.onDownloadFail(info);
                }
            }
        });
    }

    public interface OnHxDownLoadCallback {
        void onDownloadSuccess();

        void onDownloadFail(String info);
    }
}
