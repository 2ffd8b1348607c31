/*
 * Shows a list of CommentEntity replies as rows with the creator's name, the reply content and the
 * creation time, the time formatted by TimeUtil.getImTimeString.
 */
package com.hyphenate.helpdesk.easeui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.domain.CommentEntity;
import com.hyphenate.helpdesk.easeui.util.TimeUtil;

import java.util.List;

public class LeaveMessageCommentAdapter extends BaseAdapter {
    private List<CommentEntity> entityList;

    public LeaveMessageCommentAdapter(List<CommentEntity> entityList) {
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must index
        // entityList themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave_message_comment, parent, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

        CommentEntity entity = entityList.get(position);
        // Each comment needs a non-null creator, or this line throws.
        tvTitle.setText(entity.getCreator().getName());
        tvContent.setText(entity.getContent());
        tvTime.setText(TimeUtil.getImTimeString(entity.getCreated_at()));
        return view;
    }
}
