package com.valronex.activity.mysettings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;

import java.util.HashMap;

/**
 * 修改昵称: edits the profile's nickName (extra "nickname" holds the current value) and saves it with uri_update_user. Opened by MySettingsActivity.
 */
public class NickNameActivity extends ProfileFormActivity {

    EditText inputView;
    /** The field this screen edits: title, hint, the extra with the current value, the server's name for it, its longest text. */
    String title = "修改昵称";
    String hint = "请输入昵称";
    String extraKey = "nickname";
    String fieldName = "nickName";
    int maxLength = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle(title);
        applyHeaderTheme(true);
        inputView = (EditText) findViewById(R.id.input_first);
        inputView.setHint(hint);
        inputView.setText(getIntent().getStringExtra(extraKey));
        inputView.setVisibility(View.VISIBLE);
        TextView submit = (TextView) findViewById(R.id.submit_view);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString().trim();
                if (StringUtils.isEmpty(text) || text.length() > maxLength) {
                    ToastUtils.showToast(getApplicationContext(), "请输入1-" + maxLength + "个字");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put(fieldName, text);
                save("uri_update_user", params, null);
            }
        });
    }

}
