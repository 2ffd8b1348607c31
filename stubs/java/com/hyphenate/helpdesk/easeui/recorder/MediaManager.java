/* Stand-in for the Easemob chat UI kit's voice player, written for this project: plays a file with android.media.MediaPlayer. */
package com.hyphenate.helpdesk.easeui.recorder;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaManager {
    private static MediaPlayer player;

    public static synchronized void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener listener) {
        release();
        player = new MediaPlayer();
        player.setOnCompletionListener(listener);
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
