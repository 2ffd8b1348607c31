package com.valronex.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.valronex.R;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;

/**
 * Lays out the chapter video page around the player: a turn to landscape is full screen, which
 * hides the page's tabs and list under the player; the listener is the page.
 */
public class PlayerLayoutHelper {
    private final Activity activity;
    private final PlayerLayoutListener listener;

    public PlayerLayoutHelper(Activity activity, PlayerLayoutListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        listener.onFullScreenChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void switchFullScreen(boolean isFullScreen, StudyCenterInfo studyCenterInfo) {
        int visibility = isFullScreen ? View.GONE : View.VISIBLE;
        View tabs = activity.findViewById(R.id.magic_indicator2);
        View pager = activity.findViewById(R.id.pager);
        if (tabs != null) tabs.setVisibility(visibility);
        if (pager != null) pager.setVisibility(visibility);
    }

    /** What the page around the player answers and does. */
    public interface PlayerLayoutListener {
        VideoChild getPlayingVideo();

        void onRefreshList();

        void openFeedback();

        void onVideoListChanged();

        void onVideoComplete(boolean isWholeSection);

        void goToNodeTest(VideoChild videoChild);

        void onFullScreenChanged(boolean isFullScreen);
    }
}
