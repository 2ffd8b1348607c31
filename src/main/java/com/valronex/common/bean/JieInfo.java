/*
 * Serializable holder for one Jie entry with its id, parent id, name, level and sort values, video
 * and learned counts, and a toString listing every field.
 */
package com.valronex.common.bean;

import java.io.Serializable;

public class JieInfo implements Serializable{

	public String id;
	public String parent_id;
	public String name;
	public int level;
	public int sort;
	public int videoCount;
	public int learndCount;
	
	@Override
	public String toString() {
		return "JieInfo{" +
				"id='" + id + '\'' +
				", parent_id='" + parent_id + '\'' +
				", name='" + name + '\'' +
				", level=" + level +
				", sort=" + sort +
				", videoCount=" + videoCount +
				", learndCount=" + learndCount +
				'}';
	}

}
