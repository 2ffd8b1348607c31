/*
 * Holds a response whose data combines goods, student and course identifiers with a knowledge-tree
 * position and a list of teaching communications, all as public fields with no logic.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

import java.util.List;

public class GoodsImQaBean extends BaseResponseBean {

    public GoodsImQaDataBean data;

    public static class GoodsImQaDataBean {

        public int goodsId;
        public String goodsName;
        public String easemobUsername;
        public String easemobPassword;
        public String mentorEmail;
        public String easemobSkillsetId;
        public String easemobIMServiceId;
        public int stuCourseId;
        public int uid;
        public String studentId;
        public String courseName;
        public int courseId;
        public String menuName;
        public String realName;
        /**
         * totalProgress is a String here, while CourseDetailBean and ProductInfoBean keep it as a
         * double, so numeric use needs parsing first.
         */
        public String totalProgress;
        public KnowledgeTreeDTO knowledgeTree;
        public List<TeachingCommunicationsDTO> teachingCommunications;

        public static class KnowledgeTreeDTO {

            public int moduleId;
            public int moduleVideoId;
            public int phaseId;
            public int sectionId;
            public String phaseName;
            public String moduleName;
            public String sectionName;
            /**
             * videoId is a String in this class, whereas LastStudyRecordBean and VideoChildBean
             * store videoId as an int.
             */
            public String videoId;
            public String videoName;
        }

        public static class TeachingCommunicationsDTO {
            public String createTime;
            public String essential;
            /**
             * riskEffectStatus and type are doubles, so matching them against whole-number codes
             * compares floating-point values.
             */
            public double riskEffectStatus;
            public double type;
        }
    }
}
