/*
 * Backs an ExpandableListView of videos. Groups are titled by VideoGroup.getZhang, and children
 * entry i holds the videos of group i, so the two lists must stay index-aligned. Child rows show a
 * lock or study-state icon and a download-state label, and the name of the one row chosen through
 * setSelectedPosition is highlighted. Helper methods step to the next video, test for last
 * positions, and find a video by video id or section id, returning its group and child indices.
 * Both lists are held as passed.
 */
package com.valronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.bean.VideoPosition;

import java.util.ArrayList;
import java.util.List;

public class VideoExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<VideoGroup> groups;
	/**
	 * One list per group, in the same order as groups. getChildrenCount throws on a null entry,
	 * though the two search methods skip nulls.
	 */
	private ArrayList<List<VideoChild>> children;

	/**
	 * -1 marks no selection, since no real position equals it.
	 */
	int selectedGroup = -1;// 选择的group
	int selectedChild = -1;// 选择的child

	public VideoExpandableAdapter(Context context, ArrayList<VideoGroup> groups, ArrayList<List<VideoChild>> children) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

	class GroupViewHolder {
		TextView titleView;
		ImageView arrowView;
	}

	class ChildViewHolder {
		TextView sectionView;
		TextView nameView;
		ImageView playView;
		LinearLayout downloadBtn;
		TextView statusView;
		RelativeLayout layout;
		TextView downloadText;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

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
        return (children.get(groupPosition)).get(childPosition);
    }

	/**
	 * Returns the next video in order: the following child in the same group, else the first child
	 * of the next group. E.g. with groups of sizes 3 and 2, (0,2) gives group 1 child 0 and (1,1)
	 * gives null. Only the immediately next group is checked, so a null or empty next group also
	 * yields null.
	 */
	public VideoChild getNextChild(int groupPosition, int childPosition) {
		List<VideoChild> childs = children.get(groupPosition);
		VideoChild curChild = childs.get(childPosition);
		if (childPosition < childs.size() - 1) {
			return childs.get(childPosition + 1);
		} else {//last child
			if (groupPosition < children.size() - 1) {
                List<VideoChild> nextGroupChildren = children.get(groupPosition + 1);
                if(null != nextGroupChildren && nextGroupChildren.size() > 0) {
                    return nextGroupChildren.get(0);
                }
            }
        }
        return null;
    }

	/**
	 * True at or past the last index; for an empty group size - 1 is -1, so any position counts as
	 * last.
	 */
	public boolean isLastChild(int groupPosition, int childPosition) {
		List<VideoChild> childs = children.get(groupPosition);
		return childPosition >= childs.size() - 1;
	}

	public boolean isLastGroup(int groupPosition) {
		// Compares against groups, not children, so it relies on both lists having equal length.
		return groupPosition >= groups.size() -1;
	}

	@Override
	public long getGroupId(int groupPosition) {
        return groupPosition;
    }

	/**
	 * Uses only the child position, so the same id appears in every group.
	 */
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
		GroupViewHolder holder;
		if (null == convertView) {
			holder = new GroupViewHolder();
			// With a null parent, the layout params declared on the header's XML root are ignored.
			convertView = inflater.inflate(R.layout.glistview_group, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.group);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The arrow is set on every bind so that a recycled header matches this group's expanded
		// state.
		if (isExpanded) {
			holder.arrowView.setBackgroundResource(R.mipmap.arrow_bottom);
		} else {
			holder.arrowView.setBackgroundResource(R.mipmap.arrow_right_big);
		}

		VideoGroup group = (VideoGroup) getGroup(groupPosition);
		holder.titleView.setText(group.getZhang());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (null == convertView) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.glistview_child, null);
			holder.sectionView = (TextView) convertView.findViewById(R.id.video_dian);
			holder.nameView = (TextView) convertView.findViewById(R.id.video_name);
			holder.playView = (ImageView) convertView.findViewById(R.id.video_play);
			holder.downloadBtn = (LinearLayout) convertView.findViewById(R.id.dian_download_btn);
			holder.downloadText = (TextView) convertView.findViewById(R.id.downloadTv);
			holder.statusView = (TextView) convertView.findViewById(R.id.dian_download_status);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.video_dian_layout);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		VideoChild child = (VideoChild) getChild(groupPosition, childPosition);
		if (child.isExists()) {
			holder.layout.setVisibility(View.VISIBLE);
		} else {
			holder.layout.setVisibility(View.GONE);
		}
		holder.sectionView.setText(child.getSectionName());
		holder.nameView.setText(child.getVideoName());
		// Default icon, replaced below for lock status 0 and for lock status 1 with study status
		// 0, 1 or 2; any other combination keeps it.
		holder.playView.setBackgroundResource(R.mipmap.video_play);
		// Consuming every touch event on the section label keeps taps there from being handled as
		// a row click.
		holder.sectionView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		if (0 == child.getLockStatus()) {
			holder.playView.setBackgroundResource(R.mipmap.study_lock);
		} else if (1 == child.getLockStatus()) {
			if (0 == child.getStudyStatus()) {
				holder.playView.setBackgroundResource(R.mipmap.study_unlock);
			} else if (1 == child.getStudyStatus()) {
				holder.playView.setBackgroundResource(R.mipmap.study_completed);
			} else if (2 == child.getStudyStatus()) {
				holder.playView.setBackgroundResource(R.mipmap.study_ing);
			}
		}

		// Locked videos hide the download label and grey out the button. A click listener attached
		// later would make the button clickable again.
		if (0 == child.getLockStatus()) {
			holder.statusView.setVisibility(View.GONE);
			holder.downloadBtn.setClickable(false);
			holder.downloadText.setBackgroundResource(R.drawable.shape_round_two_gray_style);
			holder.downloadText.setTextColor(context.getResources().getColor(R.color.gray1));
		} else {
			// 100 waits, 200 downloads, 300 is paused and 400 is done; any other code hides the
			// label, though the button stays clickable.
			if (child.getDownloadStatus() == 200) {
				holder.statusView.setText("下载中");
				holder.statusView.setVisibility(View.VISIBLE);
			} else if (child.getDownloadStatus() == 400) {
				holder.statusView.setText("已下载");
				holder.statusView.setVisibility(View.VISIBLE);
			} else if (child.getDownloadStatus() == 300) {
				holder.statusView.setText("暂停下载");
				holder.statusView.setVisibility(View.VISIBLE);
			} else if (child.getDownloadStatus() == 100) {
				holder.statusView.setText("等待下载");
				holder.statusView.setVisibility(View.VISIBLE);
			} else {
				holder.statusView.setVisibility(View.GONE);
			}
			holder.downloadBtn.setClickable(true);
			holder.downloadText.setBackgroundResource(R.drawable.shape_round_two_blue_style);
			holder.downloadText.setTextColor(context.getResources().getColor(R.color.header_background_color));
		}

		// Only the row matching both stored indices is highlighted. All other rows are set to
		// grey, so a recycled row loses a stale highlight.
		if (groupPosition == selectedGroup && childPosition == selectedChild) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.main_color));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}

	/**
	 * Scans groups and then their children, returning the first match as group index, child index
	 * and child, or null when none matches. videoId must be non-null because equals is called on
	 * it; a child with a null id just does not match.
	 */
	public VideoPosition findByVideoId(String videoId) {
		int groupCount = groups.size();
		for (int i = 0; i < groupCount; i++) {
			List<VideoChild> childs = children.get(i);
			if (null != childs) {
				int childCount = childs.size();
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
	 * Same scan keyed on section id, with the same first-match, null-result and non-null-argument
	 * rules.
	 */
	public VideoPosition findBySectionId(String sectionId) {
		int groupCount = groups.size();
		for (int i = 0; i < groupCount; i++) {
			List<VideoChild> childs = children.get(i);
			if (null != childs) {
				int childCount = childs.size();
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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	/**
	 * Only stores the indices. The adapter does not refresh here, so colours change only when rows
	 * are next bound.
	 */
	public void setSelectedPosition(int groupPosition, int childPosition) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
	}
}
