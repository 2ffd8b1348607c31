/*
 * Stand-in for the CC live SDK's live room, written for this project. No CC service is reached.
 * A login asks the app's local server (the backend replacement) under the key "cc_live_login";
 * when that server gives no usable answer the login fails with a clear "not available" error.
 * Messages that the viewer sends are kept in memory (public chat and questions are echoed to the
 * room listener); no stream plays. What a lecturer would raise in the room (a roll call, a vote, a
 * lottery, a questionnaire) is raised through the raise* methods, e.g. by tests.
 */
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.util.HttpUtil;

import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DWLive {
    /** The server key the stand-in logs in with; the URL is the app's base URL setting followed by it. */
    public static final String LOGIN_KEY = "cc_live_login";
    static final String NOT_AVAILABLE = "直播服务不可用，请稍后重试";

    public enum PlayStatus {
        PREPARING, PLAYING
    }

    private static DWLive instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private DWLiveLoginListener loginListener;
    private DWLiveListener playListener;
    private Viewer viewer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoginInfo loginInfo;
    private RoomInfo roomInfo;
    private LiveInfo liveInfo;
    private String announcement;
    private PlayStatus playStatus = PlayStatus.PREPARING;
    private final List<String> publicChatMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> questionMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<Object> voteResults = Collections.synchronizedList(new ArrayList<>());
    private final List<String> questionnaireAnswers = Collections.synchronizedList(new ArrayList<>());
    private int rollCallCount;
    private int questionCount;

    public static synchronized DWLive getInstance() {
        if (instance == null) {
            instance = new DWLive();
        }
        return instance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        this.loginListener = listener;
        this.loginInfo = info;
    }

    public void startLogin(LoginInfo info, DWLiveLoginListener listener) {
        setDWLiveLoginParams(listener, info);
        startLogin();
    }

    /** Logs in on a worker thread, as the SDK does; the listener is called on that thread. */
    public void startLogin() {
        final DWLiveLoginListener listener = loginListener;
        final LoginInfo info = loginInfo;
        if (listener == null || info == null) {
            return;
        }
        Thread worker = new Thread(() -> login(info, listener), "dwlive-login");
        worker.setDaemon(true);
        worker.start();
    }

    private void login(LoginInfo info, DWLiveLoginListener listener) {
        JSONObject result;
        try {
            String url = loginUrl();
            if (url == null) {
                listener.onException(new DWLiveException(DWLiveException.ErrorCode.NOT_AVAILABLE, NOT_AVAILABLE));
                return;
            }
            FormBody body = new FormBody.Builder()
                    .add("roomid", nullToEmpty(info.getRoomId()))
                    .add("userid", nullToEmpty(info.getUserId()))
                    .add("viewername", nullToEmpty(info.getViewerName()))
                    .add("viewertoken", nullToEmpty(info.getViewerToken()))
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onException(new DWLiveException(DWLiveException.ErrorCode.NOT_AVAILABLE, NOT_AVAILABLE));
                    return;
                }
                JSONObject json = new JSONObject(response.body().string());
                if (json.optInt("status") != 200 || json.optJSONObject("result") == null) {
                    String message = json.optString("message");
                    listener.onException(new DWLiveException(DWLiveException.ErrorCode.LOGIN_FAILED,
                            message.isEmpty() ? NOT_AVAILABLE : message));
                    return;
                }
                result = json.optJSONObject("result");
            }
        } catch (Exception e) {
            listener.onException(new DWLiveException(DWLiveException.ErrorCode.NOT_AVAILABLE, NOT_AVAILABLE));
            return;
        }
        roomInfo = new RoomInfo(result.optString("roomId", info.getRoomId()), result.optString("roomName"));
        liveInfo = new LiveInfo(result.optString("liveStartTime"));
        announcement = result.optString("announcement");
        playStatus = result.optBoolean("publishing", true) ? PlayStatus.PLAYING : PlayStatus.PREPARING;
        viewer = new Viewer(result.optString("viewerId", info.getUserId()),
                result.optString("viewerName", info.getViewerName()));
        TemplateInfo templateInfo = new TemplateInfo(result.optString("chatView", "1"), result.optString("qaView", "1"));
        listener.onLogin(templateInfo, viewer, roomInfo, new PublishInfo(playStatus == PlayStatus.PLAYING));
    }

    /** The app's base URL setting plus the login key. */
    private static String loginUrl() {
        String base = HttpUtil.appBaseUrl();
        return base.isEmpty() ? null : base + LOGIN_KEY;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The live of the room logged into; null before a login. */
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public void sendPublicChatMsg(String msg) {
        publicChatMessages.add(msg);
        final ChatMessage message = new ChatMessage(viewer == null ? "" : viewer.getId(),
                viewer == null ? "" : viewer.getName(), "student", msg);
        post(listener -> listener.onPublicChatMessage(message));
    }

    /** Sets the listener of the room's events; the context is the screen the live plays in. */
    public void setDWLivePlayParams(DWLiveListener listener, Context context) {
        this.playListener = listener;
    }

    /**
     * Enters the room after a login: the listener hears (on the main thread) that the room is
     * ready, its status, its settings and its (empty) chat and question histories. Without a
     * login it hears a "not available" error.
     */
    public void start(Context context) {
        final DWLiveListener listener = playListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (roomInfo == null) {
                listener.onException(new DWLiveException(DWLiveException.ErrorCode.NOT_AVAILABLE, NOT_AVAILABLE));
                return;
            }
            listener.onInitFinished();
            listener.onLiveStatus(playStatus);
            listener.onRoomSettingInfo(new SettingInfo(true, true));
            listener.onHistoryChatMessage(new ArrayList<>());
            listener.onHistoryQuestionAnswer(new ArrayList<>(), new ArrayList<>());
            if (playStatus == PlayStatus.PLAYING) {
                listener.onLiveStreamViewPrepared(new HDMediaView(context));
            }
        });
    }

    /** The stream player's error listener; the stand-in's stream never fails. */
    public void setPublishStreamListener(LiveRtmpPlayerCallBack callBack) {
    }

    /** Sends a question to the lecturer; the room echoes it (unpublished) to the listener. */
    public void sendQuestionMsg(String question) throws org.json.JSONException {
        questionMessages.add(question);
        final Question q = new Question();
        q.setId("q" + (++questionCount));
        q.setContent(question);
        q.setQuestionUserId(viewer == null ? "" : viewer.getId());
        q.setQuestionUserName(viewer == null ? "" : viewer.getName());
        q.setTime(String.valueOf(secondsSinceLiveStart()));
        post(listener -> listener.onQuestion(q));
    }

    /** The time of a question: seconds since the live's start time ("yyyy-MM-dd HH:mm:ss"), -1 when unknown. */
    private long secondsSinceLiveStart() {
        try {
            long start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA)
                    .parse(liveInfo.getLiveStartTime()).getTime();
            return Math.max(0, (System.currentTimeMillis() - start) / 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Submits the viewer's answers to a questionnaire (kept in the stand-in's record). */
    public void sendQuestionnaireAnswer(String questionnaireId, JSONArray answers) {
        questionnaireAnswers.add(questionnaireId + ":" + answers);
    }

    public List<String> getSentQuestionnaireAnswers() {
        return new ArrayList<>(questionnaireAnswers);
    }

    /** Someone else in the room (the lecturer, another student) sends a public chat message. */
    public void raiseChatMessage(String userId, String userName, String userRole, String msg) {
        post(listener -> listener.onPublicChatMessage(new ChatMessage(userId, userName, userRole, msg)));
    }

    /** The lecturer starts a roll call of the given seconds. */
    public void raiseRollCall(int duration) {
        post(listener -> listener.onRollCall(duration));
    }

    /** The lecturer starts a vote with voteCount options; voteType 0 one choice, 1 several. */
    public void raiseVoteStart(int voteCount, int voteType) {
        post(listener -> listener.onVoteStart(voteCount, voteType));
    }

    public void raiseVoteResult(JSONObject result) {
        post(listener -> listener.onVoteResult(result));
    }

    public void raiseStartLottery(String lotteryId) {
        post(listener -> listener.onStartLottery(lotteryId));
    }

    public void raiseLotteryResult(boolean isWin, String lotteryCode, String lotteryId, String winnerName) {
        post(listener -> listener.onLotteryResult(isWin, lotteryCode, lotteryId, winnerName));
    }

    public void raiseQuestionnaire(QuestionnaireInfo info) {
        post(listener -> listener.onQuestionnairePublish(info));
    }

    /** Hands a room event to the listener, if one is set, on the main thread. */
    private void post(java.util.function.Consumer<DWLiveListener> event) {
        final DWLiveListener listener = playListener;
        if (listener != null) mainHandler.post(() -> event.accept(listener));
    }

    public void sendRollCall() {
        rollCallCount++;
    }

    public void sendVoteResult(int option) {
        voteResults.add(option);
    }

    public void sendVoteResult(ArrayList<Integer> options) {
        voteResults.add(new ArrayList<>(options));
    }

    /** What the viewer sent, in order (the stand-in's record; no service receives it). */
    public List<String> getSentPublicChatMessages() {
        return new ArrayList<>(publicChatMessages);
    }

    public List<String> getSentQuestions() {
        return new ArrayList<>(questionMessages);
    }

    public List<Object> getSentVoteResults() {
        return new ArrayList<>(voteResults);
    }

    public int getRollCallCount() {
        return rollCallCount;
    }

    /** Ends a video call with the teacher; the stand-in holds none. */
    public void disConnectSpeak() {
    }

    public void removeLocalRender() {
    }

    public void stop() {
        playStatus = PlayStatus.PREPARING;
    }

    /** Leaves the room: the next getInstance() starts from nothing. */
    public void onDestroy() {
        synchronized (DWLive.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
