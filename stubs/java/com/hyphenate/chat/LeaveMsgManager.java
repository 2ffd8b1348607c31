/*
 * Stand-in for the Easemob helpdesk SDK's leave-message (ticket) calls, written for this project.
 * No service is reached: the signed-in visitor's tickets and their comments are kept in memory and
 * answered as the service's JSON, on a worker thread as the SDK answers. The service answers a new ticket (after ChatManager's reply
 * delay, on the main thread) with an agent comment that carries an attachment, and announces it
 * with a "CommentCreatedEvent" notification message from the service account.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.helpdesk.callback.ValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LeaveMsgManager {
    /** The agent who answers tickets, and the file the answer carries. */
    public static final String AGENT_NAME = "客服小助手";
    public static final String ATTACHMENT_NAME = "学习资料.pdf";

    private final ChatClient client;
    private final List<JsonObject> tickets = new ArrayList<>();
    private int nextId = 1001;
    private Handler handler;
    private final java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hx-leave-msg");
        t.setDaemon(true);
        return t;
    });

    LeaveMsgManager(ChatClient client) {
        this.client = client;
    }

    /** The visitor's tickets, newest last: {"entities":[ticket], "size":n}. */
    public void getLeaveMsgs(String projectId, String imNumber, int page, int size, ValueCallBack<String> callback) {
        // projectId, imNumber, page and size are ignored in this stub, so every ticket of the
        // signed-in visitor comes back in one response. The helpdesk SDK instead sends them to the
        // service, which answers with the requested page of that project's tickets.
        worker.execute(() -> {
            if (!loggedIn(callback)) return;
            JsonArray entities = new JsonArray();
            synchronized (this) {
                for (JsonObject t : tickets) {
                    if (client.currentUserName().equals(t.get("visitor").getAsString())) entities.add(strip(t));
                }
            }
            JsonObject response = new JsonObject();
            response.add("entities", entities);
            response.addProperty("size", entities.size());
            callback.onSuccess(response.toString());
        });
    }

    public void getLeaveMsgDetail(String projectId, String imNumber, String ticketId, ValueCallBack<String> callback) {
        // projectId and imNumber are ignored in this stub, which finds the ticket by its id alone
        // among the tickets kept in memory. The SDK instead looks the ticket up under the given
        // project on the service.
        worker.execute(() -> {
            JsonObject t = ticket(ticketId, callback);
            if (t == null) return;
            callback.onSuccess(strip(t).toString());
        });
    }

    /** The ticket's comments: {"entities":[comment], "size":n}. */
    public void getLeaveMsgComments(String projectId, String ticketId, String imNumber, ValueCallBack<String> callback, int page, int size) {
        // page and size are ignored in this stub, so every comment on the ticket comes back at
        // once. The SDK instead asks the service for the given page.
        worker.execute(() -> {
            JsonObject t = ticket(ticketId, callback);
            if (t == null) return;
            JsonObject response = new JsonObject();
            synchronized (this) {
                response.add("entities", t.getAsJsonArray("comments").deepCopy());
                response.addProperty("size", t.getAsJsonArray("comments").size());
            }
            callback.onSuccess(response.toString());
        });
    }

    /** Files a ticket from a NewTicketBody JSON; the service answers it. */
    public void createLeaveMsg(String json, String projectId, final String imNumber, ValueCallBack callback) {
        // projectId is ignored in this stub, and imNumber only names the account that sends the
        // later notification. The SDK instead files the ticket under the given project on the
        // service.
        worker.execute(() -> {
            if (!loggedIn(callback)) return;
            JsonObject body = JsonParser.parseString(json).getAsJsonObject();
            final JsonObject t = new JsonObject();
            synchronized (this) {
                t.addProperty("id", String.valueOf(nextId++));
                t.addProperty("subject", str(body, "subject"));
                t.addProperty("content", str(body, "content"));
                t.addProperty("created_at", now());
                t.addProperty("updated_at", now());
                t.add("creator", body.has("creator") ? body.get("creator").deepCopy() : new JsonObject());
                t.getAsJsonObject("creator").addProperty("username", client.currentUserName());
                t.addProperty("visitor", client.currentUserName());
                t.add("comments", new JsonArray());
                tickets.add(t);
            }
            if (callback != null) callback.onSuccess(strip(t).toString());
            mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsonArray attachments = new JsonArray();
                    JsonObject file = new JsonObject();
                    file.addProperty("name", ATTACHMENT_NAME);
                    file.addProperty("url", "https://kefu.example/attachments/" + t.get("id").getAsString() + "/" + ATTACHMENT_NAME);
                    file.addProperty("type", "file");
                    attachments.add(file);
                    addComment(t, AGENT_NAME, AGENT_NAME, "AGENT", "您好，您的留言已收到，资料见附件。", attachments);
                    announce(imNumber, t);
                }
            }, ChatManager.REPLY_DELAY_MS);
        });
    }

    /** Adds a NewCommentBody JSON to the ticket; a creator without a name is named by its user name. */
    public void createLeaveMsgComment(String projectId, String ticketId, String imNumber, String json, ValueCallBack callback) {
        // projectId and imNumber are ignored in this stub. The SDK instead posts the comment to
        // the ticket under that project on the service.
        worker.execute(() -> {
            JsonObject t = ticket(ticketId, callback);
            if (t == null) return;
            JsonObject body = JsonParser.parseString(json).getAsJsonObject();
            JsonObject creator = body.has("creator") ? body.getAsJsonObject("creator") : new JsonObject();
            String username = creator.has("username") ? creator.get("username").getAsString() : client.currentUserName();
            String name = creator.has("name") ? creator.get("name").getAsString() : username;
            JsonObject comment = addComment(t, name, username, creator.has("type") ? creator.get("type").getAsString() : "VISITOR",
                    str(body, "content"), new JsonArray());
            if (callback != null) callback.onSuccess(comment.toString());
        });
    }

    /** For tests: the tickets kept (their JSON, with the comments). */
    public synchronized List<JsonObject> tickets() {
        return new ArrayList<>(tickets);
    }

    private synchronized JsonObject addComment(JsonObject t, String name, String username, String type, String content, JsonArray attachments) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(nextId++));
        comment.addProperty("content", content);
        comment.addProperty("created_at", now());
        comment.addProperty("updated_at", now());
        JsonObject creator = new JsonObject();
        creator.addProperty("name", name);
        creator.addProperty("username", username);
        creator.addProperty("type", type);
        comment.add("creator", creator);
        comment.add("attachments", attachments);
        t.getAsJsonArray("comments").add(comment);
        t.addProperty("updated_at", now());
        return comment;
    }

    /** The ticket event message the service sends: weichat.event {eventName, ticket{id}}. */
    private void announce(String imNumber, JsonObject t) {
        if (!client.isLoggedInBefore() || imNumber == null) return;
        try {
            JSONObject ticket = new JSONObject().put("id", Long.parseLong(t.get("id").getAsString()));
            JSONObject weichat = new JSONObject().put("event",
                    new JSONObject().put("eventName", "CommentCreatedEvent").put("ticket", ticket));
            Message message = Message.createReceiveMessage(Message.Type.TXT, imNumber);
            message.setBody(new EMTextMessageBody("您的留言有新的回复"));
            message.setAttribute("weichat", weichat);
            client.chatManager().receiveMessage(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JsonObject find(String id) {
        for (JsonObject t : tickets) {
            if (t.get("id").getAsString().equals(id)) return t;
        }
        return null;
    }

    private synchronized JsonObject strip(JsonObject t) {
        JsonObject copy = t.deepCopy();
        copy.remove("comments");
        copy.remove("visitor");
        return copy;
    }

    /** The ticket for a signed-in user, or null after telling the callback why not. */
    private JsonObject ticket(String id, ValueCallBack<?> callback) {
        if (!loggedIn(callback)) return null;
        JsonObject t = find(id);
        if (t == null) callback.onError(404, "ticket not found");
        return t;
    }

    private boolean loggedIn(ValueCallBack<?> callback) {
        if (client.isLoggedInBefore()) return true;
        if (callback != null) callback.onError(201, "not logged in");
        return false;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private synchronized Handler mainHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
