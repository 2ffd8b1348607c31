/*
 * Checks a live session's status with the server and, depending on the answer, shows a message,
 * opens the replay player, or logs into the live SDK room and opens the live player. Every launch
 * method goes through requestLiveStatus, whose handleLiveStatus branches to requestPlayback or to
 * requestIntroduce followed by loginDwLive. The loading dialog and the list item are shared across
 * these asynchronous steps: the dialog is shown when a request starts and cancelled where the
 * chain ends, and the list item feeds the tracking calls made when a player opens.
 */
package com.valronex.manager.startactivity_censorship;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.valronex.R;
import com.valronex.activity.live.CCLiveCallbackMediaPlayerActivity;
import com.valronex.activity.live.CcLivePlayActivity;
import com.valronex.ccvedio.util.Constants;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.live.LiveListItemInfo;
import com.valronex.common.bean.live.LivePlayBackInfo;
import com.valronex.common.bean.live.LiveRoomInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.UserManager;
import com.valronex.common.request.XRequest;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.LoadingDialogFactory;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 启动观看视频
 */

public class LivePlayLauncher {
    /**
     * Host activity used to start the players and show toasts; every callback checks it for null
     * before using it.
     */
    private Activity activity;
    /**
     * One dialog is reused for the whole chain; on the live branch it stays open through the
     * introduce request and SDK login, and closes only on login success or failure.
     */
    private final Dialog loadingDialog;
    private final Gson gson;
    /**
     * Provides name, menu name and start time to the tracking calls; the id-based launchers set it
     * to a newly constructed item rather than list data.
     */
    private LiveListItemInfo listItem;

    public LivePlayLauncher(Activity activity){
        this.activity = activity;
        this.loadingDialog = LoadingDialogFactory.create(activity);
        this.gson = new Gson();
    }

    /**
     * The item is kept for tracking, and -1 means no course id is sent.
     */
    public void launchLive(LiveListItemInfo item) {
        this.listItem = item;
        requestLiveStatus(item.id, -1);
    }

    /**
     * 观看直播
     * @param liveId
     */
    public void launchLiveById(String liveId){
        listItem = new LiveListItemInfo();
        requestLiveStatus(liveId, -1);
    }

    /**
     * 观看直播
     * @param liveId
     * @param courseId
     */
    public void launchLiveByIdAndCourse(String liveId, int courseId) {
        // A courseId above zero is added to the status request; zero or less is dropped, just like
        // the -1 from the other launchers.
        listItem = new LiveListItemInfo();
        requestLiveStatus(liveId, courseId);
    }

