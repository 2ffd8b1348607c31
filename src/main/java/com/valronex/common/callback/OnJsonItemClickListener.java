/*
 * Reports an item click that carries the item's JSON data.
 */
package com.valronex.common.callback;

import android.view.View;

import org.json.JSONObject;

public interface OnJsonItemClickListener {

    void onItemClick(View view, JSONObject json);

}
