/*
 * Fetches the student's employment-service record from the server, keeps it in memory and, for
 * some service statuses, in shared preferences tied to the current user, then hands it to the page
 * through a listener. fetchInfo sends a GET through HttpUtils; on success it fills both infoJson
 * and info, persists through saveInfo, then calls onInfoLoaded. getInfoJson serves the cached
 * JSON, falls back to loadSavedInfo when nothing has been fetched yet, and stamps the current sign
 * onto it. getInstance hands out one shared instance, so every caller sees the same cache.
 */
package com.valronex.common.request.resetful;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.bean.employment_service.StuEmploymentInfo;
import com.valronex.common.callback.ResponseCallback;
import com.valronex.utils.LogUtil;
import com.valronex.utils.SharedPrefsHelper;
import com.google.gson.Gson;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 就业赋能服务 用户相关信息
 */
public class EmploymentInfoManager {

    /**
     * One Gson reused in both directions: bean to JSON in getInfoJson, and JSON to bean in
     * fetchInfo.
     */
    private Gson gson;
    /**
     * Last known record as JSON, set from the response's data object or rebuilt from the saved
     * bean. Once it is non-null, later getInfoJson calls return it unchanged except for the
     * refreshed sign.
     */
    private JSONObject infoJson;
    private StuEmploymentInfo info;

    /**
     * Only assigned by fetchInfo; the request callbacks notify the infoListener argument they
     * captured, not this field.
     */
    public EmploymentInfoListener listener; // 数据加载监听，请求成功（成功失败，网络原因未请求）

    private EmploymentInfoManager() {
        gson = new Gson();
    }

    private static EmploymentInfoManager instance = null;

    /**
     * Creates the instance on the first call; later calls return the same object together with its
     * cached data.
     */
    public static EmploymentInfoManager getInstance() {
        if (instance == null) {
            instance = new EmploymentInfoManager();
        }
        return instance;
    }

    /**
     * @Description: 获取学生就业服务信息
     * @param: void
     * @return: org.json.JSONObject
     */
    public JSONObject getInfoJson() {
        try {
            // Storage is read only when nothing is cached, so a fetched record takes priority over
            // a saved one; if loadSavedInfo returns null, the method returns null.
            if(infoJson == null){
                StuEmploymentInfo info = loadSavedInfo();
                if(info != null){
                    String infoString = gson.toJson(info); //与服务端保持信息一致
                    infoJson = new JSONObject(infoString);
                }
            }

            // The sign is written on every call, even onto an existing cache, so the JSON carries
            // the sign of whoever is logged in now.
            if(infoJson != null){
                // sign值
                JSONObject userInfo = UserManager.getUserInfo(XApplication.instance);
                String sign = userInfo.optString("sign");
                infoJson.put("sign", sign);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoJson;
    }

    /**
     * @Description: 请求学生就业服务信息
     * @param: context, infoListener
     * @return: void
     */
    public void fetchInfo(final Context context, final EmploymentInfoListener infoListener) {
        this.listener = infoListener; // 保存加载监听

        // 请求数据（就业服务相关信息）
        HttpUtils.get(context, HttpUtils.URL_STUDENT_EMPLOYMENT_INFO, null, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject json, Response response) {
                LogUtil.logInfo("请求成功 = " + json.toString());

                // The in-memory JSON is replaced before saveInfo checks the status, so getInfoJson
                // returns this record even when it is not persisted.
                infoJson = json.optJSONObject("data");

                info = gson.fromJson(infoJson.toString(), StuEmploymentInfo.class);

                // 保存数据到本地
                saveInfo(info);

                // On this path the context check only gates the callback; the context itself is
                // not used.
                if(infoListener != null && context != null){
                    // 回调给页面，刷新数据
                    infoListener.onInfoLoaded(info);
                }
            }

            @Override
            public void onFailure(Response response, int code, String failMsg) {
                super.onFailure(response, code, failMsg);

                // 回调给页面，刷新数据
                if(infoListener != null && context != null){
                    // Falls back to the generic retry message when HttpUtils or the server
                    // supplied an empty message.
                    String errorMsg = TextUtils.isEmpty(failMsg) ? context.getString(R.string.load_fail_try_later) : failMsg;
                    infoListener.onInfoLoadFailed(errorMsg);
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // 回调给页面，刷新数据
                if(infoListener != null && context != null){
                    // HttpUtils calls onStart only when the device reports no network, and then
                    // skips the request, so the offline message is reported here as a load
                    // failure.
                    infoListener.onInfoLoadFailed(context.getString(R.string.not_network_tips));
                }
            }
        });
    }

    /**
     * @Description: 保存数据到本地（仅服务状态为1或2时保存）
     * @param: info
     * @return: void
     */
    private void saveInfo(StuEmploymentInfo info) {
        // For example, status 3 saves nothing and leaves any earlier saved record in place, while
        // status 1 or 2 overwrites it. The user id is stamped on so that loadSavedInfo can reject
        // a record saved under another account.
        if (info != null && (info.serviceStatus == 1 || info.serviceStatus == 2)) {
            info.userId = UserManager.getUserId(XApplication.instance);
            SharedPrefsHelper.getInstance(XApplication.instance).putObject("key_service_info", info);
        }
    }

    /**
     * @Description: 获取当前用户的本地缓存数据
     * @param: void
     * @return: StuEmploymentInfo
     */
    public StuEmploymentInfo loadSavedInfo() {
        StuEmploymentInfo info;
        info = (StuEmploymentInfo) SharedPrefsHelper.getInstance(XApplication.instance).getObject("key_service_info", null);
        // A record whose user id differs from the logged-in user's is treated as absent, so after
        // switching accounts the previous user's data is not returned.
        if (info != null && info.userId.equals(UserManager.getUserId(XApplication.instance))) {
            return info;
        } else {
            return null;
        }
    }

    /**
     * @Description: 清除本地数据
     * @param: void
     * @return: void
     */
    public void clearSavedInfo() {
        SharedPrefsHelper.getInstance(XApplication.instance).remove("key_service_info");
    }

    /**
     * @Description: 数据请求成功更新页面
     */
    public interface EmploymentInfoListener {

        void onInfoLoaded(StuEmploymentInfo savedInfo);

        void onInfoLoadFailed(String failMsg);
    }
}
