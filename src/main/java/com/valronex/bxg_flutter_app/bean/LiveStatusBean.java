/*
 * Holds live-status flags under result: three int status codes, a login flag, the live ids and an
 * Object-typed livePlayStatus whose type is left open.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

public class LiveStatusBean extends BaseResponseBean {

    public LiveStatusResultBean result;

    public static class LiveStatusResultBean {

        public boolean login;
        public Object livePlayStatus;
        public int liveStatus;
        public int livePlanStatus;
        public int liveRealStatus;
        public int liveId;
        public String liveRoomId;
    }
}
