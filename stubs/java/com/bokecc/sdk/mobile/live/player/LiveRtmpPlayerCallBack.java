/* Stand-in for the CC live SDK, written for this project: hears the live stream player's errors. */
package com.bokecc.sdk.mobile.live.player;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.stream.ali.CCBasePlayer;

public interface LiveRtmpPlayerCallBack {
    void onError(CCBasePlayer.CCPlayerError errorType, DWLiveException e);
}
