/*
 * Stand-in for the Easemob helpdesk SDK, written for this project: reads the helpdesk data that
 * rides in a message's "weichat" attribute.
 */
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MessageHelper {
    /** A notification (a ticket event) rather than a chat message: "weichat" holds an "event". */
    public static boolean isNotificationMessage(Message message) {
        JSONObject weichat = message == null ? null : message.getJSONObjectAttribute("weichat");
        return weichat != null && weichat.has("event");
    }

    /** The agent named in "weichat.agent" (userNickname, avatar); null when there is none. */
    public static AgentInfo getAgentInfo(Message message) {
        JSONObject weichat = message == null ? null : message.getJSONObjectAttribute("weichat");
        JSONObject agent = weichat == null ? null : weichat.optJSONObject("agent");
        if (agent == null) {
            return null;
        }
        return new AgentInfo(agent.optString("userNickname"), agent.optString("avatar"));
    }

    /** An agent's request to rate the session: "weichat.ctrlType" is "inviteEnquiry". */
    public static boolean isEvalMessage(Message message) {
        JSONObject weichat = message == null ? null : message.getJSONObjectAttribute("weichat");
        return weichat != null && "inviteEnquiry".equals(weichat.optString("ctrlType"));
    }

    /** The rating request a message carries; null for other messages. */
    public static EvaluationInfo getEvalRequest(Message message) {
        if (!isEvalMessage(message)) {
            return null;
        }
        JSONObject ctrlArgs = message.getJSONObjectAttribute("weichat").optJSONObject("ctrlArgs");
        return new EvaluationInfo(ctrlArgs == null ? new JSONObject() : ctrlArgs);
    }

    /**
     * Answers a rating request: an "enquiry" message to the agent with the summary and the degree
     * (weichat.ctrlArgs {inviteId, summary, level, name}). A missing degree fails with code 400.
     */
    public static void sendEvalMessage(Message invite, String summary, EvaluationInfo.Degree degree, List<?> tags, Callback callback) {
        if (invite == null || degree == null) {
            if (callback != null) {
                callback.onError(400, "no evaluation degree");
            }
            return;
        }
        try {
            JSONObject ctrlArgs = new JSONObject()
                    .put("inviteId", getEvalRequest(invite).getInviteId())
                    .put("summary", summary)
                    .put("level", degree.getLevel())
                    .put("name", degree.getName());
            Message message = Message.createSendMessage(Message.Type.CMD);
            message.setBody(new EMCmdMessageBody("enquiry"));
            message.setTo(invite.from());
            message.setAttribute("weichat", new JSONObject().put("ctrlType", "enquiry").put("ctrlArgs", ctrlArgs));
            ChatClient.getInstance().chatManager().sendMessage(message, callback);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(500, e.getMessage());
            }
        }
    }
}
