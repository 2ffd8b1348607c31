/*
 * Binds an expandable video outline in which groups come from groups and each group's children
 * come from the list at the same index of childLists. Each child row is drawn as a section test, a
 * file, a homework item or a video, checked in that order, with a matching icon and, for videos, a
 * download status label. The child set through setSelectedPosition is highlighted. A click reports
 * the row's position to OnChildClickListener, and a long press opens a popup with the full name
 * that the touch listener closes on release. The find methods scan childLists to map ids back to a
 * VideoPosition.
 */
package com.valronex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.bean.VideoPosition;
import com.valronex.utils.ScreenUtils;
import com.valronex.view.VideoNamePopup;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<VideoGroup> groups ;
	private ArrayList<List<VideoChild>> childLists ;
	/**
	 * When true, video icons follow getVideoPlayStatus instead of getStudyStatus;
	 * setPlayStatusMode does not refresh rows already drawn.
	 */
	private boolean playStatusMode;
	private StudyCenterInfo studyCenterInfo;
	public VideoListAdapter(Context context, ArrayList<VideoGroup> groups, ArrayList<List<VideoChild>> childs, StudyCenterInfo studyCenterInfo) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.childLists = childs;
		this.studyCenterInfo = studyCenterInfo;
	}
	
	/** The older outline page's form (CourseDetailsActivity): no study-centre course, so no trial. */
	public VideoListAdapter(Context context, ArrayList<VideoGroup> groups, ArrayList<List<VideoChild>> childs) {
		this(context, groups, childs, new StudyCenterInfo());
	}

	public void setPlayStatusMode(boolean playStatusMode){
		this.playStatusMode = playStatusMode;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A position past the end gives null instead of throwing.
		if(groups!=null && groups.size()>groupPosition){
			return groups.get(groupPosition);
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// When childLists is non-empty, both positions must still be valid indexes, or List.get
		// throws.
		if(childLists!=null && childLists.size()>0){
			return childLists.get(groupPosition).get(childPosition);
		}
		return null;
	}
	
	//获取下一条数据实体类，不存在时返回null
	public VideoChild getNextChild(int groupPosition, int childPosition) {
		if(childLists!=null && childLists.size()>0){
			List<VideoChild> groupChildren = childLists.get(groupPosition);
			// A null child list for the current group falls through to the group checks below.
			if(groupChildren!=null && childPosition < groupChildren.size()-1){
				return groupChildren.get(childPosition + 1);
			}else if(groupPosition >= childLists.size() - 1){
				return null;
			}else{
				// The loop skips null or empty groups. With child sizes [2, 0, 3], asking after
				// (0, 1) skips group 1 and returns the first child of group 2.
				for(int nextGroup = groupPosition+1; nextGroup < childLists.size(); nextGroup++){
					List<VideoChild> nextLists = childLists.get(nextGroup);
					if(nextLists!=null&&nextLists.size()>0){
						return nextLists.get(0);
					}
				}
			}
		}
		return null;
	}
	
	//是否当前分组的最后一个子项
	public boolean isLastChild(int groupPosition,int childPosition){
		// An empty group gives a bound of -1, so every position counts as last.
		return childPosition >= childLists.get(groupPosition).size()-1;
	}
	
	//是否最后一个阶段
	public boolean isLastGroup(int groupPosition) {
		return groupPosition >= groups.size() - 1;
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
		GroupViewHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.glistview_group_with_download, null);
			groupHolder.nameText = (TextView) convertView.findViewById(R.id.dian_name);
			groupHolder.downloadButton = (LinearLayout) convertView.findViewById(R.id.dian_download_btn);
			groupHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			groupHolder.downloadText = (TextView) convertView.findViewById(R.id.downloadTv);
			// The download label is hidden once, when the row is first inflated; later binds only
			// restyle it.
			groupHolder.downloadText.setVisibility(View.GONE);
			groupHolder.tryIcon = (TextView) convertView.findViewById(R.id.tryIcon);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		if (isExpanded) {
			groupHolder.arrow.setBackgroundResource(R.mipmap.arrow_bottom);
		} else {
			groupHolder.arrow.setBackgroundResource(R.mipmap.arrow_right_big);
		}
		
		// The trial marker shows only while the study centre is in trial status and the course has
		// not been bought.
		if(studyCenterInfo.isTryStatus && !studyCenterInfo.hasBuy){
			groupHolder.tryIcon.setVisibility(View.VISIBLE);
		}else{
			groupHolder.tryIcon.setVisibility(View.GONE);
		}
		
		VideoGroup node = (VideoGroup) getGroup(groupPosition);
		groupHolder.nameText.setText(node.getName());
		// The download button carries the group's id in its tag.
		groupHolder.downloadButton.setTag(node.getId());
		// A lock status of 1 gives the blue label style, and any other value gives the gray one.
		if(1 == node.getLock_status()){
			groupHolder.downloadText.setBackgroundResource(R.drawable.shape_round_two_blue_style);
			groupHolder.downloadText.setTextColor(context.getResources().getColor(R.color.header_background_color));
		}else{
			groupHolder.downloadText.setBackgroundResource(R.drawable.shape_round_two_gray_style);
			groupHolder.downloadText.setTextColor(context.getResources().getColor(R.color.gray1));
		}
		return convertView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.glistview_child_no_title, null);
			holder.videoName = (TextView) convertView.findViewById(R.id.video_name);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.video_play);
			holder.downloadStatus = (TextView) convertView.findViewById(R.id.dian_download_status);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final VideoChild video = (VideoChild) getChild(groupPosition, childPosition);
		// The branch order matters: an item flagged as a section test is drawn as one even if it
		// is also flagged as a file or homework.
		if(video.isSectionTest()) {
			holder.videoName.setText(video.getVideoName());
			// The play icon set here is always replaced below, with the test icon for status 0 and
			// the completed icon for any other value.
			holder.playIcon.setBackgroundResource(R.mipmap.video_play);
			holder.downloadStatus.setVisibility(View.GONE);
			if(video.getSectionTestStatus()==0) {
				holder.playIcon.setBackgroundResource(R.drawable.icon_node_test);
			}else {
				holder.playIcon.setBackgroundResource(R.mipmap.study_completed);
			}
		}else if(video.isFile()){
			holder.videoName.setText(video.getVideoName());
			holder.playIcon.setBackgroundResource(R.drawable.icon_files);
			holder.downloadStatus.setVisibility(View.VISIBLE);
			holder.downloadStatus.setText("请用电脑查看");
		} else if(video.isHomework()){
			holder.videoName.setText(video.getVideoName());
			holder.playIcon.setBackgroundResource(R.drawable.icon_home_work);
			holder.downloadStatus.setVisibility(View.VISIBLE);
			holder.downloadStatus.setText("请用电脑查看");
 		} else{
			holder.videoName.setText(video.getVideoName());
			holder.playIcon.setBackgroundResource(R.mipmap.video_play);
			// In play-status mode, only a value of 1 counts as completed. Otherwise study status
			// 0, 1 and 2 map to not started, in progress and completed, and any other value keeps
			// the play icon set just above.
			if(playStatusMode){
				holder.playIcon.setBackgroundResource(video.getVideoPlayStatus()==1 ? R.mipmap.study_completed : R.drawable.icon_no_study);
			}else{
				if(video.getStudyStatus() == 0){
					holder.playIcon.setBackgroundResource(R.drawable.icon_no_study);
				}else if(video.getStudyStatus() == 2){
					holder.playIcon.setBackgroundResource(R.mipmap.study_completed);
				}else if(video.getStudyStatus() == 1){
					holder.playIcon.setBackgroundResource(R.mipmap.study_ing);
				}
			}
			
			// A download status of 0 hides the label. For any other status, a pending update takes
			// priority over the state text; otherwise 100, 200, 300 and 400 map to the waiting,
			// downloading, paused and downloaded labels.
			if(video.getDownloadStatus() == 0){
				holder.downloadStatus.setVisibility(View.GONE);
			}else{
				holder.downloadStatus.setVisibility(View.VISIBLE);
				if(video.isHasNewUpdate()){
					holder.downloadStatus.setText("更新");
					holder.downloadStatus.setTextColor(context.getResources().getColor(R.color.main_color));
				}else{
					holder.downloadStatus.setTextColor(context.getResources().getColor(R.color.color_999));
					if(video.getDownloadStatus() == 200){
						holder.downloadStatus.setText("下载中");
					}else if(video.getDownloadStatus() == 400){
						holder.downloadStatus.setText("已下载");
					}else if(video.getDownloadStatus() == 300){
						holder.downloadStatus.setText("暂停下载");
					}else if(video.getDownloadStatus() == 100){
						holder.downloadStatus.setText("等待下载");
					}
				}
			}
		}
		// Only the row matching both selected positions is highlighted; with the initial values of
		// -1, no row matches.
		if(groupPosition == selectedGroupPosition && childPosition == selectedChildPosition){
			holder.videoName.setTextColor(context.getResources().getColor(R.color.main_color));
		}else{
			holder.videoName.setTextColor(Color.parseColor("#999999"));
		}
		
		// The position travels in the view's tag and is read back in onClick, so the callback gets
		// the pair from the latest bind.
		final int[] position = new int[]{groupPosition,childPosition};
		holder.layout.setTag(position);
		holder.layout.setOnClickListener (new View.OnClickListener() {
			public void onClick(View v) {
				try {
					int[] tagPosition = (int[])v.getTag();
					if (childClickListener != null) {
						childClickListener.onChildClick2(tagPosition[0], tagPosition[1]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so it does not also produce a click.
				showTitlePopup(v,video);
				return true;
			}
		});
		holder.layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN applies the pressed colours. ACTION_UP and ACTION_CANCEL close any
				// popup opened by a long press, then restore the background selector and the
				// selected or normal text colour. Returning false keeps the click and long-click
				// listeners working.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(context.getResources().getColor(R.color.item_background_color));
					holder.videoName.setTextColor(context.getResources().getColor(R.color.header_background_color));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if(popupWindow!=null && popupWindow.isShowing()){
						popupWindow.dismiss();
						popupWindow = null;
					}
					v.setBackgroundResource(R.drawable.selector_item_style_3);
					if(groupPosition == selectedGroupPosition && childPosition == selectedChildPosition){
						holder.videoName.setTextColor(context.getResources().getColor(R.color.header_background_color));
					}else{
						holder.videoName.setTextColor(context.getResources().getColor(R.color.gray2));
					}
					break;
				}
				return false;
			}
		});
		return convertView;
	}
	private VideoNamePopup popupWindow;
	private void showTitlePopup(View v,VideoChild video){
		popupWindow = new VideoNamePopup(context,video.getVideoName());
		// The popup is anchored to the row and moved up by 130dp, converted to pixels for the
		// screen density. Each long press replaces popupWindow, so the touch listener only closes
		// the latest popup.
		popupWindow.showAsDropDown(v, 0,-ScreenUtils.dp2px(context,130f));
	}
	
	/**
	 * The scan is bounded by groups.size(), so groups and childLists must be the same length. It
	 * returns the first child whose section id equals sectionId, skipping null child lists, or
	 * null when nothing matches.
	 */
	public VideoPosition findPositionBySectionId(String sectionId) {
		int groupCount = groups.size();
		for(int groupPosition=0;groupPosition<groupCount;groupPosition++) {
			List<VideoChild> mChilds = childLists.get(groupPosition);
			if(mChilds==null)continue;
			int childCount = mChilds.size();
			for(int childPosition=0;childPosition<childCount;childPosition++) {
				VideoChild mChild = (VideoChild) getChild(groupPosition, childPosition);
				if(sectionId.equals(mChild.getSectionId())) {
					return new VideoPosition(groupPosition, childPosition, mChild);
				}
			}
		}
		return null;
	}
	
	public VideoChild getVideoChild(int groupPosition, int childPosition) {
		return (VideoChild) getChild(groupPosition, childPosition);
	}

	/** The first child with this record id, or null. */
	public VideoPosition findPositionById(String id) {
		// Bounded by childLists.size() rather than by groups, this checks each list for null
		// before reading it; id must not be null.
		for (int i = 0; i < childLists.size(); i++) {
			for (int j = 0; childLists.get(i) != null && j < childLists.get(i).size(); j++) {
				if (id.equals(childLists.get(i).get(j).getId())) return new VideoPosition(i, j, childLists.get(i).get(j));
			}
		}
		return null;
	}

	/** The first child of this point (dian), or null. */
	public VideoPosition findPositionByDianId(String dianId) {
		// Same scan as findPositionById, but it matches on getDianId.
		for (int i = 0; i < childLists.size(); i++) {
			for (int j = 0; childLists.get(i) != null && j < childLists.get(i).size(); j++) {
				if (dianId.equals(childLists.get(i).get(j).getDianId())) return new VideoPosition(i, j, childLists.get(i).get(j));
			}
		}
		return null;
	}

	/**
	 * Stores the highlight target read by getChildView and the touch listener; rows show the
	 * change only when they are bound again.
	 */
	public void setSelectedPosition(int newGroupPosition, int newChildPosition) {
		selectedGroupPosition = newGroupPosition;
		selectedChildPosition = newChildPosition;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupViewHolder {/* 父视图的ViewHolder */
		TextView nameText;
		LinearLayout downloadButton;
		TextView downloadText;
		ImageView arrow;
		TextView tryIcon;
	}

	class ChildViewHolder {/* 子视图的ViewHolder */
		TextView videoName;
		ImageView playIcon;
		TextView downloadStatus;
		LinearLayout layout;
	}

	int selectedGroupPosition = -1;
	int selectedChildPosition = -1;
	
	/**
	 * Null until setChildClickListener runs, and clicks are ignored while it is null.
	 */
	private OnChildClickListener childClickListener;
	/**
	 * 设置监听器
	 */
	public void setChildClickListener(OnChildClickListener listener) {
		this.childClickListener = listener;
	}

	public interface OnChildClickListener{
		void onChildClick2(int groupPosition,int childPosition);
	}
}
