/*
 * Starts a trial lesson for a course. tryLearn fetches the detail and sends enrolled users to
 * StartCourseStudyManager. For other users, bindTryUser POSTs the course id to bind the user as a
 * trial user, and on success openTryStudy opens StudyCenterDetailActivity in trial mode. The
 * loading dialog shown in tryLearn stays open across both requests and is closed by whichever
 * callback ends the flow. cancelTryLearn sets cancelled so that a later result opens no page.
 */
package com.valronex.manager.startactivity_censorship;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.valronex.R;
import com.valronex.activity.studycenter.StudyCenterDetailActivity;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.course.CourseDetailInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.CourseDetailRequest;
import com.valronex.common.request.XRequest;
import com.valronex.utils.ToastUtils;
import com.valronex.view.LoadingDialogs;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @description 试学管理器
 */

public class StartTryLearnManager {

    private Context context;
    private Dialog loadingDialog;
    /**
     * Set only by cancelTryLearn and never reset.
     */
    private boolean cancelled = false;

    public StartTryLearnManager(Context context) {
        this.loadingDialog = LoadingDialogs.createLoadingDialog(context);
        this.context = context;
    }

    public void tryLearn(final int courseId) {
        // Each call builds a new loading dialog, replacing the one made in the constructor.
        loadingDialog = LoadingDialogs.createLoadingDialog(context);
        loadingDialog.show();
        CourseDetailRequest.create(context).requestCourseDetail(String.valueOf(courseId), new CourseDetailRequest.CourseDetailListener() {
            @Override
            public void onGetCourseDetailInfoRequest_success(CourseDetailInfo courseDetailInfo) {

                try {
                    // Enrolled users skip the trial binding and go to the normal study flow on a
                    // fresh StartCourseStudyManager.
                    if (courseDetailInfo.isApply) { //已报名
                        if (!cancelled) {
                            loadingDialog.cancel();
                        }
                        new StartCourseStudyManager(context).studyCourse(courseDetailInfo);
                    } else {
                        // The loading dialog stays open here; bindTryUser's callbacks close it.
                        bindTryUser(courseDetailInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetCourseDetailInfoRequest_fail(String msg) {

                try {
                    if (!cancelled) {
                        loadingDialog.cancel();
                        ToastUtils.showToast(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindTryUser(final CourseDetailInfo courseDetailInfo) {
        HashMap<String, String> params = new HashMap<>();
        // The course id is sent as a string form parameter under "courseId".
        params.put("courseId", String.valueOf(courseDetailInfo.courseId));
        XRequest.post(context, "uri_bind_try_user_and_course", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response response1) {

                try {
                    loadingDialog.cancel();
                    int status = response.optInt("status");
                    // Only a status of 200 in the JSON body counts as success. Any other value, or
                    // a missing status (optInt returns 0), shows the generic retry toast.
                    if (null != response && 200 == status) {
                        openTryStudy(courseDetailInfo);
                    } else {
                        ToastUtils.showToast(context, R.string.load_fail_try_later);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                loadingDialog.cancel();
                ToastUtils.showToast(context, R.string.load_fail_try_later);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                loadingDialog.cancel();
                ToastUtils.showToast(context, R.string.not_network_tips);
            }
        });
    }

    private void openTryStudy(CourseDetailInfo courseDetailInfo) {

        if (!cancelled) {
            StudyCenterInfo studyCenterInfo = new StudyCenterInfo();
            studyCenterInfo.setId(String.valueOf(courseDetailInfo.courseId));
            studyCenterInfo.setCourse_id(String.valueOf(courseDetailInfo.courseId));
            studyCenterInfo.setCourseName(courseDetailInfo.courseName);
            studyCenterInfo.setSmallImgPath(courseDetailInfo.courseImg);
            // Status is forced to "1" and tryStatus to true, so the page receives a trial record
            // instead of the detail's enrolment state; terminateCause is left unset.
            studyCenterInfo.setStatus("1");
            studyCenterInfo.setType(courseDetailInfo.courseType);
            studyCenterInfo.setMenuId(courseDetailInfo.subjectId);
            studyCenterInfo.setTryStatus(true);
            studyCenterInfo.setHasBuy(courseDetailInfo.isApply);
            Intent intent = new Intent(context, StudyCenterDetailActivity.class);
            intent.putExtra("key_params", studyCenterInfo);
            context.startActivity(intent);
        }
    }

    public void cancelTryLearn() {

        cancelled = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }
}
