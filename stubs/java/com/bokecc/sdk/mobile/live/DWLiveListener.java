/*
 * Stand-in for the CC live SDK, written for this project: the live room's events. Every event has
 * an empty default, so a listener overrides what it needs. The stand-in raises the start-up
 * events (init finished, live status, room settings, empty histories), echoes the viewer's own
 * chat messages and questions, reports errors, and passes on the roll calls, votes, lotteries and
 * questionnaires raised through DWLive's raise* methods; the other events never come.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class DWLiveListener {
    public void onHDReceivedVideoAudioLines(List<LiveLineInfo> lineInfos, int playingLine) {
    }

    public void onLiveStop(boolean isReviewStart, String vid) {
    }

    public void onUserCountMessage(int userCount) {
    }

    public void onRoomSettingInfo(SettingInfo settingInfo) {
    }

    public void onKickOut(int type) {
    }

    public void onLiveStatus(DWLive.PlayStatus playStatus) {
    }

    public void onInitFinished() {
    }

    public void onHistoryQuestionAnswer(List<Question> questions, List<Answer> answers) {
    }

    public void onQuestion(Question question) {
    }

    public void onPublishQuestion(String publishQuestionId) {
    }

    public void onAnswer(Answer answer) {
    }

    public void onHistoryChatMessage(ArrayList<ChatMessage> historyMessages) {
    }

    public void onPublicChatMessage(ChatMessage chatMessage) {
    }

    public void onSilenceUserChatMessage(ChatMessage silenceChatMessage) {
    }

    public void onBroadcastMsg(BroadCastMsg broadCastMsg) {
    }

    public void onBanChat(int status) {
    }

    public void onUnBanChat(int status) {
    }

    public void onInformation(String message) {
    }

    public void onAnnouncement(boolean isDelete, String content) {
    }

    public void onException(DWLiveException e) {
    }

    public void onLiveStreamViewPrepared(HDMediaView hdMediaView) {
    }

    public void onBanDeleteChat(String userId) {
    }

    public void onBanStream(String reason) {
    }

    public void onBroadcastMsgAction(BroadCastAction action) {
    }

    public void onChatMessageStatus(String msgStatusJson) {
    }

    public void onCustomMessage(String message) {
    }

    public void onExeternalQuestionnairePublish(String title, String externalUrl) {
    }

    public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> broadCastMsgList) {
    }

    public void onLotteryResult(boolean isWin, String lotteryCode, String lotteryId, String winnerName) {
    }

    public void onNotification(String message) {
    }

    public void onPracticRanking(PracticeRankInfo practiceRankInfo) {
    }

    public void onPracticStatis(PracticeStatisInfo practiceStatisInfo) {
    }

    public void onPracticeClose(String practiceId) {
    }

    public void onPracticePublish(PracticeInfo practiceInfo) {
    }

    public void onPracticeStop(String practiceId) {
    }

    public void onPracticeSubmitResult(PracticeSubmitResultInfo practiceSubmitResultInfo) {
    }

    public void onPrivateChat(PrivateChatInfo info) {
    }

    public void onPrivateChatSelf(PrivateChatInfo info) {
    }

    public void onPrizeSend(int type, String viewerId, String viewerName) {
    }

    public void onQuestionnairePublish(QuestionnaireInfo questionnaireInfo) {
    }

    public void onQuestionnaireStatis(QuestionnaireStatisInfo questionnaireStatisInfo) {
    }

    public void onQuestionnaireStop(String questionnaireId) {
    }

    public void onRollCall(int duration) {
    }

    public void onStartLottery(String lotteryId) {
    }

    public void onStopLottery(String lotteryId) {
    }

    public void onStreamEnd(boolean isNormal) {
    }

    public void onStreamStart() {
    }

    public void onUnbanStream() {
    }

    public void onVoteResult(JSONObject jsonObject) {
    }

    public void onVoteStart(int voteCount, int voteType) {
    }

    public void onVoteStop() {
    }
}
