/*
 * The native version's application. It extends the Flutter version's MyApplication, so that the
 * static state of both versions is set up by one start. Request keys become URLs through
 * resolveUrl, on the base URL setting "base_url" (the string resource of that name, unless the
 * preferences hold another).
 */
package com.valronex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.SPUtils;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.valronex.R;
import com.valronex.bxg_flutter_app.BuildConfig;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.manager.StudyRecordManager;
import com.valronex.huanxin.HxChatService;
import com.valronex.utils.DownloadDatabase;

import org.litepal.LitePal;

public class XApplication extends MyApplication {
    public static final String KEY_BASE_URL = "base_url";

    public static XApplication instance;

    /** The order that WXPayEntryActivity asks the server about (it reads getOrderNo()). */
    public static com.valronex.common.bean.course.CourseParamInfo payInfo;

    /** The player's selected speed option, kept while the app runs. */
    private int speedIndex;

    @Override
    public void onCreate() {
        instance = this;
        // 环信客服的连接与消息监听（同意协议后）；MyApplication.initEaseIm 随后设置通知内容
        if (SPUtils.getInstance().getBoolean("hasNoticeAgreement")) HxChatService.getInstance().init2(this);
        super.onCreate();
        LitePal.initialize(this);
        ActivityUtils.init(this);
        DownloadDatabase.init(this);
        // 学习页面关闭时上传学习记录
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StudyRecordManager.create().uploadVideoRecords(context);
                StudyRecordManager.create().uploadInterviewRecords(context);
            }
        }, new IntentFilter("key_upload_study_recoder_info"));
    }

    public static Context getContext() {
        return instance;
    }

    /** A key becomes the base URL followed by the key; a URL that is already full comes back unchanged. */
    public static String resolveUrl(String key) {
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        return SPUtils.getInstance().getString(KEY_BASE_URL, instance.getString(R.string.base_url)) + key;
    }

    public static boolean isProduction() {
        return "release".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isReleaseBuild() {
        return !BuildConfig.DEBUG;
    }

    public static DRMServer getDrmServer() {
        return getDRMServer();
    }

    public static int getDrmPort() {
        return getDrmServerPort();
    }

    public void startDrmServer() {
        startDRMServer();
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public void setSpeedIndex(int speedIndex) {
        this.speedIndex = speedIndex;
    }
}
