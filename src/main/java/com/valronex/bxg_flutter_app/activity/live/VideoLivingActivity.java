/*
 * Runs a viewer screen for a DWLive broadcast. initData reads the room description from the
 * launching intent, fills the header texts and calls startViewLiving. startViewLiving registers
 * one DWLiveListener whose callbacks fill the chat and question lists, switch the shared input box
 * between enabled and banned, insert the stream view and swap between the video and a waiting or
 * ended placeholder. Two tabs share that input box, and the send button routes text to public chat
 * or to the question channel depending on the selected tab. Rotation and the fullscreen button
 * resize the video frame. The screen is kept on by a window flag and a wake lock, and both are
 * released together with DWLive in onDestroy.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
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
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.ReplayChangeSourceListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.stream.ali.CCBasePlayer;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseActivity;
import com.valronex.bxg_flutter_app.activity.play.BxgTabEntity;
import com.valronex.bxg_flutter_app.bean.LiveRoomInfoBean;
import com.valronex.bxg_flutter_app.widget.IOSStyleDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.helpdesk.easeui.util.TimeUtil;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the hooks of BaseActivity: the layout id, a window flag set before the content view
 * exists, view lookup in initView, and room data in initData. initData writes into views found in
 * initView, so it must run after initView.
 */
public class VideoLivingActivity extends BaseActivity {
    private RelativeLayout rlTopControl;
    private LinearLayout ltBottomControl;
    private TextView tvCurrentCount;
    private ImageView imgBack;
    private TextView tvLivingTitle;

    private LinearLayout ltAnnouncement;
    private TextView tvQuestionRest;
    private CommonTabLayout flytabLayout;

    private ListView lvChat;
    private ListView lvQuestion;
    private EditText etChat;
    private ImageView imgEmoji;
    private TextView tvSend;
    private LinearLayout ltQuestionFilterAll;
    private ImageView imgQuestionSelf;
    private LinearLayout ltLiving;
    private LinearLayout ltBottom;
    private FrameLayout flVideo;

    private TextView tvTitle;
    private TextView tvLiveStatus;
    private TextView tvLiveName;
    private TextView tvTeacherName;
    private TextView tvTime;
    private RelativeLayout rlVideo;
    private ImageView imgVideoBack;

    /**
     * Both adapters are created lazily by whichever callback first delivers data, or by the
     * question filter toggle. They stay null until then, which is why every update path checks for
     * null before calling notifyDataSetChanged.
     */
    private ChatListAdapter chatListAdapter;
    private QuestionListAdapter questionListAdapter;
    /**
     * The adapters receive these exact list instances, so adding to a list and then calling
     * notifyDataSetChanged is enough to show new rows. The lists are final so those references can
     * never diverge.
     */
    private final List<ChatMessage> chatMessageList = new ArrayList<>();
    private final List<LiveQuestionBean> questionList = new ArrayList<>();
    private final Handler mHandler = new Handler();

    /**
     * Both flags start false and are set only by onRoomSettingInfo. Until the room settings
     * arrive, switching to the chat tab disables the input, and sending a question shows the
     * paused toast.
     */
    private boolean allowChat, allowQuestion;
    private LiveRoomInfoBean.LiveRoomInfoResult.LiveRoomInfoData liveRoomInfoBean;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Stays null until the first onLiveStatus callback. The tab listener compares it with
     * PREPARING, so before that callback the question rest notice is not shown.
     */
    private DWLive.PlayStatus currentPlayStatus;

    private TextView tvLine;
    /**
     * Question filter flag. QuestionListAdapter receives it only through its constructor.
     */
    private boolean onlySelf;
    private ImageView imgFullscreen;
    private View viewShandow;

