package com.valronex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.activity.users.LoginActivity;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests that talk to the local server: points the app at it and waits for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected LocalServer server;

    @Before
    public void pointAppAtServer() {
        server = LocalServer.shared();
        SPUtils.getInstance().put(XApplication.KEY_BASE_URL, server.baseUrl());
        enableButterKnifeClicks();
    }

    /**
     * Starts a server with a fresh store and points the app at it, so what one test writes does not reach
     * another; the test stops it afterwards.
     */
    protected LocalServer startOwnServer() {
        server = LocalServer.start(0);
        SPUtils.getInstance().put(XApplication.KEY_BASE_URL, server.baseUrl());
        return server;
    }

    /**
     * ButterKnife ignores clicks until a runnable it posted after the last click has run; a test
     * that ended before its looper ran it leaves clicks off for the next test. Turn them on again.
     */
    protected static void enableButterKnifeClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in through the login screen with a password, as a user would. */
    protected static void logIn(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.passwordLoginTv).performClick();
        ((EditText) login.findViewById(R.id.edit_usr)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin(login));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Waits until this activity starts the screen, and returns the intent it sent. */
    protected static Intent nextStarted(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits until this activity starts the screen, then starts it as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, nextStarted(from, screen));
    }

    /** The first shown text view under a view whose text contains part. */
    protected static TextView find(View v, String part) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row that shows this text. */
    protected static View row(View root, String part) {
        View v = find(root, part);
        assertNotNull("nothing shows " + part, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The first view under root that shows exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the utilcode toasts show it in their own view). */
    protected static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
