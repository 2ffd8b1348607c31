/*
 * Lists the chat conversations that still have unread messages and opens a course chat when one is
 * tapped. Conversations come from the Hyphenate ChatClient; loadConversations rebuilds the shared
 * conversations list in place and refreshAdapter shows it. The list reloads on every resume, on
 * pull-to-refresh and whenever the new-message broadcast arrives. The receiver is registered in
 * onCreate and removed in onDestroy, which also pushes an unread count update to Flutter. A JSON
 * map from the "courseNameMap" extra links each conversation id to its course data.
 */
package com.valronex.activity.hx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.conversation.ConversationAdapter;
import com.valronex.manager.startactivity_censorship.HxChatManager;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.view.BRRecyclerView;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.config.HxConfig;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;

import io.flutter.plugins.BxgFlutterChannelPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
* 留言回复 会话列表
* */
public class HxTalkingListActivity extends BaseActivity2 implements ConversationAdapter.ItemClickListener, BRRecyclerView.RecyclerRefreshListener {

    private TitleBar titleBar;
    private BRRecyclerView recyclerContainer;
    private RecyclerView recyclerView;

    private ConversationAdapter adapter;
    /**
     * Same instance handed to the adapter, so it is only cleared and refilled, never replaced.
     */
    private List<Conversation> conversations = new ArrayList<>();
    /**
     * Keyed by conversation id; each inner map is read for "courseId" when a row is tapped, and
     * the whole map is also passed to the adapter.
     */
    private Map<String, Map<String, String>> courseNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_talking_list);
        initStatusBar();
        String courseNameMap = getIntent().getStringExtra("courseNameMap");

        courseNames = new Gson().fromJson(courseNameMap, Map.class);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("留言回复");
        titleBar.getLeftLayout().setOnClickListener(v -> onBackClick(v));
        recyclerContainer = findViewById(R.id.id_recyclerview);
        recyclerContainer.setRefreshConfig(true, false, this);

        recyclerView = recyclerContainer.getRecyclerView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Sets the adapter over the still empty list; onResume, which always follows onCreate,
        // fills it.
        refreshAdapter();

        IntentFilter newMsgIntentFilter = new IntentFilter(HxConfig.action_get_hx_new_msg);
        registerReceiver(newMsgReceiver, newMsgIntentFilter);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, e.g. back from a chat opened
        // here.
        loadConversations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BxgFlutterChannelPlugin.getInstance().sendHxUnreadMsgCountToFlutter();

        if (newMsgReceiver != null) {
            unregisterReceiver(newMsgReceiver);
        }
    }

    private void loadConversations() {
        Map<String, Conversation> conversationMap = ChatClient.getInstance().chatManager().getAllConversations();
        // Only a non-empty map rebuilds the list. A conversation is kept when its unread count is
        // above zero, e.g. counts 2, 0 and 5 give two rows. If none is kept, the empty state
        // shows.
        if (conversationMap != null && conversationMap.size() > 0) {
            conversations.clear();
            for (Map.Entry<String, Conversation> entry : conversationMap.entrySet()) {
                String key = entry.getKey();
                Conversation value = entry.getValue();
                LogUtil.logInfo("会话信息 key = " + key + ", 值 = " + value.toString());
                if (value.unreadMessagesCount() > 0) {
                    conversations.add(value);
                }
            }
            refreshAdapter();
            if (conversations.size() > 0) {
                recyclerContainer.dismissState();
            } else {
                recyclerContainer.showEmptyMessage("");
            }
        } else {
            recyclerContainer.showEmptyMessage("");
        }
    }

    /**
     * Creates the adapter on the first call and afterwards only notifies it, since it already
     * holds the conversations list.
     */
    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new ConversationAdapter(this, conversations, courseNames);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        loadConversations();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(Conversation conversation) {
        // Looks up the tapped conversation's course data and starts the chat for its courseId; a
        // toast appears only when the login result is false.
        Map<String, String> courseData = courseNames.get(conversation.conversationId());
        String courseId = courseData.get("courseId");


        HxChatManager.create(this, true).startChat(courseId, true, new HxChatManager.HxLoginCallback() {
            @Override
            public void onOptHxuserInfoResult(boolean isLogin, String message) {
                if (!isLogin) {
                    ToastUtils.showNewToast(HxTalkingListActivity.this, getString(R.string.load_fail_try_later));
                }
            }
        });
    }


    /**
     * Reloads on each new-message broadcast; the action check matches the filter registered in
     * onCreate.
     */
    BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (HxConfig.action_get_hx_new_msg.equals(action)) {
                loadConversations();
            }
        }
    };

}
