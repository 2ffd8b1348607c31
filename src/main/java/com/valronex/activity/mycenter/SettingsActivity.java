/*
 * Shows the settings screen and turns taps and toggles on it into actions. initViews binds the
 * widgets and initListeners attaches the click handlers and switch handlers. After that, the
 * version and the current cache size are displayed once. The menu rows share one click handler
 * class that branches on the view id. The three switches both read from and write to
 * SettingsPrefs, so their states survive restarts. onResume relabels the login/logout button each
 * time the screen returns, because the login state can change on another screen.
 */
package com.valronex.activity.mycenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.WebActivity;
import com.valronex.activity.mysettings.MySettingsActivity;
import com.valronex.activity.users.LoginActivity;
import com.valronex.common.CacheManager;
import com.valronex.common.SettingsPrefs;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.request.XRequest;
import com.valronex.upgrade.UpdateHelper;
import com.valronex.upgrade.callback.UpgradeCallback;
import com.valronex.upgrade.model.UpgradeInfo;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.DialogHelper;
import com.valronex.view.LoadingDialogs;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * Desc 设置页主页面
 */
public class SettingsActivity extends BaseActivity2 {

    /**
     * 缓存大小
     */
    TextView cacheValue;

    /**
     * 当前版本
     */
    TextView versionName;

    /**
     * 个人设置
     */
    LinearLayout mySettingsLayout;

    /**
     * 清除缓存
     */
    LinearLayout clearCacheLayout;

    /**
     * 版本号
     */
    LinearLayout versionLayout;

    /**
     * 关于我们
     */
    LinearLayout aboutUsLayout;

    /**
     * 登录/退出登录
     */
    TextView exitButton;

    /**
     * Mirrors SettingsPrefs.isLook and writes every change back through SettingsPrefs.setLook.
     */
    Switch lookSwitch;

    /**
     * Mirrors SettingsPrefs.isDownload and writes every change back through
     * SettingsPrefs.setDownload.
     */
    Switch downloadSwitch;

