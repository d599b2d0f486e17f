/*
 * Checks the help screen and the contact screen: the help questions by tab with their answers, the
 * online chat started for the logged-in user, the dial intent for the phone line, and copying the
 * support WeChat id and saving its card. Both screens are reached by tapping an entry on the mine
 * or home page and launching the screen that tap started.
 */
package com.beldetec.zhishitong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.ContactCustomerActivity;
import com.beldetec.zhishitong.ui.activity.HelperActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.m7.imkfsdk.KfStartHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The help centre (questions by tab, online support, the phone line) and contacting support. */
@RunWith(RobolectricTestRunner.class)
public class HelpContactTest extends OrdersTestBase {

    /**
     * The question list inside whichever pager page is showing, so it follows tab changes.
     */
    private static RecyclerView questions(HelperActivity a) {
        return currentPage(a, R.id.vp2_helper).findViewById(R.id.rv_fragment_helper);
    }

    @Test
    public void helpShowsTheQuestionsOfEachTabWithAnswersOnTap() {
        HelperActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_helper));
        assertShows(Arrays.asList("热门问题-退款退到哪里？多久到账？", "热门问题-如何开具发票？", "热门问题-如何领取优惠券？", "热门问题-课程学习的要点"),
                () -> rows(questions(a), R.id.tv_item_helper_question_name));
        // Answers start hidden: no row shows an answer text.
        assertEquals(0, rows(questions(a), R.id.tv_item_helper_question_des).size());
        // Tapping row 1 opens only that row's answer, so exactly one answer text is shown.
        questions(a).getChildAt(1).performClick();
        assertEquals(Arrays.asList("问题回答：热门问题-如何开具发票？热门问题-如何开具发票？"),
                rows(questions(a), R.id.tv_item_helper_question_des));

        RecyclerView tabs = a.findViewById(R.id.rv_helper_tab);
        rows(tabs, R.id.tv_item_helper_tab_title);
        // The second tab replaces the page's questions with that tab's own set.
        tabs.getChildAt(1).performClick();
        assertShows("帮助问答-如何开具发票？", () -> rows(questions(a), R.id.tv_item_helper_question_name).get(1));
    }

    @Test
    public void helpStartsTheOnlineChatForTheLoggedInUserAndOpensTheDialer() {
        login();
        HelperActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_helper));
        a.findViewById(R.id.fl_helper_online_kf).performClick();
        // The chat helper records the last start request, which is read back here.
        KfStartHelper.ChatStart chat = KfStartHelper.getLastChatStart();
        assertNotNull(chat);
        // The chat's user name is built from its user id.
        assertEquals("用户" + chat.userId, chat.userName);
        // the id the login stored (10001) picks the chat's user id, not a random draw
        assertEquals(String.valueOf(new java.util.Random(10001).nextInt(9000) + 1000), chat.userId);

        drainStarted();
        a.findViewById(R.id.tv_helper_kf_phone).performClick();
        // The phone tap starts a dial screen with the number as a tel: URI, so no call is placed.
        Intent dial = drainStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void contactCopiesTheWeChatIdAndSavesItsCardWithTheStoragePermission() {
        // Home is opened without logging in; the contact entry works without a user.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity h = launch(home);
        settle();
        drainStarted();
        h.findViewById(R.id.line_kefu).performClick();
        // Launches the contact screen that the home entry started.
        ContactCustomerActivity a = launch(drainStarted());

        String weChat = ((TextView) a.findViewById(R.id.text_weixinvalues)).getText().toString();
        assertFalse(weChat.isEmpty());
        a.findViewById(R.id.text_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(weChat, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // Storage permissions are granted before save is tapped, so the save runs with them in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.text_save).performClick();
        assertShows("图片已保存至相册", ShadowToast::getTextOfLatestToast);
    }
}
