/* Stand-in for the Umeng push SDK (com.umeng.message), written for this project. */
package com.umeng.message;

public class UTrack {

    /** Result of an alias call. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
