/*
 * Builds the report screen for a post, comment or reply. It reads a ReportInfo from the launching
 * Intent, shows the reported user's name and avatar, fetches report categories and lets the user
 * pick one, then sends the chosen category, a description and the ReportInfo identifiers. The
 * chosen category is held in reportTypeId, and the poster's account status arrives separately
 * through PermissionChecker; submitReport checks both before anything is sent. A TextWatcher caps
 * the description at 100 characters, and a touch listener keeps a scrolling parent from taking
 * drags meant for the text box.
 */
package com.valronex.activity.tiezi;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.utils.DialogUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.common.bean.tiezi.ReportInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.callback.OnReportTypeSelectListener;
import com.valronex.common.request.PermissionChecker;
import com.valronex.common.request.XRequest;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.ReportTypeSelector;
import com.valronex.view.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子举报页
 */
public class ReportActivity extends BaseActivity implements View.OnTouchListener {
    private EditText contentEdit;
    private TextView contentLimitView;
    private LinearLayout parentView;
    private Button submitButton;
    private RoundImageView avatarView;
    private TextView userNameView;


    private ReportInfo reportInfo;

    /**
     * "-1" means no category is chosen. submitReport refuses to send while it holds this value,
     * and deselecting a category in showReportTypes puts it back.
     */
    private String reportTypeId="-1";
    public static final String REPORT_INFO = "reportInfo";

    // 用户状态
    private int userStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setHeaderTitle("举报");
        findView(R.id.header_bottom_line).setVisibility(View.VISIBLE);
        userNameView=(TextView)findViewById(R.id.userNameView);
        avatarView=(RoundImageView)findViewById(R.id.avatarView);
        parentView=(LinearLayout)findViewById(R.id.parentView1);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentLimitView = (TextView) findViewById(R.id.edit_content_limit);
        contentEdit.setOnTouchListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            // Shared by both callbacks below, so changing it moves the cap and the counter text
            // together.
            private final int limit=100;

