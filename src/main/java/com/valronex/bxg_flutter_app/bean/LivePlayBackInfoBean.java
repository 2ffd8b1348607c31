/*
 * Carries replay data for a live class: the response list holds VideoChildBean entries, while the
 * nested LivePlayBackInfoData describes a single replay record.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class LivePlayBackInfoBean extends BaseResponseBean implements Serializable {

    /**
     * The element type is VideoChildBean, not the nested LivePlayBackInfoData. Because
     * VideoChildBean is Serializable too, the whole list can be passed where Serializable is
     * required.
     */
    public List<VideoChildBean> result;

    public static class LivePlayBackInfoData implements Serializable{

        public int liveId;
        public String liveName;
        public String recordVideoId;
        public String recordId;
        public String roomId;
        public int recordStatus;
        public String replayUrl;
        public int recordVideoDuration;
        public String createTime;
        public String updateTime;
        public String status;
        public String videoTime;  //直播课回放时长
        public boolean deleteFlag;
    }
}
