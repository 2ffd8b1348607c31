/*
 * Decides whether a video that reports a new update should be downloaded again before playback,
 * and reports the outcome through UpdateListener. Creating the manager binds DownloadService2 so
 * that, once connected, its binder can remove queued tasks. release() unbinds and cancels a
 * showing update dialog, so it belongs at the end of the manager's use. checkUpdate is the entry
 * point: with no update, on "continue" or on BACK the listener gets false. Choosing to download
 * again deletes the stored record, removes any queued task, starts a fresh download (possibly
 * after a mobile-network prompt) and reports true.
 */
package com.valronex.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

import com.valronex.R;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.SettingsPrefs;
import com.valronex.common.bean.VideoChild;
import com.valronex.service.DownloadService2;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.DownloadManager2;
import com.valronex.view.dialog.ConfirmDialog;

public class VideoDownloadManager {

    /**
     * Receives the outcome of checkUpdate; isUpdating is true only on the download-again path.
     */
    public interface UpdateListener {
        void switchVideo(boolean isUpdating, VideoChild video);
    }

    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs; cancelDownloadTask checks it, so a download-again chosen
     * before the connection skips queue removal.
     */
    private DownloadService2.DownloadBinder binder;
    /**
     * Fetched lazily from DownloadManager2.getInstance on the first download.
     */
    private DownloadManager2 downloadHelper;
    private Context context;
    /**
     * Kept only so release() can cancel the update dialog; the mobile-network prompt is not
     * stored.
     */
    private ConfirmDialog confirmDialog;

    private UpdateListener listener;

    /**
     * Binding starts here so the binder can arrive asynchronously before the user answers the
     * update dialog.
     */
    private VideoDownloadManager(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
        bindDownloadService();
    }

    public static VideoDownloadManager create(Context context, UpdateListener listener) {
        return new VideoDownloadManager(context, listener);
    }

    /**
     * With a null listener the result is dropped.
     */
    private void notifyResult(boolean isUpdating, VideoChild video) {
        if (listener != null) {
            listener.switchVideo(isUpdating, video);
        }
    }

    /**
     * A null video takes the else branch and reaches the listener as null with false.
     */
    public void checkUpdate(final VideoChild video) {
        if (video != null && video.isHasNewUpdate()) {
            showUpdateDialog(video);
        } else {
            notifyResult(false, video);
        }
    }

    private void showUpdateDialog(final VideoChild video) {
        // The positive button downloads again and the negative one reports false; both cancel the
        // dialog first.
        confirmDialog = DialogHelper.showConfirmDialog(context, "视频有更新，建议重新下载", "重新下载", "继续观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                redownload(video);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                notifyResult(false, video);
            }
        });
        // Only BACK cancels the dialog and reports false. Returning false lets other keys
        // carry on to default handling.
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    notifyResult(false, video);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Old record and queued task are removed before startDownload saves a new record. The listener
     * hears true right away, even while the mobile-network prompt is still open and even if it is
     * then declined.
     */
    private void redownload(VideoChild video) {
        cancelDownloadTask(video);
        downloadWithNetworkCheck(video);
        notifyResult(true, video);
    }

    private void downloadWithNetworkCheck(final VideoChild video) {
        if (downloadHelper == null) {
            downloadHelper = DownloadManager2.getInstance(context);
        }
        // On a mobile network without permission to download, ask the user first
        if (!SettingsPrefs.isDownload(context) && NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context)) {
            // Accepting stores the permission so later downloads skip this prompt; declining only
            // dismisses, so no download starts and no further result is sent.
            DialogHelper.showConfirmDialog(context, context.getString(R.string.is_allow_mobile_network),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SettingsPrefs.setDownload(context, true);
                            startDownload(video);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // Reached when downloads are allowed, on Wi-Fi, or when no network is reported available.
        startDownload(video);
    }

    /**
     * The record is saved before the download starts; any exception is printed and swallowed, so
     * failures never reach the listener.
     */
    private void startDownload(VideoChild video) {
        try {
            downloadHelper.saveDownloadRecord(video);
            downloadHelper.download(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelDownloadTask(VideoChild video) {
        try {
            // The stored row is deleted by course and video id whatever the status.
            DownloadDatabase.deleteVideo(video.getCourseId(), video.getVideoId());
            // Only downloads whose status is not 400 are removed from the service queue
            if (video.getDownloadStatus() != 400 && binder != null)
                binder.getDownloadQueue().removeTask(video.getVideoId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; onServiceDisconnected only logs, so binder
     * keeps its last value.
     */
    private void bindDownloadService() {
        Intent startIntent = new Intent(context, DownloadService2.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i("service disconnected", "" + name);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (DownloadService2.DownloadBinder) service;
            }
        };
        context.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The connection is unbound here and never recreated, so the manager is not usable for
     * downloads afterwards.
     */
    public void release() {
        context.unbindService(serviceConnection);

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

}
