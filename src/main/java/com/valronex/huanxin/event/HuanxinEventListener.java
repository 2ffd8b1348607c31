package com.valronex.huanxin.event;

/**
 * 环信事件监听（工单状态变化、工单新评论）
 */
public interface HuanxinEventListener {
    /**
     * @param event 事件名称，如 "TicketStatusChangedEvent"、"CommentCreatedEvent"
     * @param data  事件数据（工单 JSONObject，可能为 null）
     */
    void onHuanxinEvent(String event, Object data);
}
