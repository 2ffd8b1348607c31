/*
 * Connects the live SDK's room events to three panel controllers and to the room's pop-up dialogs.
 * onCreate inflates the root, reads the room info, builds the panels and fills in the title,
 * status and announcement. Only then does it register the listener and start the live, so every
 * controller exists before the first event arrives. Each listener callback hands its data to one
 * controller or dialog. The questionnaire is kept in a static field because QuestionnaireDialog is
 * created with no arguments and reads it from there, and onDestroy clears that field along with
 * the dialogs and the live session.
 */
package com.valronex.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.valronex.R;
import com.valronex.ccvedio.chat.ChatEntity;
import com.valronex.common.bean.live.LiveRoomInfo;
import com.valronex.fragment.cclive.CCLiveQuestionnaireFragment;
import com.valronex.manager.AskLayoutController;
import com.valronex.manager.ChatLayoutController;
import com.valronex.manager.IntroLayoutController;
import com.valronex.manager.dialog.AnswerDialog;
import com.valronex.manager.dialog.LotteryDialog;
import com.valronex.manager.dialog.SignInDialog;
import com.valronex.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间
 * The live room that LivePlayLauncher opens after the CC live login, with the room info in extra
 * "key_param" (LiveRoomInfo). Under the video area it has three panels: the public chat
 * (ChatLayoutController), questions to the lecturer (AskLayoutController) and the live's
 * introduction (IntroLayoutController). What the lecturer raises in the room shows as a dialog: a
 * roll call (SignInDialog), a vote (AnswerDialog), a lottery (LotteryDialog) and a questionnaire
 * (QuestionnaireDialog). Leaving it leaves the live room.
 */
public class CcLivePlayActivity extends AppCompatActivity {
    /**
     * This extra holds the LiveRoomInfo; when it is absent, roomInfo stays null, which several
     * steps check.
     */
    public static final String KEY_PARAM = "key_param";
    /**
     * This tag lets onQuestionnaireStop find the dialog that onQuestionnairePublish added.
     */
    static final String TAG_QUESTIONNAIRE = "questionnaire";

    /** 当前直播间的问卷（直播中由讲师发起；未发起时为 null） */
    private static QuestionnaireInfo questionnaireInfo;

    /** Used by the chat and question panels to hide the keyboard. */
    public InputMethodManager inputMethodManager;
    /** The screen's root view; the chat panel watches it for the keyboard. */
    public View contentView;

    private LiveRoomInfo roomInfo;
    private TextView stateView;
    private ChatLayoutController chatController;
    private AskLayoutController askController;
    private IntroLayoutController introController;
    /**
     * panels and tabs are parallel arrays: index 0 is the chat, 1 the questions and 2 the
     * introduction.
     */
    private View[] panels;
    private TextView[] tabs;

    /**
     * These static accessors let QuestionnaireDialog reach the questionnaire without a reference
     * to the activity.
     */
    public static QuestionnaireInfo getQuestionnaireInfo() {
        return questionnaireInfo;
    }

