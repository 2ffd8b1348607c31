/*
 * Turns course data into a study screen. loadCourseAndStudy fetches the detail by id, while
 * studyCourse takes a detail the caller already has; both build a StudyCenterInfo and pass it to
 * startStudy. startStudy maps status and terminateCause through getStudyState and stops with a
 * toast for the suspended, refund and expired states. Otherwise it asks the server whether a
 * contract must be signed, then shows the signing dialog, opens the Flutter live-course page for
 * type 2, or starts StudyCenterDetailActivity. The cancelled flag, set by cancelStudy or release,
 * makes late callbacks do nothing, and all steps share loadingDialog.
 */
package com.valronex.manager.startactivity_censorship;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valronex.R;
import com.valronex.activity.contract.ContractSignActivity;
import com.valronex.activity.studycenter.StudyCenterDetailActivity;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.contract.ContractCheckInfo;
import com.valronex.common.bean.course.CourseDetailInfo;
import com.valronex.common.request.CourseDetailRequest;
import com.valronex.common.request.contract.ContractCheckRequest;
import com.valronex.manager.PageBroadcaster;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.dialog.ConfirmWithTitleDialog;

import io.flutter.plugins.BxgFlutterChannelPlugin;

/**
 * @description 开始学习
 */

public class StartCourseStudyManager {

    /**
     * startStudy stores its argument here. The contract callback reads the course id and sets the
     * jump flag through this field.
     */
    private StudyCenterInfo studyInfo;
    private Context context;
    private Dialog loadingDialog;
    /**
     * Set only in cancelStudy and never reset, so once cancelled a manager stays inert. The other
     * managers in this package build a new instance for each flow.
     */
    private boolean cancelled = false;
    private ConfirmDialog confirmDialog;
    /**
     * Taken from the contract check result and passed to the signing dialog.
     */
    private String stuCourseId;

    public StartCourseStudyManager(Context context) {
        this.loadingDialog = LoadingDialogs.createLoadingDialog(context);
        this.context = context;
    }

