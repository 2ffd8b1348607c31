/*
 * Shows a satisfaction form for one chat message passed in the launching Intent under the key
 * "message", with the agent's avatar and name, a star rating and a comment box. A layout listener
 * hides everything except the comment box while the soft keyboard is open. Each rating change
 * updates a text label. Tapping commit shows a progress HUD, sends the evaluation through
 * MessageHelper and, on success or error alike, dismisses the HUD, shows a toast and closes the
 * screen.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.HudUtil;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.hyphenate.helpdesk.easeui.util.UserUtil;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;

public class SatisfactionEvaActivity extends BaseActivity {

    private TitleBar titleBar;
    private ImageView imgHead;
    private EditText editText;
    private TextView tvName,tvCommentHint,tvCommit;
    private ScaleRatingBar ratingBar;
    /**
     * Read once in initView; the header setup and the commit handler both use it.
     */
    private Message currentMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satisfaction_eva);
        initView();
    }

    private void initView(){
        titleBar=findViewById(R.id.title_bar);
        imgHead=findViewById(R.id.img_head);
        editText=findViewById(R.id.et_content);
        tvName=findViewById(R.id.tv_name);
        ratingBar=findViewById(R.id.simpleRatingBar);
        tvCommentHint=findViewById(R.id.tv_comment_hint);
        tvCommit=findViewById(R.id.tv_commit);
        TextView tvHint=findViewById(R.id.tv_hint);

        // The title bar and rating widgets work against this message, so the caller must put it
        // under exactly this key.
        currentMessage=getIntent().getParcelableExtra("message");
        titleBar.setTitle("满意度评价");

        final View rootView = findViewById(android.R.id.content);
        // Runs on every layout pass of the content view, so visibility follows the keyboard while
        // the screen stays open.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootView.getRootView().getHeight();
                // Whatever is below the visible frame's bottom is taken as keyboard height; e.g.
                // root height 2000 and frame bottom 1200 give 800, above the 300 threshold, so the
                // header views are hidden.
                int keypadHeight = screenHeight - r.bottom;

                if(keypadHeight > screenHeight * 0.15){
                    //键盘像素高度超过屏幕高度的15%，视为键盘弹出
                    ratingBar.setVisibility(View.GONE);
                    imgHead.setVisibility(View.GONE);
                    tvHint.setVisibility(View.GONE);
                    tvCommentHint.setVisibility(View.GONE);
                    tvName.setVisibility(View.GONE);
                }else {
                    //键盘收起
                    ratingBar.setVisibility(View.VISIBLE);
                    imgHead.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    tvCommentHint.setVisibility(View.VISIBLE);
                    tvName.setVisibility(View.VISIBLE);
                }
            }
        });

        UserUtil.setAgentNickAndAvatar(this,currentMessage,imgHead,tvName);
        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                Log.i("onRatingChanged",rating+"---"+fromUser);
                String s;
                // The cast truncates, so 3.5 stars shows the label for 3; 0 or any value above 5
                // falls through to the default label.
                switch ((int) rating) {
                    case 1:
                        s = "非常不满意";
                        break;
                    case 2:
                        s = "不满意";
                        break;
                    case 3:
                        s = "一般";
                        break;
                    case 4:
                        s = "满意";
                        break;
                    case 5:
                    default:
                        s = "非常满意";
                        break;
                }
                tvCommentHint.setText(s);
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the evaluation request from the same message so its degree list can turn
                // the chosen rating into a degree.
                final EvaluationInfo evalRequest = MessageHelper.getEvalRequest(currentMessage);

                // Shown before sending and dismissed in both callback branches; HudUtil keeps only
                // the latest HUD.
                HudUtil.create(SatisfactionEvaActivity.this,"发送中...");
                MessageHelper.sendEvalMessage(currentMessage, editText.getText().toString().trim(), evalRequest.getDegree((int) ratingBar.getRating()), new ArrayList<>(), new Callback() {
                    @Override
                    public void onSuccess() {
                        // Callback may arrive off the main thread, so the HUD, the toast and
                        // finish are posted to the UI thread.
                        SatisfactionEvaActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HudUtil.dismissHud();
                                ToastUtil.showToast("发送评价成功");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int error, final String errorMsg) {
                        SatisfactionEvaActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HudUtil.dismissHud();
                                ToastUtil.showToast("提交失败:"+errorMsg);
                                // The screen also closes on failure, so a failed evaluation is not
                                // kept for a retry here.
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
        });
    }

}
