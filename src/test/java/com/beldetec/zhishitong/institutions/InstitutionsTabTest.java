/*
 * Drives HomeActivity's third bottom tab (index 2), whose page is a CourseJiGouFragment, under
 * Robolectric and checks which screens it starts. Each test builds a fresh HomeActivity with
 * home(), reaches page 2 by tapping the tab or by paging the ViewPager, finds views inside the
 * fragment through jiGou(), and reads started intents with next(). Logged-in tests call login()
 * first. The logged-out tests check two things: a tab tap keeps the pager on page 0 until
 * loginThrough hands a result back, and the fragment's not-logged-in banner either logs in or
 * closes.
 */
package com.beldetec.zhishitong.institutions;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.SearchEduAgencyActivity;
import com.beldetec.zhishitong.ui.adapter.AgencyIndexTabAdapter2;
import com.beldetec.zhishitong.ui.fragment.CourseJiGouFragment;
import com.beldetec.zhishitong.utils.AppSpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The institutions tab of HomeActivity (CourseJiGouFragment). */
@RunWith(RobolectricTestRunner.class)
public class InstitutionsTabTest extends InstitutionsTestBase {

    /**
     * Runs HomeActivity through setup(), Robolectric's full create-to-resume sequence, so its
     * fragments and views exist before a test touches them.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    /** Taps a bottom navigation entry, as a user does. */
    private static void tapTab(HomeActivity home, int index) {
        // The bottom list must be measured and laid out first: an unlaid RecyclerView has no child
        // views, so getChildAt(index) would return null.
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        layout(nav);
        nav.getChildAt(index).performClick();
        settle();
    }

    /**
     * Searches the fragments attached to the activity for the CourseJiGouFragment and returns its
     * root view. If none is attached, the test fails with an AssertionError instead of getting a
     * null view.
     */
    private static View jiGou(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseJiGouFragment) return f.getView();
        }
        throw new AssertionError("institutions tab not created");
    }

    /** The institution rows once the list has arrived, laid out. */
    private static RecyclerView rows(HomeActivity home) {
        // Waits until the fragment's rv_list holds exactly 3 institutions, then lays it out so
        // getChildAt returns bound rows.
        return rows((RecyclerView) jiGou(home).findViewById(R.id.rv_list), 3);
    }

    @Test
    public void listsInstitutionsAndOpensOne() {
        login();
        HomeActivity home = home();
        tapTab(home, 2);
        RecyclerView list = rows(home);
        // Row 0 is the first laid-out child. The tap goes to its constraint_item, and the
        // AgencyActivity it starts must carry the institution code M001 under agency_info.
        View first = list.getChildAt(0);
        assertEquals("码上学堂", ((TextView) first.findViewById(R.id.title1)).getText().toString());
        first.findViewById(R.id.constraint_item).performClick();
        Intent agency = next();
        assertEquals(AgencyActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals("M001", agency.getStringExtra("agency_info"));
    }

    @Test
    public void courseCardOpensPurchaseWhenNotBought() {
        login();
        HomeActivity home = home();
        tapTab(home, 2);
        // Each institution row holds its own nested rv_list of courses, which needs a layout pass
        // of its own before its children exist.
        RecyclerView courses = rows(home).getChildAt(0).findViewById(R.id.rv_list);
        layout(courses);
        // The expected code is read from the nested adapter's first item rather than hard-coded,
        // so the check follows whichever course is listed first.
        String code = ((AgencyIndexTabAdapter2) courses.getAdapter()).getData().get(0).getCourseCode();
        courses.getChildAt(0).findViewById(R.id.item_view).performClick();
        assertEquals(code, awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void enterSearchesInstitutions() {
        login();
        HomeActivity home = home();
        tapTab(home, 2);
        EditText search = jiGou(home).findViewById(R.id.et_home_search);
        // The surrounding spaces are typed on purpose: the started intent must carry only the
        // inner text, which shows the keyword is trimmed.
        search.setText("  码上 ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Key-down alone must start nothing, since next() returns null when no activity was
        // started. Only the key-up of Enter launches the search.
        assertNull(next());
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent started = next();
        assertEquals(SearchEduAgencyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("码上", started.getStringExtra("keyword"));
    }

    @Test
    public void tabNeedsLogin() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Logged out, the tab tap leaves the pager on page 0 and starts LoginActivity. Once
        // loginThrough returns its result, the pager moves to page 2 and the list fills with 3
        // rows.
        tapTab(home, 2);
        assertEquals(0, pager.getCurrentItem());
        loginThrough(home);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, rows(home).getAdapter().getItemCount());
    }

    @Test
    public void notLoggedInBannerLogsIn() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(2); // swiped over from the course tab
        settle();
        // Reaching page 2 through the pager rather than the tab shows the fragment while logged
        // out, with its banner visible.
        View banner = jiGou(home).findViewById(R.id.shape_ll_not_login_root);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's login button starts the LoginActivity that loginThrough completes.
        // Afterwards the stored login flag is set and the same banner view is hidden.
        jiGou(home).findViewById(R.id.shape_btn_go_login).performClick();
        loginThrough(home);
        assertTrue(AppSpConfig.getHasLogin());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void notLoggedInBannerCloses() {
        HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        settle();
        View banner = jiGou(home).findViewById(R.id.shape_ll_not_login_root);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Closing the banner hides it without starting any activity.
        jiGou(home).findViewById(R.id.tv_not_login_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(next());
    }
}
