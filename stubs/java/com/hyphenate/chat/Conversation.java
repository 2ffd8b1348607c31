/* Stand-in for the Easemob chat SDK, written for this project: one conversation with a service account. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final String id;
    private OfficialAccount officialAccount;
    private final List<Message> messages = new ArrayList<>();
    private int unreadCount;

    Conversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public OfficialAccount officialAccount() {
        return officialAccount;
    }

    synchronized void append(Message message, boolean unread) {
        messages.add(message);
        if (unread) {
            message.setUnread(true);
            unreadCount++;
        }
    }

    public synchronized int unreadMessagesCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        for (Message message : messages) {
            message.setUnread(false);
        }
        unreadCount = 0;
    }

    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The newest message, or null for an empty conversation. */
    public synchronized Message latestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public static class OfficialAccount {
        private final String name;

        public OfficialAccount(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
