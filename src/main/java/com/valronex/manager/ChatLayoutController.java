/*
 * Runs the public chat input area of a live room: the text box, the send and plus buttons, the
 * emoji grid, the "more" panel with the audio and video call buttons, and the chat list. Keyboard
 * state comes from a KeyboardVisibilityDetector. If the emoji grid is requested while the keyboard
 * is up, emojiPending is set, the keyboard is hidden, and the grid appears only when the detector
 * reports the keyboard gone, so the two never show together. The constructor binds the views, then
 * setupChatList must run: it creates the adapter and calls setupInput, which registers the
 * watchers and the detector.
 */
package com.valronex.manager;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.valronex.R;
import com.valronex.activity.live.CcLivePlayActivity;
import com.valronex.adapter.live.EmojiAdapter;
import com.valronex.adapter.live.LivePublicChatAdapter;
import com.valronex.ccvedio.chat.ChatEntity;
import com.valronex.ccvedio.rtc.RTCStateControlLayout;
import com.valronex.common.XApplication;
import com.valronex.utils.DialogUtil;
import com.valronex.utils.EmojiUtil;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.view.live.KeyboardVisibilityDetector;
import com.valronex.view.live.RecyclerItemClickListener;
import com.valronex.view.live.SimpleItemTouchAdapter;

/**
 * 聊天室输入层管理
 */
public class ChatLayoutController {
    @BindView(R.id.mRTCStateControlLayout)
    RTCStateControlLayout mRTCStateControlLayout;//连麦状态控件
    @BindView(R.id.video_rtc_tv)
    TextView videoRtcStatus;//视频连麦
    @BindView(R.id.audio_rtc_tv)
    TextView audioRtcStatus;//音频连麦
    @BindView(R.id.moreLy)
    LinearLayout moreLy;//视频音频按钮容器
    @BindView(R.id.id_push_chat_emoji)
    ImageView mEmoji;//是否切换到emoji
    @BindView(R.id.id_push_emoji_grid)
    GridView mEmojiGrid;//表情网格
    @BindView(R.id.id_push_chat_layout)
    RelativeLayout mChatLayout;//主容器
    @BindView(R.id.chat_container)
    RecyclerView mChatList;
    @BindView(R.id.id_push_chat_plus)
    ImageView id_push_chat_plus;//加号按钮

    @BindView(R.id.id_push_chat_input)
    EditText mInput;
    @BindView(R.id.id_push_chat_send)
    TextView id_push_chat_send;

    @BindView(R.id.announcementLy)
    LinearLayout announcementLy;
    @BindView(R.id.announcementTv)
    TextView announcementTv;

    /**
     * Stays null until setupChatList runs. addChatMessage uses it without a null check.
     */
    LivePublicChatAdapter chatAdapter;

    private KeyboardVisibilityDetector keyboardHelper;
    /**
     * Mirrors the detector's last report. It stays false when the context is not a
     * CcLivePlayActivity, because no detector is created then.
     */
    private boolean keyboardShown = false;
    /**
     * Records an emoji grid request made while the keyboard was up. The grid is shown once the
     * keyboard-hidden callback arrives.
     */
    private boolean emojiPending = false;
    private boolean emojiShown = false;
    /**
     * Set by showMorePanel and cleared by showEmojiPanel. When the keyboard closes while it is
     * true, the chat layout is not restored.
     */
    private boolean moreShown = false;
    private boolean chatLayoutPending = false;
    private short maxLength = 300;
    Context context;

    public ChatLayoutController(Context context, View view) {
        this.context = context;
        // 绑定子控件
        ButterKnife.bind(this, view);
    }