    //请求直播状态
    private void requestLiveStatus(final String liveId, int courseId) {
        // Returns before the dialog is shown, so an offline device only gets a toast and no
        // request is made.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.not_network_tips);
            return;
        }

        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        // A -1 from launchLive or launchLiveById fails this test, so the request carries only
        // liveId.
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }

        XRequest.post(activity, "uri_get_live_plan_truth_statu", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                try {
                    if (null == activity) {
                        return;
                    }

                    // Both a 200 status and a result object are needed: for example, status 200
                    // with liveStatus 3 goes to replay, while status 500 or a missing result shows
                    // the generic failure toast.
                    int status = jsonObject.optInt("status");
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (200 == status && result != null) {
                        int liveStatus = result.optInt("liveStatus");
                        handleLiveStatus(liveStatus, liveId);
                    } else {
                        showLoadFailure("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                try {
                    if (null == activity) {
                        return;
                    }
                    showLoadFailure("");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    //显示直播失败
    private void showLoadFailure(final String errMsg){
        // The toast is posted to the UI thread so this can be called from SDK callbacks off the
        // main thread; an empty errMsg falls back to the string resource.
        loadingDialog.cancel();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(activity, TextUtils.isEmpty(errMsg) ? activity.getString(R.string.get_live_info_fail_try_later) : errMsg);
            }
        });
    }

    /**
     * 4 means ended, 3 means a replay is available, and 2 means ended with the replay not ready
     * yet. Any other value, including 0 when the field is missing (optInt's default), is treated
     * as live, and only that branch leaves the dialog open.
     */
    private void handleLiveStatus(int liveStatus, String liveId) {
        if (4 == liveStatus) {     //直播结束
            loadingDialog.cancel();
            ToastUtils.show(activity,"直播已结束");
        } else if (3 == liveStatus) {     //回放
            loadingDialog.cancel();
            // The dialog is cancelled here and shown again at the start of requestPlayback for its
            // own request.
            requestPlayback(liveId);
        } else if (2 == liveStatus) {
            loadingDialog.cancel();
            ToastUtils.show(activity, "直播已结束，稍后观看回放视频");
        } else {      //直播中
            requestIntroduce(liveId);
        }
    }

    /**
     * 请求回播信息
     *
     * @param liveId 直播ID
     */
    private void requestPlayback(String liveId) {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        XRequest.post(activity, "uri_get_live_call_back_info", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                try {
                    if (null == activity) {
                        return;
                    }

                    loadingDialog.cancel();
                    // The body is parsed before the status is checked; only status 200 with a
                    // non-empty result list opens the replay player, and every other case ends in
                    // a toast.
                    LivePlayBackInfo backInfo = gson.fromJson(jsonObject.toString(), LivePlayBackInfo.class);
                    int status = jsonObject.optInt("status");
                    if (200 == status) {
                        if (backInfo.result != null && backInfo.result.size() > 0) {
                            ZhugeTrack.trackLiveReplayEnter(activity, backInfo.liveName, listItem.menuName, listItem.startTime);
                            Intent intent = new Intent(activity, CCLiveCallbackMediaPlayerActivity.class);
                            intent.putExtra("key_play_back_info", backInfo);
                            intent.putExtras(intent);
                            // The live player uses the same request code 10086, so the host's
                            // onActivityResult cannot tell the two players apart by code.
                            activity.startActivityForResult(intent, 10086);
                        } else {
                            ToastUtils.show(activity, "回放信息为空");
                        }
                    } else {
                        ToastUtils.show(activity, "视频信息获取失败，请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (null == activity) {
                    return;
                }
                loadingDialog.cancel();
                ToastUtils.show(activity, R.string.not_network_tips);
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (null == activity) {
                    return;
                }
                ToastUtils.show(activity, "视频信息获取失败，请稍后重试");
                loadingDialog.cancel();
            }
        });
    }

    /**
     * 请求进入直播间的前置操作
     *
     * @param liveId 直播ID
     */
    private void requestIntroduce(String liveId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);

        XRequest.post(activity, "uri_get_live_introduce", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                try {
                    if (null == activity) {
                        return;
                    }

                    LiveRoomInfo roomInfo = gson.fromJson(jsonObject.toString(), LiveRoomInfo.class);
                    int status = jsonObject.optInt("status");
                    // Only status 200 moves on to the SDK login with the nested room info; any
                    // other status shows the generic failure toast.
                    if (200 == status) {
                        // 登录直播间
                        loginDwLive(roomInfo.result.info);
                    } else {
                        showLoadFailure("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (null == activity) {
                    return;
                }
                ToastUtils.show(activity, activity.getString(R.string.not_network_tips));
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (null == activity) {
                    return;
                }
                showLoadFailure("");
            }
        });
    }

    /**
     * 登录直播间
     * @param roomInfo 直播间信息
     */
    private void loginDwLive(final LiveRoomInfo roomInfo) {
        // The login combines the room id from the server response, a fixed user id from Constants
        // and the current user's display name.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomInfo.liveRoomId);
        loginInfo.setUserId(Constants.ccLiveUserId);
        loginInfo.setViewerName(UserManager.getUserName(activity));
        loginInfo.setViewerToken("YOUR_VIEWER_TOKEN");
        // The listener and login info must be registered before startLogin, because the SDK
        // reports the outcome through this listener.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo dwRoomInfo, PublishInfo publishInfo) {
                try {
                    if (null == activity) {
                        return;
                    }

                    LogUtil.logDebug("直播登录成功");
                    loadingDialog.cancel();
                    // onLogin may run off the main thread, so tracking and starting the activity
                    // are posted to the UI thread; the dialog is cancelled before that.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZhugeTrack.trackLiveRoomEnter(activity, listItem.name, listItem.menuName, listItem.startTime);
                            Intent intent = new Intent(activity, CcLivePlayActivity.class);
                            // The player receives the server's room info, not the SDK's RoomInfo
                            // passed to onLogin.
                            intent.putExtra("key_param", roomInfo);
                            activity.startActivityForResult(intent, 10086);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                if (null == activity) {
                    return;
                }
                LogUtil.logDebug("登录失败 = " + e.getErrorCode() + "," + e.getMessage());
                // The SDK's message is shown as is; if it is empty, showLoadFailure uses the
                // default text.
                showLoadFailure(e.getMessage());
            }
        }, loginInfo);
        // Must come after setDWLiveLoginParams, which supplies the listener and the login info.
        DWLive.getInstance().startLogin();
    }

}
