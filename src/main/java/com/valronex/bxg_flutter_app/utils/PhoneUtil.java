/*
 * Device helpers: external storage totals in MB, a WeChat install check, download folder creation,
 * download speed from TrafficStats, and byte-count formatting. getNetSpeed keeps its previous
 * sample in static fields, so each call measures the interval since the call before it and uses
 * calMbSpeed for the MB form.
 */
package com.valronex.bxg_flutter_app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;

public class PhoneUtil {

    /**
     * 获取手机内部总空间
     */
    public static long getTotalSize() {
        // Returns -1 unless external storage is mounted; for example block size 4096 and 2,000,000
        // blocks give 8,192,000,000 bytes, which integer division turns into 7812 MB.
        String storageState = Environment.getExternalStorageState();// 判断系统存储状态是否已允许访问
        File dir = Environment.getExternalStorageDirectory();// 获得SD卡的空间
        StatFs sf = new StatFs(dir.getPath());// 创建一个用来获取磁盘状况的对象
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            long blockSizeLong = (long) sf.getBlockSize();
            long blockCountLong = (long) sf.getBlockCount();
            long totalLong = blockCountLong * blockSizeLong;// 总大小
            return totalLong / 1024 / 1024;
        } else {
            return -1;
        }
    }

    /**
     * 获取手机可用空间
     */
    public static long getAvailableSize() {
        // Same calculation as getTotalSize but over available blocks; -1 when storage is not
        // mounted.
        String storageState = Environment.getExternalStorageState();// 判断系统存储状态是否已允许访问
        File dir = Environment.getExternalStorageDirectory();// 获得SD卡的空间
        StatFs sf = new StatFs(dir.getPath());// 创建一个用来获取磁盘状况的对象
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {// 检测SD卡是否存在
            long blockSizeLong = (long) sf.getBlockSize();
            long avaBlockCountLong = (long) sf.getAvailableBlocks();
            long avaStorageLong = avaBlockCountLong * blockSizeLong;// 空闲大小
            return avaStorageLong / 1024 / 1024;
        } else {
            return -1;
        }
    }

    /**
     * 判断微信是否安装
     *
     * @param activity
     * @return false 未安装
     */
    public static boolean isWeChatInstalled(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which falls
            // through to false.
            manager.getPackageInfo("com.tencent.mm", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 创建下载缓存路径
     *
     * @param context
     * @return
     */
    public static String createDownloadPath(Context context) {
        // Stays null when external storage is not mounted or creation throws; callers get a path
        // ending in one slash otherwise.
        String downloadPath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = new File(DownloadUtil.getDownloadPath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // File drops the trailing slash of the DownloadUtil path, so appending one gives
                // exactly one.
                downloadPath = file + "/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadPath;
    }


    /**
     * Both start at zero, so only calls after the first measure a real interval between samples.
     */
    private static long lastTotalRxBytes = 0; //总接收速率
    private static long lastTime = 0;

    public static String getNetSpeed(int uid) {
        long totalRxBytes = getTotalRxBytes(uid);
        long nowTime = System.currentTimeMillis();
        // Two calls within the same millisecond would divide by zero; this returns early without
        // updating the stored sample.
        if (nowTime - lastTime == 0) {
            return "0KB/s";
        }
        // Example: 2048 KB more over 500 ms gives 2048 * 1000 / 500 = 4096 KB/s, which is over
        // 1024 and becomes calMbSpeed(2, 4096, 1024) = 4.0, returned as 4.0MB/s.
        long kb = (totalRxBytes - lastTotalRxBytes) * 1000 / (nowTime - lastTime);//每秒多少kb
        //得到上次的时间，用于下次计算
        lastTime = nowTime;
        lastTotalRxBytes = totalRxBytes;

        if (kb > 1024) {
            float mbSpeed = PhoneUtil.calMbSpeed(2, kb, 1024);
            return mbSpeed + "MB/s";
        }
        return kb + "KB/s";
    }

    /**
     * 获取总接收流量
     * （getUidRxBytes（uid）返回UNSUPPORTED时表示不支持，统一返回0）
     *
     * @return KB, 0 means not support
     */
    public static long getTotalRxBytes(int uid) {
        // uid is only used to test support; the value returned is the device-wide total from
        // TrafficStats.getTotalRxBytes divided by 1024 into KB, or 0 when per-uid stats are
        // unsupported.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    public static float calMbSpeed(int scale, long total, long divisor) {
        BigDecimal rxTotalBigDecimal = new BigDecimal(String.valueOf(total));
        BigDecimal divisorBigDecimal = new BigDecimal(String.valueOf(divisor));
        // Rounds half up to scale digits; for example 1536 / 1024 at scale 2 gives 1.50.
        BigDecimal mbSpeedBigDecimal = rxTotalBigDecimal.divide(divisorBigDecimal, scale, BigDecimal.ROUND_HALF_UP);
        return mbSpeedBigDecimal.floatValue();
    }

    /**
     *
     * 根据Byte大小，转化为以M为单位或G为单位的形式
     *
     *  1 K = 1024 Byte     1 M = 1024 K    1M = 1048576Byte
     *
     * @param Bytes   Byte的大小
     *
     * @return  返回以M为单位或G为单位的大小
     */
    public static String convertBytesToFormattedSize(long Bytes){
        // Example: 1,610,612,736 bytes is 1536 M, which reaches 1024 and is shown as 1.50 G;
        // String.format uses the default locale's decimal separator.
        double mSize = (double)Bytes/1048576D;
        if(mSize >= 1024){
            mSize = mSize/1024;
            return String.format("%.2f G", mSize);
        } else {
            return String.format("%.2f M", mSize);
        }
    }
}
