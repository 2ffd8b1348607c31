/*
 * Records where a video entry sits as a group index and a child index, optionally along with the
 * VideoChild or ModuleInfo found at that spot.
 */
package com.valronex.common.bean;

public class VideoPosition {
	private int groupPosition;
	private int childPosition;
	private VideoChild child;
	private ModuleInfo moduleInfo;
	
	/**
	 * Leaves child and moduleInfo null. Each three-argument constructor fills one of the two,
	 * never both.
	 */
	public VideoPosition(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	
	public VideoPosition(int groupPosition, int childPosition, VideoChild child) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.child = child;
	}
	
	public VideoPosition(int groupPosition, int childPosition, ModuleInfo moduleInfo) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.moduleInfo = moduleInfo;
	}

	
	public int getGroupPosition() {
		return groupPosition;
	}
	
	/**
	 * Indexes are stored as given, with no range check.
	 */
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
	
	public int getChildPosition() {
		return childPosition;
	}
	
	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	/**
	 * Returns the same field as getChild.
	 */
	public VideoChild videoChild() {
		return child;
	}

	public VideoChild getChild() {
		return child;
	}

	public void setChild(VideoChild child) {
		this.child = child;
	}
	
	public ModuleInfo getModuleInfo() {
		return moduleInfo;
	}
	
	public void setModuleInfo(ModuleInfo moduleInfo) {
		this.moduleInfo = moduleInfo;
	}

	/**
	 * child and moduleInfo print through their own toString, and either one prints as null when
	 * unset.
	 */
	@Override
	public String toString() {
		return "VideoPosition{" +
				"groupPosition=" + groupPosition +
				", childPosition=" + childPosition +
				", child=" + child +
				", moduleInfo=" + moduleInfo +
				'}';
	}
}
