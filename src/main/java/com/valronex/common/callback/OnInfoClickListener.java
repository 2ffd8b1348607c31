/*
 * Reports a click that carries a phase's name and remark text.
 */
package com.valronex.common.callback;

import android.view.View;

/**
 * @类描述 OnInfoClickListener
 */
public interface OnInfoClickListener {

    void onInfoClick(View view, String phaseName, String phaseRemark);

}
