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
 * 学习方向: lists the options of extra "studyTarget" (a JSON array of {id, value}), marks extra
 * "target", saves the tapped one with uri_update_user and returns its value as "result".
 */
public class StudyTargetActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle("学习方向");
        applyHeaderTheme(true);
        final List<JSONObject> options = new ArrayList<>();
        List<String> names = new ArrayList<>();
        String target = getIntent().getStringExtra("target");
        try {
            JSONArray array = new JSONArray(getIntent().getStringExtra("studyTarget"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.optJSONObject(i);
                options.add(option);
                names.add(option.optString("id").equals(target) ? option.optString("value") + "  ✓" : option.optString("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final JSONObject option = options.get(position);
                HashMap<String, String> params = new HashMap<>();
                params.put("target", option.optString("id"));
                save("uri_update_user", params, new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra("result", option.optString("value")));
                    }
                });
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
