/*
 * Flutter screen that opens the "career_detail_page" route.
 */
package com.valronex.activity.flutter;

/**
 * 跳转到Flutter页面：职业订制详情
 */
public class CareerDetailFlutterActivity extends BaseFlutterActivity {
    @Override
    protected String getRouteName() {
        return "career_detail_page";
    }
}
