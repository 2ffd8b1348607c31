/*
 * Sets up the customer-service chat SDK once and routes its events into the app. init2 configures
 * the client with app key, tenant and push settings. Only when init succeeds does it start the UI
 * provider, install the avatar and notification providers, and register the connection, message
 * and incoming-call listeners, which all use the stored context. Incoming messages vibrate and
 * play a tone, and ticket events go to HuanxinEventManager. Other messages raise a notification
 * when the app is in the background, and a broadcast reports new messages when no chat screen is
 * open. Two disconnect codes become app broadcasts.
 */
package com.valronex.huanxin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.huanxin.event.HuanxinEventManager;
import com.valronex.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.config.HxConfig;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.util.UserUtil;
import com.hyphenate.helpdesk.easeui.widget.BxgGlideRoundTransform;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.util.EasyUtils;
import com.m7.imkfsdk.chat.ChatActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * 执行环信的初始化，连接监听，广播设置
 */
public class HxChatService {

    private HxChatService() {

    }

    /**
     * 单例模式中获取唯一的实例
     */
    public static HxChatService instance = new HxChatService();

    private ChatClient.ConnectionListener connectionListener;
    private ChatManager.MessageListener messageListener;
    private CallReceiver callReceiver;
    /**
     * This is the context saved by init2. Listeners and receiver registration read it, so init2
     * has to run before any callback fires.
     */
    private Context context;
    /**
     * Set only after a successful init; setupUiProviders reads it, so it must already be set when
     * that method runs.
     */
    private UIProvider uiProvider;
    public static synchronized HxChatService getInstance() {
        return instance;
    }

    /**
     * Each successful call adds new connection and message listeners and registers the call
     * receiver again.
     */
    public void init2(final Context appContext) {
        this.context = appContext;
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey(HxConfig.appKey);
        options.setTenantId(HxConfig.tenantId);
        // Enables display of the agent typing state, the visitor wait count and message
        // prediction.
        options.showAgentInputState().showVisitorWaitCount()
                .showMessagePredict();

        EMPushConfig pushConfig = new EMPushConfig.Builder(appContext).build();

        options.setPushConfig(pushConfig);

        options.setConsoleLog(false);
        // If init returns false, nothing else is set up and uiProvider stays null.
        boolean result = ChatClient.getInstance().init(appContext, options);
        if (result) {
            LogUtil.logInfo("环信初始化成功");
            uiProvider=UIProvider.getInstance();
            uiProvider.init(appContext);
            ChatClient.getInstance().setDebugMode(true);
            setupUiProviders(appContext);
            registerListeners();

        }
    }

    /**
     * 各种listener
     */
    private void registerListeners() {
        connectionListener = new ChatClient.ConnectionListener() {

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // 207: 帐号被移除，206: 帐号在其他设备登录
                if (error == 207) {
                    context.sendBroadcast(new Intent("action_user_removed"));
                } else if (error == 206) {
                    context.sendBroadcast(new Intent("action_login_another_device"));
                }
            }
        };

        ChatClient.getInstance().addConnectionListener(connectionListener);

        registerMessageListener();
        // The receiver listens for the SDK's incoming-call broadcast action. It is created on
        // first use and reused afterwards.
        IntentFilter callFilter = new IntentFilter(ChatClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }

