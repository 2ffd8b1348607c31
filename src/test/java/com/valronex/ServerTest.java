package com.valronex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.common.XApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
