package com.beldetec.zhishitong.orders;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.fragment.MineFragment;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the orders-area tests: the "mine" page's entries, input made on the stand-in. */
abstract class OrdersTestBase extends AppTestBase {

    /** Opens the home page on its "mine" tab, as the bottom navigation does. */
    static HomeActivity openMine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("fragmentClass", MineFragment.class);
        HomeActivity home = launch(intent);
        if (AppSpConfig.getHasLogin()) {
            // the user card fills in once the profile arrives
            TextView name = home.findViewById(com.beldetec.zhishitong.R.id.tv_mine_name);
            waitFor(() -> "学习达人".contentEquals(name.getText()));
        }
        settle();
        drainStarted();
        return home;
    }

    /** Taps an entry of the "mine" page and returns the screen it starts (the last one started). */
    static Intent tapMineEntry(HomeActivity home, int entryId) {
        settle();
        drainStarted();
        home.findViewById(entryId).performClick();
        return drainStarted();
    }

    /** The last activity started since the previous call (null when none). */
    static Intent drainStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /** The view of the page a ViewPager2 of tabs shows now. */
    static View currentPage(androidx.fragment.app.FragmentActivity a, int pagerId) {
        androidx.viewpager2.widget.ViewPager2 pager = a.findViewById(pagerId);
        return a.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem()).getView();
    }

    /** Lays a list out on a tall screen and returns the texts of this id in its rows. */
    static List<String> rows(View list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list, textId);
    }

    /** Waits (a while) until the screen shows what is expected, then compares. */
    static <T> void assertShows(T expected, java.util.function.Supplier<T> shown) {
        try {
            waitFor(() -> expected.equals(shown.get()));
        } catch (AssertionError timedOut) {
            org.junit.Assert.assertEquals(expected, shown.get());
        }
    }

    /** The texts of every shown view with this id under root (e.g. the rows of a list). */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** A request of the logged-in user to the stand-in, outside the app (to make test input). */
    static JsonObject post(String path, String json) {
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
    static String order(String courseCode) {
        String token = post("api/Order/GetToken", "").get("Data").getAsString();
        String ts = post("api/Order/GetTimestamp", "").get("Data").getAsString();
        String sign = post("api/Order/GetOrdeSign", "{\"courseCode\":\"" + courseCode + "\",\"token\":\"" + token
                + "\",\"timestamp\":\"" + ts + "\"}").get("Data").getAsString();
        return post("api/Order/AddOrder", "{\"courseCode\":\"" + courseCode + "\",\"token\":\"" + token
                + "\",\"timestamp\":\"" + ts + "\",\"payscene\":2,\"sign\":\"" + sign + "\"}").get("Data").getAsString();
    }
}
