/*
 * Sends app-wide signals as implicit broadcasts keyed by action strings, and starts a few pages
 * directly. Several helpers combine steps. The "valronex.first.page.tab.change" action with the
 * "main_page_tabIndex" extra names a main-page tab. The "key_refresh_studycenter_page" action asks
 * listeners to reload the study center, and it follows the course-center, order, contract and
 * study-result events. No method returns a result or checks that anything received the broadcast.
 */
package com.valronex.manager;

import android.content.Context;
import android.content.Intent;

import com.valronex.activity.contract.MyContractActivity;
import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.manager.startactivity_censorship.StartCourseStudyManager;

/**
 * 功能：APP 页面跳转/page-action/事件广播发送 管理类
 */
public class PageBroadcaster {

    /**
     * 描述：支付完成--广播 入口
     */
    public static void sendPayOverBroadcast(Context context) {
        Intent intent1 = new Intent("valronex.key.pay.over");
        context.sendBroadcast(intent1);
    }

    /**
     * 描述：清除除 MainFlutterActivity 以外的其他页面--广播
     */
    public static void sendClearExclusiveFlutter(Context context) {
        Intent intent = new Intent("action_clear_other_activity_exclusive_mainflutteractivity");
        context.sendBroadcast(intent);
    }

    /**
     * 描述：刷新课程详情页面--广播
     */
    public static void sendRefreshCourseDetail(Context context) {
        Intent intent = new Intent("action_refresh_course_detail_page");
        context.sendBroadcast(intent);
    }

    /**
     * 描述：切换到课程中心页面
     */
    public static void openCourseCenter(Context context) {
        //通知切换到课程中心
        Intent intent = new Intent("valronex.first.page.tab.change");
        // Unlike sendTabChange, no "key_main_clear_other_page" extra is added here, so a receiver
        // finds it absent.
        intent.putExtra("main_page_tabIndex", "key_tab_course_center");
        context.sendBroadcast(intent);
        // 刷新学习中心
        Intent intentRefresh = new Intent("key_refresh_studycenter_page");
        context.sendBroadcast(intentRefresh);
    }


    /**
     * 描述：开始课程学习
     */
    public static void startCourseStudy(Context context, int courseId) {
        StartCourseStudyManager courseStudyManager = new StartCourseStudyManager(context);
        // Delegates entirely; a new StartCourseStudyManager is made for each call.
        courseStudyManager.loadCourseAndStudy(courseId);
    }

    /**
     * 描述：切换到指定的首页tab页面
     */
    public static void sendTabChange(Context context, String pageName, boolean isClearOtherPage) {
        //通知切换tab页面
        Intent intent = new Intent("valronex.first.page.tab.change");
        intent.putExtra("main_page_tabIndex", pageName);
        // DeepLinkRouter calls this with true for the home and course center tabs.
        intent.putExtra("key_main_clear_other_page", isClearOtherPage);
        context.sendBroadcast(intent);
    }


    /**
     * 描述：跳我的订单页面
     */
    public static void openMyOrder(Context context) {
        // 打开我的订单
        Intent orderIntent = new Intent(context, MyOrderActivity.class);
        orderIntent.putExtra("tabindex", 1);
        // The order page is started first; the switch to the key_tab_mine tab and the study center
        // refresh follow, without a clear-other-page extra.
        context.startActivity(orderIntent);
        //通知切换到我的页面
        Intent intent1 = new Intent("valronex.first.page.tab.change");
        intent1.putExtra("main_page_tabIndex", "key_tab_mine");
        context.sendBroadcast(intent1);
        // 刷新学习中心
        Intent intentRefresh = new Intent("key_refresh_studycenter_page");
        context.sendBroadcast(intentRefresh);
    }

    /**
     * 描述：跳我的合同页面
     */
    public static void openMyContract(Context context) {
        // 打开我的合同页面
        Intent activity1 = new Intent(context, MyContractActivity.class);
        // Same order as openMyOrder: start the page, then switch to key_tab_mine, then refresh the
        // study center.
        context.startActivity(activity1);
        //通知切换到我的页面
        Intent intent = new Intent("valronex.first.page.tab.change");
        intent.putExtra("main_page_tabIndex", "key_tab_mine");
        context.sendBroadcast(intent);
        // 刷新学习中心
        Intent intentRefresh = new Intent("key_refresh_studycenter_page");
        context.sendBroadcast(intentRefresh);
    }

    /**
     * 描述：发送--第三方推送消息广播
     */
    public static void sendPushMessageNotice(Context context, String param) {
        // 传递--第三方推送消息
        Intent intent = new Intent("action_push_message_notice");
        // The payload string is forwarded unchanged under the key that DeepLinkRouter also uses
        // when handing a link to LoginActivity.
        intent.putExtra("action_push_message_notice_param", param);
        context.sendBroadcast(intent);
    }

    /**
     * 描述：合同签订页面返回--广播
     */
    public static void sendPageBack(Context context) {
        Intent intent = new Intent("action_contract_page_back");
        context.sendBroadcast(intent);
    }

    /**
     * 描述：合同签订成功--广播（课程已激活，刷新学习中心）
     */
    public static void sendContractSigned(Context context) {
        Intent intent = new Intent("action_contract_signed");
        context.sendBroadcast(intent);
        // 刷新学习中心
        Intent intentRefresh = new Intent("key_refresh_studycenter_page");
        context.sendBroadcast(intentRefresh);
    }

    /**
     * 描述：签订成功后去观看课程：切换到课程中心页面
     */
    public static void sendWatchCourse(Context context) {
        // Sends the same two broadcasts as openCourseCenter: the tab switch, then the study center
        // refresh.
        openCourseCenter(context);
    }

    /**
     * 描述：课程学习返回--广播（刷新学习中心）
     */
    public static void sendCourseStudyResult(Context context) {
        Intent intentRefresh = new Intent("key_refresh_studycenter_page");
        context.sendBroadcast(intentRefresh);
    }

}
