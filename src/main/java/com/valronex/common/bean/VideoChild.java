/*
 * Describes one entry of a course video outline. It holds ids for the entry's course, phase,
 * module, section and video, ordering numbers, and int or boolean flags for lock, study, download,
 * test and selection state. Most members are plain accessors over private fields. getVideoId,
 * getModuleVideoId and getVideoName substitute fallbacks for null, while toString prints the raw
 * fields. A second group of fields, id plus zhang, jie and dian with their ids, stores names and
 * ids alongside the int sort fields.
 */
package com.valronex.common.bean;

import java.io.Serializable;

public class VideoChild implements Serializable {
	
	/**
	 * Like videoPlayStatus, this flag has accessors but is not part of toString.
	 */
	private boolean hasNewUpdate;

	public boolean isHasNewUpdate() {
		return hasNewUpdate;
	}

	public void setHasNewUpdate(boolean hasNewUpdate) {
		this.hasNewUpdate = hasNewUpdate;
	}

	public int getVideoPlayStatus() {
		return videoPlayStatus;
	}

	public void setVideoPlayStatus(int videoPlayStatus) {
		this.videoPlayStatus = videoPlayStatus;
	}

	private String videoId;
	private String pointId;
	private String courseType;
	private String phaseName;
	private String phaseId;			//阶段ID
	private String moduleName;
	private String moduleId;			//	模块ID
	private String sectionName;
	/**
	 * Also serves as the fallback name: getVideoName returns this value when videoName is null.
	 */
	private String ccVideoId; 		//cc视频的Id
	private String moduleVideoId;
	private String videoName; 		//视频名字
	private String courseId; 		//课程Id
	private String courseName; 		//课程名字
	private String sectionId; 		//点的Id

	/**
	 * Starts at 1, so an entry that never receives a lock status holds 1 rather than the int
	 * default 0.
	 */
	private int lockStatus = 1; 		//0代表没开锁，1代表开锁

	private int studyStatus;		//0为显示icon图标，1为完成状态
	private int downloadStatus;		//0为未显示下载，1为显示下载处于初始状态，2为显示下载进度条，3为显示下载退出图标，4为显示暂停进度，5为等待，6为已下载完成
	private boolean isSectionTest;	//true 为是点章节测试
	private int sectionTestStatus; 	//0代表监听事件，1代表重复测试
	/**
	 * zhangSort, jieSort, dianSort and videoSort start at 0 and are never derived here. The
	 * setters store whatever order numbers the caller supplies.
	 */
	private int zhangSort;		   //代表下载排序
	private int jieSort;
	private int dianSort;
	private int videoSort;
	private String mentId;
	private String mentName; //选中唯一的第几章章节
	/**
	 * An int, unlike the String courseId; the two are set independently.
	 */
	private int studentCourseId;
	private String coverLogo;
	private boolean isExists;
	private boolean isChecked;

	private int videoPlayStatus;		//视频播放进度状态

	public String getMentId() {
		return mentId;
	}

	public void setMentId(String mentId) {
		this.mentId = mentId;
	}

	public String getMentName() {
		return mentName;
	}

	public void setMentName(String mentName) {
		this.mentName = mentName;
	}

	public boolean isSectionTest() {
		return isSectionTest;
	}

	/**
	 * setIsSectionTest and setSectionTest both write the same isSectionTest field, so either name
	 * has the same effect.
	 */
	public void setIsSectionTest(boolean isSectionTest) {
		this.isSectionTest = isSectionTest;
	}

	public int getSectionTestStatus() {
		return sectionTestStatus;
	}
	
	public void setSectionTestStatus(int sectionTestStatus) {
		this.sectionTestStatus = sectionTestStatus;
	}
	
	public String getPointId() {
		return pointId;
	}
	
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	
	/**
	 * Same effect as setIsSectionTest.
	 */
	public void setSectionTest(boolean isSectionTest) {
		this.isSectionTest = isSectionTest;
	}
	
	public int getStudentCourseId() {
		return studentCourseId;
	}

	public void setStudentCourseId(int studentCourseId) {
		this.studentCourseId = studentCourseId;
	}

	/**
	 * Returns an empty string in place of null, so callers can compare or append the id without a
	 * null check. toString still prints the raw null.
	 */
	public String getModuleVideoId() {
		if(moduleVideoId == null) {
			return "";
		} else {
			return moduleVideoId;
		}
	}

	public void setModuleVideoId(String moduleVideoId) {
		this.moduleVideoId = moduleVideoId;
	}
	
