package com.valronex.common.request;

import android.content.Context;

/**
 * Asks the server whether the user may post, comment or report (uri_judge_user_is_black, through
 * {@link BlackUserRequest}): the status it answers is 400 for a blacklisted user, 401 for a muted
 * one; 200, or a failed request, lets the user go on.
 */
public class PermissionChecker {

    public interface PermissionCallback {
        void onResult(int status);
    }

    public static void check(Context context, final PermissionCallback callback) {
        BlackUserRequest.checkBlackUser(context, new BlackUserRequest.BlackUserListener() {
            @Override
            public void onResult(int status) {
                if (callback != null) {
                    callback.onResult(status);
                }
            }
        });
    }
}
