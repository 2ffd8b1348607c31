package com.valronex.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.valronex.upgrade.callback.UpgradeCallback;
import com.valronex.upgrade.model.UpgradeInfo;
import com.valronex.upgrade.parser.UpgradeParser;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.ToastUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the version service (uri_version) for a newer app. check() calls onChecking, asks the
 * server on a worker thread with this app's version, and on the main thread hands the parsed
 * answer to onResult (null when the check failed). When an upgrade is needed it asks the user in a
 * dialog (the update tips and change log; a forced upgrade has no "later" button) and opens the
 * download address in the browser; "later" calls onCancel. Otherwise onNoUpdate is called, and a
 * manual check (one the user started) says so in a toast.
 */
public class UpdateHelper {
    private final Context context;
    private final String url;
    private final boolean manual;

    private UpdateHelper(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.manual = builder.manual;
    }

    public void check(final UpgradeCallback callback) {
        callback.onChecking();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpgradeInfo info = null;
                try {
                    HttpUrl httpUrl = HttpUrl.get(url).newBuilder()
                            .addQueryParameter("client_version", DeviceUtil.getVersionName(context))
                            .addQueryParameter("client_version_code", String.valueOf(DeviceUtil.getVersionCode(context)))
                            .addQueryParameter("client_os", "Android")
                            .build();
                    Response response = OkGo.getInstance().getOkHttpClient()
                            .newCall(new Request.Builder().url(httpUrl).build()).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            info = UpgradeParser.parse(response.body().byteStream());
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final UpgradeInfo result = info;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(result, callback);
                    }
                });
            }
        }, "upgrade-check").start();
    }

    private void onChecked(final UpgradeInfo info, final UpgradeCallback callback) {
        callback.onResult(info);
        if (info == null) {
            if (manual) {
                ToastUtils.show(context, "检查更新失败，请稍后重试");
            }
            callback.onNoUpdate();
            return;
        }
        if (!info.isNeedUpgrade()) {
            if (manual) {
                ToastUtils.show(context, "当前已是最新版本");
            }
            callback.onNoUpdate();
            return;
        }
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(info.getUpdateTips())) {
            message.append(info.getUpdateTips());
        }
        if (!TextUtils.isEmpty(info.getChangeLog())) {
            if (message.length() > 0) {
                message.append("\n");
            }
            message.append(info.getChangeLog());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.getLatestVersion())
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(info.getLatestUrl())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getLatestUrl()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
        if (!info.isForce()) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callback.onCancel();
                }
            });
        }
        builder.show();
    }

    public static class Builder {
        private final Context context;
        private String url;
        private boolean manual;

        public Builder(Context context) {
            this.context = context;
        }

        /** The version service address. */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** True when the user started the check (the result is then always told). */
        public Builder setManual(boolean manual) {
            this.manual = manual;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }
}
