/*
 * Holds one downloadable video's ids, name, definition and play status together with two UI flags,
 * checked and edited, which the constructor always starts as false. Only definition, the two flags
 * and play status can change after construction; the ids and name are fixed.
 */
package com.valronex.common.bean;

public class DownloadVideoChild {
	
	private String id;
	private String courseId;
	private String videoId;
	private String videoName;
	private boolean isChecked;
	private boolean isEdited;
	private int definition;
    private int videoPlayStatus;
	public DownloadVideoChild(String id, String courseId, String videoId, String videoName, int definition, int videoPlayStatus) {
		super();
		this.id = id;
		this.courseId = courseId;
		this.videoId = videoId;
		this.videoName = videoName;
		this.isChecked = false;
		this.isEdited = false;
		this.definition = definition;
        this.videoPlayStatus = videoPlayStatus;
	}
	
	public int getDefinition() {
		return definition;
	}

	public void setDefinition(int definition) {
		this.definition = definition;
	}

	public String getId() {
		return id;
	}
	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	/**
	 * Flips the checked flag in place, unlike setChecked, which writes a given value.
	 */
	public void toggle() {
		this.isChecked = !this.isChecked;
	}
	
	public boolean getChecked() {
		return isChecked;
	}
	
	
	public boolean getEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVideoName() {
		return videoName;
	}

    public int getVideoPlayStatus() {
        return videoPlayStatus;
    }

    public void setVideoPlayStatus(int videoPlayStatus){
        this.videoPlayStatus = videoPlayStatus;
    }
}
