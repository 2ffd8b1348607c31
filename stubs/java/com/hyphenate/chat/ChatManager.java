/*
 * Stand-in for the Easemob chat SDK, written for this project: conversations kept in memory by id.
 * A text message sent to a service account is answered by that account (after a short delay, on
 * the main thread), so that receiving and unread counts run; receiveMessage delivers any message.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    /** How long the service account takes to answer a text message. */
    public static final long REPLY_DELAY_MS = 500;

    private final ChatClient client;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;

    ChatManager(ChatClient client) {
        this.client = client;
    }

    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Conversations that hold at least one message, by id. */
    public synchronized Map<String, Conversation> getAllConversations() {
        Map<String, Conversation> all = new LinkedHashMap<>();
        for (Map.Entry<String, Conversation> entry : conversations.entrySet()) {
            if (entry.getValue().getAllMsgCount() > 0) {
                all.put(entry.getKey(), entry.getValue());
            }
        }
        return all;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends a message to its receiver. Fails with code 201 (not signed in) before a login. */
    public void sendMessage(final Message message, Callback callback) {
        if (!client.isLoggedInBefore()) {
            message.setStatus(Message.Status.FAIL);
            if (callback != null) {
                callback.onError(201, "not logged in");
            }
            return;
        }
        message.setFrom(client.currentUserName());
        message.setStatus(Message.Status.SUCCESS);
        String to = message.to();
        if (to != null) {
            getConversation(to).append(message, false);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (MessageListener listener : listeners) {
            listener.onMessageSent();
        }
        if (to != null && message.getType() == Message.Type.TXT && message.body() instanceof EMTextMessageBody) {
            final String text = ((EMTextMessageBody) message.body()).getMessage();
            mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message reply = Message.createReceiveMessage(Message.Type.TXT, to);
                    reply.setBody(new EMTextMessageBody("您好，客服已收到您的消息：" + text));
                    receiveMessage(reply);
                }
            }, REPLY_DELAY_MS);
        }
    }

    /** A message arrives from the service: it is stored unread and the listeners hear of it. */
    public void receiveMessage(Message message) {
        if (!client.isLoggedInBefore()) {
            return;
        }
        message.setTo(client.currentUserName());
        getConversation(message.from()).append(message, true);
        List<Message> list = Collections.singletonList(message);
        for (MessageListener listener : listeners) {
            if (message.getType() == Message.Type.CMD) {
                listener.onCmdMessage(new ArrayList<>(list));
            } else {
                listener.onMessage(new ArrayList<>(list));
            }
        }
    }

    /**
     * The service account asks the visitor to rate the session: a message whose "weichat" holds
     * ctrlType "inviteEnquiry" with the five degrees (1 非常不满意 ... 5 非常满意).
     */
    public void inviteEvaluation(String serviceId) {
        try {
            String[] names = {"非常不满意", "不满意", "一般", "满意", "非常满意"};
            org.json.JSONArray degrees = new org.json.JSONArray();
            for (int i = 0; i < names.length; i++) {
                degrees.put(new org.json.JSONObject().put("level", i + 1).put("name", names[i]));
            }
            org.json.JSONObject ctrlArgs = new org.json.JSONObject().put("inviteId", "invite-" + System.nanoTime())
                    .put("evaluationDegree", degrees);
            Message invite = Message.createReceiveMessage(Message.Type.TXT, serviceId);
            invite.setBody(new EMTextMessageBody("请对本次服务进行评价"));
            invite.setAttribute("weichat", new org.json.JSONObject().put("ctrlType", "inviteEnquiry").put("ctrlArgs", ctrlArgs));
            receiveMessage(invite);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }
}
