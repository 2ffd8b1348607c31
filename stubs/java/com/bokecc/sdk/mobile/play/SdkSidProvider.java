/* Stand-in for the CC video SDK, written for this project: the app hands its play/download sid here. */
package com.bokecc.sdk.mobile.play;

public interface SdkSidProvider {
    String getVerificationKey(String playType);
}
