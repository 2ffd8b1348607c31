/*
 * Binds each post's JSON object to one row: avatar, name, time, topic-prefixed text, location, a
 * picture area and the two counts. setData and addData change the held list in place and then
 * redraw everything. A tap on a row is passed on, with the row's current position, to the listener
 * set by setOnItemClickListener, if there is one.
 */
package com.valronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.callback.ItemClickListener;
import com.valronex.view.ImageGridView;
import com.valronex.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A list of posts as the server sends them ({id, userName, smallHeadPhoto, createTime, topicName,
 * content, imgPathList[], location, praiseSum, commentSum}): author, time, "#topic#" and text, the
 * pictures, and the like and comment counts. A tap on a post goes to the item click listener.
 */
public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.PostHolder> {
    protected final Context context;
    /**
     * This is the list handed to the constructor, not a copy, so setData and addData change the
     * caller's list as well.
     */
    protected List<JSONObject> items;
    private ItemClickListener listener;

    public PostListAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    /** Replaces the posts shown (page 1). */
    public void setData(List<JSONObject> data) {
        // The list is cleared and refilled rather than swapped for data, so the caller's reference
        // and this adapter keep pointing at the same list.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /** Adds a further page. */
    public void addData(List<JSONObject> data) {
        // notifyDataSetChanged redraws every row, not only the appended range.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public JSONObject getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, int position) {
        JSONObject post = items.get(position);
        // A missing smallHeadPhoto loads the empty string, so the default avatar is shown through
        // the error drawable. The placeholder covers the load itself.
        Glide.with(context).load(post.optString("smallHeadPhoto", "")).placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar).into(holder.avatar);
        holder.userName.setText(post.optString("userName"));
        holder.time.setText(post.optString("createTime"));
        String topic = post.optString("topicName");
        // The topic is wrapped in # signs and put before the text. For example, topicName "Java"
        // with content "hi" shows "#Java#hi", and an absent topicName shows only "hi".
        holder.content.setText((TextUtils.isEmpty(topic) ? "" : "#" + topic + "#") + post.optString("content"));
        holder.location.setText(post.optString("location"));
        // optString gives "" for an absent key, so a post without a location hides the view
        // instead of leaving a blank line.
        holder.location.setVisibility(TextUtils.isEmpty(post.optString("location")) ? View.GONE : View.VISIBLE);
        JSONArray pictures = post.optJSONArray("imgPathList");
        // Both branches set the visibility and the else branch clears the container, because a
        // recycled holder can still hold the previous post's pictures.
        if (pictures != null && pictures.length() > 0) {
            holder.pictures.setVisibility(View.VISIBLE);
            new ImageGridView(context, pictures, holder.pictures);
        } else {
            holder.pictures.removeAllViews();
            holder.pictures.setVisibility(View.GONE);
        }
        // optInt gives 0 for an absent or non-numeric count, so the row shows "0" rather than
        // failing.
        holder.praiseCount.setText(String.valueOf(post.optInt("praiseSum")));
        holder.commentCount.setText(String.valueOf(post.optInt("commentSum")));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // follows moves of the row made after binding.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final RoundImageView avatar;
        final TextView userName, time, content, location, praiseCount, commentCount;
        final LinearLayout pictures;

        PostHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.post_avatar);
            userName = view.findViewById(R.id.post_user_name);
            time = view.findViewById(R.id.post_time);
            content = view.findViewById(R.id.post_content);
            location = view.findViewById(R.id.post_location);
            pictures = view.findViewById(R.id.post_pictures);
            praiseCount = view.findViewById(R.id.post_praise_count);
            commentCount = view.findViewById(R.id.post_comment_count);
        }
    }
}
