/*
 * Holds one chat message as a plain mutable bean: the sender's id, name and avatar, the receiver's
 * id, name and avatar, the message text, a time string, and two flags for private or public and
 * for whether the sender is the publisher. Nothing validates or links the fields. Strings start as
 * null and flags start as false until a caller sets them, so a private message's receiver fields
 * stay null unless filled.
 */
package com.valronex.ccvedio.chat;

/**
 * 争鸣
 *
 */
public class ChatEntity {

    /**
     * 发送消息的用户
     */
    private String userId;
    /**
     * Display name and avatar of the sender, stored as given with no check against userId.
     */
    private String userName;
    private String userAvatar;

    /**
     * true代表私有争鸣，false代表公开争鸣
     */
    private boolean isPrivate;

    /**
     * 是否课程发布人发送的消息
     */
    private boolean isPublisher;

    /**
     * 接受消息的用户
     */
    private String receiveUserId;
    /**
     * Receiver's display data, used alongside receiveUserId; the getter and setter keep the
     * received spelling for the name only.
     */
    private String receivedUserName;
    private String receiveUserAvatar;

    /**
     * Message body and its time, both free text; time is not parsed or checked here.
     */
    private String msg;
    private String time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public boolean isPublisher() {
        return isPublisher;
    }

    public void setPublisher(boolean publisher) {
        isPublisher = publisher;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceivedUserName() {
        return receivedUserName;
    }

    public void setReceivedUserName(String receivedUserName) {
        this.receivedUserName = receivedUserName;
    }

    public String getReceiveUserAvatar() {
        return receiveUserAvatar;
    }

    public void setReceiveUserAvatar(String receiveUserAvatar) {
        this.receiveUserAvatar = receiveUserAvatar;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Labels carry an m prefix that the field names lack. Null fields print as the text null.
        return "ChatEntity{" +
                "mUserId='" + userId + '\'' +
                ", mUserName='" + userName + '\'' +
                ", mUserAvatar='" + userAvatar + '\'' +
                ", isPrivate=" + isPrivate +
                ", isPublisher=" + isPublisher +
                ", mReceiveUserId='" + receiveUserId + '\'' +
                ", mReceivedUserName='" + receivedUserName + '\'' +
                ", mReceiveUserAvatar='" + receiveUserAvatar + '\'' +
                ", mMsg='" + msg + '\'' +
                ", mTime='" + time + '\'' +
                '}';
    }
}
