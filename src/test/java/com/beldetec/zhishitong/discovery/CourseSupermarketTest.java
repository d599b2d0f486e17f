/*
 * Tests the course-supermarket tab that HomeActivity opens from a "fragmentClass" extra. The
 * filters checked are three levels of category tabs, a sort row, and a learning-status row that
 * depends on the logged-in user's orders. Paging and the recommend tab of a course purchase page
 * are also covered. Each check reads course codes from the adapter data and, through awaitCodes,
 * waits until the whole list equals the expected order, since every tap reloads the list from the
 * test server.
 */
package com.beldetec.zhishitong.discovery;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.fragment.CourseRecommendFragment;
import com.beldetec.zhishitong.ui.fragment.CourseSupermarketFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseSupermarketTest extends DiscoveryTestBase {

    /** Opens the course-supermarket tab the way the home page's empty course search does. */
    private static View openSupermarket() {
        // HomeActivity reads the "fragmentClass" extra to choose its tab. The fragment is then
        // found among the manager's fragments, and an AssertionError is thrown if none is the
        // supermarket.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("fragmentClass", CourseSupermarketFragment.class);
        HomeActivity home = launch(HomeActivity.class, intent);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseSupermarketFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no course supermarket tab");
    }

    /**
     * Every item is cast to CourseListInfoBean, so this only suits the catalogue list.
     */
    private static List<String> codes(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(((CourseListInfoBean) o).getCourseCode());
        }
        return out;
    }

    private static void tapTab(View root, int tabsId, int position) {
        RecyclerView tabs = root.findViewById(tabsId);
        clickRow(tabs, position);
    }

    /**
     * This compares the full sequence, so both the contents and the order must match. On timeout,
     * the codes currently shown are reported.
     */
    private static void awaitCodes(RecyclerView rv, String... expected) {
        List<String> want = java.util.Arrays.asList(expected);
        waitFor(() -> codes(rv).equals(want), () -> codes(rv));
    }

    @Test
    public void categoriesThreeLevelsDeepAndSortNarrowTheCatalogue() {
        View root = openSupermarket();
        RecyclerView list = root.findViewById(R.id.rv_course_content);
        // The default filters, all categories sorted by hottest, give the six seeded courses, and
        // the header counts the same six.
        awaitCodes(list, "C1005", "C1002", "C1004", "C1001", "C1006", "C1003"); // 全部, 最热
        assertEquals("共有6条内容", ((TextView) root.findViewById(R.id.text_number)).getText().toString());

        // The third top-level tab narrows the list to its two courses, C1005 and C1004.
        tapTab(root, R.id.rv_type_tab, 2);  // 职业考试
        awaitCodes(list, "C1005", "C1004");
        tapTab(root, R.id.rv_type_tab2, 0); // 财会金融 is pre-selected; 语言考试:
        tapTab(root, R.id.rv_type_tab2, 1);
        awaitCodes(list, "C1005");
        tapTab(root, R.id.rv_type_tab3, 0); // 英语四级 is pre-selected
        // Going back to a different top-level tab shows all three of its courses, whatever lower
        // level had been picked under the previous tab.
        tapTab(root, R.id.rv_type_tab, 1);  // 编程开发
        awaitCodes(list, "C1002", "C1001", "C1003");
        tapTab(root, R.id.rv_type_tab3, 1); // Python (under 后端开发)
        awaitCodes(list, "C1002");

        // The category filter is reset to all first, so the price and newest sorts apply to all
        // six courses.
        tapTab(root, R.id.rv_type_tab, 0);  // back to 全部
        tapTab(root, R.id.rv_type_tab4, 2); // 价格: cheapest first
        awaitCodes(list, "C1002", "C1005", "C1003", "C1006", "C1001", "C1004");
        tapTab(root, R.id.rv_type_tab4, 1); // 最新
        awaitCodes(list, "C1005", "C1003", "C1006", "C1002", "C1001", "C1004");
        // The newest course, C1005, is now first, and tapping it opens its purchase page.
        clickRow(list, 0);
        assertEquals("C1005", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
    }

    @Test
    public void learningStatusRowListsTheUsersCoursesInThatState() {
        loginAs(OWNER_PHONE);                // owns C1003, not started
        order("C1002");                      // claims the free C1002 and starts it
        learned("C1002", 100201, 60);
        View root = openSupermarket();
        RecyclerView list = root.findViewById(R.id.rv_course_content);
        // The full list of six must load before the status row is tapped, so each filter is
        // applied to a settled screen.
        waitFor(() -> codes(list).size() == 6);
        tapTab(root, R.id.rv_type_tab5, 2);  // 学习中
        awaitCodes(list, "C1002");
        // The summary label ends with the chosen status, "学习中".
        assertTrue(((TextView) root.findViewById(R.id.text_type)).getText().toString().endsWith("学习中"));
        tapTab(root, R.id.rv_type_tab5, 1);  // 未学习
        awaitCodes(list, "C1003");
        tapTab(root, R.id.rv_type_tab5, 0);  // 全部
        // Choosing all again brings back the six courses.
        waitFor(() -> codes(list).size() == 6);
    }

    @Test
    public void catalogueLoadsTheNextPageAndMarksTheEnd() {
        // Five copies of C1006 make 11 courses in all. The first page shows 10 while the header
        // already counts 11, and load-more brings in the 11th, C1003, which also shows the end
        // marker.
        for (int i = 1; i <= 5; i++) {
            SERVER.copyCourse("C1006", "G10" + i, "吉他进阶 " + i);
        }
        View root = openSupermarket();
        RecyclerView list = root.findViewById(R.id.rv_course_content);
        View end = root.findViewById(R.id.text_bottom);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("共有11条内容", ((TextView) root.findViewById(R.id.text_number)).getText().toString());
        assertNotEquals(View.VISIBLE, end.getVisibility());

        loadMore(root.findViewById(R.id.srl_course_content));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("C1003", codes(list).get(10));
    }

    @Test
    public void coursePageRecommendsCoursesOfItsCategoriesAndOpensThemThroughTheBoughtCheck() {
        loginAs(OWNER_PHONE); // owns C1003
        CoursePurchaseActivity page = launch(CoursePurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoursePurchaseActivity.class).putExtra("course_info", "C1001"));
        RecyclerView tabs = page.findViewById(R.id.rv_course_purchase_tab);
        clickRow(tabs, 2); // 推荐
        RecyclerView[] rv = new RecyclerView[1];
        // The recommend fragment only exists after its tab is selected. Each round scans the
        // fragments for its view's list until that list's adapter holds three items.
        waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof CourseRecommendFragment && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.rv_course_recommend_buy);
                }
            }
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == 3;
        });
        List<String> codes = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv[0].getAdapter()).getData()) {
            codes.add(((CourseRecommendBean.DataBean) o).getCourseCode());
        }
        assertEquals(java.util.Arrays.asList("C1002", "C1001", "C1003"), codes); // same categories, best sellers first
        // Clearing the started-activity queue makes awaitStarted see the row tap's intent, not one
        // left from launching the page.
        app().clearNextStartedActivities();
        clickRow(rv[0], 0);
        assertEquals("C1002", awaitStarted(CoursePurchaseActivity.class).getStringExtra("course_info"));
        // An unbought course opens its own purchase page on top and leaves this one running.
        assertFalse(page.isFinishing());

        clickRow(rv[0], 2); // bought: the purchase page gives way to the learning page
        assertEquals("C1003", awaitStarted(com.beldetec.zhishitong.ui.activity.CourseLearningActivity.class).getStringExtra("course_info"));
        assertTrue(page.isFinishing());
    }
}
