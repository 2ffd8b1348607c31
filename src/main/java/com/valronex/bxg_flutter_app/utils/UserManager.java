/*
 * Keeps the signed-in user's session data and the cloud-video sid data in one shared instance.
 * User info lives in SPUtils under "userInfo" as a raw JSON string and is parsed with Gson when
 * asked for; uid is cached in memory after its first read. Sid data is fetched over the network,
 * kept in memory, and also persisted under keys suffixed with the current uid, so getVideoSidData
 * can fall back to the stored copy. logout clears the cached sign and uid, but the stored JSON
 * stays.
 */
package com.valronex.bxg_flutter_app.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.valronex.bxg_flutter_app.activity.base.RequestCallBack;
import com.valronex.bxg_flutter_app.bean.UserBean;
import com.valronex.bxg_flutter_app.bean.VideoSidBean;
import com.valronex.bxg_flutter_app.constants.ApiConstants;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息工具
 */
public class UserManager {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static UserManager instance;
    private String sign;
    private String uid;
    private UserBean userBean;
    /**
     * Filled by a successful requestVideoSid or requestVideoCode, or lazily from storage by
     * getVideoSidData.
     */
    private VideoSidBean.VideoSidData videoSidData;

    /**
     * The constructor is private, so this is the only way to get an instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
    }


    /**
     * 保存用户信息数据
     */
    public void saveUserInfo(String data) {
        // The JSON is stored as given; getSign, getUid and getUserBean all parse it back from this
        // key.
        SPUtils.getInstance().put("userInfo", data);
    }

    /**
     * Parses the stored JSON on every call rather than returning the cached field. When nothing is
     * stored, Gson yields null and "" is returned.
     */
    public String getSign() {
        String userInfo = SPUtils.getInstance().getString("userInfo");
        UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
        if (userBean == null) {
            return "";
        }
        sign = userBean.userSignAndInfoMap.sign;
        return sign;
    }

    public String getUid() {
        // After the first successful parse, uid comes from memory. logout clears it, so the next
        // call reads storage again.
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        String userInfo = SPUtils.getInstance().getString("userInfo");
        UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
        if (userBean == null) {
            return "";
        }
        uid = userBean.userSignAndInfoMap.uid;

        return uid;
    }

    /**
     * When nothing is stored, an empty UserBean is returned instead of null, so callers always get
     * an object.
     */
    public UserBean getUserBean() {
        if (userBean != null) {
            return userBean;
        }
        String userInfo = SPUtils.getInstance().getString("userInfo");
        UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
        if (userBean == null) {
            return new UserBean();
        }
        return userBean;
    }

    /**
     * Only the in-memory sign, uid and sid data are cleared; the "userInfo" entry in SPUtils is
     * left as it is.
     */
    public void logout() {
        sign = null;
        uid = null;
        videoSidData = null;
        //登出环信客服系统
        ChatClient.getInstance().logout(false, null);
    }

    /**
     * 请求云视频的授权
     */
    public void requestVideoSid() {
        // The post is sent with no parameters. A failure is only logged, and videoSidData keeps
        // whatever it held before.
        OkhttpUtil.post(ApiConstants.GET_CC_AUTHORIZATION_SID, null, new RequestCallBack() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                VideoSidBean videoSidBean = gson.fromJson(data, VideoSidBean.class);
                if (videoSidBean != null) {
                    videoSidData = videoSidBean.data;
                    //存储
                    if (videoSidData != null) {
                        // The key is suffixed with the signed-in user's uid. For example, uid
                        // "42" gives "sidData42" and "sidDataSaveTime42", and getVideoSidData
                        // reads the same key back for that user.
                        SPUtils.getInstance().put("sidData" + getUid(), gson.toJson(videoSidBean));
                        // The save time is stored as epoch milliseconds.
                        SPUtils.getInstance().put("sidDataSaveTime" + getUid(), new Date().getTime());
                    }
                }

            }

            @Override
            public void onError(String errMessage) {
                LogUtils.e("获取sid失败:", errMessage);
            }
        });
    }

    /**
     * Checks memory first, then parses the copy persisted by requestVideoSid and caches it for
     * later calls. With nothing stored, an empty VideoSidData is returned (not cached), so callers
     * always get an object.
     */
    public VideoSidBean.VideoSidData getVideoSidData() {
        if (videoSidData != null) {
            return videoSidData;
        }
        String videoSidJson = SPUtils.getInstance().getString("sidData" + getUid());
        VideoSidBean videoSidBean = new Gson().fromJson(videoSidJson, VideoSidBean.class);
        if (videoSidBean == null) {
            return new VideoSidBean.VideoSidData();
        }
        videoSidData = videoSidBean.data;
        return videoSidData;
    }

    /**
     * 请求云视频的授权码
     */
    public void requestVideoCode() {
        Map map = new HashMap<>();
        map.put("type", "D");
        map.put("courseId", "D");
        map.put("moduleId", "D");
        map.put("videoId", "1E067DDAF61382DB3F35109F9F77F2A8");
        OkhttpUtil.post(ApiConstants.GET_CC_AUTHORIZATION_CODE, null, new RequestCallBack() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // The response replaces the cached sid data directly.
                VideoSidBean vBean = gson.fromJson(data, VideoSidBean.class);
                videoSidData = vBean.data;
                SPUtils.getInstance().put("userInfo", data);
            }

            @Override
            public void onError(String errMessage) {
                // Unlike requestVideoSid, which only logs, the error here is shown to the user as
                // a toast.
                ToastUtil.showToast(errMessage);
            }
        });

    }

}
