package com.valronex.common.callback;

import android.view.View;

import org.json.JSONObject;

/** A report type was ticked (isSelect true) or unticked in ReportTypeSelector. */
public interface OnReportTypeSelectListener {
    void onSelect(View view, JSONObject type, boolean isSelect);
}
