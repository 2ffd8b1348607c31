/*
 * Holds one course entry for a study center screen as a serializable bean whose fields are public
 * and also reachable through getters and setters. The type nests itself: result and list carry
 * further StudyCenterInfo objects, so one instance can act as a response wrapper while each
 * element is a course row. The course id lives in two fields, id and the private course_id.
 * setCourse_id writes both, while getCourse_id reads only id. Fields marked deprecated still have
 * working accessors.
 */
package com.valronex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes every StudyCenterInfo held in result and list, so the list
 * objects placed there must themselves be serializable.
 */
public class StudyCenterInfo implements Serializable {
	
	// studyCenterList 接口专用字段 begin
	public String id;//课程Id
	public String courseName;//课程名称
	public String status;//课程状态
	public String smallImgPath;//课程图片
	public String lecturers;//讲师
	public String lastStudyTime;//最近学习时间
	public int type;//课程类型
	public String terminateCause;//结课原因
	/**
	 * zhangSort and jieSort are plain ints that start at 0, so a value never set cannot be told
	 * apart from a stored 0.
	 */
	public int zhangSort;//最近学习视频的章节
	public int jieSort;//最近学习视频的节
	public String menuId;//最近学习视频的菜单
	/**
	 * This field is separate from lastStudyTime, and neither setter touches the other field.
	 */
	public String stuLastStudyTime;
	/**
	 * The accessors are isTryStatus() and setTryStatus(), so accessor-based property naming sees a
	 * property called tryStatus, while the field itself is named isTryStatus.
	 */
	public boolean isTryStatus;//免费课程标记
	
	// studyCenterList 接口专用字段 end

	public boolean hasBuy; //true:已购买 false：未购买
	public String  easemobIMServiceId;


	// studyCenterMyCourse 接口专用字段 start
	public List<StudyCenterInfo> result;
	public List<StudyCenterInfo> list;
	// studyCenterMyCourse 接口专用字段 end

	@Deprecated
	private String course_id;//课程Id

	@Deprecated
	public String learnd_sum;//已学人数
	@Deprecated
	public String course_length;//学习课时
	@Deprecated
	public String learnd_count;//课程人数


	@Deprecated
	public boolean isExistPlan=false;//是否存在学习计划
	@Deprecated
	public String startDate; //课程开放时间

	/**
	 * isExtend has no accessors, so code can only reach it as a public field.
	 */
	public boolean isExtend;






	// 延期 -- 跳转检查使用
	public boolean isJumpCheckNeedSignContract;

	/**
	 * 学习中心展开列表使用字段
	 */
	// 学习进度
	public String learningPercentPross;
	/**
	 * These counts default to 0. learningPercentPross is a separate String, and nothing here
	 * computes it from these two counts.
	 */
	public int hasStudyModule;
	public int totalModule;

	public String getEasemobIMServiceId() {
		return easemobIMServiceId;
	}

	public void setEasemobIMServiceId(String easemobIMServiceId) {
		this.easemobIMServiceId = easemobIMServiceId;
	}

	public boolean isHasBuy() {
		return hasBuy;
	}

	public void setHasBuy(boolean hasBuy) {
		this.hasBuy = hasBuy;
	}

	/**
	 * Returns id rather than course_id, so a value written through setId, or directly to the
	 * public id field, also shows up here.
	 */
	public String getCourse_id() {
		return id;
	}