            @Override  //onTextChanged方法在文本发生改变时调用。  其中，s表示要改变的字符串  start表示要插入的位置；before表示需要删除的长度；count表示插入的字符串的长度。
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Shows the characters left, e.g. "70" for 30 characters. The afterTextChanged call
               // for the same edit replaces it with the used/limit form, "30/100".
               contentLimitView.setText(String.valueOf(limit-s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  //afterTextChanged在文本改变后触发，参数s为改变后显示的内容；超过限制时截掉多余的字符
            public void afterTextChanged(Editable s) {
                contentLimitView.setText(contentEdit.getText().toString().length()+"/"+limit);
                if (contentEdit.getText().toString().length() > limit) {
                    DialogUtils.showMessage(getApplicationContext(), "你输入的字数已经超过了限制！");
                    // Trims the text back to the limit, e.g. 105 characters becomes delete(100,
                    // 105). The deletion fires this watcher again with 100 characters, which is
                    // not over the limit, so the trimming stops there.
                    s.delete(limit, contentEdit.getText().toString().length());
                }
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while checking or building the report are only printed, so a
                // bad ReportInfo does not end the activity.
                try {
                    submitReport();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {

            // If the extra is missing or of another type, the exception skips the header and the
            // category list. reportTypeId then stays "-1", so submitReport stops at the category
            // check before it reads reportInfo.
            reportInfo= (ReportInfo) getIntent().getSerializableExtra(REPORT_INFO);
            userNameView.setText(reportInfo.getReportUserName());
            Glide.with(this).asBitmap().load(reportInfo.getReportUserAvatar())
                    .placeholder(R.mipmap.default_avatar)
                    .into(avatarView);
            loadReportTypes();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Runs outside the try, so the status lookup starts even when ReportInfo could not be
        // read.
        observeUserStatus();
    }

    private void observeUserStatus() {
        PermissionChecker.check(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(int status) {
                // Until this callback runs, userStatus keeps the int default 0, which passes both
                // status checks in submitReport.
                userStatus = status;
            }
        });
    }

    /**
     * 判断内容是否可以滚动
     */
    private boolean canContentScroll(EditText edit) {
        int vPadding = edit.getCompoundPaddingTop()
                + edit.getCompoundPaddingBottom();
        int scrollY = edit.getScrollY();
        // Text layout height minus the visible content height. Example: layout 600, view 300,
        // padding 40 gives a visible height of 260 and a range of 340.
        int scrollRange = edit.getLayout().getHeight()
                - (edit.getHeight() - vPadding);
        if (scrollRange == 0)
            return false;
        // True when the view has scrolled down or is not yet at the bottom. When the text is
        // shorter than the box the range is negative, so both tests fail at scrollY 0.
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.edit_content) {
            if (canContentScroll(contentEdit)) {
                // While the text can scroll, the parent is told not to intercept, so drags scroll
                // the EditText. The claim is released on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false keeps the EditText's own touch handling, such as cursor placement and
        // scrolling.
        return false;
    }



    private void showReportTypes(JSONArray array) {
        // The selector adds its views inside parentView. Selecting stores the item's "id", or "5"
        // when that key is absent.
        new ReportTypeSelector(this,array,parentView).setOnSelectListener(new OnReportTypeSelectListener() {
            @Override
            public void onSelect(View view, JSONObject object, boolean isSelect) {
                if(isSelect){
                    reportTypeId=object.optString("id","5");
                }else{
                    reportTypeId="-1";
                }
            }
        });
    }

    private void loadReportTypes(){
       // No parameters are sent. A status other than STATUS_OK shows nothing and no message.
       XRequest.request(this, "uri_report_type_list", null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                if(result.optInt("status")==XRequest.STATUS_OK){
                    final JSONArray array=result.optJSONArray("result");
                    // showReportTypes builds views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showReportTypes(array);
                        }
                    });

                }
            }
        });
    }


    private void submitReport() throws Exception{
        // Checks run in this order: account status, then category, then description. The first
        // failure shows a toast and sends nothing.
        if (400 == userStatus) {
            ToastUtils.show(this, "您已被加入黑名单");
            return;
        } else if (401 == userStatus) {
            ToastUtils.show(this, "您已被禁言");
            return;
        }

        if(reportTypeId.equals("-1")){
            ToastUtils.show(this,"请选择举报类型");
            return;
        }
        String content = contentEdit.getText().toString();
        // Trimming makes a description of only spaces count as empty.
        if (content.trim().length() < 1) {
            ToastUtils.show(this, "请详细描述被举报人的行为！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("basicId", reportInfo.getBasicId());
        params.put("type", reportInfo.getType());
        params.put("reportUserId", reportInfo.getReportUserId());
        params.put("postId", reportInfo.getPostId());
        params.put("commentId", reportInfo.getCommentId());
        params.put("replyId", reportInfo.getReplyId());
        params.put("reportTypeId", reportTypeId);
        params.put("content", content);


        // The dialog is shown before the request and dismissed in each of the three callbacks.
        final Dialog loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();

        XRequest.request(this, "uri_submit_report", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                loadingDialog.dismiss();
                if (result.optInt("status") == XRequest.STATUS_OK) {
                    ToastUtils.show(ReportActivity.this, "举报成功，我们会尽快受理！");
                    finish();
                } else {
                    // A non-OK status reuses onError, so it gets the same failure toast. The
                    // second dismiss finds the dialog already closed.
                    onError(call, response, new Exception("submit failed"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                loadingDialog.dismiss();
                ToastUtils.show(ReportActivity.this, "举报失败，请稍后尝试！");
            }

            @Override
            public void onNoNetwork() {
                loadingDialog.dismiss();
                ToastUtils.show(ReportActivity.this, getString(R.string.not_network_tips));
            }
        });
    }

}