    /**
     * 推送消息
     */
    Switch pushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run first, because the calls after it use the widget fields it fills.
        initViews();
        initListeners();
        showVersion();
        showCacheSize();
        ZhugeSDK.getInstance().track(this, "个人设置");

    }

    private void initViews() {
        setHeaderTitle("设置");
        applyHeaderTheme(true);
        cacheValue = (TextView) findViewById(R.id.cache_value);
        versionName = (TextView) findViewById(R.id.version_name);
        mySettingsLayout = (LinearLayout) findViewById(R.id.mysettings);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache);
        versionLayout = (LinearLayout) findViewById(R.id.version);
        aboutUsLayout = (LinearLayout) findViewById(R.id.aboutus);
        exitButton = (TextView)findViewById(R.id.btn_toexit);
        lookSwitch = (Switch) findViewById(R.id.switch_is_look);
        downloadSwitch = (Switch) findViewById(R.id.switch_is_download);
        pushSwitch = (Switch) findViewById(R.id.switch_is_push_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so the label is correct after returning from the
        // login or logout flow.
        exitButton.setText(UserManager.isLogin(this) ? "退出登录" : "登录");
    }

    private void initListeners() {
        // Every row gets its own MenuClickListener instance. They all behave the same and choose
        // their action from the clicked view's id.
        mySettingsLayout.setOnClickListener(new MenuClickListener());
        clearCacheLayout.setOnClickListener(new MenuClickListener());
        versionLayout.setOnClickListener(new MenuClickListener());
        aboutUsLayout.setOnClickListener(new MenuClickListener());
        exitButton.setOnClickListener(new MenuClickListener());
        boolean look = SettingsPrefs.isLook(this);
        boolean download = SettingsPrefs.isDownload(this);
        boolean isPushMessage = SettingsPrefs.isPushMessage(this);
        // The saved states are applied before the change listeners are attached, so setting the
        // starting values never writes back to SettingsPrefs.
        lookSwitch.setChecked(look);
        downloadSwitch.setChecked(download);
        pushSwitch.setChecked(isPushMessage);

        lookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Each branch stores exactly the new checked state, so the preference always
                    // matches the switch.
                    SettingsPrefs.setLook(SettingsActivity.this, true);
                } else {
                    SettingsPrefs.setLook(SettingsActivity.this, false);
                }
            }
        });
        downloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SettingsPrefs.setDownload(SettingsActivity.this, true);
                } else {
                    SettingsPrefs.setDownload(SettingsActivity.this, false);
                }
            }
        });
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SettingsPrefs.setPushMessage(SettingsActivity.this, true);
                } else {
                    SettingsPrefs.setPushMessage(SettingsActivity.this, false);
                }
            }
        });
    }

    private void logout() {
        // Logging out here only clears the locally stored user data. The move to the login screen
        // is done by the caller.
        XRequest.clearLocalUserData();
    }

    private void checkUpdate() {
        // A loading dialog is created up front so both callbacks can refer to the same instance.
        final Dialog dialog = LoadingDialogs.createLoadingDialog(this);
        // Checks the "uri_version" address in manual mode. The dialog shows while the check runs
        // and is cancelled when onResult arrives. The progress, no-update and cancel callbacks do
        // nothing.
        new UpdateHelper.Builder(this).setUrl(XApplication.resolveUrl("uri_version")).setManual(true).build().check(new UpgradeCallback() {
            @Override
            public void onChecking() {
                dialog.show();
            }

            @Override
            public void onResult(UpgradeInfo upgradeInfo) {
                dialog.cancel();
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onNoUpdate() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void showVersion() {
        // Puts a "V" before the version name. For example, a version name of 1.0 is shown as
        // "版本号：V1.0".
        versionName.setText(String.format("版本号：V%s", DeviceUtil.getVersionName(this)));
    }

    /**
     * 显示缓存大小
     */
    private void showCacheSize() {
        // Any failure while reading the size is only printed, and the label keeps its previous
        // text.
        try {
            String cacheSize = CacheManager.getCacheSize(SettingsActivity.this);
            cacheValue.setText(cacheSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles clicks for all the menu rows and the login/logout button by branching on the view
     * id. Ids not listed here fall through to default and do nothing.
     */
    class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    case R.id.mysettings:
                        startActivity(new Intent(SettingsActivity.this, MySettingsActivity.class));
                        break;

                    case R.id.clear_cache:
                        DialogHelper.showConfirmDialog(SettingsActivity.this, "确定清除缓存吗？\n(该操作不会删除下载的课程)",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Clears first, then reads the size again, so the label
                                        // shows the size after clearing.
                                        CacheManager.clearCache(SettingsActivity.this);
                                        showCacheSize();
                                        dialogInterface.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }
                        );
                        break;

                    case R.id.version:
                        checkUpdate();
                        break;

                    // Opens WebActivity with a "title" and a "url" extra. The url comes from the
                    // "uri_aboutus" address.
                    case R.id.aboutus: {
                        Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "关于我们");
                        bundle.putString("url", XApplication.resolveUrl("uri_aboutus"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    case R.id.btn_toexit:
                        // When no one is logged in, the button opens the login flow and returns
                        // early, so the logout confirmation never appears.
                        if(!UserManager.isLogin(SettingsActivity.this)) {
                            UserManager.toLogin(SettingsActivity.this);
                            return;
                        }
                        DialogHelper.showConfirmDialog(SettingsActivity.this,
                                "您确定要退出示例课堂吗？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            // Clears local data, then opens LoginActivity with
                                            // flags to start the main activity and clear other
                                            // activities. Any exception is only printed, and the
                                            // dialog is still dismissed afterwards.
                                            logout();
                                            Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isStartMainActivity", true);
                                            bundle.putBoolean("key_is_clear_other_activity", true);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialogInterface.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }
                        );
                        break;

                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }
}
