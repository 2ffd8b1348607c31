/*
 * Holds one live-SDK Question with its Answers; answerList starts empty and question starts null.
 */
package com.valronex.bxg_flutter_app.activity.live;

import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;

import java.util.ArrayList;
import java.util.List;

class LiveQuestionBean {
    public List<Answer> answerList = new ArrayList<>();
    public Question question;
}
