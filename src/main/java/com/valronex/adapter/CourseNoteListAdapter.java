/*
 * Binds a list of course notes to rows using the view-holder pattern. The first call for a row
 * inflates it and stores its three text views in a tag. Later calls for a recycled row reuse that
 * tag instead of finding the views again. Null text fields are shown as empty strings.
 */
package com.valronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.note.CourseNoteListItemInfo;
import com.valronex.utils.StringUtils;

import java.util.List;

/**
 * 课程笔记列表（视频播放页、学习路径页的笔记页签）的适配器：每行显示笔记内容、所属知识点和时间。
 */
public class CourseNoteListAdapter extends BaseAdapter {

    private final List<CourseNoteListItemInfo> notes;
    private final LayoutInflater inflater;

    public CourseNoteListAdapter(Context context, List<CourseNoteListItemInfo> notes) {
        this.notes = notes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public CourseNoteListItemInfo getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids follow list order and are not tied to a
        // particular note.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle; a non-null one always carries the
        // ViewHolder set in this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_note_list, parent, false);
            holder = new ViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.contentView);
            holder.pointNameView = (TextView) convertView.findViewById(R.id.pointNameView);
            holder.createDateView = (TextView) convertView.findViewById(R.id.createDateView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseNoteListItemInfo item = getItem(position);
        // 只有图片的笔记显示提示文字
        if (TextUtils.isEmpty(item.content) && !TextUtils.isEmpty(item.picUrls)) {
            holder.contentView.setText("「查看图片详情」");
        } else {
            // A note with neither text nor pictures shows an empty row instead of the placeholder.
            holder.contentView.setText(StringUtils.nullToEmpty(item.content));
        }
        holder.pointNameView.setText(StringUtils.nullToEmpty(item.pointName));
        holder.createDateView.setText(StringUtils.nullToEmpty(item.createTime));
        return convertView;
    }

    static class ViewHolder {
        TextView contentView;
        TextView pointNameView;
        TextView createDateView;
    }
}
