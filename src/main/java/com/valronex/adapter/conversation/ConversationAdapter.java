package com.valronex.adapter.conversation;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.util.UserUtil;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one row per customer service conversation, naming the agent who replied and the course the
 * conversation belongs to.
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Map<String, Map<String, String>> courseInfos;
    private List<Conversation> conversations;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private Context context;

    public ConversationAdapter(Context context,
                               List<Conversation> conversations,
                               Map<String, Map<String, String>> courseInfos) {
        this.context = context;
        this.courseInfos = courseInfos;
        // A null course map is replaced by an empty one so lookups fall into the catch block
        // instead of failing outside it.
        if (this.courseInfos == null) {
            this.courseInfos = new HashMap<>();
        }
        inflater = LayoutInflater.from(context);
        this.conversations = conversations;
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public ConversationViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            teacherIcon = (ImageView) itemView.findViewById(R.id.teacherIcon);
            unreadCount = (TextView) itemView.findViewById(R.id.unReadCountTv);
            courseName = (TextView) itemView.findViewById(R.id.courseName);
            teacherName = (TextView) itemView.findViewById(R.id.teachName);
        }

        private View rootView;
        private ImageView teacherIcon;
        private TextView unreadCount;
        private TextView courseName;
        private TextView teacherName;

        public void bindClickListener(final Conversation conversation) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(conversation);
                    }
                }
            });
        }
    }

    /**
     * 创建viewHolder
     */
    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_hx_talking, parent, false);
        return new ConversationViewHolder(view);
    }

    /**
     * holder 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ConversationViewHolder conversationViewHolder = (ConversationViewHolder) holder;
        Conversation conversation = conversations.get(position);
        if(conversation != null) {
            if(conversation.unreadMessagesCount() > 0) {
                conversationViewHolder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                conversationViewHolder.unreadCount.setVisibility(View.GONE);
            }

            // Counts above nine collapse to "9+"; the text is set even when the badge is hidden
            // for zero.
            if(conversation.unreadMessagesCount() <= 9) {
                conversationViewHolder.unreadCount.setText(conversation.unreadMessagesCount() + "");
            } else {
                conversationViewHolder.unreadCount.setText("9+");
            }

            UserUtil.setAgentNickAndAvatar(context, conversation.latestMessage(), conversationViewHolder.teacherIcon, conversationViewHolder.teacherName);

            String name = "";
            AgentInfo agentInfo = MessageHelper.getAgentInfo(conversation.latestMessage());
            // Assumes every non-null conversation has a latest message; a null one would throw
            // here.
            String from = conversation.latestMessage().from();

            // The agent nickname is preferred, falling back to the sender id when agent info or
            // its nickname is missing.
            if(agentInfo != null) {
                if(!TextUtils.isEmpty(agentInfo.getNickname())) {
                    name = agentInfo.getNickname();
                } else {
                    name = from;
                }
            } else {
                name = from;
            }

            name = name + "回复了您的留言";
            SpannableString style = new SpannableString(name);
            // Greys only the fixed seven-character suffix "回复了您的留言", leaving the name in its
            // default colour.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                    name.length() - 7, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            conversationViewHolder.teacherName.setText(style);

            // A conversation id without a course entry yields a null map, and the resulting
            // exception is only printed, leaving the previous course text in a recycled row.
            try {
                String courseName = courseInfos.get(conversation.conversationId()).get("courseName");
                conversationViewHolder.courseName.setText(TextUtils.isEmpty(courseName) ? "" : courseName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Bound even for a null conversation, so the listener may receive null.
        conversationViewHolder.bindClickListener(conversation);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(Conversation conversation);
    }
}
