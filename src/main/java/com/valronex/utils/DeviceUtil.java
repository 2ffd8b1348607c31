/*
 * Static helpers about the device, its network, storage and app package, plus builders for a
 * feedback page address. buildCollectInfo gathers thirteen device facts into a JSON array of
 * items. Both buildFeedbackUrl variants append user-specific items, add the user's sign from
 * UserManager and URL-encode the whole parameter string. Most queries catch their own exceptions
 * and fall back to "", 0, -1 or false. Several others call system services directly and let
 * failures propagate.
 */
package com.valronex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备、网络与反馈信息相关工具类
 */
public class DeviceUtil {

    /**
     * 检测网络是否可用
     * @param context
     * @return Boolean   true：连接  false：未连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Counts as connected only when an active network exists, reports isConnected, and is in
        // the CONNECTED state. Any exception, such as a missing permission, returns false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** Whether play progress can be sent to the server now (the network is connected). */
    public static boolean shouldSaveProgress(Context context) {
        // Currently decided by connectivity alone, so it follows isNetworkConnected exactly.
        return isNetworkConnected(context);
    }

    /**
     * 判断手机是否开启GPS
     * @return
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 检测网络是否可用，包括wifi或数据连接都做检测
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnectedOrCellular(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // True either when the active network is CONNECTED, or when the telephony network type is
        // UMTS, even with no active network.
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
                || (tManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
    }

    /**
     * 是否wifi网络
     * @param ctx
     * @return
     */
    public static boolean isWifi(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Checks only the type of the active network, not whether it is connected. No active
        // network gives false.
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 是否移动数据流量
     * @param ctx
     * @return
     */
    public static boolean isMobileData(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // As with isWifi, only the type is checked, so a mobile network that is still connecting
        // also counts.
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * 获取应用程序版本号
     * @param ctx
     * @return
     */
    public static String getVersionName(Context ctx) {
        // Stays "" only if the package lookup fails; otherwise it holds whatever versionName the
        // package reports.
        String versionName = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前应用程序的VersionCode
     * @param context
     * @return 1,2,3..
     */
    public static int getVersionCode(Context context) {
        // Gives 0 when the package lookup fails, which is below any real version code.
        int verCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            verCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 获取设备唯一识别码
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getAndroidId(Context context) {
        String android_id = "";
        try {
            // Tries the secure setting first and then the system setting. Null from both becomes
            // "", and an exception also leaves the initial "".
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id == null) {
                android_id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                if (android_id == null) {
                    android_id = "";
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }

    /**
     * 应用程序 AndroidManifest.xml 文件
     * meta-data 元素的 value 属性
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    private static String getMetaData(Context context, String key, String defValue) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Bundle.getString returns defValue when the key is absent or its value is not a string.
        return appInfo.metaData.getString(key, defValue);
    }

    /**
     * 获取友盟渠道名称
     * @param context
     * @return
     */
    public static String getUmengChannel(Context context) {
        // Reads the UMENG_CHANNEL meta-data entry, and falls back to "" when it is not declared.
        return getMetaData(context, "UMENG_CHANNEL", "");
    }

    /**
     * 获取外部总空间大小(以M为单位)
     */
    public static long getExternalStorageTotalMb() {
        String sdcard = Environment.getExternalStorageState();
        File pathFile = Environment.getExternalStorageDirectory();
        // StatFs is built before the mount check, so it is created even when the result will be
        // -1.
        StatFs statfs = new StatFs(pathFile.getPath());

        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            // Block count and size are widened to long before multiplying, which keeps large
            // volumes from overflowing int. For example, 1,000,000 blocks of 4096 bytes is
            // 4,096,000,000 bytes, and dividing by 1024 twice gives 3906 MB with the fraction
            // dropped.
            long nTotalBlocks = statfs.getBlockCount();
            long nBlocSize = statfs.getBlockSize();
            return (nTotalBlocks * nBlocSize) / 1024 / 1024;
        }
        return -1;

    }

    /**
     * 获取外部可用空间大小(以M为单位)
     * @return
     */
    public static long getExternalStorageAvailableMb() {
        String sdcard = Environment.getExternalStorageState();
        File pathFile = Environment.getExternalStorageDirectory();
        StatFs statfs = new StatFs(pathFile.getPath());

        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            // Same arithmetic as the total, but uses the blocks available to the app. It returns
            // -1 when storage is not mounted.
            long nAvailableBlocks = statfs.getAvailableBlocks();
            long nBlocSize = statfs.getBlockSize();
            return (nBlocSize * nAvailableBlocks) / 1024 / 1024;
        }
        return -1;

    }

    /**
     * 判断外部存储是否挂载
     * @return
     */
    private static boolean isExternalStorageMounted() {
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是平板设备
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits and compares them. LARGE (3) and XLARGE (4)
        // count as tablet, while NORMAL (2) and SMALL (1) do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取运营商代码
     * @param context
     * @return
     */
    public static String getOperatorCode(Context context) {
        String operatorCode = "";
        try {
            TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取手机卡的国际识别码
            String imsi = iPhoneManager.getSubscriberId();
            if (imsi != null) {
                // Matches on the first five IMSI digits, the country code plus the network code. A
                // null IMSI or an unmatched prefix keeps the initial value.
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    // 中国移动
                    operatorCode = "";
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    // 中国联通
                    operatorCode = "";
                } else if (imsi.startsWith("46003")) {
                    // 中国电信
                    operatorCode = "";
                }
            }
        } catch (Exception e) {
            operatorCode = "";
        }
        return operatorCode;
    }

    /**
     * 获取系统版本号
     * @return
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取语言
     * @return
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取手机model
     * @return
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 用于异常反馈收集机型信息
     * @param ctx
     * @return
     * @throws Exception
     */
    public static String getFeedbackUrl(Context ctx) throws Exception {
        // Passes phaseType -1 so the course parameters are left out, and a null errorInfo so no
        // error item is added.
        String courseId = "";
        int phaseType = -1;
        String phraseId = "";
        String moduleId = "";
        String sectionId = "";
        String videoId = "";
        String errorInfo = null;
        return buildFeedbackUrl(ctx, courseId, phaseType, phraseId, moduleId, sectionId, videoId, errorInfo);
    }

    public static String buildFeedbackUrl(Context ctx, String moduleId, String sectionId) throws Exception {
        // Adds moduleId and sectionId as two extra items after the thirteen device items.
        JSONArray collectArray = buildCollectInfo(ctx);
        collectArray.put(buildInfoItem(0, "", moduleId));
        collectArray.put(buildInfoItem(0, "", sectionId));
        JSONObject userInfo = UserManager.getUserInfo(ctx);
        // optString gives "" when the user info has no sign, so the parameter is sent empty rather
        // than failing.
        String sign = userInfo.optString("sign");

        String collectInfo = collectArray.toString();
        String param = "platform=Android&sign=" + sign + "&collectInfo=" + collectInfo;
        // The whole query string is URL-encoded as one value, so & and = become %26 and %3D,
        // before it is formatted with the resolved feedback address.
        return String.format("", XApplication.resolveUrl("uri_feedback_h5"), URLEncoder.encode(param, "utf-8"));
    }

    /**
     * 获取url
     * @param ctx
     * @param courseId       课程id
     * @param phaseType      学习阶段类型，为 0 或 1 时附带课程相关参数
     * @param phraseId       学习阶段id
     * @param moduleId       模块id
     * @param sectionId      小节id
     * @param videoId        视频id
     * @throws Exception
     */
    public static String buildFeedbackUrl(Context ctx, String courseId, int phaseType, String phraseId, String moduleId,
                                    String sectionId, String videoId, String errorInfo) throws Exception{

        JSONArray collectInfo = buildCollectInfo(ctx);
        // A non-null error text becomes a fourteenth item after the device items.
        if (errorInfo != null) {
            collectInfo.put(buildInfoItem(0, "", errorInfo));
        }

        JSONObject userInfo = UserManager.getUserInfo(ctx);
        String sign =  userInfo.optString("sign");

        StringBuilder params = new StringBuilder();
        params.append("platform=Android");
        params.append("&");
        params.append("sign=");
        params.append(sign);
        params.append("&");
        // Only phase types 0 and 1 add the six course fields. Each field ends with &, so
        // collectInfo is always the final parameter. With phaseType 1 and courseId c1, the string
        // reads platform=Android&sign=S&courseId=c1&phaseType=1&…&videoId=v&collectInfo=[…].
        if (phaseType == 0 || phaseType == 1) {
            params.append("courseId=");
            params.append(courseId);
            params.append("&");
            params.append("phaseType=");
            params.append(phaseType);
            params.append("&");
            params.append("phaseId=");
            params.append(phraseId);
            params.append("&");
            params.append("moduleId=");
            params.append(moduleId);
            params.append("&");
            params.append("sectionId=");
            params.append(sectionId);
            params.append("&");
            params.append("videoId=");
            params.append(videoId);
            params.append("&");
        }

        params.append("collectInfo=").append(collectInfo.toString());
        return String.format("", XApplication.resolveUrl("uri_feedback_h5"), URLEncoder.encode(params.toString(), "utf-8"));
    }

    private static JSONArray buildCollectInfo(Context ctx) {
        // Every item has category 0 and an empty itemName, so only the order of these calls tells
        // the values apart. Reordering them changes what each position holds.
        JSONArray collectInfo = new JSONArray();
        collectInfo.put(buildInfoItem(0, "", getAndroidId(ctx)));
        collectInfo.put(buildInfoItem(0, "", getBrand()));
        collectInfo.put(buildInfoItem(0, "", getModel()));
        collectInfo.put(buildInfoItem(0, "", getLanguage2()));
        collectInfo.put(buildInfoItem(0, "", "" + getOsVersion()));
        collectInfo.put(buildInfoItem(0, "", isWifi(ctx) ? "" : ""));
        collectInfo.put(buildInfoItem(0, "", getOperatorCode(ctx)));
        collectInfo.put(buildInfoItem(0, "", isTablet(ctx) ? "" : ""));
        collectInfo.put(buildInfoItem(0, "", ctx.getString(R.string.app_name)));
        collectInfo.put(buildInfoItem(0, "", getVersionName(ctx)));
        collectInfo.put(buildInfoItem(0, "", getUmengChannel(ctx)));
        // 总储存容量
        collectInfo.put(buildInfoItem(0, "", getExternalStorageTotalMb() + ""));
        // 可用存储
        collectInfo.put(buildInfoItem(0, "", getExternalStorageAvailableMb() + ""));
        return collectInfo;
    }

    private static JSONObject buildInfoItem(int category, String itemName, String itemValue) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("category", category);
            jobj.put("itemName", itemName);
            jobj.put("itemValue", itemValue);
        } catch (Exception e) {
            // On a JSONException from put it returns null instead of a partially filled object.
            return null;
        }
        return jobj;
    }

    /**
     * view是否触摸区域
     * @param view
     * @param event
     * @return
     */
    public static boolean isTouchInsideView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }

        //获取控件在屏幕中的位置
        int[] location = new int[2];
        // location receives the view's top-left corner in screen coordinates.
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        // The bounds are inclusive. A view at (100,200) with size 50×40 accepts x from 100 to 150
        // and y from 200 to 240, so touches on the right or bottom edge count as inside.
        if (event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom) {
            return false;
        }
        return true;
    }

}
