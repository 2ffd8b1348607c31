/*
 * Holds the last study record for a course under data, locating it through video, module, section,
 * phase, live and point ids.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

public class LastStudyRecordBean extends BaseResponseBean {

    public RecordDataBean data;

    public static class RecordDataBean {

        public String id;
        public String studentId;
        public int studentCourseId;
        public int courseId;
        public String courseName;
        /**
         * courseType is a String here but an int in CourseDetailBean and DownloadVideoInfoBean.
         */
        public String courseType;
        public String courseSmallimgPath;
        public int liveLocationId;
        public String playTime;
        public int videoId;
        public String videoName;
        public String ccVideoId;
        public int extendPhaseId;
        public String learnPosition;
        public int routeType;
        public int liveBroadcastId;
        /**
         * playTimeStamp is an int while playTime is a String, so playTimeStamp holds no value
         * above 2147483647.
         */
        public int playTimeStamp;
        public String studentCourseStatus;
        public int moduleVideoId;
        public int sectionId;
        public int moduleId;
        public int phaseId;
        public String recordId;      //直播课回放id 录播为null
        public int pointId;       //当课程为播停点或直播课播停点不为0 播停点或直播播停点id

    }
}
