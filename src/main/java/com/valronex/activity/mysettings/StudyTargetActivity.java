/*
 * Lets the user pick a study direction: the options come from a JSON array extra, the current
 * choice gets a tick, and a tap saves that option's id as "target" through save(), which on
 * success sets the chosen value as this screen's result and closes.
 */
package com.valronex.activity.mysettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valronex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习方向: lists the options of extra "studyTarget" (a JSON array of {id, value}), marks extra
 * "target", saves the tapped one with uri_update_user and returns its value as "result".
 */
public class StudyTargetActivity extends ProfileFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings_form);
        setHeaderTitle("学习方向");
        applyHeaderTheme(true);
        // options and names are filled in step, so row i of the list is options.get(i).
        final List<JSONObject> options = new ArrayList<>();
        List<String> names = new ArrayList<>();
        String target = getIntent().getStringExtra("target");
        try {
            JSONArray array = new JSONArray(getIntent().getStringExtra("studyTarget"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.optJSONObject(i);
                options.add(option);
                // Only an option whose id string equals the "target" extra gets the tick; with no
                // extra, equals(null) is false and no row is marked.
                names.add(option.optString("id").equals(target) ? option.optString("value") + "  ✓" : option.optString("value"));
            }
        } catch (Exception e) {
            // A missing or malformed array is only logged; rows parsed so far stay, so the list
            // may be empty.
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
                        // save() runs this before finish(), so the result is set while the
                        // activity is still open and is delivered to the caller.
                        setResult(RESULT_OK, new Intent().putExtra("result", option.optString("value")));
                    }
                });
            }
        });
    }

}
