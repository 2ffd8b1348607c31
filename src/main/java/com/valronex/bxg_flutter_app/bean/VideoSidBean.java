/*
 * Holds two user-id and sid pairs under data, one for live and one for video, as plain public
 * Strings.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

public class VideoSidBean extends BaseResponseBean {

    public VideoSidData data;

    public static class VideoSidData {

        public String liveUserId;
        public String liveSid;
        public String videoUserId;
        public String videoSid;
    }
}
