/*
 * Sends a one-time device and app report per user through MarketingHttpClient.reportSdk and
 * records success in PreferenceUtil so later logins skip it. loginReport reads the stored username
 * and checks that user's flag. If the flag is not set, it tries one send on the caller's thread
 * with a payload from getContent. If that send fails, it hands up to two more delayed attempts to
 * a small thread pool. The volatile mUserName is written by loginReport and read by the retry
 * task.
 */
package com.hyphenate.chat;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hyphenate.helpdesk.util.Log;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

class SdkReport {
    private static final String TAG = "SdkReport";
    /**
     * Lazily created shared instance; getSdkReport creates it under double-checked locking on the
     * class object.
     */
    private static SdkReport sSdkReport;
    /**
     * Delay in milliseconds passed to SystemClock.sleep before each retry, so a full retry run
     * waits about 4 seconds.
     */
    private static final int sTime = 2000;
    /**
     * Runs retry tasks; with two threads, retries from two quick logins can run at the same time.
     */
    private final ExecutorService mSendThreadPool = Executors.newFixedThreadPool(2);

    /**
     * Volatile so that a retry task on a pool thread sees the name set by the latest loginReport
     * call, which may differ from the name that started it.
     */
    private volatile String mUserName;

    private SdkReport() {
    }

    public static SdkReport getSdkReport() {
        if(sSdkReport == null) {
            synchronized (SdkReport.class) {
                if(sSdkReport == null) {
                    sSdkReport = new SdkReport();
                }
            }
        }

        return sSdkReport;
    }

    /****
     *登录时上报
     */
    void loginReport() throws Exception {
        // The per-user flag makes the report happen once per username; a different user on the
        // same device triggers a new report.
        mUserName = PreferenceUtil.getInstance().getUsername();
        boolean sdkReport = PreferenceUtil.getInstance().getSdkReport(mUserName);
        if(sdkReport) {
            return;
        }

        // Runs on the caller's thread, and any exception from getContent or the send propagates to
        // the caller because the method declares throws Exception.
        boolean isOK = MarketingHttpClient.reportSdk(ChatClient.getInstance().tenantId(),getContent());

        if(isOK) {
            // Only a true value is ever stored, so a failed send leaves the user eligible for the
            // next login.
            PreferenceUtil.getInstance().setSdkReport(mUserName, isOK);
        }else {
            if(mSendThreadPool != null) {
                // Retry path: check login, re-read the flag, sleep 2000 ms, check login again,
                // send, and on failure sleep and send once more, giving at most three attempts in
                // total.
                mSendThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(!ChatClient.getInstance().isLoggedInBefore()) {
                                Log.e(TAG,"loginReport isLoggedInBefore = false");
                                return;
                            }

                            //如果正在登录，则把name进行保存，同时休眠2秒。
                            String mame = mUserName;
                            //登录后，执行。
                            boolean sdkReport = PreferenceUtil.getInstance().getSdkReport(mUserName);
                            // Re-reading the flag skips the retry if another run has already
                            // succeeded for this user.
                            if (!sdkReport) {
                                SystemClock.sleep(sTime);
                                if(!ChatClient.getInstance().isLoggedInBefore()) {
                                    Log.e(TAG,"loginReport isLoggedInBefore = false");
                                    return;
                                }
                                // tenantId and content are built once here and reused by the third
                                // attempt, so both retries carry the same timestamp.
                                String tenantId = ChatClient.getInstance().tenantId();
                                String content = getContent();
                                boolean isOK = MarketingHttpClient.reportSdk(tenantId, content);
                                Log.e(TAG,"loginReport setSdkReport 2 mame = " + mame + "，isOK = " + isOK);
                                if (isOK) {
                                    // Stores the flag under mame, the name captured before the
                                    // sleep, not whatever mUserName holds now.
                                    PreferenceUtil.getInstance().setSdkReport(mame, isOK);
                                } else {
                                    //第二次上报没有成功，再尝试1次
                                    SystemClock.sleep(sTime);
                                    if(!ChatClient.getInstance().isLoggedInBefore()) {
                                        Log.e(TAG,"loginReport isLoggedInBefore = false");
                                        return;
                                    }
                                    boolean isOK2 = MarketingHttpClient.reportSdk(tenantId, content);
                                    Log.e(TAG, "loginReport setSdkReport 3 mame = " + mame + "，isOK = " + isOK2);
                                    if (isOK2) {
                                        PreferenceUtil.getInstance().setSdkReport(mame, isOK2);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Failures inside the task are only logged; nothing is re-queued after
                            // the third attempt.
                            e.printStackTrace();
                            Log.e(TAG, "loginReport setSdkReport error = " + e.getMessage());
                        }
                    }
                });
            }

        }
    }

    /*json string
	 {
     "sys_version": 21,
     "packageName": "com.example.app",
     "platform_id": 10,
     "sdk_versions": "1.0.0",
     "timestamp": 123455,
     "platform_uuid": "<PLATFORM_UUID>",
     "equipment": "iPhone",
     "appKey": "<APP_KEY>",
     "visitorUserName":"visitor"
 	}     */
    public String getContent() throws Exception {
        // With no stored username this returns an empty string, and loginReport still passes that
        // empty content to reportSdk.
        String username = PreferenceUtil.getInstance().getUsername();
        if(TextUtils.isEmpty(username)) {
            Log.e(TAG,"SdkReport getContent username = null.");
            return "";
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("sys_version", Build.VERSION.SDK_INT);
        if(ChatClient.getInstance().getContext() != null) {
            jsonObj.put("packageName", ChatClient.getInstance().getContext().getPackageName());
        }
        jsonObj.put("platform_id", 10);
        if(ChatClient.getInstance() != null) {
            jsonObj.put("sdk_versions", ChatClient.getInstance().sdkVersion());
        }
        // elapsedRealtime is milliseconds since device boot, not wall-clock time.
        jsonObj.put("timestamp", SystemClock.elapsedRealtime());
        if(PreferenceUtil.getInstance() != null) {
            String platformUUID = PreferenceUtil.getInstance().getSdkReportUUid();
            // The UUID is chosen in order: stored report UUID, then getUniqueId, then a new random
            // UUID. Only the random one is saved back, so later reports reuse it.
            if (TextUtils.isEmpty(platformUUID)) {
                platformUUID = PreferenceUtil.getInstance().getUniqueId();
                if (TextUtils.isEmpty(platformUUID)) {
                    platformUUID = UUID.randomUUID().toString();
                    PreferenceUtil.getInstance().setSdkReportUUid(platformUUID);
                }
            }
            jsonObj.put("platform_uuid", platformUUID);
        }
        jsonObj.put("equipment", Build.MODEL);
        jsonObj.put("visitorUserName",username);
        jsonObj.put("appKey", ChatClient.getInstance().appKey());

        String string = jsonObj.toString();
        // Logs the whole payload, including username and app key, at error level.
        Log.e(TAG,"content = " + jsonObj);

        return string;
    }

}
