package com.valronex.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.valronex.common.XApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where saved pictures go, and saving a bitmap as a JPEG file.
 */
public class BitmapSaver {

    /** The folder for saved pictures (the app's pictures folder), ending with "/". */
    public static String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Saves the bitmap as "&lt;name&gt;.jpg" in the app's cache folder and returns its path, or null
     * when the bitmap is null or cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(XApplication.getContext().getCacheDir(), name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
