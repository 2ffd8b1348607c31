/*
 * A text-only tab of FlycoTabLayout's CommonTabLayout (no icons).
 */
package com.valronex.bxg_flutter_app.activity.play;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Carries only a title. Both icon getters return 0, meaning no drawable resource, so the tab shows
 * text alone.
 */
public class BxgTabEntity implements CustomTabEntity {

    /**
     * Fixed at construction, so the tab's text never changes.
     */
    private final String title;

    public BxgTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
