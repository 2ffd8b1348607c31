/*
 * Flutter screen that opens the "live_list_page" route.
 */
package com.valronex.activity.flutter;

/**
 * 跳转到直播间列表
 */
public class LiveListFlutterActivity extends BaseFlutterActivity {

    @Override
    protected String getRouteName() {
        return "live_list_page";
    }
}
