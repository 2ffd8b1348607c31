/*
 * Carries one course-detail record under data as plain public fields with no logic, mixing int
 * status codes, String dates and Object-typed fields.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

public class CourseDetailBean extends BaseResponseBean {

    public CourseDetailDataBean data;

    public static class CourseDetailDataBean {

        public int id;
        public int courseId;
        public int status;
        public int courseType;
        public String effectiveDate;
        /**
         * These four fields are typed Object, so the stored value's type is open and must be
         * checked before casting.
         */
        public Object terminateCause;
        public Object finishedTime;
        public Object currentDate;
        public Object currentDateId;
        public int contractStatus;
        public int serviceDays;
        public int remainServiceDays;
        public String serviceExpires;
        public int validityDays;
        public String validityExpires;
        public boolean hasPublishedPlan;
        public String showStatus;
        public int learnStatus;
        /**
         * totalProgress is a double here but a String in GoodsImQaBean, so copying between the two
         * needs conversion.
         */
        public double totalProgress;
        public String courseName;
        public int purchaseTime;
        public String ccUserId;
        public String ccLiveUserId;
        public boolean preschoolTestFlag;
    }
}
