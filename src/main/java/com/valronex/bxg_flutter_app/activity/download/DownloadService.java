/*
 * Keeps video downloads moving in the background. A one-second timer calls the download manager's
 * update only when the network allows it. A connectivity receiver pauses or resumes all downloads
 * as the network type changes. A finish listener writes each completed file's size and format into
 * DataSet. onDestroy stops the timer, pauses everything and unregisters the receiver, undoing what
 * onCreate set up.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bokecc.sdk.mobile.download.DownloadInfo;
import com.bokecc.sdk.mobile.download.VodDownloadBean;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;
import com.valronex.bxg_flutter_app.utils.TrafficVideoManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadService extends Service {
    /**
     * Static, so a screen can register it before the service starts; it keeps that reference until
     * replaced.
     */
    private static OnUpdateDownloadedView onUpdateDownloadedView;
    Timer timer;
    private TimerTask task;

    private boolean isPaused = false;
    private NetChangedReceiver netReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered here and unregistered in onDestroy; both must stay paired or the receiver
        // leaks.
        if (netReceiver == null) {
            netReceiver = new NetChangedReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, intentFilter);

        // Runs on the Timer's own thread, not the main thread.
        task = new TimerTask() {
            public void run() {
                LogUtils.i("下载更新-暂停和等待数量", VodDownloadManager.getInstance().getPauseAndWaitCount());
                LogUtils.i("下载更新-下载中数量", VodDownloadManager.getInstance().getDownloadingCount(), PhoneUtil.getNetSpeed(getApplicationInfo().uid));
                // 仅在wifi下，或移动网络且允许流量下载时更新下载
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
                // Wi-Fi always drives the download. A mobile network does so only when the
                // traffic-download setting is on. No network skips the tick.
                if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                    VodDownloadManager.getInstance().update();
                } else if (networkType != NetworkUtils.NetworkType.NETWORK_NO) {
                    if (TrafficVideoManager.getIsOpenDownLoadVideoByTraffic()) {
                        VodDownloadManager.getInstance().update();
                    }
                }
            }
        };

        timer = new Timer();
        // First tick after one second, then one every second until onDestroy cancels the timer.
        timer.schedule(task, 1000, 1000);

        VodDownloadManager.getInstance().setOnUpdateDownload(new VodDownloadManager.OnUpdateDownload() {
            @Override
            public void updateDownload() {
            }
        });

        VodDownloadManager.getInstance().setOnDownloadFinishListener(new VodDownloadManager.OnDownloadFinishListener() {
            @Override
            public void onDownloadFinish(VodDownloadBean download) {
                LogUtils.i("下载完成", download.getFileName());
                // The bean's definition field holds the id used for the DataSet row. A value of 0
                // routes the record to the plan-video table, keyed by the video id instead.
                int videoCcId = download.getDefinition();
                // The finished file's length on disk is stored as an int byte size.
                File file = new File(download.getVideoPath());

                if (videoCcId==0){
                    DataSet.updatePlanVideoByRecordVideoId(download.getVideoId(),(int)file.length(),download.getFormat());
                }else{
                    DataSet.updateVideoByVideoId(videoCcId, (int)file.length(), download.getFormat());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The task is cancelled before the timer; nulling both stops a second onDestroy from
        // cancelling them again.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Pauses all downloads so none continue without the timer driving updates.
        VodDownloadManager.getInstance().pauseAllDownload();
        // Cleared only after the pause, so a download that completes before it still has its
        // size recorded.
        VodDownloadManager.getInstance().setOnUpdateDownload(null);
        VodDownloadManager.getInstance().setOnDownloadFinishListener(null);
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        super.onDestroy();
    }

    private void saveDownloadInfo(VodDownloadBean vodDownloadBean, DownloadInfo downloadInfo) {
    }

    public static void setOnUpdateDownloadedView(OnUpdateDownloadedView onUpdateDownloadedView_) {
        onUpdateDownloadedView = onUpdateDownloadedView_;
    }


    public interface OnUpdateDownloadedView {
        void updateDownloadedView(DownloadInfo downloadInfo);
    }

    /**
     * Static nested class, so it holds no reference to the service instance.
     */
    static class NetChangedReceiver extends BroadcastReceiver {
        NetChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            LogUtils.i("网络状态改变", networkType.name());
            switch (networkType) {
                // Wi-Fi puts every download of the current user back into the resumed state.
                case NETWORK_WIFI:
                    //连接了wifi设置所有用户下载继续开启
                    DataSet.setAllCurrentUserDownloadResume();
                    return;
                // Every cellular generation is handled the same way, depending only on the
                // traffic-download setting.
                case NETWORK_4G:
                case NETWORK_3G:
                case NETWORK_2G:
                case NETWORK_5G:
                    Boolean isOpenVideoDown = TrafficVideoManager.getIsOpenDownLoadVideoByTraffic();
                    if (!isOpenVideoDown) {
                        //用流量下载已关闭
                        VodDownloadManager.getInstance().pauseAllDownload();
                    } else {
                        //用流量下载已打开则重新下载
                        DataSet.setAllCurrentUserDownloadResume();
                    }
                    return;
                case NETWORK_NO:
                    //网络断开停止下载
                    VodDownloadManager.getInstance().pauseAllDownload();
                    return;
                // Any other network type leaves downloads as they are.
                default:
                    return;
            }
        }
    }
}
