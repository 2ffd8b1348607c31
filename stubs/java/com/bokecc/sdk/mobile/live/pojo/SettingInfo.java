/* Stand-in for the CC live SDK, written for this project: what the room lets viewers do. */
package com.bokecc.sdk.mobile.live.pojo;

public class SettingInfo {
    private final boolean allowChat;
    private final boolean allowQuestion;

    public SettingInfo(boolean allowChat, boolean allowQuestion) {
        this.allowChat = allowChat;
        this.allowQuestion = allowQuestion;
    }

    public boolean getAllow_chat() {
        return allowChat;
    }

    public boolean getAllow_question() {
        return allowQuestion;
    }
}