        //注册通话广播接收者
        context.registerReceiver(callReceiver, callFilter);

    }

    /**
     * 注册消息事件监听
     */
    protected void registerMessageListener() {
        messageListener = new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> list) {
                try {
                    // Every message vibrates and plays a tone first, whatever its type.
                    for (Object aList : list) {
                        Message message = (Message) aList;
                        UIProvider.getInstance().getNotifier().viberateAndPlayTone(message);
                        // Notification messages named TicketStatusChangedEvent or
                        // CommentCreatedEvent are forwarded with their weichat.event.ticket
                        // object, or with null when any level of that path is missing. Other
                        // notification events are ignored.
                        if (MessageHelper.isNotificationMessage(message)) {
                            String event = getWeichatEventName(message);
                            if (!TextUtils.isEmpty(event) && (event.equals("TicketStatusChangedEvent") || event.equals("CommentCreatedEvent"))) {
                                JSONObject eventObject = null;
                                try {
                                    eventObject = message.getJSONObjectAttribute("weichat").getJSONObject("event").getJSONObject("ticket");
                                } catch (Exception e) {
                                    // 没有工单信息时传 null
                                }
                                HuanxinEventManager.getInstance().sendHxTicketEvent(event, eventObject);
                            }
                        } else {
                            // Ordinary messages produce a system notification only while the app
                            // is not in the foreground.
                            if (!EasyUtils.isAppRunningForeground(context)) {
                                //消息通知
                                UIProvider.getInstance().getNotifier().onNewMsg(message);
                            }
                        }
                    }
                    // One broadcast is sent after the whole batch unless a chat screen is showing,
                    // so five messages in one batch give a single broadcast.
                    if (!BaseChatActivity.isInChatActivity) {
                        context.sendBroadcast(new Intent(HxConfig.action_get_hx_new_msg));
                    }
                } catch (Exception e) {
                    // An exception here skips the rest of the batch and the broadcast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCmdMessage(List<Message> list) {
                for (Object obj : list) {
                    Message message = (Message) obj;
                    LogUtil.logDebug("收到环信透传消息");
                    // The cast assumes every command message carries a command body; its action is
                    // only logged.
                    EMCmdMessageBody cmdMessageBody = (EMCmdMessageBody) message.body();
                    LogUtil.logDebug(String.format("环信透传消息: action:%s,message:%s", cmdMessageBody.action(), message.toString()));
                }

            }

            @Override
            public void onMessageSent() {

            }

            @Override
            public void onMessageStatusUpdate() {

            }
        };

        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 获取任务事件名称
     */
    public String getWeichatEventName(Message message) {
        // Returns null when the weichat attribute, its event or eventName is missing, or when
        // parsing throws. Example: weichat {"event":{"eventName":"CommentCreatedEvent"}} gives
        // "CommentCreatedEvent".
        String eventName = null;
        try {
            JSONObject weichat = message.getJSONObjectAttribute("weichat");
            if (weichat != null && weichat.has("event")) {
                JSONObject event = weichat.getJSONObject("event");
                if (event != null && event.has("eventName")) {
                    eventName = event.getString("eventName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventName;
    }

    /**
     * 设置里面需要显示的头像，以及自定义通知栏显示的内容和标题等
     */
    private void setupUiProviders(final Context appContext) {
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView imgView, TextView textView) {
                // Received messages show the agent's nick and avatar through UserUtil. Sent
                // messages load HxConfig.USERICONURL into imgView, center-cropped and rounded with
                // radius argument 50, and leave textView unchanged.
                if (message.direct() == Message.Direct.RECEIVE) {
                    UserUtil.setAgentNickAndAvatar(context, message, imgView, textView);
                } else if (imgView != null) {
                    Glide.with(context).load(HxConfig.USERICONURL).placeholder(R.drawable.hd_default_avatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BitmapTransformation[]{new CenterCrop(), new BxgGlideRoundTransform(context, 50)})
                            .into(imgView);
                }
                return;
            }
        });



        uiProvider.getNotifier().setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {

            @Override
            public String getTitle(Message message) {
                return null;
            }

            @Override
            public String getDisplayedText(Message message) {
                String digest = CommonUtils.getMessageDigest(message, appContext);
                if (message.getType() == Message.Type.TXT) {
                    // In text messages, bracketed tokens of two or three characters such as "[ab]"
                    // or "[abc]" become the expression placeholder string; "[a]" and "[abcd]" are
                    // left as they are.
                    digest = digest.replaceAll("\\[.{2,3}\\]", appContext.getString(R.string.noti_text_expression));
                }
                // Prefixes the sender id, so "hi" from "agent1" is shown as "agent1: hi".
                return message.from() + ": " + digest;
            }

            @Override
            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(Message message) {
                Conversation conversation = ChatClient.getInstance().chatManager().getConversation(message.from());
                String groupName = null;
                // The title is the official account's name when the conversation has one,
                // otherwise null.
                if (conversation.officialAccount() != null) {
                    groupName = conversation.officialAccount().getName();
                }

                // Tapping the notification opens ChatActivity for that conversation, with visitor
                // info from VisitorInfoProvider.
                return new IntentBuilder(appContext)
                        .setTargetClass(ChatActivity.class)
                        .setServiceIMNumber(conversation.conversationId())
                        .setVisitorInfo(VisitorInfoProvider.createVisitorInfo())
                        .setTitleName(groupName)
                        .setShowUserNick(true)
                        .build();
            }

            @Override
            public int getSmallIcon(Message message) {
                return 0;
            }

        });
    }
}
