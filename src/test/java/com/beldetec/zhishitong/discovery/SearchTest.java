/*
 * Robolectric tests for course and institution search, started from the home search box, from the
 * institutions tab, or directly with a keyword extra, plus the agreement link on the login screen.
 * Results are read as beans from each list's BaseQuickAdapter, and the next activity's Intent
 * shows which code was handed on. Course search rejects a blank keyword with a toast, while
 * institution search lists every institution for an empty one.
 */
package com.beldetec.zhishitong.discovery;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.AgencySearchInfoBean;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.BrowserActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.SearchCourseActivity;
import com.beldetec.zhishitong.ui.activity.SearchEduAgencyActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends DiscoveryTestBase {

    /**
     * Copies the adapter's data into a new list of Object; callers cast each row to the bean type
     * the screen uses.
     */
    private static List<Object> rows(RecyclerView rv) {
        return new ArrayList<>(((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData());
    }

    /**
     * Lowercase "java" matches two courses, C1001 before C1003, and the tap goes to the second
     * row.
     */
    @Test
    public void courseSearchTypedOnHomeListsMatchesAndOpensOne() {
        HomeActivity home = launchHome();
        EditText box = home.findViewById(R.id.et_home_search);
        box.setText("java");
        pressEnter(box);
        SearchCourseActivity search = launch(SearchCourseActivity.class, awaitStarted(SearchCourseActivity.class));
        RecyclerView rv = search.findViewById(R.id.rv_search_course_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("C1001", ((CourseListInfoBean) rows(rv).get(0)).getCourseCode()); // best seller first
        assertEquals("C1003", ((CourseListInfoBean) rows(rv).get(1)).getCourseCode());
        clickRow(rv, 1);
        assertEquals("C1003", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void courseSearchTellsWhenNothingMatchesAndRefusesABlankKeyword() {
        // The keyword extra starts a search at launch, so the empty-state text shows that keyword
        // in quotes.
        SearchCourseActivity search = launch(SearchCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCourseActivity.class).putExtra("keyword", "量子力学"));
        TextView empty = search.findViewById(R.id.tv_search_course_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有找到与“量子力学”相关的课程", empty.getText().toString());

        ((EditText) search.findViewById(R.id.et_search_course_input)).setText("  ");
        // A keyword of only spaces counts as blank, so the search button shows a toast instead of
        // running a query.
        search.findViewById(R.id.tv_search_course_search).performClick();
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The institutions tab is reached by launching HomeActivity with fragmentClass set to
     * CourseJiGouFragment, after logging in.
     */
    @Test
    public void institutionSearchTypedOnTheInstitutionsTabOpensTheInstitution() {
        loginAs(PHONE); // the institutions tab asks for a login
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("fragmentClass", com.beldetec.zhishitong.ui.fragment.CourseJiGouFragment.class);
        HomeActivity home = launch(HomeActivity.class, intent);
        // The box is looked up inside CourseJiGouFragment's own view, since et_home_search is also
        // the id the home screen's search box uses. box stays null, and the assertion fails, if
        // that fragment is not in the manager.
        EditText box = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.beldetec.zhishitong.ui.fragment.CourseJiGouFragment) {
                box = f.getView().findViewById(R.id.et_home_search);
            }
        }
        assertNotNull(box);
        box.setText("启航");
        pressEnter(box);
        SearchEduAgencyActivity search = launch(SearchEduAgencyActivity.class, awaitStarted(SearchEduAgencyActivity.class));
        RecyclerView rv = search.findViewById(R.id.rv_search_agency_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The customer number is the value passed to AgencyActivity as the agency_info extra.
        assertEquals("M002", ((AgencySearchInfoBean) rows(rv).get(0)).getCustomerNo());
        clickRow(rv, 0);
        assertEquals("M002", awaitStarted(AgencyActivity.class).getStringExtra("agency_info"));
    }

    /**
     * An empty keyword lists all three institutions. A keyword that matches none empties the list
     * and shows the keyword in quotes.
     */
    @Test
    public void institutionSearchListsAllForABlankKeywordAndTellsWhenNoneMatch() {
        SearchEduAgencyActivity search = launch(SearchEduAgencyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchEduAgencyActivity.class).putExtra("keyword", ""));
        RecyclerView rv = search.findViewById(R.id.rv_search_agency_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        ((EditText) search.findViewById(R.id.et_search_agency_input)).setText("不存在的机构");
        search.findViewById(R.id.tv_search_agency_search).performClick();
        TextView empty = search.findViewById(R.id.tv_search_agency_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("没有找到与“不存在的机构”相关的机构", empty.getText().toString());
    }

    @Test
    public void agreementLinkOpensTheBrowserWithItsTitle() {
        // The login screen is built directly, without going through the app's other screens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_user_agreement).performClick();
        BrowserActivity browser = launch(BrowserActivity.class, awaitStarted(BrowserActivity.class));
        assertEquals("用户协议", ((TitleBar) browser.findViewById(R.id.tb_browser_title)).getTitle().toString());
        String url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.wv_browser_view)).getLastLoadedUrl();
        // The URL doubles as the assertion message, so a failure shows what was actually loaded.
        assertTrue(url, url.startsWith("https://www.agreement.example/Home/Agreement?type=1"));
    }
}
