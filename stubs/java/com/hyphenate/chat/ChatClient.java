/*
 * Stand-in for the Easemob customer-service chat SDK, written for this project. No chat service is
 * reached: the client keeps its options, the signed-in visitor and the conversations in memory.
 * Any non-empty user name and password sign in (the app gets them from its own server).
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.push.EMPushConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    private final ChatManager chatManager = new ChatManager(this);
    private final CallManager callManager = new CallManager();
    private final LeaveMsgManager leaveMsgManager = new LeaveMsgManager(this);
    private Context context;
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Options options;
    private String currentUser;

    public static ChatClient getInstance() {
        return instance;
    }

    public boolean init(Context context, Options options) {
        this.context = context.getApplicationContext();
        this.options = options;
        return options.appkey != null;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public LeaveMsgManager leaveMsgManager() {
        return leaveMsgManager;
    }

    public Context getContext() {
        return context;
    }

    public String appKey() {
        return options == null ? null : options.appkey;
    }

    public String tenantId() {
        return options == null ? null : options.tenantId;
    }

    public String sdkVersion() {
        // A fixed string in this stub; the SDK returns its own version.
        return "stand-in";
    }

    public CallManager callManager() {
        return callManager;
    }

    /**
     * The flag is ignored in this stub; the SDK uses it to switch its debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    /** Signs the visitor in. Empty credentials fail with code 202 (authentication failed). */
    public void login(String userName, String password, Callback callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            if (callback != null) {
                callback.onError(202, "user name or password is empty");
            }
            return;
        }
        if (currentUser != null && !currentUser.equals(userName)) {
            chatManager.clear();
        }
        // The sign-in is accepted without asking any service, and listeners and the callback run
        // at once on the caller's thread. The SDK checks the credentials with its server and
        // answers later on another thread.
        currentUser = userName;
        PreferenceUtil.getInstance().setUsername(userName);
        try {
            SdkReport.getSdkReport().loginReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String currentUserName() {
        return currentUser;
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Connection state of the chat service. Error 206: signed in on another device; 207: account removed. */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    public static class Options {
        String appkey;
        String tenantId;
        boolean consoleLog = true;
        EMPushConfig pushConfig;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Options setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
            return this;
        }

        public Options setPushConfig(EMPushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }

        /** Show "the agent is typing"; the stand-in has no agent typing. */
        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }
    }
}
