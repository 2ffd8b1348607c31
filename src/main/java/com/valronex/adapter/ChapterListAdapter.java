/*
 * Binds an expandable course outline in which each group row is a phase from phases and its
 * children are the modules at the same index of moduleLists, so the two lists must stay
 * index-aligned. Group rows show a lock label unless the whole course, the phase itself or the
 * trial state unlocks them. Child rows show progress, a status label and a trial marker taken from
 * each ModuleInfo. Touching a child row recolours it and, on release, reports its positions to the
 * registered OnChildTouchListener. The find methods scan the same lists to turn a module id or
 * parent id into a VideoPosition.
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
import com.valronex.common.bean.ModuleInfo;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoPosition;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PhaseInfo> phases ;
	private ArrayList<List<ModuleInfo>> moduleLists ;
	private StudyCenterInfo studyCenterInfo;
	private boolean allUnlocked;
	public ChapterListAdapter(Context context,ArrayList<PhaseInfo> phases, ArrayList<List<ModuleInfo>> moduleLists, StudyCenterInfo studyCenterInfo) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.phases = phases;
		this.moduleLists = moduleLists;
		this.studyCenterInfo = studyCenterInfo;
	}

	//课程是否全部解锁
	public void setAllUnlocked(boolean allUnlocked){
		// Does not call notifyDataSetChanged, so rows already on screen keep their old look until
		// the list binds them again.
		this.allUnlocked = allUnlocked;
	}

	@Override
	public int getGroupCount() {
		return phases.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// moduleLists must hold an entry for every phase index, or List.get throws here.
		return moduleLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return phases.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return moduleLists.get(groupPosition).get(childPosition);
	}
	
	//获取下一个章节，不存在时返回null
	public ModuleInfo getNextModule(int groupPosition, int childPosition) {
		List<ModuleInfo> lists = moduleLists.get(groupPosition);
		ModuleInfo moduleInfo = lists.get(childPosition);
		// Inside the same phase, the next module is simply the following index.
		if(childPosition < lists.size()-1){
			return lists.get(childPosition + 1);
		}
		// After the last module of the last phase there is nothing left. With module lists of
		// sizes [3, 2], position (0, 2) falls through to the first module of phase 1, while (1, 1)
		// returns null here.
		if(groupPosition >= moduleLists.size() - 1){
			return null;
		}
		List<ModuleInfo> nextLists = moduleLists.get(groupPosition+1);
		// Only the immediately following phase is examined; if it is null or empty, the result is
		// null even when later phases have modules.
		if(nextLists!=null&&nextLists.size()>0){
			return nextLists.get(0);
		}
		return null;
	}
	
	//是否最后一个阶段
	public boolean isLastGroup(int groupPosition) {
		// An empty phases list makes the bound -1, so every position counts as last.
		return groupPosition >= phases.size() - 1;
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
		// Views are looked up once at inflation and cached in the tag, so every property set below
		// must be set on each bind, or a recycled row would keep the previous phase's look.
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.glistview_group_outline, null);
			groupHolder.header = (RelativeLayout) convertView.findViewById(R.id.headerLy);
			groupHolder.groupName = (TextView) convertView.findViewById(R.id.group);
			groupHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			groupHolder.lockText = (TextView) convertView.findViewById(R.id.rightTv);
			groupHolder.horLine = convertView.findViewById(R.id.horLine);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		// The divider under the header is hidden while the phase is expanded and shown while it is
		// collapsed.
		if (isExpanded) {
			groupHolder.arrow.setBackgroundResource(R.mipmap.arrow_bottom);
			groupHolder.horLine.setVisibility(View.GONE);
		} else {
			groupHolder.arrow.setBackgroundResource(R.mipmap.arrow_right_big);
			groupHolder.horLine.setVisibility(View.VISIBLE);
		}
		groupHolder.header.setBackgroundColor(context.getResources().getColor(R.color.white));
		PhaseInfo phase = (PhaseInfo) getGroup(groupPosition);
		groupHolder.groupName.setText(phase.getName());
		// Any one of three conditions unlocks a phase: the course-wide flag, a phase lock status
		// of 1, or the study centre's trial flag. The unlocked label is made INVISIBLE rather than
		// GONE, so it still takes up its space in the header.
		if(allUnlocked || 1 == phase.phaseLockStatus || studyCenterInfo.isTryStatus){
			groupHolder.lockText.setText("已解锁");
			groupHolder.lockText.setVisibility(View.INVISIBLE);
			groupHolder.lockText.setTextColor(context.getResources().getColor(R.color.main_color));
			groupHolder.groupName.setTextColor(Color.parseColor("#333333"));
		}else{
			groupHolder.lockText.setText("未解锁");
			groupHolder.lockText.setVisibility(View.VISIBLE);
			groupHolder.lockText.setTextColor(Color.parseColor("#a5a5a5"));
			groupHolder.groupName.setTextColor(Color.parseColor("#a5a5a5"));
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.layout_out_line_zhang_jie_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.progressText = (TextView) convertView.findViewById(R.id.courseCount);
			holder.statusText = (TextView) convertView.findViewById(R.id.mStudy_status);
			holder.tryIcon = (TextView) convertView.findViewById(R.id.tryIcon);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.horLine = convertView.findViewById(R.id.horLine);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final ModuleInfo moduleInfo = (ModuleInfo) getChild(groupPosition, childPosition);
		holder.title.setText(moduleInfo.name);
		// Progress is hidden when everything is unlocked and shown otherwise, so a recycled view
		// does not keep the previous state.
		if(allUnlocked){
			holder.progressText.setVisibility(View.GONE);
		}else{
			holder.progressText.setVisibility(View.VISIBLE);
		}
		// Only the first module of each phase drops its top divider.
		if(childPosition == 0){
			holder.horLine.setVisibility(View.GONE);
		}else{
			holder.horLine.setVisibility(View.VISIBLE);
		}
		// Modules of type 1 show a fixed message in place of percentages. Every other module shows
		// chapter and video progress, so values of 40 and 75 produce "本章进度：40%  视频进度：75%".
		if (1 == moduleInfo.type) {
			holder.progressText.setText("请用电脑登录博学谷官网完成试卷");
		} else {
			holder.progressText.setText("本章进度：" + moduleInfo.moduleProgress + "%" + "  视频进度：" + moduleInfo.moduleVideoProgress + "%");
		}
		// A moduleStatus of -1 shows no status, 1 shows the completed label in gray, and any other
		// value shows the in-progress label in the main colour.
		if(moduleInfo.moduleStatus == -1){
			holder.statusText.setText("");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.gray2));
		}else if(moduleInfo.moduleStatus == 1){
			holder.statusText.setText("已完成");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.gray2));
		}else{
			holder.statusText.setText("进行中");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.main_color));
		}
		
		// The trial marker appears only when hasApply is 0 and couldTryLearn is 1.
		if(moduleInfo.hasApply == 0 && 1 == moduleInfo.couldTryLearn){
			holder.tryIcon.setVisibility(View.VISIBLE);
		}else{
			holder.tryIcon.setVisibility(View.GONE);
		}
		
		holder.statusText.setText(moduleInfo.moduleStatus == -1 ? "" : (moduleInfo.moduleStatus== 1 ? "已完成" : "进行中" ) );
		// A non-type-1 module with no videos replaces the progress text with an "updating" message
		// and forces it visible, even when allUnlocked hid it above. All other modules get the
		// normal title and progress colours back, which a recycled row needs.
		if(1 != moduleInfo.type && moduleInfo.moduleVideoTotal <= 0){
			holder.title.setTextColor(context.getResources().getColor(R.color.color_cccccc));
			holder.progressText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
			holder.progressText.setText("视频更新中，敬请期待~");
			holder.progressText.setVisibility(View.VISIBLE);
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.title_text_color));
			holder.progressText.setTextColor(context.getResources().getColor(R.color.gray2));
		}
		// A new listener is set on every bind, so the captured positions always match the module
		// now shown in the row.
		holder.layout.setOnTouchListener((v, event) -> onChildTouch(holder,groupPosition,childPosition,isLastChild,v,event));
		return convertView;
	}

	private boolean onChildTouch(ChildViewHolder holder,final int groupPosition, final int childPosition,boolean isLastChild,View v, MotionEvent event){
		// Returns true for every event, so the layout consumes the whole gesture and no click
		// listener on it would fire. ACTION_UP reports the child even if the finger moved during
		// the touch, while ACTION_CANCEL only restores the background.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
			holder.layout.setBackgroundColor(Color.parseColor("#E3E3E3"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			holder.layout.setBackgroundColor(Color.parseColor("#F6F8FC"));
			if(childClickListener!=null){
				childClickListener.onChildAction(groupPosition,childPosition,isLastChild);
			}
		} else {
			holder.layout.setBackgroundColor(Color.parseColor("#F6F8FC"));
		}
		return true;
	}
	
	/**
	 * Scans the phases in order and returns the first module whose parent_id equals parentId, or
	 * null when none matches. Null module lists are skipped, and parentId must not be null because
	 * equals is called on it.
	 */
	public VideoPosition findPositionByParentId(String parentId) {
		int groupCount = phases.size();
		for(int groupPosition=0;groupPosition<groupCount;groupPosition++) {
			List<ModuleInfo> moduleInfos = moduleLists.get(groupPosition);
			if(moduleInfos==null)continue;
			int childCount = moduleInfos.size();
			for(int childPosition=0;childPosition<childCount;childPosition++) {
				ModuleInfo moduleInfo = (ModuleInfo) getChild(groupPosition, childPosition);
				if(parentId.equals(moduleInfo.parent_id)) {
					return new VideoPosition(groupPosition, childPosition, moduleInfo);
				}
			}
		}
		return null;
	}
	
	/**
	 * Same scan as findPositionByParentId, but it matches on the module id.
	 */
	public VideoPosition findPositionById(String id) {
		int groupCount = phases.size();
		for(int groupPosition=0;groupPosition<groupCount;groupPosition++) {
			List<ModuleInfo> moduleInfos = moduleLists.get(groupPosition);
			if(moduleInfos==null)continue;
			int childCount = moduleInfos.size();
			for(int childPosition=0;childPosition<childCount;childPosition++) {
				ModuleInfo moduleInfo = (ModuleInfo) getChild(groupPosition, childPosition);
				if(id.equals(moduleInfo.id)) {
					return new VideoPosition(groupPosition, childPosition, moduleInfo);
				}
			}
		}
		return null;
	}
	
	/**
	 * Only stores the pair; both values start at -1, which no real position equals.
	 */
	public void setSelectedPosition(int newGroupPosition, int newChildPosition) {
		selectedGroupPosition = newGroupPosition;
		selectedChildPosition = newChildPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupViewHolder {
		RelativeLayout header;
		TextView groupName;
		ImageView arrow;
		TextView lockText;
		View horLine;
	}

	class ChildViewHolder {
		TextView title;
		TextView progressText;
		TextView statusText;
		TextView tryIcon;
		LinearLayout layout;
		View horLine;
	}

	int selectedGroupPosition = -1;
	int selectedChildPosition = -1;
	
	/**
	 * Null until setChildClickListener is called, and onChildTouch skips the callback while it is
	 * null.
	 */
	private OnChildTouchListener childClickListener;
	/**
	 * 设置监听器
	 */
	public void setChildClickListener(OnChildTouchListener listener) {
		this.childClickListener = listener;
	}

	public interface OnChildTouchListener{
		void onChildAction(int groupPosition,int childPosition,boolean isLastChild);
	}
}
