/*
 * Starts a customer-service chat through KfStartHelper, reusing one helper built from the first
 * Activity passed in. startChat reads head image, nickname and ids from the user JSON and picks
 * one of two access ids by the flag. It then starts the chat session and registers a listener that
 * shows a short toast if initialisation fails. Any exception along the way is only printed.
 */
package com.valronex.manager;

import android.app.Activity;

import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.utils.ToastUtils;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

public class KefuChatManager {
    private static KefuChatManager instance;
    private KfStartHelper chatClient;
    public static String keyDefault = "YOUR_KEFU_ACCESS_ID";
    public static String keyAlternate = "YOUR_KEFU_ALTERNATE_ACCESS_ID";
    /**
     * Holds the last user JSON given to startChat, replaced by an empty object when null, so every
     * missing field reads as an empty string.
     */
    public static JSONObject userInfo;
    private KefuChatManager(){}

    public static KefuChatManager getInstance(){
        if(instance == null) {
            instance = new KefuChatManager();
        }
        return instance;
    }

    public void startChat(Activity context,boolean isShowMYTCKefu,JSONObject baseUserInfo){
        try {
            userInfo = baseUserInfo;
            if(userInfo == null){
                userInfo = new JSONObject();
            }
            if(chatClient == null){
                // Created once; later calls reuse it even when a different Activity is passed.
                chatClient = new KfStartHelper(context);
            }
            String userHeadImg = userInfo.optString("head_img");
            chatClient.setUserHeadImg(userHeadImg);
            String userName = userInfo.optString("nickname", "");
            String userId = userInfo.optString("itcast_uuid", "");
            String customUserId = userInfo.optString("user_id", "");
            // Extra user data sent with the chat: the getSid() and getDid() values joined by '&'.
            String userJsonStr = ZhugeSDK.getInstance().getSid() + "&" + ZhugeSDK.getInstance().getDid();

            String accessId = keyDefault;
            if(isShowMYTCKefu){
                accessId = keyAlternate;
            }
            chatClient.initSdkChat(accessId, userName, userId, customUserId, userJsonStr);
            // The init listener is registered only after initSdkChat has been called.
            IMChatManager.getInstance().setOnInitListener(new InitListener() {
                @Override
                public void oninitSuccess() {
                    // 初始化成功
                }

                @Override
                public void onInitFailed() {
                    // 初始化失败
                    ToastUtils.setGravity(17, 0, 0);
                    ToastUtils.showShort("客服接入失败，请稍后重试!");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
