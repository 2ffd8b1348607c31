/* Stand-in for the Easemob SDK's storage paths, written for this project: files go under the app's files folder. */
package com.hyphenate.util;

import com.hyphenate.chat.ChatClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    /** The folder chat files are kept in (made on first use). */
    public File getFilePath() {
        File base = ChatClient.getInstance().getContext() == null
                ? new File(System.getProperty("java.io.tmpdir")) : ChatClient.getInstance().getContext().getFilesDir();
        File dir = new File(base, "hx_files");
        dir.mkdirs();
        return dir;
    }
}