    /**
     * Each call replaces the click listener and captures the new text for the notice dialog. The
     * text is still updated when the bar is hidden.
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

    public void setupChatList() {
        mChatList.setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new LivePublicChatAdapter(context);
        mChatList.setAdapter(chatAdapter);

        //消息点击监听器
        mChatList.addOnItemTouchListener(new RecyclerItemClickListener(mChatList, new SimpleItemTouchAdapter() {
            @Override
            public void onClick(RecyclerView.ViewHolder vh) {
                int pos = mChatList.getChildAdapterPosition(vh.itemView);
                // The range check skips touches that don't map to a current message, including the
                // negative position returned for a view with no adapter position.
                if (chatAdapter != null && chatAdapter.getMessages() != null && (pos >= 0 && pos < chatAdapter.getMessages().size())) {
                    ChatEntity entity = chatAdapter.getMessages().get(pos);
                }
            }
        }));

        //聊天点击监听器
        mChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the chat list closes the emoji grid and the keyboard. Returning false
                // lets the list keep handling the touch.
                dismissInputPanels();
                return false;
            }
        });

        // Input setup is chained here, so callers only need to call setupChatList.
        setupInput();
    }

    /**
     * 开启聊天窗口监听器
     */
    public void setupInput() {
        //添加输入框触摸事件
        mInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes both panels before the keyboard opens. Returning false lets the EditText
                // still take focus and the touch.
                moreLy.setVisibility(View.GONE);//输入框按钮容器隐藏
                hideEmojiPanel();//表情容器隐藏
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
                // Calling setText re-enters this watcher, but the second pass sees at most 300
                // characters. The send/plus switch below then runs on the text read before
                // truncation.
                String content = mInput.getText().toString();
                //字数提醒
                if (content.length() > maxLength) {
                    ToastUtils.show(XApplication.instance, "字数超过300字");
                    mInput.setText(content.substring(0, maxLength));
                    mInput.setSelection(maxLength);
                }
                //没有输入文字时隐藏发送按钮、显示加号，否则相反
                if (content.length() <= 0) {
                    id_push_chat_send.setVisibility(View.GONE);
                    id_push_chat_plus.setVisibility(View.VISIBLE);
                } else {
                    id_push_chat_send.setVisibility(View.VISIBLE);
                    id_push_chat_plus.setVisibility(View.GONE);
                }
            }
        });
        //适配emoji
        EmojiAdapter adapter = new EmojiAdapter(context);
        adapter.setData(EmojiUtil.EMOJI_RES_IDS);
        mEmojiGrid.setAdapter(adapter);
        //适配emoji点击事件
        mEmojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last entry of EMOJI_RES_IDS acts as the delete key and removes the emoji
                // before the cursor.
                if (position == EmojiUtil.EMOJI_RES_IDS.length - 1) {
                    // 最后一项为删除
                    EmojiUtil.deleteEmojiBeforeCursor(mInput);
                } else {
                    // Emoji insertion is refused once the text reaches 292 characters (300 minus
                    // 8).
                    if (mInput.getText().toString().length() >= (maxLength - 8)) {
                        ToastUtils.show(XApplication.instance, "字数超过300字");
                        return;
                    }
                    EmojiUtil.insertEmoji(context, mInput, position);
                }
            }
        });
        initKeyboardListener();//初始化键盘监听器
    }

    private void initKeyboardListener() {
        if (context instanceof CcLivePlayActivity) {
            // The detector watches the activity's contentView and is only created when the context
            // is a CcLivePlayActivity.
            keyboardHelper = new KeyboardVisibilityDetector(((CcLivePlayActivity) context).contentView, false);
            keyboardHelper.setListener(new KeyboardVisibilityDetector.OnKeyboardVisibilityListener() {

                @Override
                public void onVisibilityChanged(boolean keyboardVisible) {
                    // When the keyboard closes, a pending emoji request is shown now. Otherwise
                    // the chat layout is restored unless the more panel is open. After that the
                    // chat list is revealed unless the grid is up. When the keyboard opens, the
                    // emoji grid is hidden.
                    keyboardShown = keyboardVisible;
                    // 嵌套 emoji/chat/more
                    if (!keyboardShown) {
                        if (emojiPending) {
                            mEmojiGrid.setVisibility(View.VISIBLE);
                            emojiShown = true;
                            emojiPending = false;
                        } else {
                            if (moreShown) {
                            } else {
                                restoreChatLayout();
                            }
                        }
                        if (!emojiShown) {
                            mChatList.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideEmojiPanel();
                    }
                }
            });
        }
    }

    @OnClick(R.id.id_push_chat_emoji)
    void emoji() {
        // When the grid is open, it is closed, the input is focused with the cursor at the end,
        // and the IME is asked to toggle. This opens the keyboard if it is closed.
        if (emojiShown) {
            hideEmojiPanel();
            mInput.requestFocus();
            mInput.setSelection(mInput.getEditableText().length());
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            showEmojiPanel();
        }
    }

    ///发送消息
    @OnClick(R.id.id_push_chat_send)
    void sendMsg() {
        // Empty or space-only text is refused. There is no length check here, because the text
        // watcher already caps the box at 300 characters.
        String msg = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(context, "聊天内容不能为空");
            return;
        }
        DWLive.getInstance().sendPublicChatMsg(msg);
        clearInput();
    }


    @OnClick(R.id.id_push_chat_plus)
    void expandMore() {
        // The plus button toggles the more panel, and opening it goes through showMorePanel.
        if (moreLy.getVisibility() == View.VISIBLE) {
            moreLy.setVisibility(View.GONE);
        } else {
            showMorePanel();
        }
    }

    /**
     * When the keyboard is up, the detector has already hidden the grid, so only the pending emoji
     * request needs cancelling before the keyboard is hidden. Otherwise emojiShown is cleared
     * directly. In both cases the grid is hidden and the emoji icon is reset.
     */
    public void showMorePanel() {
        moreShown = true;
        if (keyboardShown) {
            emojiPending = false;
            mInput.clearFocus();
            if (keyboardShown) {
                if (context instanceof CcLivePlayActivity) {
                    ((CcLivePlayActivity) context).inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(),
                            0);
                }
            }
        } else {
            emojiShown = false;
        }
        mEmojiGrid.setVisibility(View.GONE);
        mEmoji.setImageResource(R.drawable.push_chat_emoji);
        moreLy.setVisibility(View.VISIBLE);

    }

    /**
     * The keyboard is hidden only if it is known to be up. The chat layout and the emoji grid are
     * then handled either way.
     */
    void hideAllPanels() {
        if (keyboardShown) {
            if (context instanceof CcLivePlayActivity) {
                ((CcLivePlayActivity) context).inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
            }
        }
        restoreChatLayout();
        hideEmojiPanel();
    }

    /**
     * Acts only while chatLayoutPending is set. It makes the input unfocusable by touch, clears
     * its focus, shows the main container and resets the flag.
     */
    public void restoreChatLayout() {
        if (chatLayoutPending) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            mInput.setFocusableInTouchMode(false);
            mInput.clearFocus();
            mChatLayout.setVisibility(View.VISIBLE);
            chatLayoutPending = false;
        }
    }

    /**
     * Always closes the more panel first. With the keyboard up, the grid is deferred to the
     * detector callback. With the keyboard down, it appears at once. The icon switches to its
     * checked state in both cases.
     */
    public void showEmojiPanel() {
        moreLy.setVisibility(View.GONE);
        moreShown = false;
        if (keyboardShown) {
            emojiPending = true;
            mInput.clearFocus();
            if (keyboardShown) {
                if (context instanceof CcLivePlayActivity) {
                    ((CcLivePlayActivity) context).inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(),
                            0);
                }
            }
        } else {
            mEmojiGrid.setVisibility(View.VISIBLE);
            emojiShown = true;
        }
        mEmoji.setImageResource(R.drawable.push_chat_emoji_checked);
    }

    /**
     * Does nothing when the grid is not showing. The chat list is only revealed while the keyboard
     * is down.
     */
    public void hideEmojiPanel() {
        if (emojiShown) {
            mEmojiGrid.setVisibility(View.GONE);
            emojiShown = false;
            mEmoji.setImageResource(R.drawable.push_chat_emoji);
            if (!keyboardShown) {
                mChatList.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clearInput() {
        mInput.setText("");
        dismissInputPanels();
    }

    /**
     * Unlike hideAllPanels, this hides the keyboard without checking keyboardShown and does not
     * restore the chat layout.
     */
    public void dismissInputPanels() {
        hideEmojiPanel();
        if (context instanceof CcLivePlayActivity) {
            ((CcLivePlayActivity) context).inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    /**
     * 返回true表示我们自己处理，false就把返回事件传递出去
     *
     * @return
     */
    public boolean consumeBackPress() {
        // Returns true only when the emoji grid was open, so the back press closes the grid
        // instead of leaving the screen.
        if (emojiShown) {
            hideEmojiPanel();
            restoreChatLayout();
            return true;
        }
        return false;
    }

    /**
     * Requires setupChatList to have run. Unlike the question list, it always scrolls to the
     * newest message, even if the user had scrolled up.
     */
    public void addChatMessage(ChatEntity entity) {
        LogUtil.logInfo("聊天信息 = " + entity.toString());
        chatAdapter.addMessage(entity);
        //滚动到最后一行
        mChatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * 发起音频连麦
     */
    @OnClick(R.id.audio_rtc_tv)
    void clickAudioRtcLy() {
        // false starts an audio-only call.
        mRTCStateControlLayout.startRtcCall(false);

    }

    /**
     * 发起视频连麦
     */
    @OnClick(R.id.video_rtc_tv)
    void clickVideoRtcLy() {
        // true starts a video call.
        mRTCStateControlLayout.startRtcCall(true);

    }


    public void resetRtc() {
        // The null guard lets this run even when binding did not fill the call control.
        if (mRTCStateControlLayout != null) {
            mRTCStateControlLayout.release();
        }
    }
}
