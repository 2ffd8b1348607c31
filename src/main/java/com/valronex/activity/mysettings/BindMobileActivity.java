/*
 * Binds a new mobile number on the shared settings form, revealing only the two inputs plus the
 * send-code and submit buttons. Sending a code and submitting are separate taps. Each reads the
 * number field afresh, so the number bound is whatever is typed at submit time.
 */
package com.valronex.activity.mysettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 绑定手机: sends an SMS code (uri_mcode, vtype 1) to the new number, binds it with
 * uri_bind_othercount (mobile, code) and returns the number as "result".
 */
public class BindMobileActivity extends ProfileFormActivity {

    EditText mobileView;
    EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle("绑定手机");
        applyHeaderTheme(true);
        // input_first and input_second of the shared form become the number and code fields.
        mobileView = (EditText) findViewById(R.id.input_first);
        mobileView.setHint("请输入手机号");
        mobileView.setVisibility(View.VISIBLE);
        codeView = (EditText) findViewById(R.id.input_second);
        codeView.setHint("请输入验证码");
        codeView.setVisibility(View.VISIBLE);
        TextView sendCode = (TextView) findViewById(R.id.send_code_view);
        sendCode.setVisibility(View.VISIBLE);
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The number is only trimmed before the code request is sent.
                params.put("mobile", mobileView.getText().toString().trim());
                params.put("vtype", "1");
                XRequest.post(BindMobileActivity.this, "uri_mcode", params, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object, Call call, Response response) {
                        // The server's "success" flag picks the toast; otherwise its
                        // "errorMessage" text is shown as is.
                        ToastUtils.showToast(getApplicationContext(), object.optBoolean("success") ? "验证码已发送" : object.optString("errorMessage"));
                    }
                });
            }
        });
        TextView submit = (TextView) findViewById(R.id.submit_view);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once at tap time and captured final, so the returned "result" is the number
                // that was submitted, even if the field changes afterwards.
                final String mobile = mobileView.getText().toString().trim();
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("code", codeView.getText().toString().trim());
                // The Runnable only sets RESULT_OK with the number; the request itself goes
                // through ProfileFormActivity.save.
                save("uri_bind_othercount", params, new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra("result", mobile));
                    }
                });
            }
        });
    }

}
