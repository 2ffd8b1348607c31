package com.valronex.activity.mysettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改昵称: edits the profile's nickName (extra "nickname" holds the current value) and saves it with uri_update_user. Opened by MySettingsActivity.
 */
public class NickNameActivity extends BaseActivity2 {

    EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle("修改昵称");
        applyHeaderTheme(true);
        inputView = (EditText) findViewById(R.id.input_first);
        inputView.setHint("请输入昵称");
        inputView.setText(getIntent().getStringExtra("nickname"));
        inputView.setVisibility(View.VISIBLE);
        TextView submit = (TextView) findViewById(R.id.submit_view);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString().trim();
                if (StringUtils.isEmpty(text) || text.length() > 20) {
                    ToastUtils.showToast(getApplicationContext(), "请输入1-20个字");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("nickName", text);
                save("uri_update_user", params, null);
            }
        });
    }

    /** Posts the fields to the key; on success toasts, runs the step and closes. */
    void save(String key, HashMap<String, String> params, final Runnable onSaved) {
        XRequest.post(this, key, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                if (object.optBoolean("success")) {
                    ToastUtils.showToast(getApplicationContext(), "设置成功!");
                    if (onSaved != null) {
                        onSaved.run();
                    }
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                ToastUtils.showToast(getApplicationContext(), "设置失败!");
            }
        });
    }
}
