package com.valronex.adapter;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/** The user's own posts: {@link PostListAdapter} under the names MyPostActivity uses. */
public class PostAdapter extends PostListAdapter {

    public PostAdapter(Context context, List<JSONObject> items) {
        super(context, items);
    }

    public void setItems(List<JSONObject> data) {
        setData(data);
    }

    public void addItems(List<JSONObject> data) {
        addData(data);
    }
}
