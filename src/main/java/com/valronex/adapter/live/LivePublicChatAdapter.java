/*
 * Keeps the live room's public chat as an append-only list of ChatEntity. addMessage appends one
 * entry and reports that single insertion. Each bind shows the sender's name, followed by a
 * full-width colon and coloured by whether the sender is the publisher, next to the message text
 * passed through EmojiUtil.addEmojiSpans.
 */
package com.valronex.adapter.live;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.ccvedio.chat.ChatEntity;
import com.valronex.utils.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间公共聊天: each message with its sender's name (the lecturer's in the main colour) and its
 * text with the emoji drawn.
 */
public class LivePublicChatAdapter extends RecyclerView.Adapter<LivePublicChatAdapter.ChatViewHolder> {
    private final Context context;
    private final List<ChatEntity> messages = new ArrayList<>();

    public LivePublicChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it reach the view only when the
     * caller notifies the adapter.
     */
    public List<ChatEntity> getMessages() {
        return messages;
    }

    public void addMessage(ChatEntity entity) {
        messages.add(entity);
        // After the add, the new item sits at size minus one: the fourth message is inserted at
        // position 3.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_public_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatEntity entity = messages.get(position);
        // A missing name shows as empty text, without the colon.
        holder.nameView.setText(entity.getUserName() == null ? "" : entity.getUserName() + "：");
        holder.nameView.setTextColor(entity.isPublisher() ? context.getResources().getColor(R.color.main_color) : Color.parseColor("#999999"));
        // A null message binds as empty text, so the span pass always gets a string.
        String msg = entity.getMsg() == null ? "" : entity.getMsg();
        holder.msgView.setText(EmojiUtil.addEmojiSpans(context, new SpannableString(msg)));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView msgView;

        ChatViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.chat_user_name);
            msgView = itemView.findViewById(R.id.chat_msg);
        }
    }
}
