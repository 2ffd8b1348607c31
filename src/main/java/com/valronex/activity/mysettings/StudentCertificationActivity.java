/*
 * Shows one status line built from the profile JSON in the "userInfo" extra, whose isOldUser flag
 * picks 已认证 or 未认证; the screen sends no request and has no controls.
 */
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
 * 学员认证: shows whether the user (extra "userInfo", the profile JSON) is a certified student.
 */
public class StudentCertificationActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle("学员认证");
        applyHeaderTheme(true);
        TextView info = (TextView) findViewById(R.id.info_view);
        info.setVisibility(View.VISIBLE);
        try {
            JSONObject userInfo = new JSONObject(getIntent().getStringExtra("userInfo"));
            // Only the value 1 counts as certified; a missing key reads as 0 through optInt, so it
            // shows 未认证.
            info.setText(userInfo.optInt("isOldUser") == 1 ? "已认证" : "未认证");
        } catch (Exception e) {
            // Any exception while parsing the extra, such as malformed JSON, also falls back to
            // 未认证 rather than leaving the line blank.
            info.setText("未认证");
        }
    }
}
