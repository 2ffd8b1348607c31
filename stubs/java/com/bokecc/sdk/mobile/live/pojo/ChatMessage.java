/* Stand-in for the CC live SDK, written for this project: a public chat message of the live room. */
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {
    private final String userId;
    private final String userName;
    private final String userRole;
    private final String message;

    public ChatMessage(String userId, String userName, String userRole, String message) {
        this.userId = userId;
        this.userName = userName;
        this.userRole = userRole;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** "student" for viewers, "publisher"/"teacher" for the lecturer. */
    public String getUserRole() {
        return userRole;
    }

    public String getMessage() {
        return message;
    }
}