    public static void setQuestionnaireInfo(QuestionnaireInfo info) {
        questionnaireInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so its root can be kept in contentView for the chat
        // panel.
        contentView = getLayoutInflater().inflate(R.layout.activity_cc_live_play, null);
        setContentView(contentView);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        roomInfo = (LiveRoomInfo) getIntent().getSerializableExtra(KEY_PARAM);
        findViewById(R.id.live_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateView = findViewById(R.id.live_state);
        // The panels must be built before bindRoom, which hands the announcement to all three
        // controllers.
        setupPanels();
        bindRoom();

        // liveListener is set by a field initializer, so it already exists here even though it is
        // declared lower down; its callbacks use the controllers built above.
        DWLive.getInstance().setDWLivePlayParams(liveListener, this);
        DWLive.getInstance().start(this);
    }

    private void setupPanels() {
        chatController = new ChatLayoutController(this, findViewById(R.id.chat_layout));
        chatController.setupChatList();
        askController = new AskLayoutController(this, findViewById(R.id.ask_layout));
        // The room info reaches the question panel before setupViews runs.
        askController.setRoomInfo(roomInfo);
        askController.setupViews();
        // The introduction panel always gets a LiveRoomInfo, which is an empty one when the extra
        // was missing.
        introController = new IntroLayoutController(this, findViewById(R.id.intro_layout),
                roomInfo == null ? new LiveRoomInfo() : roomInfo);

        panels = new View[]{findViewById(R.id.chat_layout), findViewById(R.id.ask_layout), findViewById(R.id.intro_layout)};
        tabs = new TextView[]{findViewById(R.id.tab_chat), findViewById(R.id.tab_ask), findViewById(R.id.tab_intro)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPanel(index);
                }
            });
        }
    }

    private void showPanel(int index) {
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            // The selected tab gets the main colour and the others the grey 0xFF666666.
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.main_color) : 0xFF666666);
        }
        // Switching panels closes the chat's input panels and the question keyboard, so neither
        // stays over a hidden panel.
        chatController.dismissInputPanels();
        askController.hideKeyboard();
    }

    private void bindRoom() {
        DWLive dwLive = DWLive.getInstance();
        RoomInfo dwRoom = dwLive.getRoomInfo();
        // The title prefers the room info's name, then the SDK's room name, then empty text.
        String title = roomInfo != null && !TextUtils.isEmpty(roomInfo.name) ? roomInfo.name
                : (dwRoom != null ? dwRoom.getName() : "");
        ((TextView) findViewById(R.id.live_title)).setText(title);
        showLiveStatus(dwLive.getPlayStatus());
        // refresh runs only with room info from the extra; with the empty one, the introduction
        // panel is left as constructed.
        if (roomInfo != null) {
            introController.refresh();
        }
        showAnnouncement(dwLive.getAnnouncement());
    }

    private void showLiveStatus(DWLive.PlayStatus status) {
        // Any status other than PLAYING is shown as preparing.
        stateView.setText(status == DWLive.PlayStatus.PLAYING ? R.string.live_state_playing : R.string.live_state_preparing);
    }

    private void showAnnouncement(String announcement) {
        // A null or empty announcement is hidden in all three panels; otherwise all three show the
        // same text.
        boolean hide = TextUtils.isEmpty(announcement);
        chatController.showAnnouncement(hide, announcement);
        askController.showAnnouncement(hide, announcement);
        introController.setAnnouncement(hide, announcement);
    }

    private static ChatEntity toChatEntity(ChatMessage message) {
        ChatEntity entity = new ChatEntity();
        entity.setUserId(message.getUserId());
        entity.setUserName(message.getUserName());
        // A role of "publisher" or "teacher" marks the message as coming from the lecturer's side;
        // any other role, null included, does not.
        entity.setPublisher("publisher".equals(message.getUserRole()) || "teacher".equals(message.getUserRole()));
        entity.setMsg(message.getMessage());
        return entity;
    }

    /** The room's events; the stand-in and the SDK deliver them on the main thread. */
    private final DWLiveListener liveListener = new DWLiveListener() {
        @Override
        public void onLiveStatus(DWLive.PlayStatus playStatus) {
            showLiveStatus(playStatus);
        }

        @Override
        public void onRoomSettingInfo(SettingInfo settingInfo) {
            // Following the room's allow-question setting, the question input is either enabled
            // with a prompt to ask the teacher or disabled with a notice that questions are
            // closed.
            askController.updateInputState(settingInfo.getAllow_question(),
                    settingInfo.getAllow_question() ? "向老师提问" : "提问已关闭");
        }

        @Override
        public void onHistoryChatMessage(ArrayList<ChatMessage> historyMessages) {
            // History entries are added one by one in the given order, the same way live messages
            // are added.
            for (ChatMessage message : historyMessages) {
                chatController.addChatMessage(toChatEntity(message));
            }
        }

        @Override
        public void onPublicChatMessage(ChatMessage chatMessage) {
            chatController.addChatMessage(toChatEntity(chatMessage));
        }

        @Override
        public void onHistoryQuestionAnswer(List<Question> questions, List<Answer> answers) {
            // All history questions are added before any history answer.
            for (Question question : questions) {
                askController.addQuestion(question);
            }
            for (Answer answer : answers) {
                askController.addAnswer(answer);
            }
        }

        @Override
        public void onQuestion(Question question) {
            askController.addQuestion(question);
        }

        @Override
        public void onPublishQuestion(String publishQuestionId) {
            askController.publishQuestion(publishQuestionId);
        }

        @Override
        public void onAnswer(Answer answer) {
            askController.addAnswer(answer);
        }

        @Override
        public void onAnnouncement(boolean isDelete, String content) {
            // A deleted announcement is passed as null, which hides it everywhere.
            showAnnouncement(isDelete ? null : content);
        }

        @Override
        public void onRollCall(int duration) {
            SignInDialog.getInstance().show(CcLivePlayActivity.this, duration);
        }

        @Override
        public void onVoteStart(int voteCount, int voteType) {
            // A new vote opens the dialog with no result, and onVoteResult shows the same dialog
            // instance with the result JSON.
            AnswerDialog.getInstance().show(CcLivePlayActivity.this, voteCount, voteType, null);
        }

        @Override
        public void onVoteResult(JSONObject jsonObject) {
            // optInt gives 0 when voteCount or voteType is missing from the result.
            AnswerDialog.getInstance().show(CcLivePlayActivity.this, jsonObject.optInt("voteCount"),
                    jsonObject.optInt("voteType"), jsonObject);
        }

        @Override
        public void onVoteStop() {
            AnswerDialog.getInstance().hide();
        }

        @Override
        public void onStartLottery(String lotteryId) {
            // At the start the dialog is shown with the first flag true, no win and no code, and a
            // result shows it again with the win flag and the code.
            LotteryDialog.getInstance().show(CcLivePlayActivity.this, true, false, null);
        }

        @Override
        public void onLotteryResult(boolean isWin, String lotteryCode, String lotteryId, String winnerName) {
            LotteryDialog.getInstance().show(CcLivePlayActivity.this, false, isWin, lotteryCode);
        }

        @Override
        public void onStopLottery(String lotteryId) {
            LotteryDialog.getInstance().dismiss();
        }

        @Override
        public void onQuestionnairePublish(QuestionnaireInfo info) {
            // Stored before the dialog is added, because the dialog reads it in onCreateView.
            setQuestionnaireInfo(info);
            // No dialog is added to a finishing screen, and commitAllowingStateLoss lets it be
            // added even after the state was saved.
            if (!isFinishing()) {
                getSupportFragmentManager().beginTransaction()
                        .add(new QuestionnaireDialog(), TAG_QUESTIONNAIRE)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void onQuestionnaireStop(String questionnaireId) {
            Fragment dialog = getSupportFragmentManager().findFragmentByTag(TAG_QUESTIONNAIRE);
            // Dismisses only when a dialog with this tag exists; otherwise nothing happens.
            if (dialog instanceof DialogFragment) {
                ((DialogFragment) dialog).dismissAllowingStateLoss();
            }
        }

        @Override
        public void onException(DWLiveException e) {
            // SDK errors are shown only as a toast, and the room stays open.
            ToastUtils.show(CcLivePlayActivity.this, e.getMessage());
        }
    };

    @Override
    public void onBackPressed() {
        // The chat panel handles the press first, and when it consumes the press the screen stays
        // open.
        if (chatController.consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        chatController.resetRtc();
        // The three dialogs that the listener shows are dismissed before the screen goes.
        SignInDialog.getInstance().dismiss();
        AnswerDialog.getInstance().dismiss();
        LotteryDialog.getInstance().dismiss();
        // 停止直播，释放直播间资源
        DWLive.getInstance().stop();
        DWLive.getInstance().onDestroy();
        // Cleared so that a later room does not open this room's questionnaire.
        questionnaireInfo = null;
        super.onDestroy();
    }

    /**
     * 直播问卷: the room's questionnaire, one subject a page (CCLiveQuestionnaireFragment). Submit
     * sends the answers once every subject is answered.
     */
    public static class QuestionnaireDialog extends DialogFragment {
        /**
         * Holds the page fragments in subject order; they are rebuilt on every onCreateView and
         * read by submit.
         */
        private final List<CCLiveQuestionnaireFragment> pages = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_cc_questionnaire, container, false);
            final QuestionnaireInfo info = getQuestionnaireInfo();
            // count is the number of subjects, or 0 when there is no questionnaire.
            final int count = info == null ? 0 : info.getSubjects().size();
            ((TextView) view.findViewById(R.id.questionnaire_title)).setText(info == null ? "" : info.getTitle());
            // Clearing first keeps a recreated view from doubling the pages.
            pages.clear();
            for (int i = 0; i < count; i++) {
                pages.add(CCLiveQuestionnaireFragment.newInstance(i));
            }
            ViewPager pager = view.findViewById(R.id.questionnaire_pager);
            // Keeps every page alive so submit can read each page's answers; the limit must be at
            // least 1, so 5 subjects give 5 and 0 subjects give 1.
            pager.setOffscreenPageLimit(Math.max(1, count));
            // The pages use the child fragment manager because they live inside the dialog, and
            // only the page on screen is resumed.
            pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });
            view.findViewById(R.id.questionnaire_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.questionnaire_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info and count are the values captured when this view was built.
                    submit(info, count);
                }
            });
            return view;
        }

        private void submit(QuestionnaireInfo info, int count) {
            JSONArray answers = new JSONArray();
            try {
                // Answers from all pages are joined in page order.
                for (CCLiveQuestionnaireFragment page : pages) {
                    JSONArray pageAnswers = page.getAnswers();
                    for (int i = 0; i < pageAnswers.length(); i++) {
                        answers.put(pageAnswers.get(i));
                    }
                }
            } catch (Exception e) {
                // A failure while reading stops the collecting, and the partial array then goes to
                // the completeness check.
                e.printStackTrace();
            }
            // Compares the number of answer entries, not of answered subjects, with the subject
            // count; for example, 4 entries for 5 subjects keeps the dialog open with a toast.
            if (info == null || answers.length() < count) {
                ToastUtils.show(getContext(), "请完成所有题目后再提交");
                return;
            }
            DWLive.getInstance().sendQuestionnaireAnswer(info.getId(), answers);
            // The success toast and the dismissal follow the send call directly, without waiting
            // for a reply.
            ToastUtils.show(getContext(), "问卷提交成功");
            dismiss();
        }
    }
}
