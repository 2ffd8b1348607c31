/* Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat), written for this project: nothing is sent anywhere. */
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the events it is given in memory (newest last), so that a test can read what the app
 * tracked. Session id and device id are made up once per process.
 */
public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private final long sid = System.currentTimeMillis();
    private final String did = UUID.randomUUID().toString();
    private final List<String> events = new ArrayList<>();
    private String identifiedUser;

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void initWithParam(Context context, ZhugeParam param) {
    }

    public void openDebug() {
    }

    public void openLog() {
    }

    public void setUploadURL(String url, String backupUrl) {
    }

    public void flush(Context context) {
    }

    public long getSid() {
        return sid;
    }

    public String getDid() {
        return did;
    }

    public synchronized void identify(Context context, String userId, HashMap<String, Object> properties) {
        identifiedUser = userId;
    }

    public synchronized void track(Context context, String event) {
        events.add(event);
    }

    public synchronized void track(Context context, String event, HashMap<String, Object> properties) {
        events.add(event);
    }

    public synchronized void track(Context context, String event, JSONObject properties) {
        events.add(event);
    }

    public synchronized void trackRevenue(Context context, HashMap<String, Object> properties) {
        events.add("revenue");
    }

    public synchronized void startTrack(String event) {
    }

    public synchronized void endTrack(String event, JSONObject properties) {
        events.add(event);
    }

    /** The names of the events tracked so far, oldest first. */
    public synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    /** The user id last given to identify, or null. */
    public synchronized String getIdentifiedUser() {
        return identifiedUser;
    }
}
