/*
 * Chooses the download directory: the cache-dir path when that folder already holds files,
 * otherwise the files-dir path; both end in a slash and neither is created here.
 */
package com.valronex.bxg_flutter_app.utils;

import com.valronex.bxg_flutter_app.MyApplication;

import java.io.File;

public class DownloadUtil {
    public static String getDownloadPath() {
        File file = new File(MyApplication.context.getCacheDir() + "/valronex/cache");
        File[] files = file.listFiles();  //得到 app/cache/valronex/cache 文件夹下的文件
        // listFiles returns null for a missing folder, so a missing or empty cache folder falls
        // through to the files-dir path.
        if (files != null && files.length > 0) {
            return MyApplication.context.getCacheDir() + "/valronex/cache/";
        }

        return MyApplication.context.getFilesDir() + "/valronex/cache/";
    }
}