	/**
	 * Follows the same null-to-empty rule as getModuleVideoId.
	 */
	public String getVideoId() {
		if(videoId == null) {
			return "";
		} else {
			return videoId;
		}
	}
	
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getPhaseName() {
		return phaseName;
	}
	
	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}
	
	public String getModuleName() {
		return moduleName;
	}
	
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public String getSectionName() {
		return sectionName;
	}
	
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	
	public String getCcVideoId() {
		return ccVideoId;
	}
	
	public void setCcVideoId(String ccVideoId) {
		this.ccVideoId = ccVideoId;
	}
	
	/**
	 * Returns the first non-null of videoName and ccVideoId, otherwise an empty string. For
	 * example, with videoName null and ccVideoId "a1" the result is "a1"; with both null it is "".
	 */
	public String getVideoName() {
		if(videoName == null) {
			if (ccVideoId == null){
				return "";
			}else {
				return this.ccVideoId;
			}
		}else {
			return videoName;
		}
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public boolean isExists() {
		return isExists;
	}
	
	public void setExists(boolean isExists) {
		this.isExists = isExists;
	}
	
	public String getCourseId() {
		return courseId;
	}
	
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	
	public String getCourseName() {
		return courseName;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
	public String getSectionId() {
		return sectionId;
	}
	
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public int getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(int lockStatus) {
		this.lockStatus = lockStatus;
	}

	public String getCoverLogo() {
		return coverLogo;
	}
	
	public void setCoverLogo(String coverLogo) {
		this.coverLogo = coverLogo;
	}
	
	public int getStudyStatus() {
		return studyStatus;
	}
	
	public void setStudyStatus(int studyStatus) {
		this.studyStatus = studyStatus;
	}
	
	public int getDownloadStatus() {
		return downloadStatus;
	}
	
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public String getPhaseId() {
		return phaseId;
	}
	
	public void setPhaseId(String phaseId) {
		this.phaseId = phaseId;
	}
	
	public String getModuleId() {
		return moduleId;
	}
	
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
	public String getCourseType() {
		return courseType;
	}
	
	public void setCourseType(String courseType) {
		this.courseType = courseType;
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
	
	public int getDianSort() {
		return dianSort;
	}
	
	public void setDianSort(int dianSort) {
		this.dianSort = dianSort;
	}
	
	public int getVideoSort() {
		return videoSort;
	}
	
	public void setVideoSort(int videoSort) {
		this.videoSort = videoSort;
	}
	
	/**
	 * 作业布尔值
	 */
	private boolean isHomework;

	public boolean isHomework() {
		return isHomework;
	}

	public void setHomework(boolean isHomework) {
		this.isHomework = isHomework;
	}
	
	/**
	 * 文件的布尔值
	 */
	private boolean isFile;

	/**
	 * isHomework and isFile are separate booleans. Nothing here stops both, or isSectionTest as
	 * well, from being true at once.
	 */
	public boolean isFile() {
		return isFile;
	}

	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}
	
	/**
	 * 节测试
	 */
	private String sectionTestId;

	/**
	 * A String id set independently of the isSectionTest flag and sectionTestStatus; no method
	 * here checks them against each other.
	 */
	public String getSectionTestId() {
		return sectionTestId;
	}

	public void setSectionTestId(String sectionTestId) {
		this.sectionTestId = sectionTestId;
	}

	/**
	 * Lists fields by hand. hasNewUpdate, videoPlayStatus, isHomework, isFile, sectionTestId, id
	 * and the zhang, jie and dian fields are left out, so two entries that differ only there print
	 * the same.
	 */
	@Override
	public String toString() {
		return "VideoChild{" +
				"videoId='" + videoId + '\'' +
				", pointId='" + pointId + '\'' +
				", courseType='" + courseType + '\'' +
				", phaseName='" + phaseName + '\'' +
				", phaseId='" + phaseId + '\'' +
				", moduleName='" + moduleName + '\'' +
				", moduleId='" + moduleId + '\'' +
				", sectionName='" + sectionName + '\'' +
				", ccVideoId='" + ccVideoId + '\'' +
				", moduleVideoId='" + moduleVideoId + '\'' +
				", videoName='" + videoName + '\'' +
				", courseId='" + courseId + '\'' +
				", courseName='" + courseName + '\'' +
				", sectionId='" + sectionId + '\'' +
				", lockStatus=" + lockStatus +
				", studyStatus=" + studyStatus +
				", downloadStatus=" + downloadStatus +
				", isSectionTest=" + isSectionTest +
				", sectionTestStatus=" + sectionTestStatus +
				", zhangSort=" + zhangSort +
				", jieSort=" + jieSort +
				", dianSort=" + dianSort +
				", videoSort=" + videoSort +
				", mentId=" + mentId +
				", mentName='" + mentName + '\'' +
				", studentCourseId=" + studentCourseId +
				", coverLogo='" + coverLogo + '\'' +
				", isExists=" + isExists +
				", isChecked=" + isChecked +
				'}';
	}

	// The older chapter/section/point outline (CourseDetailsActivity) names its levels zhang, jie and dian.
	private String id;		//记录id
	/**
	 * Each level stores a name string and an id string side by side, independent of the int
	 * zhangSort, jieSort and dianSort fields. Nothing here keeps the two in step.
	 */
	private String zhang;		//章名称
	private String zhangId;		//章id
	private String jie;		//节名称
	private String jieId;		//节id
	private String dian;		//点名称
	private String dianId;		//点id

	/**
	 * This id is separate from videoId, courseId and sectionId and has no null fallback.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZhang() {
		return zhang;
	}

	public void setZhang(String zhang) {
		this.zhang = zhang;
	}

	public String getZhangId() {
		return zhangId;
	}

	public void setZhangId(String zhangId) {
		this.zhangId = zhangId;
	}

	public String getJie() {
		return jie;
	}

	public void setJie(String jie) {
		this.jie = jie;
	}

	public String getJieId() {
		return jieId;
	}

	public void setJieId(String jieId) {
		this.jieId = jieId;
	}

	public String getDian() {
		return dian;
	}

	public void setDian(String dian) {
		this.dian = dian;
	}

	public String getDianId() {
		return dianId;
	}

	public void setDianId(String dianId) {
		this.dianId = dianId;
	}
}
