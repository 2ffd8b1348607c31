package com.valronex.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valronex.R;

/**
 * Bottom popup of the unpaid order screen (NoPayOrderDetialActivity, its "more" button): its one
 * item, cancel order, goes to the caller's listener; the close button just dismisses.
 */
public class CancelOrderPopup extends PopupWindow {

    public CancelOrderPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_cancel_order, null);
        contentView.findViewById(R.id.btn_cancel_order).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x33000000));
    }
}
