package com.valronex.paymentsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.valronex.paymentsdk.R;

/** The checkout's loading dialog: a spinner with a line of text. The checkout shows and cancels it itself. */
public class LoadingDialogFactory {

    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_loading_dialog);
        dialog.setCancelable(false);
        return dialog;
    }
}
