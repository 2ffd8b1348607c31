/* Stand-in for the Easemob chat SDK, written for this project: one conversation with a service account. */
package com.hyphenate.chat;

public class Conversation {
    private final String id;
    private OfficialAccount officialAccount;

    Conversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public OfficialAccount officialAccount() {
        return officialAccount;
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
