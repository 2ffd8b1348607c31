/*
 * Shows a "continue studying" bar for one course study record, filled in by setRecordInfo. Tapping
 * the bar shows a loading dialog and asks ContractCheckRequest whether the course still needs a
 * contract. If it does, a confirm dialog offers to open the contract-signing screen; otherwise the
 * play screen opens with extras built from the record, and a broadcast asks for a tab change. The
 * bar hides itself after either navigation, or when the delete icon is released. Hosts call
 * release() when the bar goes away, so callbacks that arrive late touch no dialogs.
 */
package com.valronex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.activity.contract.ContractSignActivity;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.contract.ContractCheckInfo;
import com.valronex.common.request.contract.ContractCheckRequest;
import com.valronex.utils.ToastUtils;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.dialog.ConfirmWithTitleDialog;

public class UserRecorderView extends LinearLayout {

    private RelativeLayout studyRecordBtn;
    private TextView continueText;
    private View contentView;
    private LayoutInflater inflater;
    // 弹框
    private Dialog loadingDialog;
    private Context context;
    private CourseStudyRecord studyRecord;
    private StudyCenterInfo studyCenterInfo;
    private ConfirmDialog confirmDialog;
    private String stuCourseId;
    /**
     * Set once by release() and never cleared; the contract callbacks check it before touching any
     * dialog.
     */
    private boolean released = false;

    public UserRecorderView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public UserRecorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    public UserRecorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        // A single loading dialog is created per view and reused for every contract check.
        loadingDialog = LoadingDialogs.createLoadingDialog(context);
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout's root layout params, so the content is
        // added with LinearLayout defaults.
        contentView = inflater.inflate(R.layout.layout_user_recorder_view, null);
        addView(contentView);
        studyRecordBtn = (RelativeLayout) contentView.findViewById(R.id.study_record_btn);
        LinearLayout deleteIcon = (LinearLayout) contentView.findViewById(R.id.icon_delete);
        continueText = (TextView) contentView.findViewById(R.id.courseName);

        studyRecordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until setRecordInfo has supplied a record.
                if (studyRecord == null) {
                    return;
                }
                checkContract();
            }
        });

        // Returning true consumes every touch on the icon, but the bar hides only on ACTION_UP,
        // that is, when the finger is lifted.
        deleteIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    // 检测是否需要签合同
    private void checkContract() {
        // The loading dialog stays up until a callback or release() cancels it. Both callbacks do nothing once
        // release() has been called.
        loadingDialog.show();
        ContractCheckRequest.newInstance().check(context, studyRecord.getCourseId(), new ContractCheckRequest.ContractCheckCallback() {
            @Override
            public void onContractChecked(ContractCheckInfo contractCheckInfo) {
                if (released) {
                    return;
                }
                loadingDialog.cancel();
                // 未签署 合同提示签合同
                if (contractCheckInfo.isNeedSign()) {
                    // Stored for the sign dialog's positive button, which passes it to the signing
                    // screen.
                    stuCourseId = contractCheckInfo.getStuCourseId();
                    showSignDialog();
                } else {
                    startStudy();
                }
            }

            @Override
            public void onError(String error) {
                if (released) {
                    return;
                }
                loadingDialog.cancel();
                // The error text from the request is shown to the user as a toast.
                ToastUtils.showToast(context, error);
            }
        });
    }

    private void showSignDialog() {
        ConfirmWithTitleDialog.Builder builder = new ConfirmWithTitleDialog.Builder(context);
        builder.setTitle("课程激活提示");
        builder.setMessage("该课程尚未激活，购买课程后需要完\n成合同签订才能激活课程");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // confirmDialog is the field assigned in showSignDialog before the dialog is
                // shown, so it is set by the time a button is pressed.
                confirmDialog.cancel();
            }
        });

        builder.setPositiveTextColor(getResources().getColor(R.color.white));
        builder.setPositiveButton("去签订", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmDialog.cancel();
                Intent intent = new Intent(context, ContractSignActivity.class);
                // The signing screen gets the student course id from the check, not the course id,
                // plus a fixed source-page code of 1.
                intent.putExtra("key_contract_param_course_id", stuCourseId);
                intent.putExtra("key_contract_param_from_where_page", 1);
                context.startActivity(intent);
                // The bar is hidden once the signing screen has been launched.
                setVisibility(View.GONE);
            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Cancels whichever dialogs are still showing; because released stays true, a check still in
     * flight finishes without effect.
     */
    public void release() {
        released = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
    }

    private void startStudy() {
        Intent intent = new Intent(context, StudycenterDetailsPlayActivity.class);
        PhaseInfo phaseInfo = new PhaseInfo();
        phaseInfo.setId(studyRecord.getZhangId());
        phaseInfo.setName(studyRecord.getZhangName());
        // The play screen gets the lesson id, a PhaseInfo holding the chapter's id and name, the
        // StudyCenterInfo built in setRecordInfo, and a flag to return to the course detail
        // screen.
        intent.putExtra("key_moudle__id", studyRecord.getJieId());
        intent.putExtra("key_study_center_info", studyCenterInfo);
        intent.putExtra("key_PHASE__info", phaseInfo);
        intent.putExtra("key_is_need_back_StudyCenterDetailActivity", true);
        context.startActivity(intent);
        sendTabChangeBroadcast();
        setVisibility(View.GONE);
    }

    private void sendTabChangeBroadcast() {
        // Any receiver registered for this action is told to switch the main page to the
        // course-center tab.
        Intent changeTabIntent = new Intent("valronex.first.page.tab.change");
        changeTabIntent.putExtra("main_page_tabIndex", "key_tab_course_center");
        context.sendBroadcast(changeTabIntent);
    }

    public void setRecordInfo(CourseStudyRecord record) {
        this.studyRecord = record;
        // A null record throws here, since its video name is read straight away.
        continueText.setText("继续学习 《" + record.getVideoName() + "》");
        studyCenterInfo = new StudyCenterInfo();
        studyCenterInfo.setCourse_id(record.getCourseId());
        studyCenterInfo.setCourseName(record.getCourseName());
        // Status 0 marks the course as a trial and 1 as bought; any other value leaves both false.
        studyCenterInfo.setTryStatus(record.getStudentCourseStatus() == 0);
        studyCenterInfo.setHasBuy(1 == record.getStudentCourseStatus());
        studyCenterInfo.setId(record.getCourseId());
        studyCenterInfo.setStatus("1");
        studyCenterInfo.setSmallImgPath(record.getCourseLogo());
        // If the course type is not an integer string, the parse throws, the stack trace is
        // printed, and the type stays unset.
        try {
            studyCenterInfo.setType(Integer.parseInt(record.getCourseType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
