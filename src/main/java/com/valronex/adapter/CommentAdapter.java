/*
 * Supplies an adapter-backed list widget with one row per CommentInfo, showing the commenter's
 * avatar, nickname, time, text and star rating. Each newly inflated row has its child views looked
 * up once and cached in a ViewHolder stored as the view's tag. Every later call for a recycled row
 * just rebinds that holder to the comment at the given position. The caller's list is held as
 * passed, so count and items are read from it directly.
 */
package com.valronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.comment.CommentInfo;
import com.valronex.view.ImageLoader;

import java.util.List;

import me.panpf.sketch.SketchImageView;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<CommentInfo> comments;

    public CommentAdapter(Context context, List<CommentInfo> comments) {
        this.context = context;
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not tied to a particular comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout params declared on the row's XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.layout_comment_item, null);
            holder.avatar = (SketchImageView) convertView.findViewById(R.id.user_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            // The tag is what lets the else branch recover the cached views from a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call because a recycled row still shows the previous
        // comment's values.
        CommentInfo commentInfo = comments.get(position);
        holder.nickname.setText(commentInfo.userName);
        holder.createTime.setText(commentInfo.createTime);
        holder.content.setText(commentInfo.content);
        holder.ratingBar.setRating(commentInfo.starLevel);
        ImageLoader.displayImage(holder.avatar, commentInfo.headImg);
        return convertView;
    }

    /**
     * Holds one row's child views, created once per inflated row.
     */
    class ViewHolder{
        SketchImageView avatar;
        TextView nickname;
        TextView createTime;
        TextView content;
        RatingBar ratingBar;
    }
}
