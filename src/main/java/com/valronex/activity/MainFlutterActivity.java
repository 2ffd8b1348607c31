/*
 * Hosts three tab fragments in one container and switches between them by hiding and showing, not
 * replacing, so each tab keeps its state. onCreate builds the key-to-fragment and key-to-view
 * maps, wires the tab views and the broadcast receiver, and then selects the first tab. selectTab
 * is the single path for both clicks and broadcasts, and it keeps currentTab and the views'
 * selected state in step with the fragment shown. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.valronex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valronex.R;
import com.valronex.fragment.FlutterHomeFragment;
import com.valronex.fragment.MyCenterFragment;
import com.valronex.fragment.studycenter.StudyCenterHomeFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 首页：底部 tab（首页 key_tab_first_page、课程中心 key_tab_course_center、我的 key_tab_mine）。
 * 收到 valronex.first.page.tab.change 时切换到 main_page_tabIndex 指定的 tab（key_main_clear_other_page
 * 为 true 时同时关闭其它页面）；收到 action_clear_other_activity_exclusive_mainflutteractivity 时关闭
 * 除本页以外的其它页面。
 */
public class MainFlutterActivity extends AppCompatActivity {
    public static final String ACTION_TAB_CHANGE = "valronex.first.page.tab.change";
    public static final String ACTION_CLEAR_OTHER = "action_clear_other_activity_exclusive_mainflutteractivity";
    public static final String EXTRA_TAB_INDEX = "main_page_tabIndex";
    public static final String EXTRA_CLEAR_OTHER = "key_main_clear_other_page";
    public static final String KEY_TAB_FIRST_PAGE = "key_tab_first_page";
    public static final String KEY_TAB_COURSE_CENTER = "key_tab_course_center";
    public static final String KEY_TAB_MINE = "key_tab_mine";

    /** Tab key → its fragment, in the order of the tab bar. */
    private final Map<String, Fragment> tabFragments = new LinkedHashMap<>();
    /**
     * Uses the same keys and order as tabFragments, and each value is the tab bar view for that
     * key.
     */
    private final Map<String, View> tabViews = new LinkedHashMap<>();
    /**
     * Null until the first selectTab, so that first call is never skipped as a repeat.
     */
    private String currentTab;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_TAB_CHANGE.equals(intent.getAction())) {
                // Clearing runs before the switch, so the tab changes on this page after the pages
                // above it are closed.
                if (intent.getBooleanExtra(EXTRA_CLEAR_OTHER, false)) {
                    clearOtherPages();
                }
                // A missing extra gives null, which selectTab ignores because no fragment is
                // mapped to it.
                selectTab(intent.getStringExtra(EXTRA_TAB_INDEX));
            } else {
                // The filter admits only two actions, so this branch handles ACTION_CLEAR_OTHER.
                clearOtherPages();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_flutter);
        // After recreation the fragment manager already holds the fragments added under these
        // tags, so they are reused instead of adding a second copy; each tag equals the key that
        // selectTab passes to transaction.add.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(KEY_TAB_FIRST_PAGE);
        tabFragments.put(KEY_TAB_FIRST_PAGE, restored != null ? restored : FlutterHomeFragment.newInstance());
        restored = getSupportFragmentManager().findFragmentByTag(KEY_TAB_COURSE_CENTER);
        tabFragments.put(KEY_TAB_COURSE_CENTER, restored != null ? restored : StudyCenterHomeFragment.newInstance());
        restored = getSupportFragmentManager().findFragmentByTag(KEY_TAB_MINE);
        tabFragments.put(KEY_TAB_MINE, restored != null ? restored : MyCenterFragment.newInstance());
        tabViews.put(KEY_TAB_FIRST_PAGE, findViewById(R.id.main_tab_first_page));
        tabViews.put(KEY_TAB_COURSE_CENTER, findViewById(R.id.main_tab_course_center));
        tabViews.put(KEY_TAB_MINE, findViewById(R.id.main_tab_mine));
        for (final Map.Entry<String, View> tab : tabViews.entrySet()) {
            // A tab view whose key has no fragment is hidden.
            tab.getValue().setVisibility(tabFragments.containsKey(tab.getKey()) ? View.VISIBLE : View.GONE);
            tab.getValue().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.getKey());
                }
            });
        }
        IntentFilter filter = new IntentFilter(ACTION_TAB_CHANGE);
        filter.addAction(ACTION_CLEAR_OTHER);
        registerReceiver(receiver, filter);
        selectTab(KEY_TAB_FIRST_PAGE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Shows the tab's fragment; a key without a fragment is ignored. */
    private void selectTab(String key) {
        Fragment fragment = tabFragments.get(key);
        // Selecting the tab that is already shown does nothing.
        if (fragment == null || key.equals(currentTab)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : tabFragments.values()) {
            // Only added fragments can be hidden, and a tab that was never selected is not in the
            // manager yet.
            if (other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment, key);
        }
        // Allows the switch even after the state was saved, for example from a broadcast while
        // this screen is in the background; such a switch may be lost on restore.
        transaction.commitAllowingStateLoss();
        currentTab = key;
        for (Map.Entry<String, View> tab : tabViews.entrySet()) {
            tab.getValue().setSelected(tab.getKey().equals(key));
        }
    }

    /** Brings this page to the top of its task, which closes every page above it. */
    private void clearOtherPages() {
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task receives the intent in
        // place instead of being created again.
        startActivity(new Intent(this, MainFlutterActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
