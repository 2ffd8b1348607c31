/*
 * Shows one leave-message ticket with its comments and lets the user add a comment. initView reads
 * ticketId and toChatUsername from the intent, then starts two independent requests. The detail
 * response becomes a list header built in setDetailView, and the comments become the list's
 * adapter. Both callbacks switch to the UI thread before touching views. The commit button opens
 * AddCommentActivity with request code 6, and a successful result reloads only the comments.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.CommentEntity;
import com.hyphenate.helpdesk.domain.CommentListResponse;
import com.hyphenate.helpdesk.domain.TicketEntity;
import com.hyphenate.helpdesk.easeui.adapter.LeaveMessageCommentAdapter;
import com.hyphenate.helpdesk.easeui.util.HudUtil;
import com.hyphenate.helpdesk.easeui.util.TimeUtil;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaveMessageDetailActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView listview;
    private TextView tvCommit;
    /**
     * The ticket id comes from the intent. Both requests use it, and it is forwarded to
     * AddCommentActivity.
     */
    private String ticketId;

    /**
     * Set only when the detail response is handled. Until then, the commit button leaves out
     * "fromUsername".
     */
    private TicketEntity.CreatorBean creatorBean;
    /**
     * Only cleared and refilled inside runOnUiThread, so each reload replaces the whole content.
     */
    private List<CommentEntity> commentList = Collections.synchronizedList(new ArrayList<CommentEntity>());
    private String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message_detail);

        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        tvCommit = findViewById(R.id.tv_commit);
        titleBar.setTitle("留言详情");

        ticketId = getIntent().getStringExtra("ticketId");
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        // The two requests are not ordered: either callback may run first, and each updates the
        // list on its own.
        initDetailData();
        initCommentData();

        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeaveMessageDetailActivity.this,
                        AddCommentActivity.class);
                intent.putExtra("toChatUsername", toChatUsername);
                intent.putExtra("ticketId", ticketId);
                // creatorBean stays null if the detail has not loaded yet or failed, so the extra
                // is then omitted.
                if (creatorBean != null) {
                    intent.putExtra("fromUsername", creatorBean.getName());
                }
                // Request code 6 must match the check in onActivityResult, or a new comment will
                // not trigger a reload.
                startActivityForResult(intent, 6);
            }
        });
    }

    private void initDetailData() {
        // The progress HUD covers only the detail load. Both detail callbacks dismiss it, so it
        // does not outlive the request.
        HudUtil.create(this, "获取中...");
        String projectId = "YOUR_PROJECT_ID";
        ChatClient.getInstance().leaveMsgManager()
                .getLeaveMsgDetail(projectId, toChatUsername, ticketId, new ValueCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HudUtil.dismissHud();
                                Gson gson = new Gson();
                                // For an empty body Gson yields null, and setDetailView then
                                // returns without adding a header.
                                TicketEntity response = gson.fromJson(t, TicketEntity.class);
                                setDetailView(response);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.i("getLeaveMsgDetail" + errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HudUtil.dismissHud();
                                ToastUtil.showToast("留言获取失败:" + errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * Loads all comments. It is called from initView and again from onActivityResult. The argument
     * order differs from getLeaveMsgs: ticketId comes before toChatUsername, and 0 and 999 follow
     * the callback.
     */
    private void initCommentData() {
        String projectId = "YOUR_PROJECT_ID";
        ChatClient.getInstance().leaveMsgManager()
                .getLeaveMsgComments(projectId, ticketId, toChatUsername, new ValueCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                CommentListResponse response = gson.fromJson(t, CommentListResponse.class);
                                // Clearing first makes a reload after a new comment replace the
                                // old entries instead of appending to them.
                                commentList.clear();
                                commentList.addAll(response.getEntities());
                                // Each load binds a new adapter over commentList instead of
                                // notifying an existing one.
                                LeaveMessageCommentAdapter adapter = new LeaveMessageCommentAdapter(commentList);
                                listview.setAdapter(adapter);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.i("getLeaveMsgs" + errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("留言评论获取失败:" + errorMsg);
                            }
                        });
                    }
                }, 0, 999);
    }

    /**
     * Inflates the ticket header, fills it with the subject, content, creator name, phone, email
     * and creation time, and attaches it above the comments. It also stores creatorBean so the
     * commit button can pass the creator's name.
     */
    private void setDetailView(TicketEntity response) {

        if (response == null)
            return;

        // Inflated with a null parent, so the ListView supplies the layout params when the view is
        // added as a header.
        View headerView = LayoutInflater.from(LeaveMessageDetailActivity.this)
                .inflate(R.layout.layout_leave_mesage_detail, null);
        TextView tvTitle = headerView.findViewById(R.id.tv_title);
        TextView tvContent = headerView.findViewById(R.id.tv_content);
        TextView tvName = headerView.findViewById(R.id.tv_name);
        TextView tvPhone = headerView.findViewById(R.id.tv_phone);
        TextView tvMail = headerView.findViewById(R.id.tv_mail);
        TextView tvTime = headerView.findViewById(R.id.tv_time);
        creatorBean = response.getCreator();
        tvTitle.setText(response.getSubject());
        tvContent.setText(response.getContent());
        tvName.setText("姓名：" + creatorBean.getName());
        tvPhone.setText("电话：" + creatorBean.getPhone());
        tvMail.setText("邮箱：" + creatorBean.getEmail());
        // created_at is turned into display text by TimeUtil.getImTimeString.
        tvTime.setText("时间：" + TimeUtil.getImTimeString(response.getCreated_at()));
        // Each handled detail response adds one header. The detail is requested only once per
        // screen, so one header appears.
        listview.addHeaderView(headerView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload comments after a comment was added
        if (requestCode == 6 && resultCode == RESULT_OK) {
            // Only the comments are fetched again. The detail header already attached to the
            // ListView stays in place.
            initCommentData();
        }
    }
}
