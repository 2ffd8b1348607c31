/* Stand-in for the Easemob chat SDK, written for this project: one chat message. */
package com.hyphenate.chat;

public class Message {
    private final Type type;
    private final String from;

    public Message(Type type, String from) {
        this.type = type;
        this.from = from;
    }

    public Type getType() {
        return type;
    }

    public String from() {
        return from;
    }

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }
}