    /**
     * Set only by fullScreen and cleared only by quitFullScreen. The fullscreen button and
     * onBackPressed read it to decide which way to rotate.
     */
    private boolean isFullScreen;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_video_living;
    }

    @Override
    protected void initView() {
        ltLiving = findViewById(R.id.lt_living);
        ltBottom = findViewById(R.id.lt_bottom);
        viewShandow = findViewById(R.id.view_shandow);
        rlTopControl = findViewById(R.id.rl_top_control);

        imgBack = findViewById(R.id.img_back);
        ltBottomControl = findViewById(R.id.lt_bottom_control);
        tvCurrentCount = findViewById(R.id.tv_current_count);
        tvLivingTitle = findViewById(R.id.tv_living_title);
        imgFullscreen = findViewById(R.id.img_fullscreen);


        ltAnnouncement = findViewById(R.id.lt_announcement);
        tvQuestionRest = findViewById(R.id.tv_question_rest);

        flytabLayout = findViewById(R.id.flytabLayout);

        lvChat = findViewById(R.id.lv_chat);
        lvQuestion = findViewById(R.id.lv_question);


        etChat = findViewById(R.id.et_chat);
        tvSend = findViewById(R.id.tv_send);
        ltQuestionFilterAll = findViewById(R.id.lt_question_filter_all);
        imgQuestionSelf = findViewById(R.id.img_question_self);
        imgEmoji = findViewById(R.id.img_emoji);

        flVideo = findViewById(R.id.fl_video);
        imgVideoBack = findViewById(R.id.img_video_back);
        tvTitle = findViewById(R.id.tv_title);
        tvLiveStatus = findViewById(R.id.tv_live_status);
        tvLiveName = findViewById(R.id.tv_live_name);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        tvTime = findViewById(R.id.tv_time);
        rlVideo = findViewById(R.id.rl_video);
        tvLine = findViewById(R.id.tvLine);

        imgVideoBack.setColorFilter(getResources().getColor(R.color.black));
        // Tab index 0 is chat and index 1 is questions. Every getCurrentTab, showDot and hideMsg
        // call in this class relies on that order.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new BxgTabEntity("聊天"));
        tabEntities.add(new BxgTabEntity("问答"));
        flytabLayout.setTabData(tabEntities);

        // Listeners are attached only after all views have been looked up, because the anonymous
        // handlers capture these fields.
        initListener();
        //获取 WakeLock，在 onDestroy 中释放
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // acquire is called without a timeout, so the lock is held until onDestroy releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "myApp: VideoLivingActivity");
        mWakeLock.acquire();
    }

    private void initListener() {

        // Switching tabs rebuilds the input state from allowChat, because the question tab
        // overwrites the hint and may have re-enabled the box.
        flytabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab clears its unread dot, which the message callbacks raise only
                // while the other tab is showing.
                if (position == 0) {
                    flytabLayout.hideMsg(0);
                    ltQuestionFilterAll.setVisibility(View.GONE);
                    lvQuestion.setVisibility(View.GONE);
                    lvChat.setVisibility(View.VISIBLE);
                    if (allowChat) {
                        etChat.setEnabled(true);
                        etChat.setHint("和大家说点什么");
                    } else {
                        etChat.setEnabled(false);
                        etChat.setText("");
                        etChat.setHint("讲师已发起禁言");
                    }
                    tvQuestionRest.setVisibility(View.GONE);
                } else {
                    flytabLayout.hideMsg(1);
                    ltQuestionFilterAll.setVisibility(View.VISIBLE);
                    lvQuestion.setVisibility(View.VISIBLE);
                    lvChat.setVisibility(View.GONE);

                    // The question tab does not look at allowChat. Whether a question can be sent
                    // is checked against allowQuestion when Send is pressed.
                    etChat.setHint("提出你的问题");
                    etChat.setEnabled(currentPlayStatus != DWLive.PlayStatus.PREPARING);
                    imgEmoji.setVisibility(View.GONE);
                    // The rest notice is raised here only for PREPARING. onGetStopStatus and
                    // onLiveStatus also toggle it, but only while tab 1 is showing.
                    if (currentPlayStatus == DWLive.PlayStatus.PREPARING) {
                        tvQuestionRest.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and trimmed before the box is cleared. Clearing fires
                // afterTextChanged, which hides the send button again.
                String msg = etChat.getText().toString().trim();
                etChat.setText("");
                // The route is chosen by the tab that is current at click time. Chat messages go
                // out without an allowChat check because a banned chat tab has its input disabled
                // instead.
                if (flytabLayout.getCurrentTab() == 0) {
                    DWLive.getInstance().sendPublicChatMsg(msg);
                } else {
                    // On refusal the typed question has already been cleared, so it is lost.
                    if (!allowQuestion) {
                        ToastUtil.showToast("讲师暂停了问答，请专心看直播吧");
                        return;
                    }
                    // sendQuestionMsg declares JSONException. Its message is shown in a toast and
                    // nothing is retried.
                    try {
                        DWLive.getInstance().sendQuestionMsg(msg);
                    } catch (JSONException e) {
                        ToastUtil.showToast("发送问答失败:" + e.getMessage());
                    }
                }

            }
        });

        ltAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnnouncementDialog();
            }
        });
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only when the trimmed text is non-empty. For example,
                // three spaces hide it, so whitespace-only messages cannot be sent by tapping.
                String text = etChat.getText().toString().trim();
                if (text.isEmpty()) {
                    tvSend.setVisibility(View.GONE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                }
            }
        });

        tvLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the 0-based index through lineList and wraps after the last entry. With
                // three lines, taps go 0→1→2→0, and the label shows 1, 2, 3, 1.
                if (currentLinePosition == lineList.size() - 1) {
                    currentLinePosition = 0;
                } else {
                    currentLinePosition++;
                }
                tvLine.setText(String.valueOf(currentLinePosition + 1));
                ToastUtil.showToast("已切换到线路" + (currentLinePosition + 1));
                // The switch result is only logged. The label and toast have already changed
                // before the outcome is known.
                DWLiveReplay.getInstance().changeLine(currentLinePosition, new ReplayChangeSourceListener() {
                    @Override
                    public void onChange(int result) {
                        LogUtils.i("切换线路结果", result);
                    }
                });
            }
        });

        imgFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first so that it does not stay over the video when the
                // layout changes size.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Requesting an orientation may also cause onConfigurationChanged to call the same
                // method again. fullScreen and quitFullScreen only set state and layout, so
                // repeating them has no further effect.
                if (isFullScreen) {
                    // 当前全屏的情况，切换到竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    quitFullScreen();
                } else {
                    // 当前非全屏的情况，切换到横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullScreen();
                }
            }
        });

        viewShandow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top control bar's visibility decides the toggle, and the bottom bar always
                // follows it. The second argument does not affect the result.
                if (rlTopControl.getVisibility() == View.GONE) {
                    setPlayerControlVisibility(View.VISIBLE, false);
                } else {
                    setPlayerControlVisibility(View.GONE, false);
                }
            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imgQuestionSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the filter and its icon. The adapter reads the flag only in its
                // constructor, so it is built here again with the new flag.
                if (onlySelf) {
                    onlySelf = false;
                    ToastUtil.showToast("看全部提问");
                    imgQuestionSelf.setImageResource(R.mipmap.live_question_all);
                } else {
                    onlySelf = true;
                    ToastUtil.showToast("只看自己提问");
                    imgQuestionSelf.setImageResource(R.mipmap.live_question_self);
                }
                if (questionListAdapter == null) {
                    questionListAdapter = new QuestionListAdapter(questionList, VideoLivingActivity.this, onlySelf);
                    lvQuestion.setAdapter(questionListAdapter);
                } else {
                    questionListAdapter = new QuestionListAdapter(questionList, VideoLivingActivity.this, onlySelf);
                    lvQuestion.setAdapter(questionListAdapter);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Expects a serializable extra under "bean". Its name, teacherName, startTime and endTime
        // are read here and later in onGetStopStatus, so it must be set before startViewLiving can
        // deliver callbacks.
        liveRoomInfoBean = (LiveRoomInfoBean.LiveRoomInfoResult.LiveRoomInfoData) getIntent().getSerializableExtra("bean");
        tvLiveName.setText(liveRoomInfoBean.name);
        // The status starts as live. onGetStopStatus may replace it once a stop or non-playing
        // status arrives.
        tvLiveStatus.setText("直播中");
        tvTeacherName.setText(liveRoomInfoBean.teacherName);
        tvLivingTitle.setText(liveRoomInfoBean.name);
        tvTitle.setText(liveRoomInfoBean.name);
        // Called last so the listener's callbacks find liveRoomInfoBean and the header texts
        // already in place.
        startViewLiving();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Handles rotation, whether the system or the fullscreen button caused it. Landscape hides
        // the status bar through the window flag and the decor view's system UI flags, then
        // enlarges the video. Any other orientation restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置全屏flag
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility(true));
            // 当前屏幕方向横屏的情况，做全屏的操作
            fullScreen();
        } else {
            // 清除全屏flag
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility(false));
            // 当前屏幕方向竖屏的情况，做退出全屏操作
            quitFullScreen();
        }
    }

    /**
     * Restores the portrait layout. The bottom area with tabs and input comes back, the video
     * returns to a fixed height, and the line switcher is hidden because it is offered only in
     * fullscreen.
     */
    private void quitFullScreen() {
        isFullScreen = false;

        ltBottom.setVisibility(View.VISIBLE);
        // 210 dp is converted to pixels for the current display density. The params are created
        // new each time, so any earlier layout params on flVideo are replaced.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(210));
        flVideo.setLayoutParams(params);
        imgFullscreen.setVisibility(View.VISIBLE);
        tvLine.setVisibility(View.GONE);
    }


    /**
     * The opposite of quitFullScreen. The bottom area is removed so the video frame can fill the
     * parent, and the fullscreen button gives way to the line switcher.
     */
    private void fullScreen() {
        isFullScreen = true;

        ltBottom.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flVideo.setLayoutParams(params);
        imgFullscreen.setVisibility(View.GONE);
        tvLine.setVisibility(View.VISIBLE);
    }

    /**
     * Filled by onHDReceivedVideoAudioLines. currentLinePosition is a 0-based index into it, and
     * the label shows the index plus one.
     */
    private List<LiveLineInfo> lineList = new ArrayList<>();
    private int currentLinePosition = 0;

    @Override
    protected void loadBeforeSetContentView() {
        super.loadBeforeSetContentView();
        // Keeps the screen on from before the content view is set. onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The listener and the stream error callback must be registered before start(this), so that
     * the first callbacks after the connection opens are not missed.
     */
    private void startViewLiving() {
        /**
         * 初始化直播间
         * 设置直播间监听器和推流监听器
         */
        DWLive.getInstance().setDWLivePlayParams(new DWLiveListener() {
            @Override
            public void onHDReceivedVideoAudioLines(List<LiveLineInfo> lineInfos, int playingLine) {
                super.onHDReceivedVideoAudioLines(lineInfos, playingLine);
                // The previous list is replaced, not merged, so repeated deliveries leave only the
                // latest set of lines.
                lineList.clear();
                lineList.addAll(lineInfos);
                // Shows the 1-based label for the first line. currentLinePosition itself is not
                // changed here.
                tvLine.setText("1");
            }

            @Override
            public void onLiveStop(boolean isReviewStart, String vid) {
                super.onLiveStop(isReviewStart, vid);
                LogUtils.i("直播停止");
                onGetStopStatus();

            }

            @Override
            public void onUserCountMessage(int userCount) {
                super.onUserCountMessage(userCount);
                // The count is appended to a unit character. For example, 42 is shown as "42人".
                tvCurrentCount.setText(String.valueOf(userCount).concat("人"));
            }

            @Override
            public void onRoomSettingInfo(SettingInfo settingInfo) {
                LogUtils.i("onRoomSettingInfo", settingInfo.getAllow_chat(), settingInfo.getAllow_question());
                //是否允许聊天 true 表示可以发言，false 表示不可以发言。
                allowChat = settingInfo.getAllow_chat();
                //是否允许提问
                allowQuestion = settingInfo.getAllow_question();

                if (flytabLayout.getCurrentTab() == 0) {
                    if (allowChat) {
                        etChat.setEnabled(true);
                        etChat.setHint("和大家说点什么");
                    } else {
                        etChat.setEnabled(false);
                        etChat.setText("");
                        etChat.setHint("讲师已发起禁言");
                    }
                }
            }

            @Override
            public void onKickOut(int i) {
                // Being kicked out closes the screen right away, and onDestroy then stops and
                // releases DWLive.
                ToastUtil.showToast("您已被踢出直播间");
                finish();
            }

            @Override
            public void onLiveStatus(DWLive.PlayStatus playStatus) {
                LogUtils.i("直播状态:", playStatus.name());
                // Stored so that the tab listener can decide about the rest notice later.
                currentPlayStatus = playStatus;
                // Only PLAYING shows the video container. Every other status routes to
                // onGetStopStatus, which hides it and picks the waiting or ended text.
                if (playStatus == DWLive.PlayStatus.PLAYING) {
                    rlVideo.setVisibility(View.VISIBLE);
                    if (flytabLayout.getCurrentTab() == 1) {
                        tvQuestionRest.setVisibility(View.GONE);
                        etChat.setEnabled(true);
                    }
                } else {
                    onGetStopStatus();
                }
            }

            @Override
            public void onInitFinished() {
                LogUtils.i("直播初始化完成");
                // The announcement bar appears only if the announcement text is non-empty at the
                // end of initialisation. onAnnouncement toggles it later.
                if (!TextUtils.isEmpty(DWLive.getInstance().getAnnouncement())) {
                    ltAnnouncement.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHistoryQuestionAnswer(List<Question> questions, List<Answer> answers) {
                // History is ignored once the list holds anything, including questions that
                // arrived live before the history did, so entries are never duplicated.
                if (!questionList.isEmpty()) {
                    return;
                }
                for (Question question : questions) {
                    LiveQuestionBean bean = new LiveQuestionBean();
                    bean.question = question;
                    for (Answer answer : answers) {
                        if (TextUtils.equals(question.getId(), answer.getQuestionId())) {
                            bean.answerList.add(answer);
                        }
                    }
                    questionList.add(bean);
                }
                questionListAdapter = new QuestionListAdapter(questionList, VideoLivingActivity.this, onlySelf);
                lvQuestion.setAdapter(questionListAdapter);
                // Scrolls to the last row. On an empty list getCount() - 1 is -1.
                lvQuestion.smoothScrollToPosition(lvQuestion.getCount() - 1);
            }

            @Override
            public void onQuestion(Question question) {
                // Marks the question tab with a dot when a question arrives while chat is showing.
                // onTabSelect clears it.
                if (flytabLayout.getCurrentTab() == 0) {
                    flytabLayout.showDot(1);
                }

                LiveQuestionBean bean = new LiveQuestionBean();
                bean.question = question;
                questionList.add(bean);
                if (questionListAdapter == null) {
                    questionListAdapter = new QuestionListAdapter(questionList, VideoLivingActivity.this, onlySelf);
                    lvQuestion.setAdapter(questionListAdapter);
                } else {
                    questionListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPublishQuestion(String publishQuestionId) {
                LogUtils.i("onPublishQuestion", publishQuestionId);
            }

            @Override
            public void onAnswer(Answer answer) {

                // An answer is added to every question whose id matches. If no question matches,
                // the answer is dropped.
                for (LiveQuestionBean bean : questionList) {
                    if (TextUtils.equals(bean.question.getId(), answer.getQuestionId())) {
                        bean.answerList.add(answer);
                    }
                }
                if (questionListAdapter == null) {
                    questionListAdapter = new QuestionListAdapter(questionList, VideoLivingActivity.this, onlySelf);
                    lvQuestion.setAdapter(questionListAdapter);
                } else {
                    questionListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHistoryChatMessage(ArrayList<ChatMessage> historyMessages) {
                // The same guard as for question history: the first non-empty list wins and later
                // history deliveries are ignored.
                if (!chatMessageList.isEmpty()) {
                    return;
                }
                chatMessageList.addAll(historyMessages);
                chatListAdapter = new ChatListAdapter(chatMessageList, VideoLivingActivity.this);
                lvChat.setAdapter(chatListAdapter);
                lvChat.smoothScrollToPosition(lvChat.getCount() - 1);
            }

            @Override
            public void onPublicChatMessage(ChatMessage chatMessage) {
                // Raises the chat tab's dot only while the question tab is showing.
                if (flytabLayout.getCurrentTab() == 1) {
                    flytabLayout.showDot(0);
                }
                // The adapter is bound before the message is added, so the single
                // notifyDataSetChanged below also covers the first message.
                if (chatListAdapter == null) {
                    chatListAdapter = new ChatListAdapter(chatMessageList, VideoLivingActivity.this);
                    lvChat.setAdapter(chatListAdapter);
                }
                chatMessageList.add(chatMessage);
                chatListAdapter.notifyDataSetChanged();
                lvChat.smoothScrollToPosition(lvChat.getCount() - 1);
            }

            @Override
            public void onSilenceUserChatMessage(ChatMessage silenceChatMessage) {
                // Disables the input and clears any typed text, whichever tab is showing, and
                // explains the ban with a toast.
                etChat.setText("");
                etChat.setEnabled(false);
                etChat.setHint("讲师已发起禁言");
                ToastUtil.showToast("讲师已发起禁言，暂时不能发送消息");
            }

            @Override
            public void onBroadcastMsg(BroadCastMsg broadCastMsg) {

            }

            @Override
            public void onBanChat(int status) {
                // The same lock as for a silenced user, but without a toast. onUnBanChat reverses
                // it. The status values are not inspected.
                allowChat = false;
                etChat.setText("");
                etChat.setEnabled(false);
                etChat.setHint("讲师已发起禁言");
            }

            @Override
            public void onUnBanChat(int status) {
                // Re-enables the input and sets the chat hint even when the question tab is
                // showing.
                allowChat = true;
                etChat.setEnabled(true);
                etChat.setHint("和大家说点什么");
            }

            @Override
            public void onInformation(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onAnnouncement(boolean isDelete, String content) {
                // Only the bar's visibility changes. The dialog reads the current announcement
                // text from DWLive each time it opens.
                if (isDelete) {
                    ltAnnouncement.setVisibility(View.GONE);
                } else {
                    ltAnnouncement.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // The SDK exception is logged and its message shown to the viewer. The room is not
                // closed.
                LogUtils.e("出现异常:", e.getMessage());
                ToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onLiveStreamViewPrepared(HDMediaView hdMediaView) {
                // Any earlier stream view is removed first, so a re-prepared stream replaces the
                // old one instead of stacking.
                ltLiving.removeAllViews();
                hdMediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ltLiving.addView(hdMediaView);
            }

            @Override
            public void onBanDeleteChat(String userId) {

            }

            @Override
            public void onBanStream(String reason) {

            }

            @Override
            public void onBroadcastMsgAction(BroadCastAction action) {

            }

            @Override
            public void onChatMessageStatus(String msgStatusJson) {

            }

            @Override
            public void onCustomMessage(String message) {

            }

            @Override
            public void onExeternalQuestionnairePublish(String title, String externalUrl) {

            }

            @Override
            public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> broadCastMsgList) {

            }

            @Override
            public void onLotteryResult(boolean isWin, String lotteryCode, String lotteryId, String winnerName) {

            }

            @Override
            public void onNotification(String message) {

            }

            @Override
            public void onPracticRanking(PracticeRankInfo practiceRankInfo) {

            }

            @Override
            public void onPracticStatis(PracticeStatisInfo practiceStatisInfo) {

            }

            @Override
            public void onPracticeClose(String practiceId) {

            }

            @Override
            public void onPracticePublish(PracticeInfo practiceInfo) {

            }

            @Override
            public void onPracticeStop(String practiceId) {

            }

            @Override
            public void onPracticeSubmitResult(PracticeSubmitResultInfo practiceSubmitResultInfo) {

            }

            @Override
            public void onPrivateChat(PrivateChatInfo info) {

            }

            @Override
            public void onPrivateChatSelf(PrivateChatInfo info) {

            }

            @Override
            public void onPrizeSend(int type, String viewerId, String viewerName) {

            }

            @Override
            public void onQuestionnairePublish(QuestionnaireInfo questionnaireInfo) {

            }

            @Override
            public void onQuestionnaireStatis(QuestionnaireStatisInfo questionnaireStatisInfo) {

            }

            @Override
            public void onQuestionnaireStop(String questionnaireId) {

            }

            @Override
            public void onRollCall(int duration) {

            }

            @Override
            public void onStartLottery(String lotteryId) {

            }

            @Override
            public void onStopLottery(String lotteryId) {

            }

            @Override
            public void onStreamEnd(boolean isNormal) {

            }

            @Override
            public void onStreamStart() {

            }

            @Override
            public void onUnbanStream() {

            }

            @Override
            public void onVoteResult(JSONObject jsonObject) {

            }

            @Override
            public void onVoteStart(int voteCount, int voteType) {

            }

            @Override
            public void onVoteStop() {

            }

        }, this);// 直播间监听器

        DWLive.getInstance().setPublishStreamListener(new LiveRtmpPlayerCallBack() {

            @Override
            public void onError(CCBasePlayer.CCPlayerError errorType, DWLiveException e) {
                // Errors from the stream player are only logged, with the error type name.
                LogUtils.e("setPublishStreamListener onError:", e.getMessage(), "：", errorType.name());
            }
        });


        // Opens the connection. All callbacks registered above start arriving from here.
        DWLive.getInstance().start(this); // 建立连接，开始直播

    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press only returns to portrait. Leaving always needs
        // confirmation in the dialog, where only the positive button calls finish.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quitFullScreen();
        } else {
            new IOSStyleDialog(this, "提示", "确定要结束观看吗", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }


    /**
     * Picks the placeholder text from the scheduled window. For example, with startTime 19:00 and
     * endTime 21:00, a stop at 20:00 shows the warming-up text with a live status, and a stop at
     * 21:30 shows the ended text. The comparisons are strict, so a time equal to either bound
     * counts as ended.
     */
    private void onGetStopStatus() {
        Date nowDate = new Date();
        Date startDate = TimeUtil.getDateFromString(liveRoomInfoBean.startTime);
        Date endDate = TimeUtil.getDateFromString(liveRoomInfoBean.endTime);
        // The video container is hidden in both cases. onLiveStatus shows it again when PLAYING
        // arrives.
        rlVideo.setVisibility(View.GONE);
        if (nowDate.after(startDate) && nowDate.before(endDate)) {
            tvTime.setText("老师正在清嗓子，精彩直播马上开始...");
            tvLiveStatus.setText("直播中");
        } else {
            tvTime.setText("老师停止了直播...");
            tvLiveStatus.setText("直播已结束");
        }
        // On the question tab the rest notice appears and the input is disabled. onLiveStatus with
        // PLAYING undoes this.
        if (flytabLayout.getCurrentTab() == 1) {
            tvQuestionRest.setVisibility(View.VISIBLE);
            etChat.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //需要关闭保持常亮的功能。
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //如果 wakeLock 被占用，则释放权限
        if (null != mWakeLock) {
            try {
                mWakeLock.release();
            } catch (Exception e) {

            }
            mWakeLock = null;
        }
        // DWLive is stopped before its room resources are released.
        if (DWLive.getInstance() != null) {
            DWLive.getInstance().stop();// 停止直播,释放资源
            DWLive.getInstance().onDestroy(); // 释放直播间资源
        }

    }


    private void showAnnouncementDialog() {
        // The dialog is shown first, then styled. Its body comes from the custom view bound below.
        MessageDialog dialog = MessageDialog.show("", "", "", "");
        dialog.setMaskColor(getResources().getColor(R.color.bg_dialog_mask));
        dialog.setMinHeight(SizeUtils.dp2px(150));
        dialog.setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_announcement) {
            @Override
            public void onBind(MessageDialog informationDialog, View v) {
                TextView tvContent = v.findViewById(R.id.tv_content);
                // The announcement text is read when the view is bound, so the dialog shows the
                // latest content.
                tvContent.setText(DWLive.getInstance().getAnnouncement());
            }
        });
    }

    /**
     * Shows or hides the top and bottom control bars together. The animated flag is not read.
     */
    private void setPlayerControlVisibility(int visibility, boolean animated) {
        rlTopControl.setVisibility(visibility);
        ltBottomControl.setVisibility(visibility);
    }


}
