/*
 * Controls status and navigation bar appearance: full transparency, a solid colour, and dark or
 * light status-bar icons. setLightStatusBar chooses a strategy from RomUtils detection: MIUI extra
 * flags set through reflection, or the platform SYSTEM_UI_FLAG_LIGHT_STATUS_BAR path for Flyme and
 * stock Android. An NA result changes nothing. The Activity overload caches detection in
 * DEVICE_FIRM, while the Window overload detects on every call. The helpers take an Activity or a
 * Window as Object and resolve the Window themselves.
 */
package com.valronex.bxg_flutter_app.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtil {
    /**
     * -1 means detection has not run yet; otherwise it holds an AvailableRomType value for the
     * rest of the process.
     */
    public static int DEVICE_FIRM = -1;

    /**
     * 透明状态栏 & 底部导航栏
     * @param activity
     */
    public static void transparencyBar(FragmentActivity activity) {
        Window window = activity.getWindow();
        // Translucent flags would override the transparent bar colours, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor and
        // setNavigationBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets content draw behind both bars while keeping insets stable.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//布局位于状态栏下方
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //全屏
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        window.getDecorView().setSystemUiVisibility(flag);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);    //设置状态栏背景透明
        window.setNavigationBarColor(Color.TRANSPARENT);    //设置导航栏背景透明
    }
    /**
     * 给状态栏设置颜色
     *
     * @param activity
     */
    public static void setStatusBarColor(FragmentActivity activity, int bgColor) {
        Window window = activity.getWindow();
        // Changes only the colour; no window flags are set or cleared here.
        window.setStatusBarColor(bgColor);
    }

    /**
     * 修改MIUI状态栏字体、图标颜色
     * @param activity
     * @param dark
     */
    private static void MIUISetStatusBarLightMode(Object activity, boolean dark) {
        // Anything other than an Activity or a Window leaves window null, and nothing happens.
        Window window = activity instanceof Activity ? ((Activity) activity).getWindow() :
                activity instanceof Window ? (Window) activity : null;
        if (window != null) {
            Class clazz = window.getClass();
            int darkModeFlag = 0;
            try {
                // The MIUI-specific class and field are looked up reflectively; where they do not
                // exist the lookup throws and the empty catch leaves the window unchanged.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask: passing the flag as both sets the
                    // bit, and passing 0 with the flag as mask clears it.
                    setExtraFlagsMethod.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    setExtraFlagsMethod.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                //MIUI 7 及以上还需设置系统 UI 标志
                if (RomUtils.isMiUIV7OrAbove()) {
                    if (dark) {
                        // setSystemUiVisibility replaces the whole flag set rather than adding to
                        // it.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 修改android原生 状态栏模式
     * @param activity
     * @param bDark  是否使用深色状态栏字体
     * @param layoutFullscreen 是否让布局延伸到状态栏下方
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBar(Activity activity, boolean bDark, boolean layoutFullscreen) {
        // Detection reads build.prop, so it runs once and the result is reused for later Activity
        // calls.
        if(DEVICE_FIRM == -1){
            DEVICE_FIRM = RomUtils.getLightStatusBarAvailableRomType();
        }

        // Flyme and stock Android share the system-UI-flag path; NA or any other value leaves the
        // bar as it is.
        switch (DEVICE_FIRM) {
            case RomUtils.AvailableRomType.MIUI:
                MIUISetStatusBarLightMode(activity, bDark);
                break;
            case RomUtils.AvailableRomType.FLYME:
                setAndroidNativeLightStatusBar(activity, bDark, layoutFullscreen);
                break;
            case RomUtils.AvailableRomType.ANDROID_NATIVE:
                setAndroidNativeLightStatusBar(activity, bDark, layoutFullscreen);
                break;
            default:
                break;
        }
    }
    public static void setLightStatusBar(Window window, boolean bDark, boolean layoutFullscreen) {
        // Unlike the Activity overload, this neither reads nor updates DEVICE_FIRM, so detection
        // repeats on every call.
        int sysVersionType = RomUtils.getLightStatusBarAvailableRomType();
        switch (sysVersionType) {
            case RomUtils.AvailableRomType.MIUI:
                MIUISetStatusBarLightMode(window, bDark);
                break;
            case RomUtils.AvailableRomType.FLYME:
                setAndroidNativeLightStatusBar(window, bDark, layoutFullscreen);
                break;
            case RomUtils.AvailableRomType.ANDROID_NATIVE:
                setAndroidNativeLightStatusBar(window, bDark, layoutFullscreen);
                break;
            default:
                break;
        }
    }
    /**
     * 修改meizu状态栏字体颜色
     * @param activity
     * @param dark
     */
    private static boolean setFlymeLightStatusBar(Object activity, boolean dark) {
        // Returns true only when the flag was written back; a missing field or any reflection
        // failure gives false.
        Window window = activity instanceof Activity ? ((Activity) activity).getWindow() :
                activity instanceof Window ? (Window) activity : null;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The constant is static, so it is read with a null instance, while meizuFlags is
                // read from this window's LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Clears only this bit and leaves other flags as they were.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changes to lp take effect only once they are set back on the window.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
    /**
     * 修改android原生 状态栏模式
     * @param activity
     * @param bDark  是否使用深色状态栏字体
     * @param layoutFullscreen 是否让布局延伸到状态栏下方
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidNativeLightStatusBar(Object activity, boolean bDark, boolean layoutFullscreen) {
        View decorView = null;
        if (activity instanceof Activity) {
            Window window = ((Activity) activity).getWindow();
            decorView = window.getDecorView();
        } else if (activity instanceof Window) {
            decorView = ((Window) activity).getDecorView();
        }
        if (decorView == null) return;

        // Each branch replaces the whole system UI flag set, so flags set earlier, such as
        // LAYOUT_HIDE_NAVIGATION from transparencyBar, are dropped; bDark adds LIGHT_STATUS_BAR
        // for dark icons and layoutFullscreen adds LAYOUT_FULLSCREEN.
        if (bDark) {
            if (layoutFullscreen) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (layoutFullscreen) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }
    /**
     * calculateStatusColor(颜色, 透明值)
     * 作用是根据一个Color算出一个再加上透明后的Color
     * @param color     // 原来的颜色
     * @param alpha     // 透明值
     * @return          // 叠加透明后的颜色
     */
    private static int calculateStatusColor(@ColorInt int color, int alpha) {
        // Darkens the colour toward black by alpha and always returns it fully opaque; the input's
        // own alpha byte is discarded.
        if (alpha == 0) {
            return color;
        }
        // Example: 0xFF808080 with alpha 51 gives a = 0.8, and each channel becomes (int)(128 *
        // 0.8 + 0.5) = 102, so the result is 0xFF666666.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;

        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);

        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    public static class RomUtils{
        private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

        public static class AvailableRomType{
            public static final int MIUI = 1;
            public static final int FLYME = 2;
            public static final int ANDROID_NATIVE = 3;
            public static final int NA = 4;
        }

        /**
         * Order matters: Flyme is tested first, and the V7 test comes before V6 because a V7 match
         * would also pass the V6 test; V7 then uses the platform path and only V6 uses MIUI
         * reflection.
         */
        public static int getLightStatusBarAvailableRomType() {
            if(isFlymeV4OrAbove()){
                return AvailableRomType.FLYME;
            }
            if(isMiUIV7OrAbove()){
                return AvailableRomType.ANDROID_NATIVE;
            }

            if (isMiUIV6OrAbove()) {
                return AvailableRomType.MIUI;
            }
            if(isAndroidMOrAbove()){
                return AvailableRomType.ANDROID_NATIVE;
            }

            return AvailableRomType.NA;

        }

        /** 判断是否为 Flyme 4 及以上版本 **/
        private static boolean isFlymeV4OrAbove() {
            String displayId = Build.DISPLAY;
            boolean falg = false;
            if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
                String[] displays = displayId.split(" ");
                for (String display : displays) {
                    if (display.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {
                        falg = true;
                        break;
                    }
                }
            }
            return falg;
        }

        private static boolean isMiUIV6OrAbove() {
            boolean isAbove = false;
            try {
                Properties properties = new Properties();
                // Any failure, such as an unreadable file, a missing key or a non-numeric value,
                // leaves the result false.
                try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                    properties.load(in);
                }
                String uiCode = properties.getProperty(KEY_MIUI_VERSION_CODE, null);
                if (uiCode != null) {
                    int code = Integer.parseInt(uiCode);
                    // Codes of 4 and up pass here, while isMiUIV7OrAbove requires 5.
                    if (code >= 4) {
                        isAbove = true;
                    }
                }
            } catch (Exception e) {
            }
            return isAbove;
        }

        static boolean isMiUIV7OrAbove() {
            boolean isAbove = false;
            try {
                Properties properties = new Properties();
                try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                    properties.load(in);
                }
                String uiCode = properties.getProperty(KEY_MIUI_VERSION_CODE, null);
                if (uiCode != null) {
                    int code = Integer.parseInt(uiCode);
                    if (code >= 5) {
                        isAbove = true;
                    }
                }
            } catch (Exception e) {
            }
            return isAbove;
        }

        private static boolean isAndroidMOrAbove() {
            // API 23 is where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR was added, which the platform path
            // relies on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return true;
            }
            return false;
        }
    }
}
