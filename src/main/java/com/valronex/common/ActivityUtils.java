package com.valronex.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (oldest first) so that screens can close others: after a login,
 * after a contract is signed, and so on. init(context) hooks the registry to the application's
 * activity life cycle once (the application calls it at start); an activity passed to init is
 * added at once as well.
 */
public class ActivityUtils {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Application registeredWith;

    public static synchronized void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app != null && registeredWith != app) {
            registeredWith = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    remove(activity);
                }
            });
        }
        if (context instanceof Activity) {
            add((Activity) context);
        }
    }

    private static synchronized void add(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    private static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    private static synchronized List<Activity> snapshot() {
        return new ArrayList<>(ACTIVITIES);
    }

    /** Finishes every open activity of the given class. */
    public static void finishActivity(Class<? extends Activity> type) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() == type && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity but the given one. */
    public static void finishOtherActivities(Activity keep) {
        for (Activity activity : snapshot()) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
