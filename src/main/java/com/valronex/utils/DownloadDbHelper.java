package com.valronex.utils;

import com.valronex.db.DownLoadVideosTable;
import com.valronex.common.bean.DownloadInfo;

import java.util.List;

/**
 * DownloadDatabase under the name some screens use.
 */
public class DownloadDbHelper extends DownloadDatabase {

    public static List<DownloadInfo> getDownloadInfos(String courseId) {
        return selectVideosByCourse(courseId);
    }

    public static List<DownloadInfo> getDownloadInfosByCourseId(String courseId) {
        return selectVideosByCourse(courseId);
    }

    /** Deletes the current user's download rows with this key, whatever their course. */
    public static void deleteDownloadInfo(String keyId) {
        List<DownLoadVideosTable> rows = findVideosByKeyId(keyId);
        if (rows == null) {
            return;
        }
        for (DownLoadVideosTable row : rows) {
            deleteVideo(row.getCourseId(), keyId);
        }
    }
}
