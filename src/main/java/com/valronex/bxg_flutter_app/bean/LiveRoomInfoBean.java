/*
 * Holds live-room information under result: the room record, a user id, a millisecond timestamp
 * and an array of courses. The nested classes implement Serializable but the outer bean does not,
 * so result can be serialized on its own while the wrapper cannot.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

import java.io.Serializable;

public class LiveRoomInfoBean extends BaseResponseBean {

    public LiveRoomInfoResult result;

    public static class LiveRoomInfoResult implements Serializable {

        public LiveRoomInfoData info;
        public String userid;
        /**
         * A long, so it can hold millisecond values beyond the int range.
         */
        public long currentTimeMillis;
        /**
         * Course declares no fields, so each element carries nothing beyond its presence, and the
         * array length is the only information the array keeps.
         */
        public Course[] courses;

        public static class LiveRoomInfoData implements Serializable {

            public int id;
            public String liveRoomId;
            /**
             * isJoin, isLately, startStatus, onAir and the play-status fields are Strings rather
             * than booleans or ints, so checks on them must compare text.
             */
            public String isJoin;
            public String isLately;
            public String startStatus;
            public String name;
            public String description;
            public String origin;
            public int teacherId;
            public String teacherName;
            public String creatorId;
            public String creatorName;
            public String operatorId;
            public String operatorName;
            public int duration;
            public int status;
            public String onAir;
            public String startTime;
            public String endTime;
            public String createTime;
            public String updateTime;
            public boolean deleteFlag;
            public int menuId;
            public String menuName;
            public String livePlayStatus;
            public String ccLivePlayStatus;
            public String construeId;
            public String assistantId;
            public String assistantName;
        }

        public static class Course implements Serializable {
        }
    }
}
