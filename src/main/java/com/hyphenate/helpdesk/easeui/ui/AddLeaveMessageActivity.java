/*
 * A form that creates a new ticket from a subject, content, name, phone and email. Checks run in
 * order: all five fields must be non-empty, the phone must be exactly 11 digits, and the email
 * must contain "@". The first failing check shows a toast and stops. When all pass, the values go
 * into a NewTicketBody, which is serialised with Gson and sent through
 * leaveMsgManager().createLeaveMsg while a HUD is shown.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.NewTicketBody;
import com.hyphenate.helpdesk.easeui.util.HudUtil;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;

public class AddLeaveMessageActivity extends BaseActivity {

    private EditText etTitle;
    private EditText etContent;
    private EditText etName;
    private EditText etPhone;
    private EditText etMail;
    private TextView tvCommit;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave_message);
        initView();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etMail = (EditText) findViewById(R.id.et_mail);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        titleBar.setTitle("留言");
        // Only the title bar's left area closes the screen.
        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String mail = etMail.getText().toString().trim();
                // Every field is trimmed first, so a field holding only spaces fails this check.
                if(title.isEmpty() || name.isEmpty() || phone.isEmpty() || mail.isEmpty() || content.isEmpty()){
                    ToastUtil.showToast("请输入必填信息");
                    return;
                }
                // Both rules must hold. For example "1380013800" fails with ten digits, and
                // "+8613800138000" fails on the plus sign.
                if(!phone.matches("\\d+") || phone.length()!=11){
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                // Only checks for the character, so a value like "a@" passes.
                if(!mail.contains("@")){
                    ToastUtil.showToast("请输入正确的邮箱");
                    return;
                }
                // The HUD is shown only after all checks pass and is dismissed in both callbacks.
                HudUtil.create(AddLeaveMessageActivity.this, "发送中...");
                NewTicketBody newTicketBody = new NewTicketBody();
                newTicketBody.setContent(content);
                newTicketBody.setSubject(title);
                NewTicketBody.CreatorBean creator = new NewTicketBody.CreatorBean();
                creator.setEmail(mail);
                creator.setName(name);
                creator.setPhone(phone);
                newTicketBody.setCreator(creator);
                // Null if the launching intent has no such extra; it is passed on unchecked.
                String toChatUsername = getIntent().getStringExtra("toChatUsername");
                // The argument order differs from createLeaveMsgComment: JSON body first, then a
                // fixed project id string, then the target chat user.
                ChatClient.getInstance().leaveMsgManager().createLeaveMsg(new Gson().toJson(newTicketBody),
                         "<PROJECT_ID>", toChatUsername, new ValueCallBack() {
                            @Override
                            public void onSuccess(Object value) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HudUtil.dismissHud();
                                        ToastUtil.showToast("发送成功");
                                        // Closes without setResult, so the launching screen gets
                                        // no success code.
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(int error, String errorMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HudUtil.dismissHud();
                                        // The form stays filled in after a failure, so the user
                                        // can submit again.
                                        ToastUtil.showToast("发送失败：" + errorMsg);
                                    }
                                });

                            }
                        });
            }
        });
    }
}
