/*
 * Stores the signed-in user's profile, login data, third-party login data and last third-party
 * login type as strings in shared preferences under fixed keys, and rebuilds the JSON values as
 * objects on each read. saveUserInfo also copies four cc_ fields into static Constants fields and
 * then notifies the Flutter side, and clearUserInfo notifies it again after removing the profile.
 * The login checks read the stored profile, and checkLogin and toLogin open LoginActivity. Nothing
 * is cached here, so every getter reads preferences again.
 */
package com.valronex.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valronex.activity.users.LoginActivity;
import com.valronex.ccvedio.util.Constants;
import com.valronex.common.request.XRequest;
import com.valronex.utils.SharedPrefsHelper;

import io.flutter.plugins.BxgFlutterChannelPlugin;

import org.json.JSONObject;

public class UserManager {

    /**
     * Sets the Constants fields first, storing "" for any missing key. It then writes the whole
     * object as text and only then tells Flutter. For example, a profile without cc_api_key still
     * saves and leaves Constants.ccApiKey as "".
     */
    public static void saveUserInfo(Context context, JSONObject bxgUserInfo) {
        Constants.ccUserId = bxgUserInfo.optString("cc_user_id", "");
        Constants.ccApiKey = bxgUserInfo.optString("cc_api_key", "");
        Constants.ccLiveUserId = bxgUserInfo.optString("cc_live_user_id", "");
        Constants.ccLivePlaybackKey = bxgUserInfo.optString("cc_live_playback_key", "");
        SharedPrefsHelper.getInstance(context).putString("VALRONEX_USER_INFO", bxgUserInfo.toString());
        BxgFlutterChannelPlugin.getInstance().sendUserInfoToFlutter(context);
    }
    public static void saveLoginInfo(Context context, String bxgLoginInfo) {
        SharedPrefsHelper.getInstance(context).putString("VALRONEX_LOGIN_INFO", bxgLoginInfo);
    }



    public static void saveThirdLoginInfo(Context context, String bxgLoginInfo) {
        SharedPrefsHelper.getInstance(context).putString("VALRONEX_THIRD_LOGIN_INFO", bxgLoginInfo);
    }

    public static void saveLastThirdLogin(Context context, String type) {
        SharedPrefsHelper.getInstance(context).putString("VALRONEX_LAST_THIRD_LOGIN", type);
    }

    /**
     * Returns "" when no third-party login type has been saved.
     */
    public static String getLastThirdLogin(Context context) {
        return SharedPrefsHelper.getInstance(context).getString("VALRONEX_LAST_THIRD_LOGIN","");
    }

    /**
     * Falls back to "0" when user_id is absent, which includes the case where no profile is
     * stored.
     */
    public static String getUserId(Context context) {
        JSONObject userInfo = getUserInfo(context);
        return userInfo.optString("user_id", "0");
    }

    /** The login name ("username") of the stored user, "" when none. */
    public static String getUserName(Context context) {
        return getUserInfo(context).optString("username");
    }

    public static String getItcastUuid(Context context) {
        JSONObject userInfo = getUserInfo(context);
        return userInfo.optString("itcast_uuid");
    }

    public static String getSign(Context context) {
        JSONObject userInfo = getUserInfo(context);
        return userInfo.optString("sign");
    }

    /**
     * Parses the stored text on every call. When nothing parsable is stored it returns an empty
     * JSONObject, so callers never get null and the optString defaults apply.
     */
    public static JSONObject getUserInfo(Context context) {
        String stringInfo = SharedPrefsHelper.getInstance(context).getString("VALRONEX_USER_INFO", "");
        JSONObject userInfo;
        try {
            userInfo = new JSONObject(stringInfo);
        } catch (Exception e) {
            userInfo = new JSONObject();
        }
        return userInfo;
    }

    public static JSONObject getLoginInfo(Context context) {
        String stringInfo = SharedPrefsHelper.getInstance(context).getString("VALRONEX_LOGIN_INFO", "");
        JSONObject loginInfo;
        try {
            loginInfo = new JSONObject(stringInfo);
        } catch (Exception e) {
            loginInfo = new JSONObject();
        }
        return loginInfo;
    }

    /**
     * Unlike getUserInfo and getLoginInfo, this leaves loginInfo null when the stored text does
     * not parse, so callers must check for null.
     */
    public static JSONObject getThirdLoginInfo(Context context) {
        String stringInfo = SharedPrefsHelper.getInstance(context).getString("VALRONEX_THIRD_LOGIN_INFO", "");
        JSONObject loginInfo = null;
        try {
            loginInfo = new JSONObject(stringInfo);
        } catch (Exception e) {
        }
        return loginInfo;
    }

    /**
     * Flutter is notified after the removal, in the same order as in saveUserInfo.
     */
    public static void clearUserInfo(Context context) {
        SharedPrefsHelper.getInstance(context).remove("VALRONEX_USER_INFO");
        BxgFlutterChannelPlugin.getInstance().sendUserInfoToFlutter(context);
    }

    public static void clearLoginInfo(Context context) {
        SharedPrefsHelper.getInstance(context).remove("VALRONEX_LOGIN_INFO");
    }

    public static void clearThirdLoginInfo(Context context) {
        SharedPrefsHelper.getInstance(context).remove("VALRONEX_THIRD_LOGIN_INFO");
    }

    /**
     * True only when the profile key exists and getUserId is non-empty. Because a missing user_id
     * reads as "0", the second test fails only when user_id is stored as an empty string.
     */
    public static boolean isLogin(Context context) {
        return SharedPrefsHelper.getInstance(context).contains("VALRONEX_USER_INFO")
                && !TextUtils.isEmpty(getUserId(context));
    }

    /**
     * When not logged in, it clears local user data through XRequest before opening LoginActivity
     * and returns false. When logged in it returns true and has no side effects.
     */
    public static boolean checkLogin(Context context) {
        boolean isLogin = isLogin(context);
        if (!isLogin) {
            XRequest.clearLocalUserData();
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return isLogin;
    }

    /** Same as isLogin. */
    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    /** Same as checkLogin. */
    public static boolean requireLogin(Context context) {
        return checkLogin(context);
    }

    /**
     * Opens LoginActivity without checking or clearing any state, unlike checkLogin.
     */
    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
