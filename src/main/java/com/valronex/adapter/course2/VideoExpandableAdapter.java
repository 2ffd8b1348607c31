/*
 * Backs an ExpandableListView of video chapters. groups holds each chapter, and children holds
 * that chapter's videos at the same index, so both lists must stay aligned by position. Group and
 * child rows are inflated only when no recycled row is given, and later calls reuse the holder
 * kept in the view's tag. One selected child, set through setSelectedPosition, is drawn in the
 * main color with a playing icon. The two finder methods turn a video id or section id into the
 * group and child position used for that selection.
 */
package com.valronex.adapter.course2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.bean.VideoPosition;

import java.util.ArrayList;
import java.util.List;

public class VideoExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<VideoGroup> groups;
	private ArrayList<List<VideoChild>> children;
	private LayoutInflater inflater;

	/**
	 * -1 marks no selection, since no real position equals it; the pair is read only in
	 * getChildView, so rows already drawn change only when the list redraws them.
	 */
	int selectedGroup = -1;
	int selectedChild = -1;

	public VideoExpandableAdapter(Context context, ArrayList<VideoGroup> groups, ArrayList<List<VideoChild>> children) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// children must hold a list at every group index up to groups.size(); a null entry throws
		// NullPointerException here.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		VideoGroupViewHolder groupViewHolder = null;
		// convertView is a recycled row; only a new row is inflated and given a holder in its tag,
		// and a recycled row's holder is read back from that tag.
		if (convertView == null) {
			groupViewHolder = new VideoGroupViewHolder();
			convertView = inflater.inflate(R.layout.glistview_group, null);
			groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.group);
			groupViewHolder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (VideoGroupViewHolder) convertView.getTag();
		}
		// The arrow is set on every call because a reused row may last have shown the other
		// expansion state.
		if (isExpanded) {
			groupViewHolder.arrowView.setBackgroundResource(R.mipmap.arrow_bottom);
		} else {
			groupViewHolder.arrowView.setBackgroundResource(R.mipmap.arrow_right_big);
		}
		VideoGroup group = (VideoGroup) getGroup(groupPosition);
		groupViewHolder.titleView.setText(group.getZhang());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		VideoChildViewHolder childViewHolder = null;
		if (convertView == null) {
			childViewHolder = new VideoChildViewHolder();
			convertView = inflater.inflate(R.layout.glistview_child2, null);
			childViewHolder.nameView = (TextView) convertView.findViewById(R.id.video_name);
			childViewHolder.playIcon = (ImageView) convertView.findViewById(R.id.video_play);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (VideoChildViewHolder) convertView.getTag();
		}
		VideoChild child = (VideoChild) getChild(groupPosition, childPosition);
		childViewHolder.nameView.setText(child.getVideoName());

		// Both branches set the color and the icon, so a reused row never keeps the highlight of
		// the selected video.
		if (groupPosition == selectedGroup && childPosition == selectedChild) {
			childViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.main_color));
			childViewHolder.playIcon.setBackgroundResource(R.mipmap.video_playing);
		} else {
			childViewHolder.nameView.setTextColor(Color.parseColor("#333333"));
			childViewHolder.playIcon.setBackgroundResource(R.mipmap.video_play);
		}
		return convertView;
	}

	/**
	 * 根据视频id找到位置
	 */
	public VideoPosition findPositionByVideoId(String videoId) {
		// Scans chapters in order and the children within each, returning the first match, so with
		// duplicate ids the earliest position wins. Null child lists are skipped and no match
		// returns null; videoId must not be null since equals is called on it.
		int groupCount = groups.size();
		for (int i = 0; i < groupCount; i++) {
			List<VideoChild> children = this.children.get(i);
			if (children != null) {
				int childCount = children.size();
				for (int j = 0; j < childCount; j++) {
					VideoChild child = (VideoChild) getChild(i, j);
					if (videoId.equals(child.getVideoId())) {
						return new VideoPosition(i, j, child);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 根据视频sectionId找到位置
	 */
	public VideoPosition findPositionBySectionId(String sectionId) {
		// Same scan as findPositionByVideoId but matches on getSectionId; sectionId must not be
		// null, and a child with a null section id never matches.
		int groupCount = groups.size();
		for (int i = 0; i < groupCount; i++) {
			List<VideoChild> children = this.children.get(i);
			if (children != null) {
				int childCount = children.size();
				for (int j = 0; j < childCount; j++) {
					VideoChild child = (VideoChild) getChild(i, j);
					if (sectionId.equals(child.getSectionId())) {
						return new VideoPosition(i, j, child);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Only stores the pair, with the second argument becoming selectedChild; the caller must make
	 * the list redraw to show the new highlight.
	 */
	public void setSelectedPosition(int selectedGroup, int selectedPosition) {
		this.selectedGroup = selectedGroup;
		this.selectedChild = selectedPosition;
	}

	class VideoGroupViewHolder {
		TextView titleView;
		ImageView arrowView;
	}

	class VideoChildViewHolder {
		TextView nameView;
		ImageView playIcon;
	}
}