	/**
	 * Writes both fields so that getCourse_id and toString agree. setId alone changes only id, and
	 * toString then prints the two fields with different values.
	 */
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
		this.id = course_id;
	}

	public String getStuLastStudyTime() {
		return stuLastStudyTime;
	}

	public void setStuLastStudyTime(String stuLastStudyTime) {
		this.stuLastStudyTime = stuLastStudyTime;
	}

	public String getLearningPercentPross() {
		return learningPercentPross;
	}

	public void setLearningPercentPross(String learningPercentPross) {
		this.learningPercentPross = learningPercentPross;
	}

	public int getHasStudyModule() {
		return hasStudyModule;
	}

	public void setHasStudyModule(int hasStudyModule) {
		this.hasStudyModule = hasStudyModule;
	}

	public int getTotalModule() {
		return totalModule;
	}

	public void setTotalModule(int totalModule) {
		this.totalModule = totalModule;
	}

	public boolean isTryStatus() {
		return isTryStatus;
	}

	public void setTryStatus(boolean tryStatus) {
		isTryStatus = tryStatus;
	}

	public String getLastStudyTime() {
		return lastStudyTime;
	}
	
	public void setLastStudyTime(String lastStudyTime) {
		this.lastStudyTime = lastStudyTime;
	}
	
	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public List<StudyCenterInfo> getResult() {
		return result;
	}

	public void setResult(List<StudyCenterInfo> result) {
		this.result = result;
	}

	public List<StudyCenterInfo> getList() {
		return list;
	}

	public void setList(List<StudyCenterInfo> list) {
		this.list = list;
	}
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseName() {
		return courseName;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getSmallImgPath() {
		return smallImgPath;
	}
	
	public void setSmallImgPath(String smallImgPath) {
		this.smallImgPath = smallImgPath;
	}
	
	public String getLecturers() {
		return lecturers;
	}
	
	public void setLecturers(String lecturers) {
		this.lecturers = lecturers;
	}
	
	public String getLearnd_sum() {
		return learnd_sum;
	}

	public void setLearnd_sum(String learnd_sum) {
		this.learnd_sum = learnd_sum;
	}

	public String getCourse_length() {
		return course_length;
	}

	public void setCourse_length(String course_length) {
		this.course_length = course_length;
	}

	public String getLearnd_count() {
		return learnd_count;
	}

	public void setLearnd_count(String learnd_count) {
		this.learnd_count = learnd_count;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getTerminateCause() {
		return terminateCause;
	}
	
	public void setTerminateCause(String terminateCause) {
		this.terminateCause = terminateCause;
	}
	
	public boolean isExistPlan() {
		return isExistPlan;
	}
	
	public void setExistPlan(boolean isExistPlan) {
		this.isExistPlan = isExistPlan;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public int getZhangSort() {
		return zhangSort;
	}
	
	public void setZhangSort(int zhangSort) {
		this.zhangSort = zhangSort;
	}
	
	public int getJieSort() {
		return jieSort;
	}
	
	public void setJieSort(int jieSort) {
		this.jieSort = jieSort;
	}

	/**
	 * Builds the string by hand from a fixed set of fields. hasBuy, easemobIMServiceId, isExtend
	 * and isJumpCheckNeedSignContract are not included, and a new field appears only if it is
	 * added here. Entries in result and list print through their own toString, so nested instances
	 * make the output long.
	 */
	@Override
	public String toString() {
		return "StudyCenterInfo{" +
				"result=" + result +
				", list=" + list +
				", course_id='" + course_id + '\'' +
				", id='" + id + '\'' +
				", courseName='" + courseName + '\'' +
				", status='" + status + '\'' +
				", smallImgPath='" + smallImgPath + '\'' +
				", lecturers='" + lecturers + '\'' +
				", lastStudyTime='" + lastStudyTime + '\'' +
				", learnd_sum='" + learnd_sum + '\'' +
				", course_length='" + course_length + '\'' +
				", learnd_count='" + learnd_count + '\'' +
				", type=" + type +
				", terminateCause='" + terminateCause + '\'' +
				", isExistPlan=" + isExistPlan +
				", startDate='" + startDate + '\'' +
				", zhangSort=" + zhangSort +
				", jieSort=" + jieSort +
				", menuId='" + menuId + '\'' +
				", learningPercentPross=" + learningPercentPross +
				", hasStudyModule=" + hasStudyModule +
				", totalModule=" + totalModule +
				", stuLastStudyTime='" + stuLastStudyTime + '\'' +
				", isTryStatus=" + isTryStatus +
				'}';
	}
}
