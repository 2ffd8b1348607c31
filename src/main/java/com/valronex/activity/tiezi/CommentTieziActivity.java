/*
 * Lets the user write and send a comment or reply for a post. Parameters arrive as a serialized
 * ParamsCommentInfo under KEY_INTENT_PARAMS. A publish click checks the network, shows a loading
 * dialog and runs PermissionChecker; only then does submitComment validate the text and pick an
 * endpoint by the parameter type. Success sets RESULT_COMMENT_OK and finishes, and every failing
 * path cancels the loading dialog.
 */
package com.valronex.activity.tiezi;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.utils.DialogUtils;
import com.valronex.utils.EmojiUtil;
import com.valronex.utils.StatisticsUtils;
import com.valronex.utils.StringUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.tiezi.ParamsCommentInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.PermissionChecker;
import com.valronex.common.request.XRequest;
import com.valronex.view.LoadingDialogs;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CommentTieziActivity extends BaseActivity {

    public static final String KEY_INTENT_PARAMS = "key_intent_params";
    /**
     * Result code set for the calling activity after a successful comment.
     */
    public static final int RESULT_COMMENT_OK = 200;
    @BindView(R.id.edit_btn)
    TextView publishBtn;
    @BindView(R.id.tiezi_content)
    EditText tiezi_content;
    @BindView(R.id.text_count)
    TextView text_count;
    private ParamsCommentInfo commentParams;
    private Dialog loadingDialog;
    /**
     * Holds the last permission-check code; 400 and 401 block submission.
     */
    private int responseCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_tiezi);
        ButterKnife.bind(this);
        commentParams = (ParamsCommentInfo) getIntent().getSerializableExtra(KEY_INTENT_PARAMS);
        initViews();
    }


    private void checkStatusAndSubmit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.not_network_tips);
            return;
        }

        // Shown before the permission check, so every exit path from here on must cancel it.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();
        PermissionChecker.check(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(int code) {
                responseCode = code;
                // Only codes 400 and 401 stop with a message; any other code proceeds to submit.
                if (400 == responseCode) {//黑名单
                    ToastUtils.show(CommentTieziActivity.this, "您已被加入黑名单");
                    loadingDialog.cancel();
                } else if (401 == responseCode) {
                    ToastUtils.show(CommentTieziActivity.this, "您已被禁言");
                    loadingDialog.cancel();
                } else {
                    submitComment();
                }
            }
        });
    }
    private void initViews() {
        TextView headerTitle = findViewById(R.id.header_title);
        headerTitle.setText("评论");
        findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);
        publishBtn.setVisibility(View.VISIBLE);
        publishBtn.setText("发布");

        tiezi_content.addTextChangedListener(new TextWatcher() {
            private final int maxLength = 200;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the remaining characters, but afterTextChanged then replaces it with a
                // used/limit text, e.g. 35 characters shows "35/200".
                text_count.setText(String.valueOf(maxLength - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                text_count.setText(tiezi_content.getText().toString().length() + "/" + maxLength);
                // Longer text is cut back to the limit: with 205 characters, positions 200 to 205
                // are deleted, which fires the watcher again with 200 characters, now within the
                // limit.
                if (tiezi_content.getText().toString().length() > maxLength) {
                    DialogUtils.showMessage(getApplicationContext(), "你输入的字数已经超过了限制！");
                    s.delete(maxLength, tiezi_content.getText().toString().length());
                }
            }
        });
    }

    private void submitComment() {
        StatisticsUtils.onEvent(this, "bxq-plfb", "发布按钮");

        String content = tiezi_content.getText().toString();
        // Empty and emoji checks run after the dialog is shown, so each must cancel it before
        // returning.
        if (StringUtil.isEmpty(content)) {
            ToastUtils.show(this, "请输入评论内容");
            loadingDialog.cancel();
            return;
        }
        if (EmojiUtil.containsEmoji(content)) {
            ToastUtils.show(this, R.string.do_not_has_emoji);
            loadingDialog.cancel();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("postId", commentParams.getPostId());
        params.put("replyedUserId", commentParams.getReplyedUser_id());
        // The type chooses the endpoint: 3 replies to a reply and sends commentId and replyId, 2
        // replies to a comment and sends commentId, any other value comments on the post; postId
        // and replyedUserId are always sent.
        String api = "uri_comment_tiezi";
        if (commentParams.getType() == 3) {
            api = "uri_comment_reply";
            params.put("commentId", commentParams.getCommentId());
            params.put("replyId", commentParams.getReplyId());
        } else if (commentParams.getType() == 2) {
            api = "uri_comment_comment";
            params.put("commentId", commentParams.getCommentId());
        }
        params.put("content", content);
        XRequest.request(this, api, params,
                new JsonCallback() {
                    @Override
                    public void onSuccess(final JSONObject object, Call call, Response response) {
                        // Success handling runs on the UI thread, since it cancels the dialog,
                        // shows a toast and finishes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.cancel();
                                if (object != null && object.optInt("status", XRequest.STATUS_OK) != XRequest.STATUS_OK) {
                                    ToastUtils.show(CommentTieziActivity.this, "评论失败");
                                    return;
                                }
                                ToastUtils.show(CommentTieziActivity.this, "评论成功");
                                setResult(RESULT_COMMENT_OK);
                                StatisticsUtils.onEvent(CommentTieziActivity.this, "productlisting_bxq_pl", "返回");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Runs the base handling first; both failure callbacks cancel the dialog
                        // and show the same no-network message.
                        super.onError(call, response, e);
                        loadingDialog.cancel();
                        ToastUtils.show(CommentTieziActivity.this, R.string.not_network_tips);
                    }

                    @Override
                    public void onNoNetwork() {
                        super.onNoNetwork();
                        loadingDialog.cancel();
                        ToastUtils.show(CommentTieziActivity.this, R.string.not_network_tips);
                    }


                });
    }

    @OnClick(R.id.edit_btn)
    public void onViewClicked(View view) {
        checkStatusAndSubmit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the back event after the default back handling.
        StatisticsUtils.onEvent(this, "productlisting_bxq_pl", "返回");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog if it is still showing, e.g. when the screen closes while a request
        // is pending.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(this, "博学圈评论页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, "博学圈评论页");
    }
}
