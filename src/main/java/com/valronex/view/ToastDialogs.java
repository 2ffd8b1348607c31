/*
 * Shows short, centered message dialogs built from a layout. A shared builder makes a title-less,
 * transparent, undimmed dialog as wide as the screen. The success variant shows it and writes the
 * tip into its title view. Nothing here dismisses it, so the caller keeps the returned dialog to
 * close it.
 */
package com.valronex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.ScreenUtils;

public class ToastDialogs {

    private static Dialog createDialog(Context context,int layoutId) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, which is why this step comes
        // first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00000000"));
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(layoutId, null);
        int screenWith = ScreenUtils.getScreenWidth(context);
        // The width is the full screen width in pixels, and the height matches the window.
        dialog.setContentView(view,new ViewGroup.LayoutParams(screenWith, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setDimAmount(0);
        return dialog;
    }

    public static Dialog showSuccessToast(Context context, String tips) {
        Dialog dialog = createDialog(context, R.layout.view_toast_success);
        dialog.show();

        // findViewById works here because the content view was already set in createDialog.
        TextView tipsTextView = (TextView) dialog.findViewById(R.id.title);
        tipsTextView.setText(tips);
        return dialog;
    }
}
