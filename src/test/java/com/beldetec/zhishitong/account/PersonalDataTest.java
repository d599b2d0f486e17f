/*
 * Robolectric tests of the personal data screen and the interest tags, reached the way a user
 * does: log in, open the Mine tab, tap the user card. Each change is checked on screen and again
 * through profile(). profile issues its own HTTP GET to the server's GetUser endpoint with the
 * stored token, so it shows what was actually saved. menuItem picks an entry from the menu list of
 * the latest dialog; the avatar, and sex choices use it.
 */
package com.beldetec.zhishitong.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.CameraActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.ImageSelectActivity;
import com.beldetec.zhishitong.ui.activity.InterestTagActivity;
import com.beldetec.zhishitong.ui.activity.PersonalDataActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest extends AppTestBase {

    /** Logged in: Home -> Mine tab -> the user card. */
    static PersonalDataActivity personalData() {
        login();
        HomeActivity home = MineTabTest.mineTab();
        home.findViewById(R.id.ll_mine_user).performClick();
        // SettingTest.follow is given the class the card click is expected to have started and
        // returns that activity.
        PersonalDataActivity activity = SettingTest.follow(PersonalDataActivity.class);
        TextView nick = activity.findViewById(R.id.tv_info_nick_name);
        // Waiting for the nickname means every test starts from a screen whose fields are already
        // filled from the profile.
        waitFor(() -> "学习达人".contentEquals(nick.getText()));
        return activity;
    }

    /** The profile the stand-in holds for the logged-in user (what GetUser answers). */
    static JsonObject profile() {
        try {
            // A plain HttpURLConnection bypasses the app's network code, so the answer reflects
            // the server's stored state rather than anything cached in the app.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.origin() + "/api/UserAccount/GetUser").openConnection();
            // The token comes from the app's preferences, so the answer is for whoever is logged
            // in at the moment of the call.
            c.setRequestProperty("token", AppSpConfig.getString(AppSpConfig.TOKEN));
            try (InputStream in = c.getInputStream()) {
                // Reads the whole body as UTF-8 and returns its Data object; a body without a Data
                // member yields null.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("Data");
            }
        } catch (Exception e) {
            // Any I/O or parse failure becomes an AssertionError, failing the test without making
            // callers declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    static void menuItem(int index) {
        LinearLayout list = ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list);
        // Entries are taken at even child indices: item 0 is child 0 and item 1 is child 2, and
        // the odd children between them are never clicked.
        list.getChildAt(index * 2).performClick();
    }

    @Test
    public void avatarFromTheAlbumIsUploadedToObjectStorageAndSaved() throws Exception {
        PersonalDataActivity activity = personalData();
        // An 8x8 PNG in the cache directory is the picked image; its exact bytes are kept to
        // compare with what the server stores.
        File png = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] picked = Files.readAllBytes(png.toPath());
        // a gallery app that answers ACTION_GET_CONTENT
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        activity.findViewById(R.id.iv_info_avatar).performClick();
        // First menu entry: the camera route, checked only for the activity it starts.
        menuItem(0);
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The edit link opens the same menu again; its second entry must lead to
        // ImageSelectActivity.
        activity.findViewById(R.id.tv_info_edit_avatar).performClick();
        menuItem(1);
        Intent selectIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectActivity.class.getName(), selectIntent.getComponent().getClassName());
        // The select screen is built from the exact intent the personal data screen started, so it
        // receives the same extras.
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, selectIntent).setup().get();
        Intent galleryIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        // Feeds the select screen an OK result carrying a file Uri to the PNG, the answer a
        // gallery would give.
        shadowOf(select).receiveResult(galleryIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(select::isFinishing);
        // The select screen's result code and intent are relayed by hand, because the two
        // activities were built separately and nothing links their results.
        shadowOf(activity).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        String before = "User/10001.png";
        // Polls the server until HeadPic leaves its starting key, which happens only after the
        // upload and the profile save both complete.
        waitFor(() -> !before.equals(profile().get("HeadPic").getAsString()));
        String key = profile().get("HeadPic").getAsString();
        assertTrue(key, key.startsWith("User/"));
        // The stored object must match the picked file byte for byte, so the upload path may not
        // re-encode the image.
        assertArrayEquals(picked, SERVER.ossObject(key));
    }

    @Test
    public void nicknameSexAndBirthdayAreSaved() {
        PersonalDataActivity activity = personalData();
        activity.findViewById(R.id.ll_info_nick_name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_common_input)).setText("新昵称");
        // Confirming the dialog sends the new nickname.
        input.findViewById(R.id.tv_ui_confirm).performClick();
        TextView nick = activity.findViewById(R.id.tv_info_nick_name);

        activity.findViewById(R.id.ll_info_sex).performClick();
        // The second sex option is chosen; the wait below expects the label to change to the value
        // the server check asserts later.
        menuItem(1);
        TextView sex = activity.findViewById(R.id.tv_info_sex);

        activity.findViewById(R.id.ll_info_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker date = picker.getDatePicker();   // opens on the saved 1995-06-18, and no later than today
        // DatePicker months are zero-based, so 5 here is June.
        assertEquals(Arrays.asList(1995, 5, 18), Arrays.asList(date.getYear(), date.getMonth(), date.getDayOfMonth()));
        assertTrue(date.getMaxDate() <= System.currentTimeMillis());
        // Month 1 is February; 2000 is a leap year, so the 29th is valid and must come back
        // formatted as 2000-02-29.
        picker.updateDate(2000, 1, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView birthday = activity.findViewById(R.id.tv_info_birthday);

        // All three labels are awaited together, because each edit is saved separately and they
        // may finish in any order.
        waitFor(() -> "新昵称".contentEquals(nick.getText()) && "女".contentEquals(sex.getText())
                && "2000-02-29".contentEquals(birthday.getText()));
        JsonObject saved = profile();
        assertEquals("新昵称", saved.get("NickName").getAsString());
        assertEquals("女", saved.get("SexShow").getAsString());
        assertEquals("2000-02-29", saved.get("Birthday").getAsString());
    }

    @Test
    public void blankNicknameIsRefusedAndTheDialogStaysOpen() {
        PersonalDataActivity activity = personalData();
        activity.findViewById(R.id.ll_info_nick_name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_common_input)).setText("   ");
        input.findViewById(R.id.tv_ui_confirm).performClick();
        // The toast is checked straight after the click, so the blank name is refused locally; the
        // test uses no wait here.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        // settle lets pending work run before the server is asked, so a save sent despite the
        // refusal would show up here.
        settle();
        assertEquals("学习达人", profile().get("NickName").getAsString());
    }

    @Test
    public void interestTagsAreModifiedFromTheMineTab() {
        login();
        HomeActivity home = MineTabTest.mineTab();
        TextView name = home.findViewById(R.id.tv_mine_name);
        waitFor(() -> "学习达人".contentEquals(name.getText()));
        home.findViewById(R.id.tv_mine_interest).performClick();
        InterestTagActivity tags = SettingTest.follow(InterestTagActivity.class);
        TextView commit = tags.findViewById(R.id.btn_interest_tag_commit);
        // the saved tag (Java) comes preselected
        waitFor(() -> commit.getText().toString().contains("确认修改（已选1个）"));
        RecyclerView groups = tags.findViewById(R.id.rv_interest_tag);
        // Tags sit in nested lists: the first group's flow list, whose first tag is picked below.
        RecyclerView first = groups.getChildAt(0).findViewById(R.id.rv_item_interest_tag_flow);
        waitFor(() -> first.getChildCount() > 0);
        String picked = ((TextView) first.getChildAt(0).findViewById(R.id.tv_item_interest_tag_flow)).getText().toString();
        first.getChildAt(0).performClick();
        // The count rises to 2 right after the click, without waiting, and the earlier tag remains
        // selected.
        assertTrue(commit.getText().toString().contains("已选2个"));
        commit.performClick();
        waitFor(tags::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Interests is compared as raw JSON text, which must name both the old tag and the newly
        // picked one.
        String saved = profile().get("Interests").toString();
        assertTrue(saved, saved.contains("Java") && saved.contains(picked));
    }
}
