/*
 * Live-chat answer from the bokecc SDK, extended with a user id and a hidden flag.
 */
package com.valronex.common.bean.live;

import com.bokecc.sdk.mobile.live.pojo.Answer;

public class CustomAnswer extends Answer {
    private String userId;
    private boolean isHidden;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    /**
     * Leaves userId null, whereas the copying constructor sets it to an empty string.
     */
    public CustomAnswer(){

    }

    /**
     * Copies eight properties from the given Answer through its setters. isHidden stays false, and
     * answer must not be null.
     */
    public CustomAnswer(Answer answer) {
        setUserId("");
        setAnswerUserId(answer.getAnswerUserId());
        setAnswerUserName(answer.getAnswerUserName());
        setContent(answer.getContent());
        setIsPrivate(answer.getIsPrivate());
        setQuestionId(answer.getQuestionId());
        setReceiveTime(answer.getReceiveTime());
        setUserAvatar(answer.getUserAvatar());
        setUserRole(answer.getUserRole());
    }
}
