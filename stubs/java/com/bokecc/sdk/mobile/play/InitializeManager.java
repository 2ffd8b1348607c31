/* Stand-in for the CC video SDK's set-up, written for this project: it records the verification mode. */
package com.bokecc.sdk.mobile.play;

import android.content.Context;

public class InitializeManager {
    private static InitializeManager instance;
    private VerificationMode verificationMode;

    public static InitializeManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitializeManager();
        }
        return instance;
    }

    public void initialize(boolean isHttps, VerificationMode mode) {
        verificationMode = mode;
    }
}
