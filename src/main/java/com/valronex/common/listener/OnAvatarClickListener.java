package com.valronex.common.listener;

import android.view.View;

import org.json.JSONObject;

/** A tap on one avatar of AvatarListView, with that user's JSON. */
public interface OnAvatarClickListener {
    void onAvatarClick(View view, JSONObject user);
}
