/*
 * Process-wide startup for the app. It loads two native libraries and always prepares the X5 web
 * kernel. Only once the stored agreement flag is true does it bring up the video/live SDK with its
 * local DRM decryption server, the customer-service chat SDK and the WeChat API. Everything is
 * kept in static fields, so helpers such as loginWx, getDRMServer and getDrmServerPort work from
 * anywhere, but they depend on onCreate having run first and set context.
 */
package com.valronex.bxg_flutter_app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.play.InitializeManager;
import com.bokecc.sdk.mobile.play.VerificationMode;
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.valronex.wxapi.GetWeChatInfoListener;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import io.flutter.app.FlutterApplication;

public class MyApplication extends FlutterApplication {

    public static IWXAPI api;// IWXAPI 是第三方app和微信通信的openapi接口
    public static GetWeChatInfoListener getWeChatInfoListener;

    /**
     * Set in onCreate before any init call. Every static initializer below reads it, so calling
     * one earlier would pass a null context.
     */
    public static Application context;
    //开启客户端服务
    static DRMServer drmServer = null;
    /**
     * Stays 0 until a DRM server start succeeds; a failed start leaves the previous value in
     * place.
     */
    static int drmServerPort = 0;

    static { // 加载so库
        // Runs once at class load, before onCreate. A missing library throws here and stops class
        // initialization.
        System.loadLibrary("RtsSDK");
        System.loadLibrary("cicada_plugin_artcSource");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        //初始化X5内核
        initX5Web();

        // The other SDKs start only after the user has accepted the notice, which is stored as a
        // boolean. Until then only the web kernel is prepared, and MainActivity checks the same
        // flag.
        boolean hasNoticeAgreement = SPUtils.getInstance().getBoolean("hasNoticeAgreement");
        if(hasNoticeAgreement){
            initCCVideo();
            initEaseIm();
            initWeChat();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Stops the DRM server if one was ever created, then lets the live engine release its
        // resources if it was initialized.
        stopDrmServer();

        if (DWLiveEngine.getInstance() != null) {
            DWLiveEngine.getInstance().onTerminate();

        }
    }

    /**
     * Creates the DRM server lazily and reuses it on later calls, so the retry count of 20 is set
     * only once. Each call starts it and records the port it reports. If start throws, a toast
     * shows the error and the stored port is unchanged.
     */
    public static void startDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
            HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        } catch (Exception e) {
            ToastUtil.showToast("启动解密服务失败，请检查网络限制情况:" + e.getMessage());
        }
    }

    /**********************************************初始化CC视频 ***************************************************************/

    public static void initCCVideo(){
        // Registers the SharedPreferences-backed SDK storage first. It then initializes the player
        // with SID verification and the live engine, which is created only if no instance exists
        // yet, so repeated calls just log. Finally it starts the DRM server.
        initDWStorage();

        InitializeManager.getInstance(context).initialize(true, VerificationMode.SID);
        if (DWLiveEngine.getInstance() == null) {
            DWLiveEngine.init(context, false, true);
        } else {
            LogUtils.i("DWLiveEngine has init");
        }
        startDRMServer();
    }

    /**********************************************初始化环信客服 ***************************************************************/

    public static void initEaseIm(){

        //SDK初始化的一些配置信息
        ChatClient.Options options = new ChatClient.Options();
        //自己的环信appKey
        options.setAppkey("YOUR_EASEMOB_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");

        // 置为false后sdk log不会打印到控制台
        options.setConsoleLog(false);

        //初始化
        boolean success = ChatClient.getInstance().init(context, options);
        // If the chat client fails to initialize, the UI layer and notification provider are never
        // set up.
        if (!success) {
            return;
        }

        UIProvider.getInstance().init(context);
        //设置EaseUI
        UIProvider.getInstance()
                .getNotifier()
                .setNotificationInfoProvider(
                        new Notifier.NotificationInfoProvider() {
                            @Override
                            public String getTitle(Message message) {
                                // Title and small icon return null and 0, so no custom values are
                                // supplied for them.
                                return null;
                            }

                            /**
                             * 获取消息的小图标
                             *
                             * @param message
                             * @return
                             */
                            @Override
                            public int getSmallIcon(Message message) {
                                return 0;
                            }

                            /**
                             * 获取消息的内容
                             *
                             * @param message
                             * @return
                             */
                            @Override
                            public String getDisplayedText(Message message) {
                                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                                String ticker = CommonUtils.getMessageDigest(message, context);
                                // For text messages, bracketed tokens of two or three characters
                                // are replaced by the word for emoticon; a digest "ok [ab]" from
                                // sender u1 becomes "u1: ok 表情".
                                if (message.getType() == Message.Type.TXT) {
                                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "表情");

                                }
                                return message.from() + ": " + ticker;
                            }

                            /**
                             * 获取消息的概览内容
                             *
                             * @param message
                             * @return
                             */
                            @Override
                            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                                return null;
                            }

                            /**
                             * 点击通知栏消息的响应动作
                             *
                             * @param message
                             * @return
                             */
                            @Override
                            public Intent getLaunchIntent(Message message) {
                                // 打开与消息发送方的会话界面
                                Conversation conversation = ChatClient.getInstance().chatManager().getConversation(message.from());
                                // The title stays null unless the conversation belongs to an
                                // official account, in which case that account's name is used. The
                                // intent opens the conversation with the message's sender.
                                String title = null;
                                if (conversation.officialAccount() != null) {
                                    title = conversation.officialAccount().getName();
                                }
                                return new IntentBuilder(context).setServiceIMNumber(conversation.conversationId()).setTitleName(title).setShowUserNick(true).build();
                            }
                        });
    }

    /**********************************************初始化微信 ***************************************************************/

    public static void initWeChat(){
        //APPID
        String mAppId = "YOUR_WECHAT_APP_ID";
        //初始化api
        api = WXAPIFactory.createWXAPI(context, mAppId, true);
        //将APPID注册到微信
        api.registerApp(mAppId);
    }

    public static void loginWx(GetWeChatInfoListener listener){
        IWXAPI api = MyApplication.api;
        // Shows a toast and stops if initWeChat has not run, which is the case whenever the
        // agreement flag was false at startup.
        if(api == null){
            ToastUtil.showToast("IWXAPI为空，初始化失败");
            return;
        }

        //判断是否已经安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("您还未安装微信客户端！");
        }else{
            //调用微信登陆方法
            MyApplication.getWeChatInfoListener = listener;
            // The listener is stored in the shared static field only when a request is actually
            // sent, and it overwrites any earlier one. The request asks for the snsapi_userinfo
            // scope with a fixed state string.
            SendAuth.Req wxRequest = new SendAuth.Req();
            wxRequest.scope = "snsapi_userinfo";
            wxRequest.state = "WXPacket_State";
            api.sendReq(wxRequest);
        }
    }

    /**********************************************初始化腾讯内核 ***************************************************************/

    /*
     * 初始化腾讯内核
     */
    private void initX5Web() {

        // Allows the X5 kernel to be downloaded over mobile data as well as Wi-Fi. This runs on
        // every start, regardless of the agreement flag.
        QbSdk.setDownloadWithoutWifi(true);
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // Only logs whether the X5 kernel ended up in use; core-init completion is
                // ignored.
                LogUtils.i("X5 onViewInitFinished: " + isX5);
            }
        });
    }

    /**********************************************公共部分 ***************************************************************/

    public void stopDrmServer() {
        // The null check covers runs where the agreement flag was false and the server was never
        // created.
        if (drmServer != null) {
            drmServer.stop();
        }
    }

    private static void setDrmServerPort(int port) {
        drmServerPort = port;
    }

    /**
     * Returns 0 until startDRMServer has succeeded at least once.
     */
    public static int getDrmServerPort() {
        return drmServerPort;
    }

    public static DRMServer getDRMServer() {
        return drmServer;
    }

    private static void initDWStorage() {
        DWStorageUtil.setDWSdkStorage(new DWSdkStorage() {
            // Opened when initDWStorage creates this object, so context must already be set.
            // Values live in the private "mystorage" preferences file.
            private SharedPreferences sp = context.getSharedPreferences(
                    "mystorage", Context.MODE_PRIVATE);
            @Override
            public void put(String key, String value) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.commit();
            }
            @Override
            public String get(String key) {
                // A key that was never stored reads back as an empty string rather than null.
                return sp.getString(key, "");
            }
        });
    }
}
