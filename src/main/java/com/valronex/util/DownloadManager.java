package com.valronex.util;

import android.content.Context;

import com.valronex.common.bean.VideoChild;
import com.valronex.utils.DownloadManager2;

/**
 * utils.DownloadManager2 under the name the download screen uses: addTask records the course and
 * starts the video's download.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final DownloadManager2 manager;

    private DownloadManager(Context context) {
        manager = DownloadManager2.getInstance(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addTask(VideoChild video) {
        manager.saveDownloadRecord(video);
        manager.download(video);
    }
}
