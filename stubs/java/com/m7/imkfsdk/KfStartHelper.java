/*
 * Stand-in for the 7moor customer-service SDK's start helper, written for this project. No 7moor
 * service is reached: starting a chat reports, on the main thread, that the SDK could not start
 * (IMChatManager's InitListener.onInitFailed).
 */
package com.m7.imkfsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.IMChatManager;

public class KfStartHelper {
    private final Activity activity;
    private String userHeadImg;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    /** The visitor's avatar shown in the chat. */
    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    /** Starts the SDK for the access id and visitor, then opens the chat; the stand-in's start fails. */
    public void initSdkChat(String accessId, String userName, String userId, String customUserId, String otherParams) {
        new Handler(Looper.getMainLooper()).post(() -> IMChatManager.getInstance().notifyInitFailed());
    }
}
