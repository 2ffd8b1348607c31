/* Stand-in for the Easemob chat SDK, written for this project: one chat message. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Message implements Parcelable {
    /** Every message made, by id: a parcel carries only the id (the SDK keeps messages in its store). */
    private static final Map<String, Message> STORE = java.util.Collections.synchronizedMap(new HashMap<String, Message>());

    private final Type type;
    private String from;
    private String to;
    private final Direct direct;
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private EMMessageBody body;
    private Status status = Status.CREATE;
    private boolean unread;
    private final Map<String, Object> attributes = new HashMap<>();
    private final List<Object> contents = new ArrayList<>();

    public Message(Type type, String from) {
        this(type, from, Direct.RECEIVE);
    }

    private Message(Type type, String from, Direct direct) {
        this.type = type;
        this.from = from;
        this.direct = direct;
    }

    /** A message the visitor sends; its sender is set when it is sent. */
    public static Message createSendMessage(Type type) {
        return new Message(type, null, Direct.SEND);
    }

    public static Message createTxtSendMessage(String content, String to) {
        Message message = createSendMessage(Type.TXT);
        message.setBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /** A message from another account (a service agent) to the visitor. */
    public static Message createReceiveMessage(Type type, String from) {
        return new Message(type, from, Direct.RECEIVE);
    }

    public Type getType() {
        return type;
    }

    public String from() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String to() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Direct direct() {
        return direct;
    }

    public String messageId() {
        return msgId;
    }

    public long messageTime() {
        return msgTime;
    }

    public EMMessageBody body() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Adds a helpdesk content (visitor info, queue, ...) to the message. */
    public void addContent(Object content) {
        contents.add(content);
    }

    public List<Object> getContents() {
        return new ArrayList<>(contents);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The attribute as JSON; null when the message has no such attribute. */
    public JSONObject getJSONObjectAttribute(String key) {
        Object value = attributes.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        STORE.put(msgId, this);
        dest.writeString(msgId);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return STORE.get(source.readString());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public String toString() {
        return "Message{" + type + ", from=" + from + ", to=" + to + ", id=" + msgId + "}";
    }

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }
}
