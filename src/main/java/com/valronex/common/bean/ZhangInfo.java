/*
 * Serializable Zhang entry with id, name, level and sort, holding its JieInfo children in jie.
 */
package com.valronex.common.bean;

import java.io.Serializable;
import java.util.List;

public class ZhangInfo implements Serializable{
	
	public String id;
	public String name;
	public int level;
	public int sort;
	public List<JieInfo> jie;
	/**
	 * Holds a nested list of the same type; toString leaves this field out.
	 */
	public List<ZhangInfo> resultObject;
	
	@Override
	public String toString() {
		return "ZhangInfo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", level=" + level +
				", sort=" + sort +
				", jie=" + jie +
				'}';
	}

}
