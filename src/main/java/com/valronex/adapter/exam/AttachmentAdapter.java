/*
 * Feeds an expandable list of attachment files grouped under a heading string, which is shown as a
 * time. groupNames and childItems are parallel lists: group i takes its heading from groupNames
 * and its files from childItems at i. Each child row shows a type icon, file name and formatted
 * size. Taps go to the hosting AnswerDetailAttachmentActivity, which opens the file or asks before
 * deleting it. Failures while binding or forwarding are caught and logged, so a row may appear
 * partly filled instead of crashing the list.
 */
package com.valronex.adapter.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.mycenter.AnswerDetailAttachmentActivity;
import com.valronex.common.bean.mycenter.AnswerDetailAttachmentBean;
import com.valronex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Holds one list of files per group, in the same order as groupNames; getChildrenCount throws
     * if a group has no entry here.
     */
    private ArrayList<List<AnswerDetailAttachmentBean>> childItems;
    private List<String> groupNames;

    public AttachmentAdapter(Context context, ArrayList<String> groupNames, ArrayList<List<AnswerDetailAttachmentBean>> childItems) {
        this.context = context;
        this.groupNames = groupNames;
        this.childItems = childItems;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    public String getGroupName(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    public AnswerDetailAttachmentBean getChildItem(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    /**
     * Group ids are group indexes and child ids are indexes within their group, so a child id
     * alone does not identify its group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View view;
        // Rows are inflated only when none is recycled; the holder is kept in the view's tag for
        // reuse.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_answer_detail_attachment_group, null);
            holder = new GroupViewHolder();
            holder.timeView = (TextView) view.findViewById(R.id.downloadTimeView);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            view = convertView;
        }
        // The group name is the text shown in the time view. An index error is logged, and the row
        // keeps its previous text.
        try {
            // 时间
            String time = getGroupName(groupPosition);
            holder.timeView.setText(time);
        } catch (Exception e) {
            LogUtil.logError("AnswerDetailAttachmentAdapter", e.getMessage());
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_answer_detail_attachment_child, null);
            holder = new ChildViewHolder();
            // 文件后缀名图标
            holder.suffixIcon = (ImageView) view.findViewById(R.id.fileSuffixView);
            // 文件名称
            holder.fileNameView = (TextView) view.findViewById(R.id.fileNameView);
            // 文件大小
            holder.fileSizeView = (TextView) view.findViewById(R.id.fileSizeView);
            // 子item布局
            holder.childItemView = (LinearLayout) view.findViewById(R.id.childItemView);
            // 删除按钮
            holder.deleteButton = (LinearLayout) view.findViewById(R.id.btnDelete);
            // 设置view的标签
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            view = convertView;
        }
        // Every field is reset on each bind because the row may be recycled. If anything throws,
        // the fields set before the failure stay updated and the rest keep their old values.
        try {
            // bean comes from the parallel lists; a null file suffix makes setFileIcon throw
            // before the name and size are set.
            AnswerDetailAttachmentBean bean = getChildItem(groupPosition, childPosition);
            // 设置后缀名图标
            setFileIcon(holder.suffixIcon, bean.getFileSuffix());
            // 设置文件名称
            holder.fileNameView.setText(bean.getFileName());
            // 设置文件大小
            holder.fileSizeView.setText(formatFileSize(bean.getFileSize()));
            // 长按显示删除对话框
            holder.childItemView.setOnLongClickListener(new ChildLongClickListener(view, groupPosition, childPosition, isLastChild));
            // New listener objects are built on each bind so they carry this row's view and
            // positions. isLastChild is passed through as the enabled flag the activity receives.
            holder.childItemView.setOnClickListener(new ChildClickListener(view, groupPosition, childPosition, isLastChild));
            // The delete button shares ChildClickListener with the row, and onClick tells them
            // apart by view id.
            holder.deleteButton.setOnClickListener(new ChildClickListener(view, groupPosition, childPosition, isLastChild));
        } catch (Exception e) {
            LogUtil.logError("AnswerDetailAttachmentAdapter", e.getMessage());
        }
        return view;
    }

    class GroupViewHolder {
        TextView timeView;
    }

    class ChildViewHolder {
        // 文件后缀名图标
        ImageView suffixIcon;
        // 文件名称
        TextView fileNameView;
        // 文件大小
        TextView fileSizeView;
        // 子item布局
        LinearLayout childItemView;
        // 删除按钮
        LinearLayout deleteButton;
    }

    /**
     * 设置文件图标
     *
     * @param imageView 显示图标的控件
     * @param suffixName 文件后缀名
     * @throws Exception
     */
    private void setFileIcon(ImageView imageView, String suffixName) throws Exception {
        // .txt文件后缀名图标
        if (suffixName.equalsIgnoreCase("txt")) {
            imageView.setImageResource(R.mipmap.attachment_txt);
            // .xls和.xlsx文件后缀名图标
        } else if (suffixName.equalsIgnoreCase("xls") || suffixName.equalsIgnoreCase("xlsx")) {
            imageView.setImageResource(R.mipmap.attachment_excel);
            // .java文件后缀名图标
        } else if (suffixName.equalsIgnoreCase("java")) {
            imageView.setImageResource(R.mipmap.attachment_java);
            // .ppt文件后缀名图标
        } else if (suffixName.equalsIgnoreCase("ppt") || suffixName.equalsIgnoreCase("pptx")) {
            imageView.setImageResource(R.mipmap.attachment_ppt);
            // .doc和.docx文件后缀名图标
        } else if (suffixName.equalsIgnoreCase("doc") || suffixName.equalsIgnoreCase("docx")) {
            imageView.setImageResource(R.mipmap.attachment_word);
            // .zip文件后缀名图标
        } else if (suffixName.equalsIgnoreCase("zip")) {
            imageView.setImageResource(R.mipmap.attachment_zip);
            // 未知的文件后缀名图标
        } else {
            // Any suffix not matched above, including an empty one, gets the unknown-file icon.
            imageView.setImageResource(R.mipmap.attachment_unknown);
        }
    }

    /**
     * 格式化文件的大小
     *
     * @param size 文件大小
     * @return 描述文件大小的字符串
     */
    private String formatFileSize(long size) {
        // Sizes are bytes with 1024 as the step. 500 gives "500B"; 1536 gives 1536/1024 = 1.5,
        // shown as "1.50KB"; 1048576 gives "1.00MB". Values below 1024, negatives included, fall
        // to the plain byte case. The limits fit in int, since 1024 * 1024 * 1024 is 1073741824.
        if (size >= 1024 && size < 1024 * 1024) {
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            return String.format("%.2fKB", (double) size / 1024);
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            return String.format("%.2fMB", (double) size / 1024 / 1024);
        } else if (size >= 1024 * 1024 * 1024) {
            return String.format("%.2fGB", (double) size / 1024 / 1024 / 1024);
        } else {
            return String.format("%dB", size);
        }
    }

    /**
     * 子项及删除按钮的点击监听
     */
    class ChildClickListener implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;
        private View itemView;
        private boolean enabled;

        /**
         * Positions and the row view are fixed at bind time; enabled carries getChildView's
         * isLastChild.
         */
        public ChildClickListener(View convertView, int groupPosition, int childPosition, boolean enabled) {
            this.itemView = convertView;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.enabled = enabled;
        }

        @Override
        public void onClick(View v) {
            try {
                // The delete button asks first through a dialog; a click elsewhere on the row
                // opens the file.
                if (v.getId() == R.id.btnDelete) {
                    // 显示删除对话框
                    ((AnswerDetailAttachmentActivity) context).showDeleteDialog(itemView, groupPosition, childPosition, enabled);
                    // Returning here keeps a delete click from also opening the item.
                    return;
                }
                ((AnswerDetailAttachmentActivity) context).openItem(itemView, groupPosition, childPosition, enabled);
            } catch (Exception e) {
                // A context that is not an AnswerDetailAttachmentActivity makes the cast throw
                // ClassCastException, which lands here and is only logged.
                LogUtil.logError("AnswerDetailAttachmentAdapter", e.getMessage());
            }
        }
    }

    /**
     * 长按子项，显示删除对话框
     */
    class ChildLongClickListener implements View.OnLongClickListener {

        private int groupPosition;
        private int childPosition;
        private View itemView;
        private boolean enabled;

        public ChildLongClickListener(View convertView, int groupPosition, int childPosition, boolean enabled) {
            this.itemView = convertView;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.enabled = enabled;
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                // 显示删除对话框
                ((AnswerDetailAttachmentActivity) context).showDeleteDialog(itemView, groupPosition, childPosition, enabled);
            } catch (Exception e) {
                // Failures are logged, and the press is still consumed below.
                LogUtil.logError("AnswerDetailAttachmentAdapter", e.getMessage());
            }
            // Returning true consumes the long press, so the view does not also handle it as a
            // normal click.
            return true;
        }
    }

}
