/*
 * Holds one product record under data, combining course and goods ids with service, validity and
 * progress fields, with no logic.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

public class ProductInfoBean extends BaseResponseBean {

    public ProductInfoDataBean data;

    public static class ProductInfoDataBean {

        public int id;
        public int courseId;
        public int goodsId;
        public int status;
        public int learnStatus;
        public double totalProgress;
        public int serviceStatus;
        /**
         * stopStatus, finishedTime and suspendStatus are typed Object, so callers must check the
         * runtime type before reading them.
         */
        public Object stopStatus;
        public int serviceDays;
        public String serviceExpires;
        public int validityDays;
        public String validityExpires;
        public Object finishedTime;
        public Object suspendStatus;
        public int stuCourseId;
        public String studentId;
        public String effectiveTime;
        public int easemobAskCount;
    }
}
