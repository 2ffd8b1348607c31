/* Stand-in for the CC live SDK, written for this project: the room's layout template (chat, Q&A). */
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
    private final String chatView;
    private final String qaView;

    public TemplateInfo(String chatView, String qaView) {
        this.chatView = chatView;
        this.qaView = qaView;
    }

    /** "1" when the room shows its chat. */
    public String getChatView() {
        return chatView;
    }

    /** "1" when the room shows its questions and answers. */
    public String getQaView() {
        return qaView;
    }
}
