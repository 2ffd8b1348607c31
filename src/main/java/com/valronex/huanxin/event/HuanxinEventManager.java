/*
 * Process-wide single dispatcher of ticket events: pages add and remove listeners, and
 * sendHxTicketEvent, callable from any thread, posts one task to the main looper that hands the
 * event and ticket to each listener registered when the task runs.
 */
package com.valronex.huanxin.event;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 环信事件分发：HxChatService 收到工单通知消息后经此通知页面（如留言详情页）。
 * Listeners are called on the main thread.
 */
public class HuanxinEventManager {
    private static final HuanxinEventManager instance = new HuanxinEventManager();

    /**
     * A copy-on-write list lets a listener remove itself, or others, during dispatch, because
     * iteration runs over a snapshot.
     */
    private final List<HuanxinEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HuanxinEventManager() {
    }

    public static HuanxinEventManager getInstance() {
        return instance;
    }

    public void addListener(HuanxinEventListener listener) {
        // Null and already registered listeners are ignored, so each listener hears an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HuanxinEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * 发送工单事件
     *
     * @param event  事件名称
     * @param ticket 工单信息，没有时为 null
     */
    public void sendHxTicketEvent(final String event, final JSONObject ticket) {
        // The listener list is read when the task runs, not when it is posted, so a listener added
        // in between still hears the event.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (HuanxinEventListener listener : listeners) {
                    listener.onHuanxinEvent(event, ticket);
                }
            }
        });
    }
}