    /**
     * <p>
     * 以courseId请求课程详情
     * </p>
     */
    public void loadCourseAndStudy(final int courseId) {
        // The dialog shown here stays open through startStudy, which shows it again only if it is
        // not already showing.
        loadingDialog.show();
        CourseDetailRequest.create(context).requestCourseDetail(String.valueOf(courseId), new CourseDetailRequest.CourseDetailListener() {
            @Override
            public void onGetCourseDetailInfoRequest_success(CourseDetailInfo courseDetailInfo) {

                try {
                    if (!cancelled) {
                        StudyCenterInfo studyInfo = new StudyCenterInfo();
                        // Only the numeric id is known here, so both course_id and id are set from
                        // it. status and terminateCause are turned into strings so that
                        // getStudyState can compare them with literals; for example, status -1
                        // becomes "-1".
                        studyInfo.setCourse_id(String.valueOf(courseId));
                        studyInfo.setCourseName(courseDetailInfo.courseName);
                        studyInfo.setSmallImgPath(courseDetailInfo.courseImg);
                        studyInfo.setId(String.valueOf(courseId));
                        studyInfo.setType(courseDetailInfo.courseType);
                        studyInfo.setMenuId(courseDetailInfo.subjectId);
                        studyInfo.setTryStatus(false);
                        studyInfo.setHasBuy(courseDetailInfo.isApply);
                        studyInfo.setStatus(String.valueOf(courseDetailInfo.status));
                        studyInfo.setTerminateCause(String.valueOf(courseDetailInfo.terminateCause));
                        // Of the two builders, only this one copies the IM service id.
                        studyInfo.setEasemobIMServiceId(courseDetailInfo.easemobIMServiceId);
                        startStudy(studyInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetCourseDetailInfoRequest_fail(String msg) {

                if (!cancelled) {
                    loadingDialog.cancel();
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }

    /**
     * <p>立即学习</p>
     *
     * @param courseDetailInfo 课程详情
     */
    public void studyCourse(CourseDetailInfo courseDetailInfo) {

        // Unlike loadCourseAndStudy, nothing has shown a loading dialog at this point; startStudy
        // shows one only when the state allows study.
        if (!cancelled) {
            StudyCenterInfo studyCenterInfo = new StudyCenterInfo();
            studyCenterInfo.setCourse_id(courseDetailInfo.courseId);
            studyCenterInfo.setCourseName(courseDetailInfo.courseName);
            studyCenterInfo.setSmallImgPath(courseDetailInfo.courseImg);
            studyCenterInfo.setId(courseDetailInfo.courseId);
            studyCenterInfo.setType(courseDetailInfo.courseType);
            studyCenterInfo.setMenuId(courseDetailInfo.subjectId);
            studyCenterInfo.setTryStatus(false);
            studyCenterInfo.setHasBuy(courseDetailInfo.isApply);
            studyCenterInfo.setStatus(String.valueOf(courseDetailInfo.status));
            studyCenterInfo.setTerminateCause(String.valueOf(courseDetailInfo.terminateCause));
            startStudy(studyCenterInfo);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * <p>
     * 开始学习
     * </p>
     */
    public void startStudy(StudyCenterInfo studyInfo) {

        // A null input closes the dialog and returns before any state check.
        if (studyInfo == null) {
            dismissLoading();
            return;
        }
        this.studyInfo = studyInfo;
        // Example: status "-1" with terminateCause "1" gives -1 and the suspension toast. States 0
        // and -8 both fall through to the normal branch, because only -1, -2 and -3 are checked.
        int state = getStudyState(studyInfo.status, studyInfo.terminateCause);
        if (-1 == state) {
            dismissLoading();
            ToastUtils.showToast(context, "该课程正在处于休学中，无法学习...");
        } else if (-2 == state) {
            dismissLoading();
            ToastUtils.showToast(context, "该课程正在处于退费中，无法学习...");
        } else if (-3 == state) {
            dismissLoading();
            ToastUtils.showToast(context, "该课程有效期已过，请续费后观看...");
        } else { //学习正常

            // Already showing on the loadCourseAndStudy path. On the studyCourse path it is hidden
            // and gets shown here.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // 检查签署合同
            ContractCheckRequest.newInstance().check(context, studyInfo.getCourse_id(), new ContractCheckRequest.ContractCheckCallback() {
                @Override
                public void onContractChecked(ContractCheckInfo contractCheckInfo) {

                    try {
                        // When cancelled, the callback does nothing; cancelStudy has already
                        // closed the loading dialog.
                        if (!cancelled) {
                            loadingDialog.cancel();
                            if (contractCheckInfo.isNeedSign()) { // 需要签署合同
                                stuCourseId = contractCheckInfo.getStuCourseId();
                                showSignContractDialog(stuCourseId);
                            } else {

                                // Type 2 opens by course id through the Flutter channel plugin and
                                // is followed by the clear-exclusive broadcast. Every other type
                                // opens StudyCenterDetailActivity.
                                if (2 == studyInfo.getType()) {//直播课程 跳转到直播内页
                                    BxgFlutterChannelPlugin.getInstance().jumpToLiveCourseRoutePage(StartCourseStudyManager.this.studyInfo.getCourse_id());
                                    PageBroadcaster.sendClearExclusiveFlutter(context);
                                } else { //普通课程
                                    Intent intent = new Intent(context, StudyCenterDetailActivity.class);
                                    // The flag is set on the shared object before it goes into the
                                    // intent, so it travels with the "key_params" extra.
                                    StartCourseStudyManager.this.studyInfo.isJumpCheckNeedSignContract = true;
                                    intent.putExtra("key_params", StartCourseStudyManager.this.studyInfo);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String msg) {

                    if (!cancelled) {
                        loadingDialog.cancel();
                        ToastUtils.showToast(context, msg);
                    }
                }
            });
        }
    }

    public void cancelStudy() {

        // Set first so that any callback arriving afterwards is ignored. Then both dialogs this
        // manager owns are closed if they are showing.
        cancelled = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
    }

    /**
     * Called when the host page goes away: the same as cancelStudy, so that late responses open
     * nothing.
     */
    public void release() {
        cancelStudy();
    }

    /**
     * Only status "-1" leads to a non-zero state: terminateCause "1", "-2", "3" and "8" map to -1,
     * -2, -3 and -8. Every other pair gives 0, and null values are handled because equals is
     * called on the literals. For example, ("-1","3") gives -3 and ("0","3") gives 0.
     */
    public static int getStudyState(String status, String terminateCause) {
        int state = 0;
        // 休学状态
        if ("-1".equals(status) && "1".equals(terminateCause)) {
            state = -1;
        }
        // 退款申请中
        else if ("-1".equals(status) && "-2".equals(terminateCause)) {
            state = -2;
        }
        // 到期自动失效
        else if ("-1".equals(status) && "3".equals(terminateCause)) {
            state = -3;
        }
        else if ("-1".equals(status) && "8".equals(terminateCause)) {
            state = -8;
        }
        return state;
    }

    /**
     * 显示前往签署合同对话框
     */
    public void showSignContractDialog(final String stuCourseId) {
        final ConfirmWithTitleDialog.Builder builder = new ConfirmWithTitleDialog.Builder(context);
        builder.setTitle("课程激活提示");
        builder.setMessage("该课程尚未激活，购买课程后需要完\n成合同签订才能激活课程");
        // Both listeners close the dialog through the confirmDialog field, which is assigned below
        // before the dialog is shown.
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.cancel();
            }
        });
        builder.setPositiveTextColor(context.getResources().getColor(R.color.white));
        builder.setPositiveButton("去签订", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.cancel();
                ZhugeTrack.trackSignContractGoClick(context);
                Intent intent = new Intent(context, ContractSignActivity.class);
                // The stuCourseId from the contract check, not the plain course id, goes under the
                // course id key, with 2 as the origin value.
                intent.putExtra("key_contract_param_course_id", stuCourseId);
                intent.putExtra("key_contract_param_from_where_page", 2);
                context.startActivity(intent);
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }
}
