/*
 * Turns a server-sent link into a tab switch, an activity start or a live-room launch. The link is
 * a JSON object with a "type" string and an optional "params" string that holds JSON of its own.
 * handleLinkJson parses the text and hands it to routeLink, which picks a branch by type. Four
 * types need a logged-in user: a user who is not logged in is sent to LoginActivity with the full
 * link string attached. Malformed JSON and any exception inside routing are only printed, and an
 * unknown type does nothing.
 */
package com.valronex.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valronex.activity.WebActivity;
import com.valronex.activity.coupon.MyCouponActivity;
import com.valronex.activity.users.LoginActivity;
import com.valronex.activity.webview.CourseDetailsActivity;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.manager.startactivity_censorship.LivePlayLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端链接--路由统一分发
 */
public class DeepLinkRouter {

    /**
     * 程序来源标识（区分正式/测试环境）
     */
    public static String getAppCode() {
        // Production builds report "valronex_app" and any other build the "_test" variant, so the
        // server can tell the two environments apart.
        if (XApplication.isProduction()) {
            return "valronex_app";
        } else {
            return "valronex_app_test";
        }
    }

    /**
     * 功能描述：服务端定义的 “链接” 分发
     */
    public static void handleLinkJson(Activity activity, String linkJson) {
        try {
            // A JSONException from the constructor skips routing entirely, and the caller gets no
            // signal that the link was dropped.
            routeLink(activity, new JSONObject(linkJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：服务端定义的 “链接” 分发
     */
    private static void routeLink(Activity activity, JSONObject pushInfoObject) {
        if (null == pushInfoObject) {
            return;
        }
        if (!pushInfoObject.has("type")) {
            return;
        }

        String type = pushInfoObject.optString("type");
        // params is stored as a string, not a nested object, so it is parsed a second time below;
        // an empty or absent value leaves params null, and branches that need it then do nothing.
        String paramsStr = pushInfoObject.optString("params");

        try {
            JSONObject params = null;

            if (!TextUtils.isEmpty(paramsStr)) {
                // Invalid params text throws here and is caught by the outer catch, so even types
                // that never read params, such as APP_INDEX_PAGE, are then not routed.
                params = new JSONObject(paramsStr);
            }

            // sendTabChange is called with true, so the tab-change broadcast also carries the
            // request to clear other pages.
            if ("APP_INDEX_PAGE".equals(type)) {//主页
                // 打开首页tab页面
                PageBroadcaster.sendTabChange(activity, "key_tab_first_page", true);
            } else if ("APP_LEARN_CENTER_PAGE".equals(type)) {//课程中心
                //未登录判断
                if (!UserManager.isLogin(activity)) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    // The whole link, not only params, is passed to LoginActivity, under the same
                    // key that PageBroadcaster.sendPushMessageNotice uses for push payloads.
                    loginIntent.putExtra("action_push_message_notice_param", pushInfoObject.toString());
                    activity.startActivity(loginIntent);
                    return;
                }
                // 打开课程中心tab页面
                PageBroadcaster.sendTabChange(activity, "key_tab_course_center", true);
            } else if ("APP_DISCOUNT_COUPONS_PAGE".equals(type)) {//优惠券
                //未登录判断
                if (!UserManager.isLogin(activity)) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.putExtra("action_push_message_notice_param", pushInfoObject.toString());
                    activity.startActivity(loginIntent);
                    return;
                }
                //打开我的优惠券
                Intent couponIntent = new Intent(activity, MyCouponActivity.class);
                activity.startActivity(couponIntent);
            } else if ("ACTIVITY_PAGE".equals(type)) {//内部H5
                // ACTIVITY_PAGE has no login check; it needs a non-empty activity_url, and a
                // missing activity_title becomes an empty title.
                if (null != params) {
                    String url = params.optString("activity_url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intentWeb = new Intent(activity, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", params.optString("activity_title"));
                        bundle.putString("url", url);
                        intentWeb.putExtras(bundle);
                        activity.startActivity(intentWeb);

                    }
                }
            } else if ("COURSE_DETAIL_PAGE".equals(type)) {//课程详细
                //未登录判断
                if (!UserManager.isLogin(activity)) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.putExtra("action_push_message_notice_param", pushInfoObject.toString());
                    activity.startActivity(loginIntent);
                    return;
                }
                if (null != params) {
                    // optInt returns -1 for a missing or non-numeric course_id, which fails the >=
                    // 0 test, so no detail page opens.
                    int course_id = params.optInt("course_id", -1);
                    if (course_id >= 0) {
                        Intent detailsIntent = new Intent(activity, CourseDetailsActivity.class);
                        detailsIntent.putExtra("key_course_id", course_id);
                        activity.startActivity(detailsIntent);
                    }
                }
            } else if ("LIVE_ROOM_PAGE".equals(type)) {//直播
                //未登录判断
                if (!UserManager.isLogin(activity)) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.putExtra("action_push_message_notice_param", pushInfoObject.toString());
                    activity.startActivity(loginIntent);
                    return;
                }
                if (null != params) {
                    LivePlayLauncher livePlayLauncher = new LivePlayLauncher(activity);
                    // live_id is passed as a string and becomes an empty string when absent; what
                    // happens then is up to LivePlayLauncher.
                    livePlayLauncher.launchLiveById(params.optString("live_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
