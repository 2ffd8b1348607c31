package com.valronex.huanxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronex.utils.LogUtil;

/**
 * 环信音视频来电广播接收者
 * Receives the chat SDK's incoming-call broadcast. The app offers no call screen, so an incoming
 * call is only logged.
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logDebug("环信来电: " + intent.getStringExtra("from"));
    }
}
