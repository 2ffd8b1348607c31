package com.valronex.manager;

import android.app.Activity;

import com.valronex.common.bean.live.LiveListItemInfo;
import com.valronex.manager.startactivity_censorship.LivePlayLauncher;

/**
 * 直播计划: opens the live of a plan item: the live room while it is on air, its replay once ended
 * (LivePlayLauncher asks the server which).
 */
public class PlanManager {
    private final LivePlayLauncher launcher;

    public PlanManager(Activity activity) {
        this.launcher = new LivePlayLauncher(activity);
    }

    public void openLive(LiveListItemInfo item) {
        launcher.launchLive(item);
    }
}
