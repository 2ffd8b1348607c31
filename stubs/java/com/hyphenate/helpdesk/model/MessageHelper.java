/*
 * Stand-in for the Easemob helpdesk SDK, written for this project: reads the helpdesk data that
 * rides in a message's "weichat" attribute.
 */
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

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
}
