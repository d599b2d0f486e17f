package com.beldetec.zhishitong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldetec.zhishitong.server.StandInServer;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: starts the backend stand-in once per test JVM (sandbox) and points the
 * app at it through the {@code zhishitong.api} setting, before the Application is created.
 */
public abstract class AppTestBase {

    protected static final StandInServer SERVER;

    static {
        try {
            SERVER = StandInServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("zhishitong.api", SERVER.origin());
    }

    /** Runs the main looper until {@code condition} holds (HTTP answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
