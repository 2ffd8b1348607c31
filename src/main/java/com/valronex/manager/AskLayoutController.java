/*
 * Runs the question-and-answer panel of a live room: a question list, a text box with a send
 * button, a toggle between own and all questions, and an announcement bar. The constructor binds
 * the views through ButterKnife, and setupViews must run before the list can show anything,
 * because it creates the adapter. Questions go out through DWLive, while incoming questions,
 * answers and publish events go into LiveQAUtil. Each update path calls buildItems and then
 * notifyDataSetChanged. The questionSent flag links sendQuestion to addQuestion so that the list
 * follows the user's own question when it arrives.
 */
package com.valronex.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.valronex.R;
import com.valronex.activity.live.CcLivePlayActivity;
import com.valronex.adapter.live.LiveAskAdapter;
import com.valronex.common.XApplication;
import com.valronex.common.bean.live.CustomAnswer;
import com.valronex.common.bean.live.LiveRoomInfo;
import com.valronex.utils.DialogUtil;
import com.valronex.utils.LiveQAUtil;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;

/**
 * 聊天室输入层管理
 */
public class AskLayoutController {
    @BindView(R.id.id_push_chat_public)
    ImageView id_push_chat_public;
    @BindView(R.id.id_push_chat_layout)
    RelativeLayout mChatLayout;//主容器
    @BindView(R.id.chat_container)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_push_chat_input)
    EditText mInput;
    @BindView(R.id.id_push_chat_send)
    TextView id_push_chat_send;
    @BindView(R.id.tips_layout)
    RelativeLayout tips_layout;
    @BindView(R.id.announcementLy)
    LinearLayout announcementLy;
    @BindView(R.id.announcementTv)
    TextView announcementTv;

    /**
     * Used for toasts, the notice dialog and the keyboard lookup. That lookup only works when the
     * context is a CcLivePlayActivity.
     */
    private Context context;
    /**
     * Stays null until setupViews runs. The publish and add paths check for null, but switchPublic
     * and scrollToBottom do not.
     */
    private LiveAskAdapter adapter;
    private LiveQAUtil qaUtil;
    /**
     * A question may have at most 300 characters. The text watcher enforces this while typing, and
     * sendQuestion checks it again.
     */
    private short maxLength = 300;
    private LiveRoomInfo roomInfo;
    /**
     * Set true just before a question is sent. The next addQuestion call reads it and clears it.
     */
    private boolean questionSent = false;

    /**
     * Used only for tracking in sendQuestion. If it is never set, the question is still sent but
     * the click is not tracked.
     */
    public void setRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.roomInfo = liveRoomInfo;
    }

    /**
     * Each call replaces the click listener and captures the new text for the dialog. When
     * isNeedHide is true the bar is hidden, but its text and listener are still updated.
     */
    public void showAnnouncement(boolean isNeedHide, final String text) {
        announcementLy.setVisibility(isNeedHide ? View.GONE : View.VISIBLE);
        announcementTv.setText(TextUtils.isEmpty(text) ? "" : text);
        announcementLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showNoticeDialog(context, text);
            }
        });
    }

    public AskLayoutController(Context context, View view) {
        this.context = context;
        this.qaUtil = new LiveQAUtil(context);//聊天逻辑处理

        ButterKnife.bind(this, view);
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setupViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LiveAskAdapter(context, qaUtil.buildItems());
        mRecyclerView.setAdapter(adapter);
        // Touching the question list dismisses the keyboard. The listener returns false so that
        // the list still receives the touch and scrolls.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        //监听器
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Calling setText below fires this watcher again. On that second pass the text
                    // is exactly 300 characters, so it stops there. For example, pasting 320
                    // characters keeps the first 300 and puts the cursor at the end.
                    String content = mInput.getText().toString();
                    if (content.length() > maxLength) {
                        ToastUtils.show(XApplication.instance, "字数不能超过300字!");
                        mInput.setText(content.substring(0, maxLength));
                        mInput.setSelection(maxLength);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否只显示我的提问，或者显示全部的提问
     *
     * @param view
     */
    @OnClick(R.id.id_push_chat_public)
    public void switchPublic(View view) {
        try {
            Boolean isOwnOnly = (Boolean) view.getTag();
            // Alternates on the view's tag. With no tag or false, the tag becomes true and
            // setShowAll(false) is called. With true, the tag becomes false and
            // setShowAll(true) is called.
            if (isOwnOnly != null && isOwnOnly == true) {
                view.setTag(false);
                ((ImageView) view).setImageResource(R.drawable.icon_live_ask_public);
                ToastUtils.show(context, "查看全部的提问");
                adapter.setShowAll(true);
            } else {
                view.setTag(true);
                ((ImageView) view).setImageResource(R.drawable.icon_live_ask_private);
                ToastUtils.show(context, "查看自己的提问");
                adapter.setShowAll(false);
            }
            // The items are rebuilt after the filter flag changes, and only then is the list
            // redrawn.
            qaUtil.buildItems();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.id_push_chat_send)
    public void sendQuestion(View view) {
        // Trimming happens before both checks. Text made only of spaces therefore counts as empty,
        // and surrounding spaces don't count toward the 300-character limit.
        String question = mInput.getText().toString().trim();
        if (StringUtils.isEmpty(question)) {
            ToastUtils.show(context, "提问内容不能为空!");
            return;
        }
        ///字数不能超过300字
        if (question.length() > maxLength) {
            ToastUtils.show(context, "字数不能超过300字!");
            return;
        }
        try {
            // The flag is set before the message is sent, so the echo that comes back through
            // addQuestion can scroll the list even if the user had scrolled up.
            questionSent = true;
            DWLive.getInstance().sendQuestionMsg(question);
            // Clearing the input also hides the keyboard, through clearInput.
            clearInput();//清空输入框

            //点击提问统计
            if (roomInfo != null) {
                ZhugeTrack.trackLiveQuestionClick(context, roomInfo.menuName, roomInfo.name, roomInfo.startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.tips_close_view)
    public void closeTips(View v) {
        tips_layout.setVisibility(View.GONE);
    }

    public void clearInput() {
        mInput.setText("");
        hideKeyboard();
    }

    /**
     * Does nothing unless the context is a CcLivePlayActivity, because the input method manager is
     * taken from that activity.
     */
    public void hideKeyboard() {
        // 隐藏输入法
        if (context instanceof CcLivePlayActivity) {
            ((CcLivePlayActivity) context).inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    /**
     * When questions are disabled, the own/all toggle is hidden and the send button is greyed out
     * and made unclickable. In both cases the hint is replaced with the broadcast text.
     */
    public void updateInputState(boolean questionEnabled, String qaBroadcast) {
        //提问输入框能否使用
        if (questionEnabled) {
            id_push_chat_public.setVisibility(View.VISIBLE);
            id_push_chat_send.setClickable(true);
            id_push_chat_send.setFocusable(true);
            id_push_chat_send.setTextColor(Color.parseColor("#ffffff"));
        } else {
            id_push_chat_public.setVisibility(View.GONE);
            id_push_chat_send.setClickable(false);
            id_push_chat_send.setFocusable(false);
            id_push_chat_send.setTextColor(Color.parseColor("#C7C4CD"));
        }
        mInput.setHint(StringUtils.safeString(qaBroadcast));
    }

    /**
     * The question is marked in qaUtil even if setupViews has not run yet. The UI is refreshed
     * only once the adapter exists.
     */
    public void publishQuestion(String questionId) {
        qaUtil.publishQuestion(questionId);

        // update ui
        if (adapter != null) {
            qaUtil.buildItems();
            // The bottom check is read before notifyDataSetChanged, so it reflects where the user
            // was before the new rows appeared. A user who has scrolled up is not pulled down.
            boolean isAtBottom = isAtBottom(mRecyclerView); // check if msg
            // list view at
            // bottom
            adapter.notifyDataSetChanged();
            if (isAtBottom) {
                scrollToBottom();
            }
        }
    }

    /**
     * Only clears the data held by qaUtil. The list is rebuilt and redrawn on the next publish or
     * add call.
     */
    public void clearMessages() {
        qaUtil.clear();
    }

    /*发布提问*/
    public void addQuestion(Question question) {
        qaUtil.addQuestion(question);

        // update ui
        if (adapter != null) {
            qaUtil.buildItems();
            boolean isAtBottom = isAtBottom(mRecyclerView); // check if msg list view at bottom
            adapter.notifyDataSetChanged();
            // Scrolls if the user was at the bottom or a question of their own is pending. The
            // first question to arrive after a send clears the flag, whoever asked it.
            if (isAtBottom || questionSent) {
                questionSent = false;
                scrollToBottom();
            }

        }
    }

    /*发布回复 */
    public void addAnswer(Answer answer) {
        CustomAnswer customAnswer = new CustomAnswer(answer);
        // An answer whose isPrivate value is not 1 first publishes its question, so the question
        // is visible before the answer is added. A value of 1 adds the answer without publishing.
        if (customAnswer.getIsPrivate() != 1) {
            qaUtil.publishQuestion(customAnswer.getQuestionId());
        }
        qaUtil.addAnswer(customAnswer);
        // update ui
        if (adapter != null) {
            qaUtil.buildItems();
            boolean isAtBottom = isAtBottom(mRecyclerView); // check if msg list view at bottom
            adapter.notifyDataSetChanged();
            if (isAtBottom) {
                scrollToBottom();
            }
        }
    }

    private void scrollToBottom() {
        // The count check keeps an empty list from being scrolled to position -1.
        if (adapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        // The list cannot scroll further down when it is at the bottom. This is also true when the
        // content is shorter than the view, so a short list always counts as being at the bottom.
        if (!recyclerView.canScrollVertically(1)) {
            return true;
        }
        return false;
    }

}
