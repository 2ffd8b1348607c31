/*
 * Drives the buy or enrol action for one course. buyCourse checks the network, shows a loading
 * dialog, fetches the course detail and then branches. An enrolled course goes straight to
 * StartCourseStudyManager, unless its enrolment has expired (status -1, terminateCause 3); expired
 * and unenrolled courses both go through handleCourseDetail. That method refuses courses that need
 * an entrance test, enrols free courses through a zero-price order and opens OrderCreateActivity
 * for paid ones. The fetched detail is kept in courseDetail for enrollFreeCourse to read, and the
 * branch that ends the flow closes the loading dialog that buyCourse opened.
 */
package com.valronex.manager.startactivity_censorship;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.valronex.R;
import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.activity.order.OrderCreateActivity;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.PayInfos;
import com.valronex.common.bean.course.CourseDetailInfo;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.request.CourseDetailRequest;
import com.valronex.common.request.OrderRequest;
import com.valronex.manager.PageBroadcaster;
import com.valronex.utils.ToastUtils;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.ToastDialogs;

/**
 * @description 购买(报名)课程管理器
 */

public class StartBuyCourseManager {

    /**
     * Set on each successful detail fetch. enrollFreeCourse and its delayed follow-up read
     * courseId from it, so they rely on buyCourse having stored it first.
     */
    private CourseDetailInfo courseDetail;
    private Context context;
    private Dialog loadingDialog;
    /**
     * Kept in a field so that the button listeners, which are created before the dialog is built,
     * can close it.
     */
    private ConfirmDialog confirmDialog;

    public StartBuyCourseManager(Context context) {

        this.loadingDialog = LoadingDialogs.createLoadingDialog(context);
        this.context = context;
    }

    public void buyCourse(final int courseId) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.not_network_tips);
            return;
        }
        // Each call builds a new loading dialog, replacing the one made in the constructor.
        loadingDialog = LoadingDialogs.createLoadingDialog(context);
        loadingDialog.show();
        CourseDetailRequest.create(context).requestCourseDetail(String.valueOf(courseId), new CourseDetailRequest.CourseDetailListener() {
            @Override
            public void onGetCourseDetailInfoRequest_success(CourseDetailInfo courseDetailInfo) {

                try {

                    courseDetail = courseDetailInfo;
                    // Enrolled courses with status -1 and terminateCause 3 are sent back through
                    // handleCourseDetail, the same path as unenrolled ones; getStudyState maps
                    // that pair to the expired state. Every other enrolled state goes to the study
                    // flow.
                    if (courseDetailInfo.isApply) { //已报名
                        if (courseDetailInfo.status == -1 && courseDetailInfo.terminateCause == 3) {
                            handleCourseDetail(courseDetailInfo);
                        } else {
                            if (context != null) {
                                // Closed here because StartCourseStudyManager creates and shows
                                // its own loading dialog.
                                loadingDialog.cancel();
                            }
                            new StartCourseStudyManager(context).studyCourse(courseDetailInfo);
                        }
                    } else {
                        handleCourseDetail(courseDetailInfo);
                    }
                } catch (Exception e) {
                    // Any exception thrown while branching, including one from a null detail, is
                    // only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetCourseDetailInfoRequest_fail(String msg) {

                if (context != null) {
                    loadingDialog.cancel();
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }

    private void handleCourseDetail(CourseDetailInfo courseDetailInfo) {

        // A useStart of 1 only shows a toast that points the user to the web site; no order or
        // study page is opened.
        if (courseDetailInfo.useStart == 1) { //入学测试
            if (context != null) {
                loadingDialog.cancel();
            }
            ToastUtils.showToast(context, "请到web端，报名并参加入学测试！");
        } else {
            if (courseDetailInfo.isFree) { //课程免费
                // The loading dialog stays open here; the order callbacks in enrollFreeCourse
                // close it.
                enrollFreeCourse();
            } else {  //收费课程
                if (context != null) {
                    loadingDialog.cancel();
                }
                // 购买课程参数
                CourseParamInfo info = new CourseParamInfo();
                info.setUseStart(courseDetailInfo.useStart);
                info.setCourseName(courseDetailInfo.courseName);
                // courseId is a string on the detail. A non-numeric id makes parseInt throw, and
                // the catch in buyCourse prints the exception.
                info.setCourseId(Integer.parseInt(courseDetailInfo.courseId));
                info.setCourseImg(courseDetailInfo.courseImg);
                info.setSubjectId(courseDetailInfo.subjectId);
                info.setLearnedCount(courseDetailInfo.learndCount);
                info.setCoursePrice(courseDetailInfo.currentPrice);
                // This branch runs only when isFree is false. So courseType 0 gives type 0 and any
                // other courseType gives type 1; for example, courseType 2 yields 1.
                int type, oldType = courseDetailInfo.courseType;
                if (oldType == 0) {
                    type = 0;
                } else if (!courseDetailInfo.isFree) {
                    type = 1;
                } else {
                    type = 2;
                }

                info.setType(type);

                Intent intent = new Intent(context, OrderCreateActivity.class);
                // The parameters travel as an extra under "CourseParamsInfoKey", and the value 1
                // goes under the origin key that OrderCreateActivity receives.
                intent.putExtra("CourseParamsInfoKey", info);
                intent.putExtra("from_where_to_order_create_page", 1);
                context.startActivity(intent);
            }
        }
    }

    private void enrollFreeCourse() {

        // Free enrolment places an order with price 0.00 and "-1" as the second argument. courseId
        // is already a string, so String.valueOf passes it through unchanged.
        OrderRequest.getInstance().createOrder(context, String.valueOf(courseDetail.courseId), "-1", 0.00, new OrderRequest.OrderListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                try {
                    loadingDialog.cancel();
                    // Error code 503 opens the dialog saying the course is already in an
                    // unfinished order. Other errors show the server message, or a generic retry
                    // text when that message is empty.
                    if (503 == errorCode) {
                        showUnfinishedOrderDialog();
                    } else {
                        ToastUtils.showToast(context, TextUtils.isEmpty(errorMsg) ? "报名失败，请稍后重试！" : errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(PayInfos payInfo) {

                loadingDialog.cancel();
                final Dialog dialog = ToastDialogs.showSuccessToast(context, "报名成功");
                // The success toast stays up for 2000 ms before this runnable closes it,
                // broadcasts the refreshes and starts studying. new Handler() binds to the calling
                // thread's looper, so onSuccess must run on a looper thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            PageBroadcaster.sendRefreshCourseDetail(context);
                            PageBroadcaster.sendPayOverBroadcast(context);
                            try {
                                // loadCourseAndStudy fetches the detail again rather than reusing
                                // courseDetail, so startStudy works from data fetched after
                                // enrolment.
                                new StartCourseStudyManager(context).loadCourseAndStudy(Integer.parseInt(courseDetail.courseId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * <p>
     * 当前有未完成订单对话框
     * </p>
     */
    private void showUnfinishedOrderDialog() {

        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setMessage("该课程在当前未完成订单内，无法提交订单哦~");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.cancel();
            }
        });
        builder.setPositiveButton("查看我的订单", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                confirmDialog.cancel();
                context.startActivity(new Intent(context, MyOrderActivity.class));
                // After opening MyOrderActivity, two broadcasts go out: a pay-over action, and a
                // tab change that asks the first page for the "key_tab_mine" tab.
                context.sendBroadcast(new Intent("valronex.key.pay.over"));
                Intent intent = new Intent("valronex.first.page.tab.change");
                intent.putExtra("main_page_tabIndex", "key_tab_mine");
                context.sendBroadcast(intent);
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }
}
