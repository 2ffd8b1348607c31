package com.valronex.ccvedio.util;

/**
 * 常量类
 */
public class Constants {

    /**
     * CC点播的API key
     */
    public static String ccApiKey = "YOUR_ENCRYPT_KEY";

    /**
     * CC点播的用户ID
     */
    public static String ccUserId = "YOUR_ENCRYPT_IV";

    /** The CC API key and user id of single videos (played outside a course). */
    public static String singleCcApiKey = "YOUR_ENCRYPT_KEY";

    public static String singleCcUserId = "YOUR_ENCRYPT_IV";

    /**
     * Start empty; every reader must handle an empty value.
     */
    public static String ccLiveUserId = "";

    public static String ccLivePlaybackKey = "";


    /**
     * app缓存路径
     */
    public static String appDirName = "valronex";

    /**
     * 基础地址
     */
    public static final String baseUrl = "http://www.example.com";

    /**
     * 下载完成的广播
     */
    public static final String ACTION_DOWNLOADED = "valronex.cc.service.downloaded";

    /**
     * 下载中的广播
     */
    public static final String ACTION_DOWNLOADING = "valronex.cc.service.downloading";

    /**
     * 等待下载的广播
     */
    public static final String ACTION_DOWNLOAD_WAIT = "valronex.cc.service.download.wait";

    /**
     * 取消下载的广播
     */
    public static final String ACTION_DOWNLOAD_CANCEL = "valronex.cc.service.download.cancel";

    /**
     * 新消息广播
     */
    public static final String ACTION_NEW_MESSAGE = "valronex.new.message";

    /**
     * 屏幕适配选项
     */
    public static final String[] SCALE_OPTIONS = {"满屏", "100%", "75%", "50%"};

    /**
     * 倍速:0.8,1.0,1.25,1.5,1.75,2.0
     */
    public static final String[] SPEED_VALUES = {"0.8", "1", "1.25", "1.5", "1.75", "2"};
    /**
     * Kept index-aligned with SPEED_VALUES: entry i labels the rate at entry i, so both arrays
     * must change together.
     */
    public static final String[] SPEED_LABELS = {"0.8X", "1.0X", "1.25X", "1.5X", "1.75X", "2.0X"};

}
