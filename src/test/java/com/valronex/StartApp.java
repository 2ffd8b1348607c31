/*
 * Launches the app's launcher activity under Robolectric against the shared local server, then
 * prints the local server's URL, the first screen's class and its whole view tree. The launcher is
 * resolved through the package manager rather than named, so the test follows whichever activity
 * the manifest marks with the launcher category.
 */
package com.valronex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.common.XApplication;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the local server, points the app at it, launches the
 * launcher activity under Robolectric as the system would, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.shared();
        SPUtils.getInstance().put(XApplication.KEY_BASE_URL, server.baseUrl());
        // Setting the package limits the query to this app's activities, and get(0) takes the
        // first match; with no launcher declared the empty list makes get(0) throw.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.valronex");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // Giving the intent the resolved class name makes it the explicit launch intent the
        // activity receives, as if the system had started it.
        main.setClassName("com.valronex", launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        System.out.println("local server: " + server.baseUrl());
        System.out.println("first screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints one line per view, depth first in child order, indenting each level two more spaces
     * and appending a TextView's text in quotes after its class name.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
