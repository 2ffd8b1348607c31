/*
 * Changes the account password from a two-field form: the first box takes the current password,
 * the second the new one, and submit checks the new one before handing both to save(), which
 * closes the screen only on a success reply.
 */
package com.valronex.activity.mysettings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.ToastUtils;

import java.util.HashMap;

/**
 * 修改密码: changes the password with uri_reset_pwd (oldPassword, newPassword).
 */
public class SetPwdActivity extends ProfileFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle("修改密码");
        applyHeaderTheme(true);
        final EditText oldView = (EditText) findViewById(R.id.input_first);
        oldView.setHint("请输入原密码");
        oldView.setVisibility(View.VISIBLE);
        final EditText newView = (EditText) findViewById(R.id.input_second);
        newView.setHint("请输入6-18位新密码");
        newView.setVisibility(View.VISIBLE);
        TextView submit = (TextView) findViewById(R.id.submit_view);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password is checked untrimmed, so spaces count toward its length;
                // "abc12" (5 characters) or a 19-character entry is refused with a toast and
                // nothing is sent.
                String password = newView.getText().toString();
                if (password.length() < 6 || password.length() > 18) {
                    ToastUtils.showToast(getApplicationContext(), "请输入6-18位密码");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // The old password is sent exactly as typed, with no check of its own, even when
                // empty.
                params.put("oldPassword", oldView.getText().toString());
                params.put("newPassword", password);
                save("uri_reset_pwd", params, null);
            }
        });
    }

}
