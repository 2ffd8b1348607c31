/*
 * Collects a star rating, a solved or unsolved choice and written feedback for one question, and
 * posts them as its evaluation. The question id comes from the intent, and the screen closes at
 * once without it. A counter shows the typed length against 200. Submitting checks the network and
 * the input, then posts behind a loading dialog and returns result code 200 on success.
 */
package com.valronex.activity.mycenter;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.EmojiUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.LoadingDialogs;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 问题评价页
 */
public class CommentAskActivity extends BaseActivity2 {


    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.input_content)
    EditText inputContent;
    @BindView(R.id.word_count)
    TextView wordCount;
    @BindView(R.id.submitBtn)
    TextView submitBtn;
    @BindView(R.id.noBtn)
    RadioButton noBtn;
    @BindView(R.id.yesBtn)
    RadioButton yesBtn;

    private String questionId;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_ask);
        // Binding must follow setContentView so the annotated views exist; the fields are null
        // before it.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            questionId = getIntent().getStringExtra("questionId");
            if (TextUtils.isEmpty(questionId)) {
                ToastUtils.showToast(this, "问题的Id不能为空");
                finish();
                return;
            }
        }
        headerTitle.setText("评价");
        inputContent.setHint("请对我们的服务提出宝贵的意见~");
        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Updated after every edit; for example, 37 typed characters show 37/200.
                wordCount.setText(value.length() + "/" + 200);
            }
        });
    }

    @OnClick(R.id.submitBtn)
    public void onViewClicked() {
        String value = inputContent.getText().toString();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.not_network_tips);
            return;
        }
        // Feedback text may be left empty only when yesBtn is checked; otherwise blank or
        // whitespace-only text is refused. The emoji check still applies to any text given.
        if (!yesBtn.isChecked() && TextUtils.isEmpty(value.trim())) {
            ToastUtils.showToast(this, "请输入反馈意见");
            return;
        }
        if (EmojiUtils.containsEmoji(value)) {
            ToastUtils.showToast(this, "暂不支持输入表情哟！");
            return;
        }
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, "正在提交...");
        loadingDialog.show();
        // The float rating is truncated to an int, so 3.5 stars is sent as 3.
        final int starLevel = (int) ratingBar.getRating();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", questionId);
        params.put("starLevel", String.valueOf(starLevel));
        // SOLVED only when yesBtn is checked; otherwise, including when neither button is checked,
        // UNSOLVED.
        params.put("solveStatus", yesBtn.isChecked() ? "SOLVED" : "UNSOLVED");
        params.put("content", value);
        XRequest.post(this, "uri_evaluation_question", params, new JsonCallback() {
            @Override
            public void onSuccess(final JSONObject response, Call call, Response cacheResponse) {
                // Each callback returns early once the activity is finishing or destroyed, so no
                // dialog or toast is touched after the screen has gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.cancel();
                if (200 == response.optInt("status")) {
                    ToastUtils.showToast(CommentAskActivity.this, "评价成功");
                    // The result code is set before onBackPressed finishes the screen, so the
                    // caller sees 200.
                    setResult(200);
                    onBackPressed();
                } else {
                    ToastUtils.showToast(CommentAskActivity.this, "评价失败，请稍后重试！");
                }
            }

            @Override
            public void onStart() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.cancel();
                ToastUtils.showToast(CommentAskActivity.this, "评价失败，请稍后重试！");
            }

            @Override
            public void onFailure(Call call, Response cacheResponse, Exception e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.cancel();
                ToastUtils.showToast(CommentAskActivity.this, "评价失败，请稍后重试！");
            }
        });
    }

    @Override
    public void goBack(View view) {
        super.goBack(view);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs right after super finishes the activity, so the exit uses these animations.
        overridePendingTransition(R.anim.search_out_anim, R.anim.search_finish_anim);
    }
}
