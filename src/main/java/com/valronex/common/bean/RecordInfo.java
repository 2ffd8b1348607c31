/*
 * Public-field record linking a video to its course: video, dian, course and jie ids, names, a
 * from string and an int course type. Unlike the sibling beans it is not Serializable.
 */
package com.valronex.common.bean;

public class RecordInfo {
	public String id;
	public String video_id;
	public String video_name;
	public String dian_id;
	public String course_id;
	public String course_name;
	public String from;
	public int course_type;
	public String jieId;
	
	@Override
	public String toString() {
		return "RecordInfo{" +
				"id='" + id + '\'' +
				", video_id='" + video_id + '\'' +
				", video_name='" + video_name + '\'' +
				", dian_id='" + dian_id + '\'' +
				", course_id='" + course_id + '\'' +
				", course_name='" + course_name + '\'' +
				", from='" + from + '\'' +
				", course_type='" + course_type + '\'' +
				", jieId='" + jieId + '\'' +
				'}';
	}
}
