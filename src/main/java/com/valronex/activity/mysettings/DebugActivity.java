/*
 * Shows the version name and the logged-in user id, and lets the server base URL be replaced. It
 * uses only the shared settings form's info text, first input and submit button.
 */
package com.valronex.activity.mysettings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.ToastUtils;

/**
 * 调试: the debug entry of MyCenterFragment (shown only when XApplication.isReleaseBuild() is false).
 * Shows the version, the logged-in user and the server base URL, and saves a new base URL.
 */
public class DebugActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle("调试");
        applyHeaderTheme(true);
        TextView info = (TextView) findViewById(R.id.info_view);
        info.setVisibility(View.VISIBLE);
        info.setText(String.format("版本：%s\n用户：%s", DeviceUtil.getVersionName(this), UserManager.getUserId(this)));
        final EditText urlView = (EditText) findViewById(R.id.input_first);
        urlView.setVisibility(View.VISIBLE);
        // Pre-filled with the result of XApplication.resolveUrl, so the value can be edited in
        // place.
        urlView.setText(XApplication.resolveUrl(""));
        TextView submit = (TextView) findViewById(R.id.submit_view);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the trimmed text under XApplication.KEY_BASE_URL in SPUtils' default
                // preferences; the toast confirms only that the value was saved.
                SPUtils.getInstance().put(XApplication.KEY_BASE_URL, urlView.getText().toString().trim());
                ToastUtils.showToast(getApplicationContext(), "设置成功!");
            }
        });
    }
}
