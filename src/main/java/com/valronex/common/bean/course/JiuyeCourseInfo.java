/*
 * Combines a response envelope (success, errorMessage and a resultObject list) with per-course
 * fields in one class. The list elements are of this same class. toString prints every field.
 */
package com.valronex.common.bean.course;

import java.util.List;

public class JiuyeCourseInfo {
   public boolean success;
   public String errorMessage;
   /**
    * Each element reuses this class, so each one also carries its own envelope fields.
    */
   public List<JiuyeCourseInfo> resultObject;
   public int courseId;          //课程id
   public String courseName;     //课程名称
   public String courseImg;      //课程图片url
   public String description;    //课程描述
   /**
    * Held as a String, unlike the int learner count.
    */
   public String videoCount;     //视频课节数
   public int learndCount;       //已学习人数
   public double originalPrice;  //原价
   public double currentPrice;   //现价
   public String subjectId;      //科目ID


@Override
public String toString() {
	// The list is printed through each element's own toString, so nested courses print in full;
	// null fields print as "null".
	return "JiuyeCourseInfo{" +
		"success=" + success +
		", errorMessage='" + errorMessage + '\'' +
		", resultObject=" + resultObject +
		", courseId=" + courseId +
		", courseName='" + courseName + '\'' +
		", courseImg='" + courseImg + '\'' +
		", description='" + description + '\'' +
		", videoCount='" + videoCount + '\'' +
		", learndCount=" + learndCount +
		", originalPrice=" + originalPrice +
		", currentPrice=" + currentPrice +
		", subjectId='" + subjectId + '\'' +
		'}';
}
}
