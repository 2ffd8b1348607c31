/*
 * Builds, measures, deletes and clears cache files under the pattern external storage / appDirName
 * / dirName / cache / fileName + ext. It also reads a video's first frame. Every storage method
 * first checks that external storage is mounted. If it is not, or if any exception occurs, the
 * method returns its fallback: null, 0 or false. Only getCacheDir and getCacheFile create missing
 * folders. The other methods build the same path by string and leave the disk unchanged when the
 * file is absent.
 */
package com.valronex.ccvedio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 缓存相关
 */

public class CacheUtils {

    /**
     * 视频文件扩展名
     */
    public final static String VIDEO_EXT = ".mp4";


    /**
     * 音频文件扩展名
     */
    public final static String AUDIO_EXT = ".pcm";


    /**
     * 获取本地视频第一帧图像，通过反射调用MediaMetadataRetriever
     */
    public static Bitmap getVideoFrame(Context context, Uri videoUri) {

        // Reached through reflection, so a missing class or method ends in the catch and the
        // method returns null.
        Bitmap b = null;
        Object retriever = null;
        try {
            // The retriever is created before setDataSource so that finally can release it even if
            // a later step throws.
            retriever = Class.forName("android.media.MediaMetadataRetriever").newInstance();
            Method m = Class.forName("android.media.MediaMetadataRetriever").getMethod("setDataSource", Context.class, Uri.class);
            m.invoke(retriever, context, videoUri);
            // get the picture
            m = Class.forName("android.media.MediaMetadataRetriever").getMethod("getFrameAtTime");
            // getFrameAtTime with no arguments picks a frame the platform chooses; the result can
            // be null.
            b = (Bitmap) m.invoke(retriever);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release is attempted only when construction succeeded, and its own failure is only
            // printed.
            if (retriever != null) {
                try {
                    Class.forName("android.media.MediaMetadataRetriever").getMethod("release").invoke(retriever);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return b;
    }

    /**
     * Returns the cache folder path with a trailing slash, ready for concatenation. It returns
     * null when storage is not mounted. The mkdirs result is not checked, so the path may be
     * returned even if creation failed.
     */
    public static String getCacheDir(String dirName) {
        String vCache = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                File cacheDir = new File(storageDir + "/" + Constants.appDirName + "/" + dirName + "/cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                vCache = cacheDir + "/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vCache;
    }

    /**
     * Returns a File for the path without creating the file itself. For example, dirName video,
     * fileName abc and ext .mp4 give .../valronex/video/cache/abc.mp4. It returns null when
     * storage is not mounted or when fileName is null and concat throws.
     */
    public static File getCacheFile(String dirName, String fileName, String ext) {
        String vCache;
        File videoFile = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                File cacheDir = new File(storageDir + "/" + Constants.appDirName + "/" + dirName + "/cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                vCache = cacheDir + "/" + fileName.concat(ext);
                videoFile = new File(vCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoFile;
    }

    /**
     * Returns 0 both for an empty file and for a missing file, so callers cannot tell them apart
     * by length.
     */
    public static long getCacheFileLength(String dirName, String fileName, String ext) {
        String vCache;
        long length = 0;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                vCache = storageDir + "/" + Constants.appDirName + "/" + dirName + "/cache/" + fileName.concat(ext);
                File videoFile = new File(vCache);
                if (videoFile.exists()) {
                    length = videoFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    /**
     * Returns false when the file does not exist, as well as when the delete fails.
     */
    public static boolean deleteCacheFile(String dirName, String fileName, String ext) {
        String vCache;
        boolean success = false;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                vCache = storageDir + "/" + Constants.appDirName + "/" + dirName + "/cache/" + fileName.concat(ext);
                File videoFile = new File(vCache);
                if (videoFile.exists()) {
                    success = videoFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public static boolean cacheFileExists(String dirName, String fileName, String ext) {
        boolean exists = false;
        String cachePath;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                cachePath = storageDir + "/" + Constants.appDirName + "/" + dirName + "/cache/" + fileName.concat(ext);
                File cacheFile = new File(cachePath);
                exists = cacheFile.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    /**
     * An empty folder is removed. Otherwise only its entries are deleted and the folder stays. A
     * non-empty subfolder cannot be removed by File.delete. The method returns true even when
     * storage is unmounted or deletes fail, and false only when an exception is thrown.
     */
    public static boolean clearCacheDir(String dirName) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                File cacheDir = new File(storageDir + "/" + Constants.appDirName + "/" + dirName + "/cache");
                if (cacheDir.exists()) {
                    File[] files = cacheDir.listFiles();
                    if (files.length == 0) {
                        cacheDir.delete();
                    } else {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the whole app folder, covering every dirName subtree at once.
     */
    public static void clearAllCache() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                File appDir = new File(storageDir + "/" + Constants.appDirName);
                deleteRecursively(appDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth first: files are deleted, subfolders are recursed, and then the folder itself is
     * deleted. It returns quietly for null, missing or non-directory input.
     */
    private static void deleteRecursively(File dir) {

        try {
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                return;
            }

            File[] files = dir.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteRecursively(f);
                }
            }

            // Must come last, because File.delete removes a directory only once it is empty.
            dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
