/*
 * Backs an expandable list of course notes: each group row shows a module name, and each child row
 * shows one note with its point name, creation time and text or an image placeholder. Groups come
 * from one list, and the notes of group i come from the i-th entry of a parallel list. Both lists
 * are held by reference, so the caller's changes show after a data refresh. setLatestNote marks
 * the note being viewed, setOnNoteActionListener receives delete and body taps from child rows,
 * and findNotePosition maps a note id back to its group and child indexes.
 */
package com.valronex.adapter.note;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.note.CourseNoteListItemInfo;
import com.valronex.common.bean.note.CourseNoteListItemOutInfo;
import com.valronex.common.bean.note.LastestNoteInfo;
import com.valronex.common.bean.note.NotePosition;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StringUtils;
import com.valronex.view.swipemenu.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程笔记列表页面的适配器
 */
public class CourseNoteAdapter extends BaseExpandableListAdapter {

    /**
     * 笔记列表父类的信息集合
     */
    private ArrayList<CourseNoteListItemOutInfo> groups;
    /**
     * 笔记列表子类的信息集合
     */
    private ArrayList<List<CourseNoteListItemInfo>> children;
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Note currently being viewed; a child row whose notesId equals its noteId shows the reviewing
     * marker. Null means no row is marked.
     */
    private LastestNoteInfo latestNote;

