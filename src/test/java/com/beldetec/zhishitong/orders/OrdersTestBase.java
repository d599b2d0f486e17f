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

import org.robolectric.RuntimeEnvironment;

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
}
