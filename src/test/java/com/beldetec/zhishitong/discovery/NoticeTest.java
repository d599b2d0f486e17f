/*
 * Robolectric tests for the notice list and notice details screens, reached from the home screen
 * or launched directly with an Intent. Rows are read from the BaseQuickAdapter's data and detail
 * text from the views NoticeDetailsActivity fills. Failures are forced with offline() and undone
 * with online() in a finally block, so later tests reach the backend again.
 */
package com.beldetec.zhishitong.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.NoticeInfoBean2;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.NoticeActivity;
import com.beldetec.zhishitong.ui.activity.NoticeDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends DiscoveryTestBase {

    /**
     * Builds the notice list with no extras, for tests that do not need to pass through the home
     * screen.
     */
    private static NoticeActivity openNotices() {
        return launch(NoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
    }

    /**
     * Reads a row's title from the adapter's data rather than its view, so it works for rows not
     * yet laid out. The cast throws if the adapter holds another bean type.
     */
    private static String titleAt(RecyclerView rv, int position) {
        return ((NoticeInfoBean2.DataBean.Item1Bean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(position)).getTitle();
    }

    @Test
    public void noticeFromHomeOpensItsDetailsWithTitleTimeAndBody() {
        HomeActivity home = launchHome();
        home.findViewById(R.id.iv_home_message).performClick();
        // The Intent captured from the home tap is launched here, so the list starts with exactly
        // the extras the home screen sent.
        NoticeActivity list = launch(NoticeActivity.class, awaitStarted(NoticeActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv_notice);
        waitFor(() -> rv.getAdapter().getItemCount() == 2); // the platform notices (type 0), newest first
        assertEquals("系统维护通知", titleAt(rv, 0));
        // Row views must exist before one can be clicked. The click goes to line1 inside row 1
        // rather than to the row itself.
        waitForRows(rv, 2);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line1).performClick();

        Intent intent = awaitStarted(NoticeDetailsActivity.class);
        NoticeDetailsActivity details = launch(NoticeDetailsActivity.class, intent);
        TextView title = details.findViewById(R.id.text_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("平台课程上新公告", title.getText().toString());
        assertEquals("2024-04-02 09:30:00", ((TextView) details.findViewById(R.id.text_time)).getText().toString());
        WebView body = details.findViewById(R.id.webview);
        // The body is loaded as HTML data, so the check reads the last data handed to the
        // WebView's shadow, not a URL.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<b>Python 数据分析基础</b>"));
    }

    /**
     * The nine added notices plus the two existing platform notices make eleven. The first page
     * shows ten, so load more adds exactly one row, the oldest ("公告 1"), and shows the bottom
     * marker. A pull-to-refresh then returns to the first ten, newest on top.
     */
    @Test
    public void noticesPageOnLoadMoreAndTellWhenThereIsNoMore() {
        for (int i = 1; i <= 9; i++) {
            SERVER.addNotice(0, "公告 " + i, "<p>" + i + "</p>", "2024-03-0" + i + " 08:00:00");
        }
        NoticeActivity list = openNotices();
        RecyclerView rv = list.findViewById(R.id.rv_notice);
        View bottom = list.findViewById(R.id.text_bottom);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertNotEquals(View.VISIBLE, bottom.getVisibility());

        SmartRefreshLayout refresh = list.findViewById(R.id.srl_notice_refresh);
        loadMore(refresh);
        // The second lambda supplies the row count and refresh state as text describing the wait.
        waitFor(() -> rv.getAdapter().getItemCount() == 11, () -> rv.getAdapter().getItemCount() + " " + refresh.getState());
        assertEquals("公告 1", titleAt(rv, 10));
        assertEquals(View.VISIBLE, bottom.getVisibility());

        pullToRefresh(refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("系统维护通知", titleAt(rv, 0));
    }

    @Test
    public void noticesShowTheErrorViewWhenTheyCannotLoad() {
        // offline() is undone in finally, so a failed assertion cannot leave later tests without a
        // backend.
        offline();
        try {
            NoticeActivity list = openNotices();
            View status = list.findViewById(R.id.sl_notice_status);
            waitFor(() -> statusHint(status) != null);
            assertEquals("加载失败，请点击重试", statusHint(status));
        } finally {
            online();
        }
    }

    @Test
    public void noticeDetailsToastWhenTheyCannotLoad() {
        // The Intent asks for notice "1", but the request cannot reach the backend. The screen
        // reports the cancelled request in a toast instead of filling its views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("id", "1");
        offline();
        try {
            launch(NoticeDetailsActivity.class, intent);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("请求已取消", ShadowToast.getTextOfLatestToast());
        } finally {
            online();
        }
    }
}
