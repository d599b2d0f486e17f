package com.beldetec.zhishitong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldetec.zhishitong.server.StandInServer;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: starts the backend stand-in once per test JVM (sandbox), points the
 * app at it through the {@code zhishitong.api} setting before the Application is created, and
 * resets its data before each test.
 */
public abstract class AppTestBase {

    /** The seeded user of the backend stand-in. */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "abc12345";

    protected static final StandInServer SERVER;

    static {
        try {
            SERVER = StandInServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("zhishitong.api", SERVER.origin());
    }

    @Before
    public void resetBackend() {
        SERVER.reset();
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

    /** Lets the HTTP answers in flight arrive (for a while) and runs what they post. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logs the seeded user in through the app's own password login screen. */
    protected static void login() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(PASSWORD);
        ((CheckBox) activity.findViewById(R.id.cb_login_agreement)).setChecked(true);
        activity.findViewById(R.id.btn_login_commit).performClick();
        waitFor(AppSpConfig::getHasLogin);
    }
}