    /**
     * 构造器
     * @param context 上下文
     * @param groups 分组信息集合
     * @param children 子分组集合
     */
    public CourseNoteAdapter(Context context, ArrayList<CourseNoteListItemOutInfo> groups,
                             ArrayList<List<CourseNoteListItemInfo>> children) {
        super();

        this.context = context;
        // groups and children are kept by reference, not copied, and must stay index-aligned:
        // children.get(i) holds the notes of groups.get(i), which getChildrenCount and getChild
        // rely on.
        this.groups = groups;
        this.children = children;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取父类的个数
     */
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 获取子类的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain indexes, and child ids restart at 0 in every group, so a child id is
        // unique only within its group.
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

    /**
     * 设置最新的笔记信息
     * @param latestNote 最新的笔记信息
     */
    public void setLatestNote(LastestNoteInfo latestNote) {
        // Only stores the note; rows already on screen change when getChildView runs again, for
        // example after notifyDataSetChanged.
        this.latestNote = latestNote;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Views are inflated once per recycled row and their child views cached in a tag holder;
        // every visible property is set again below because a reused row still carries the last
        // group's state.
        NoteGroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new NoteGroupHolder();
            convertView = inflater.inflate(R.layout.glistview_group_outline, null);
            groupHolder.headerLy = (RelativeLayout) convertView.findViewById(R.id.headerLy);
            groupHolder.group = (TextView) convertView.findViewById(R.id.group);
            groupHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            groupHolder.rightTv = (TextView) convertView.findViewById(R.id.rightTv);
            groupHolder.horLine = convertView.findViewById(R.id.horLine);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (NoteGroupHolder) convertView.getTag();
        }

        // Expanded groups show the down arrow and hide the bottom line; collapsed groups show the
        // right arrow and the line that separates them from the next group.
        if (isExpanded) { //图片箭头的变化
            groupHolder.arrow.setBackgroundResource(R.mipmap.arrow_bottom);
            groupHolder.horLine.setVisibility(View.GONE);

        } else {
            groupHolder.arrow.setBackgroundResource(R.mipmap.arrow_right_big);
            groupHolder.horLine.setVisibility(View.VISIBLE);
        }

        groupHolder.headerLy.setBackgroundColor(context.getResources().getColor(R.color.white));

        //获取父类笔记信息
        CourseNoteListItemOutInfo courseNodeBean = (CourseNoteListItemOutInfo) getGroup(groupPosition);
        groupHolder.group.setText(StringUtils.nullToEmpty(courseNodeBean.moduleName));
        // The right-side text is hidden for every group but keeps its space, as INVISIBLE views
        // still take part in layout.
        groupHolder.rightTv.setVisibility(View.INVISIBLE);
        groupHolder.group.setTextColor(Color.parseColor("#333333"));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Declared final so the swipe and click listeners created below can use this row's holder.
        final NoteChildHolder holder;
        if (convertView == null) {
            holder = new NoteChildHolder();
            convertView = inflater.inflate(R.layout.layout_item_note_course_child, null);
            holder.swipeMenu = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenuLayout);
            holder.contentView = (TextView) convertView.findViewById(R.id.contentView);
            holder.pointNameView = (TextView) convertView.findViewById(R.id.pointNameView);
            holder.createDateView = (TextView) convertView.findViewById(R.id.createDateView);
            holder.horLine = convertView.findViewById(R.id.horLine);
            holder.reviewingTv = (TextView) convertView.findViewById(R.id.reviewingTv);
            holder.btnDelete = (LinearLayout) convertView.findViewById(R.id.btnDelete);
            holder.btnDeleteLy = (LinearLayout) convertView.findViewById(R.id.btnDeleteLy);
            holder.itemView = (RelativeLayout) convertView.findViewById(R.id.itemView);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.deleteIcon);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.deleteTv);
            convertView.setTag(holder);
        } else {
            holder = (NoteChildHolder) convertView.getTag();
        }

        // 笔记item对应的目录条目信息
        final CourseNoteListItemInfo item = (CourseNoteListItemInfo) getChild(groupPosition, childPosition);

        holder.pointNameView.setText(StringUtils.nullToEmpty(item.pointName));
        holder.createDateView.setText(StringUtils.nullToEmpty(item.createTime));
        // A note with no text but with picture URLs shows a placeholder asking to view the picture
        // details; a note with neither gets its empty or null content set as is.
        if (TextUtils.isEmpty(item.content) && !TextUtils.isEmpty(item.picUrls)) {
            holder.contentView.setText("「查看图片详情」");
        } else {
            holder.contentView.setText(item.content);
        }


        // Only the last child of a group gets 30 dp of bottom padding and the divider line; other
        // children get no bottom padding and no line, and both cases are set because rows are
        // reused across positions.
        if (isLastChild) {
            holder.btnDeleteLy.setPadding(0, ScreenUtils.dp2px(context, 12), 0, ScreenUtils.dp2px(context, 30));
            holder.horLine.setVisibility(View.VISIBLE);
        } else {
            holder.btnDeleteLy.setPadding(0, ScreenUtils.dp2px(context, 12), 0, 0);
            holder.horLine.setVisibility(View.GONE);
        }

        // 当前正在查看的笔记显示标记
        if (latestNote != null
                && !TextUtils.isEmpty(latestNote.noteId)
                && latestNote.noteId.equals(item.notesId)) {
            // Marked only when a latest note exists, has a non-empty id and that id matches this
            // note; otherwise the marker is hidden so a reused row drops an earlier mark.
            holder.reviewingTv.setVisibility(View.VISIBLE);
        } else {
            holder.reviewingTv.setVisibility(View.GONE);
        }


        // 滑动菜单动画时恢复删除图标，隐藏删除文字
        holder.swipeMenu.setOnSwipeMenuAnimeListener(new SwipeMenuLayout.OnSwipeMenuAnimeListener() {
            @Override
            public void onSwipeMenuAnime() {
                // Returns the delete button to its first, icon-only state whenever the menu
                // animates, so a half-confirmed delete does not carry into the next swipe.
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteTv.setVisibility(View.GONE);
            }
        });

        // 滑动后点击出现的删除图标
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion takes two taps: the first swaps the icon for the delete text, and only
                // a tap while that text is visible calls onDelete and then closes the menu. These
                // listeners are replaced on every bind so they capture this row's item, not the
                // one the reused view showed before.
                if(holder.deleteTv.getVisibility() != View.VISIBLE){
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.deleteTv.setVisibility(View.VISIBLE);
                }else {
                    listener.onDelete(item);
                    holder.swipeMenu.closeMenu();
                }

            }
        });

        // Tapping the note body reports the item only when a listener has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    /**
     * 根据笔记的Id查询笔记的位置信息
     * @param noteId 笔记的Id
     * @return 笔记的位置信息，NotePosition={groupPosition, childPosition, getChildInfo}
     */
    public NotePosition findNotePosition(String noteId) {
        // Scans every group in order and every note in it, returning the first note whose notesId
        // equals noteId, or null when none matches; null child lists are skipped, and noteId must
        // not be null because equals is called on it. For example, with three notes in group 0 and
        // a match at the first note of group 1, the result is NotePosition(1, 0, that note).
        int groupPosition = 0, childPosition = 0;
        int groupSize = groups.size();
        for (int i = 0; i < groupSize; i++) {
            groupPosition = i;
            List<CourseNoteListItemInfo> list = children.get(i);
            if (list == null) {
                continue;
            }
            int childSize = list.size();
            for (int j = 0; j < childSize; j++) {
                childPosition = j;
                CourseNoteListItemInfo childInfo = (CourseNoteListItemInfo) getChild(i, j);
                if (noteId.equals(childInfo.notesId)) {

                    return new NotePosition(groupPosition, childPosition, childInfo);
                }
            }
        }
        return null;
    }

    /**
     * Caches a group row's views in the row's tag so getGroupView finds them without searching the
     * layout again.
     */
    class NoteGroupHolder {
        RelativeLayout headerLy;
        TextView group;
        ImageView arrow;
        TextView rightTv;
        View horLine;
    }

    /**
     * Caches a child row's views, including the swipe menu and its two-state delete button, for
     * reuse by getChildView.
     */
    class NoteChildHolder {
        SwipeMenuLayout swipeMenu;
        TextView contentView;

        TextView pointNameView;
        TextView createDateView;
        View horLine;
        RelativeLayout itemView;
        TextView reviewingTv;
        LinearLayout btnDelete;
        LinearLayout btnDeleteLy;

        ImageView deleteIcon;
        TextView deleteTv;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every note row can be selected, which lets the list deliver child clicks.
        return true;
    }

    /**
     * Receives delete and body taps from child rows; null until setOnNoteActionListener is called.
     */
    private OnNoteActionListener listener;

    public void setOnNoteActionListener(OnNoteActionListener listener) {
        this.listener = listener;
    }

    public interface OnNoteActionListener {
        /**
         * 删除笔记
         * @param noteItem 笔记信息
         */
        void onDelete(CourseNoteListItemInfo noteItem);
        /**
         * 点击笔记item
         * @param noteItem 笔记信息
         */
        void onItemClick(CourseNoteListItemInfo noteItem);
    }
}
