package com.valronex.activity.mysettings;

/**
 * 个性签名: edits the profile's autograph (extra "autograph" holds the current value) and saves it with uri_update_user. Opened by MySettingsActivity.
 */
public class AutographActivity extends NickNameActivity {
    {
        title = "个性签名";
        hint = "请输入个性签名";
        extraKey = "autograph";
        fieldName = "autograph";
        maxLength = 50;
    }
}
