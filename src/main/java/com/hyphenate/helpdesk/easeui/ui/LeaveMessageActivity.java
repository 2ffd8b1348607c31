/*
 * Shows the list of leave-message tickets for the chat target passed in the intent extra
 * "toChatUsername". onCreate builds the views once, and initView sends a single ticket request
 * through the leave-message manager. On success the JSON is parsed on the UI thread into
 * entityList, the order is reversed, a new adapter is bound and an end-of-list footer is appended.
 * Tapping a row opens LeaveMessageDetailActivity with that ticket's id and the same chat target.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.TicketEntity;
import com.hyphenate.helpdesk.domain.TicketListResponse;
import com.hyphenate.helpdesk.easeui.adapter.LeaveMessageAdapter;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaveMessageActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView listview;
    /**
     * Holds the tickets in display order. The click listener indexes it by list position, so it
     * must stay in the same order as the adapter built from it.
     */
    private List<TicketEntity> entityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);

        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        titleBar.setTitle("留言");
        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when the launching intent lacks the extra. The value is passed unchanged both to
        // the request and to the detail screen.
        String toChatUsername = getIntent().getStringExtra("toChatUsername");
        String projectId = "YOUR_PROJECT_ID";
        // The request is sent once, from onCreate. Both callback branches post their work with
        // runOnUiThread before touching views.
        ChatClient.getInstance().leaveMsgManager()
                .getLeaveMsgs(projectId, toChatUsername, 0, 999, new ValueCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        LogUtils.i("留言数据", t);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                TicketListResponse response = gson.fromJson(t, TicketListResponse.class);
                                // Clearing before refilling means a repeated success replaces the
                                // entries instead of duplicating them.
                                entityList.clear();
                                entityList.addAll(response.getEntities());
                                // Reverses the received order, so entities [A, B, C] are shown as
                                // C, B, A.
                                Collections.reverse(entityList);
                                LeaveMessageAdapter adapter = new LeaveMessageAdapter(entityList);
                                listview.setAdapter(adapter);
                                // The footer is added after the adapter is set, and every
                                // successful response adds one more footer.
                                addFooter();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.i("getLeaveMsgs" + errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("留言获取失败:" + errorMsg);
                            }
                        });
                    }
                });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= entityList.size()) {
                    return;
                }
                Intent intent = new Intent(LeaveMessageActivity.this, LeaveMessageDetailActivity.class);
                intent.putExtra("toChatUsername", toChatUsername);
                // The footer comes after the items, so rows 0 to n-1 map straight to entityList
                // indices. The ticket id and chat target let the detail screen make its own
                // requests.
                intent.putExtra("ticketId", entityList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the end-of-list footer: 16sp grey centred text with 16dp padding on every side,
     * converted to pixels by SizeUtils.
     */
    private void addFooter() {
        TextView textView = new TextView(this);
        textView.setText("没有更多了");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textView.setPadding(SizeUtils.dp2px(16f),SizeUtils.dp2px(16f),
                SizeUtils.dp2px(16f),SizeUtils.dp2px(16f));
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.parseColor("#86909C"));
        textView.setGravity(Gravity.CENTER);
        listview.addFooterView(textView);
    }

}
