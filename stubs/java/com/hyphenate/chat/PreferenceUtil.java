/* Stand-in for the Easemob SDK's preference store, written for this project: kept in memory. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

class PreferenceUtil {
    private static final PreferenceUtil instance = new PreferenceUtil();
    private final Map<String, Boolean> sdkReports = new HashMap<>();
    private String username;
    private String sdkReportUuid;

    static PreferenceUtil getInstance() {
        return instance;
    }

    synchronized String getUsername() {
        return username;
    }

    synchronized void setUsername(String username) {
        this.username = username;
    }

    synchronized boolean getSdkReport(String username) {
        return Boolean.TRUE.equals(sdkReports.get(username));
    }

    synchronized void setSdkReport(String username, boolean reported) {
        sdkReports.put(username, reported);
    }

    synchronized String getSdkReportUUid() {
        return sdkReportUuid;
    }

    synchronized void setSdkReportUUid(String uuid) {
        sdkReportUuid = uuid;
    }

    /** The device id the SDK would have; the stand-in has none. */
    String getUniqueId() {
        return null;
    }
}
