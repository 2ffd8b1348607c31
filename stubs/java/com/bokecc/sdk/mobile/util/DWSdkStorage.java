/* Stand-in for the CC video SDK, written for this project: the storage the app hands to the SDK. */
package com.bokecc.sdk.mobile.util;

public interface DWSdkStorage {
    void put(String key, String value);

    String get(String key);
}
