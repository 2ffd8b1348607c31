/* Stand-in for the CC live SDK, written for this project: the result of switching the play line. */
package com.bokecc.sdk.mobile.live.replay;

public interface ReplayChangeSourceListener {
    /** 0 when the line was switched. */
    void onChange(int result);
}
