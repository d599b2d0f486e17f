package com.beldetec.zhishitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldetec.zhishitong.server.StandInServer;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.hjq.http.EasyConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
        // one setting per JVM, one stand-in per Robolectric sandbox: point it at this one's
        System.setProperty("zhishitong.api", SERVER.origin());
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Starts the screen the intent names, as the system would; it is closed after the test. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent);
            SCREENS.add(screen);
            return screen.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Closes the screens the test launched, so none of them answers app-wide events later, and lets
     * the answers still in flight arrive within their own test, not in the next one's screens.
     */
    @After
    public void finishTest() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            try {
                SCREENS.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        SCREENS.clear();
        okhttp3.Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
    }

    /** Runs the main looper until {@code condition} holds (HTTP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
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

    /** Pulls up for the next page, once the list has settled from its last load. */
    protected static void loadMore(com.scwang.smart.refresh.layout.SmartRefreshLayout refresh) {
        waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        org.junit.Assert.assertTrue(refresh.autoLoadMore());
    }

    /** Logs the seeded user in through the app's own password login screen. */
    protected static void login() {
        loginAs(PHONE);
    }

    /** Logs a seeded user in through the app's own password login screen. */
    protected static void loginAs(String phone) {
        submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        waitFor(AppSpConfig::getHasLogin);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs the seeded user in on the LoginActivity a page opened (gate), and hands its result back to the page. */
    protected static void loginThroughGate(Activity page, Intent gate) {
        LoginActivity login = launch(gate);
        submitLogin(login, PHONE);
        waitFor(login::isFinishing);
        shadowOf(page).receiveResult(gate, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static void submitLogin(LoginActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(PASSWORD);
        ((CheckBox) activity.findViewById(R.id.cb_login_agreement)).setChecked(true);
        activity.findViewById(R.id.btn_login_commit).performClick();
    }

    /** A request of the logged-in user to the stand-in, outside the app (to make test input). */
    protected static JsonObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.origin() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            String token = AppSpConfig.getString("token");
            if (token != null && !token.isEmpty()) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
            if (!"0".equals(answer.get("Code").getAsString())) {
                throw new AssertionError(path + ": " + body);
            }
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A course order of the logged-in user (free courses are completed at once, others unpaid). */
    protected static String order(String courseCode) {
        String token = post("api/Order/GetToken", "").get("Data").getAsString();
        String ts = post("api/Order/GetTimestamp", "").get("Data").getAsString();
        String sign = post("api/Order/GetOrdeSign", "{\"courseCode\":\"" + courseCode + "\",\"token\":\"" + token
                + "\",\"timestamp\":\"" + ts + "\"}").get("Data").getAsString();
        return post("api/Order/AddOrder", "{\"courseCode\":\"" + courseCode + "\",\"token\":\"" + token
                + "\",\"timestamp\":\"" + ts + "\",\"payscene\":2,\"sign\":\"" + sign + "\"}").get("Data").getAsString();
    }

    /** A learn record made as setup: the logged-in user has reached {@code seconds} in a lesson. */
    protected static void learned(String courseCode, int lessonId, int seconds) {
        post("api/CourseOperation/AddLearningRecord", "{\"data\":[{\"courseCode\":\"" + courseCode
                + "\",\"classesId\":" + lessonId + ",\"lasttime\":" + seconds + "}]}");
    }
}
