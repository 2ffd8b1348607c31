/*
 * Lets a visitor post a reply to an existing ticket. The target ticket, chat user and display name
 * come from intent extras. The reply is wrapped in a NewCommentBody, serialised with Gson and sent
 * through leaveMsgManager().createLeaveMsgComment while a progress HUD is shown. On success the
 * screen returns RESULT_OK and closes; on failure it shows the error and stays open.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.NewCommentBody;
import com.hyphenate.helpdesk.easeui.util.HudUtil;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;

public class AddCommentActivity extends BaseActivity {

    private RelativeLayout root;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView tvSend;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        initView();
    }

    private void initView() {
        root = (RelativeLayout) findViewById(R.id.root);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        tvSend = (TextView) findViewById(R.id.tv_send);
        etContent = (EditText) findViewById(R.id.et_content);

        // Both the back area and its icon close the screen without sending.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before checking, so text made only of whitespace counts as empty and
                // nothing is sent.
                String content = etContent.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showToast("回复内容不能为空");
                    return;
                }
                sendComment();
            }
        });

    }

    private void sendComment() {
        // getStringExtra returns null for a missing extra, and these values are passed on
        // unchecked.
        String ticketId = getIntent().getStringExtra("ticketId");
        String toChatUsername = getIntent().getStringExtra("toChatUsername");
        String fromUsername = getIntent().getStringExtra("fromUsername");
        NewCommentBody newCommentBody = new NewCommentBody();
        // The text is read and trimmed again here, so the body holds what was in the field at the
        // moment of sending.
        newCommentBody.setContent(etContent.getText().toString().trim());
        NewCommentBody.CreatorBean creator = new NewCommentBody.CreatorBean();
        creator.setName(fromUsername);
        creator.setUsername(ChatClient.getInstance().currentUserName());
        // The creator combines the display name from the intent with the logged-in user's name and
        // is marked as a visitor.
        creator.setType("VISITOR");
        newCommentBody.setCreator(creator);
        // The HUD opened here is dismissed in both callbacks below.
        HudUtil.create(this, "发送中...");
        // Arguments are a fixed project id string, the ticket id, the target chat user and the
        // JSON body.
        ChatClient.getInstance().leaveMsgManager().createLeaveMsgComment("<PROJECT_ID>", ticketId,
                toChatUsername, new Gson().toJson(newCommentBody), new ValueCallBack() {
                    @Override
                    public void onSuccess(Object value) {
                        // Views and the activity are only touched after switching to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HudUtil.dismissHud();
                                ToastUtil.showToast("评论成功");
                                // RESULT_OK tells the launching screen that a comment was added.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        LogUtils.i("createLeaveMsgComment" + errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HudUtil.dismissHud();
                                // The screen stays open with the text kept, so the user can press
                                // send again.
                                ToastUtil.showToast("评论失败:" + errorMsg);
                            }
                        });
                    }
                });
    }
}
