package com.valronex.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's loading dialog under the name some callers use; it is {@link LoadingDialogs}'s.
 */
public class LoadingDialogFactory {

    public static Dialog create(Context context) {
        return LoadingDialogs.createLoadingDialog(context);
    }
}
