/*
 * Drives the invite screen opened from the "mine" entry after login(). It checks the shown invite
 * code and the link decoded from its QR image, and the clipboard after the copy tap. It checks the
 * invitee list filtered by phone, and the poster dialog whose long press saves the image when
 * storage permission is granted and does not when it is denied. openInvite is the common start of
 * every test; decodeQr reads the ImageView bitmap back through ZXing; search types a number and
 * taps the search button. Results that arrive later are polled through assertShows from
 * OrdersTestBase.
 */
package com.beldetec.zhishitong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.GetCouponsValuesActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Invite friends: the invite code, its QR code and poster, the invitees filtered by phone. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends OrdersTestBase {

    private static GetCouponsValuesActivity openInvite() {
        login();
        // tapMineEntry returns the last activity the tap started, which launch then creates;
        // settle() runs before the screen is handed back.
        GetCouponsValuesActivity a = launch(tapMineEntry(openMine(), R.id.tv_mine_invite));
        settle();
        return a;
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable, otherwise the cast throws ClassCastException.
     * The pixels are copied into one ARGB array with the width as stride (a 300x300 image gives
     * 90,000 ints), turned into a luminance source, binarized and decoded. When no QR code is
     * found, decode throws a ZXing exception, which fails the test.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * Typing alone already affects the list (the second test sees the list come back after the box
     * is cleared), while the search itself runs on the tap.
     */
    private static void search(GetCouponsValuesActivity a, String phone) {
        ((EditText) a.findViewById(R.id.edit_search)).setText(phone);
        a.findViewById(R.id.text_search).performClick();
    }

    /**
     * One invitee is listed at first. A seven-digit number that matches nobody shows the no-data
     * view, and a seven-digit part of the invitee's number brings the same single row back.
     */
    @Test
    public void showsTheCodeAndItsQrCopiesItAndListsInviteesByPhone() throws Exception {
        GetCouponsValuesActivity a = openInvite();
        assertEquals("ZST10001", ((TextView) a.findViewById(R.id.tvt_inviteCode)).getText().toString());
        // The QR payload is a login link that carries the same code as its inviteCode query
        // parameter.
        assertEquals("https://www.learning-portal.example/login?inviteCode=ZST10001", decodeQr(a.findViewById(R.id.image_code)));

        a.findViewById(R.id.image_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy tap puts the bare code, without the link, as the first item of the primary
        // clip.
        assertEquals("ZST10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View list = a.findViewById(R.id.recycler_view);
        assertShows(Collections.singletonList("小明"), () -> rows(list, R.id.tv_name));
        search(a, "1370013");
        // Polled because the search result arrives later; once the no-data view is visible the
        // list is already GONE.
        assertShows(View.VISIBLE, () -> a.findViewById(R.id.line_nodata).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        search(a, "1390013");
        assertShows(Collections.singletonList("小明"), () -> rows(list, R.id.tv_name));
    }

    @Test
    public void anEmptyPhoneIsRefusedAndClearingTheFilterShowsAllAgain() {
        // Clearing the box brings the list back before any tap. Tapping search with the box empty
        // then gives a toast instead of a search.
        GetCouponsValuesActivity a = openInvite();
        search(a, "1370013");
        assertShows(View.GONE, () -> a.findViewById(R.id.recycler_view).getVisibility());
        ((EditText) a.findViewById(R.id.edit_search)).setText("");
        assertShows(View.VISIBLE, () -> a.findViewById(R.id.recycler_view).getVisibility());
        a.findViewById(R.id.text_search).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQrOpensThePosterWhichALongPressSavesWithTheStoragePermission() {
        GetCouponsValuesActivity a = openInvite();
        // Permissions are granted on the application before the tap, so the long press below runs
        // with storage access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.image_code).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        // The poster reuses the tvt_inviteCode and image_code ids, so they are looked up in the
        // dialog, not the activity; its text prefixes the code with a label.
        assertEquals("我的邀请码：ZST10001", ((TextView) poster.findViewById(R.id.tvt_inviteCode)).getText().toString());
        ImageView qr = poster.findViewById(R.id.image_code);
        assertNotNull(qr.getDrawable());
        qr.performLongClick();
        // The save is reported by a toast, polled because it may come after the long press
        // returns.
        assertShows("图片已保存至相册", ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void aDeniedStoragePermissionSavesNoPosterAndPointsToTheSettings() {
        // Nothing is granted here, so the long press asks for storage permission and the test
        // answers that last request itself.
        GetCouponsValuesActivity a = openInvite();
        a.findViewById(R.id.image_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_code).performLongClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // One result per requested permission, all PERMISSION_DENIED, sent back with the same
        // request code; the array length has to match requestedPermissions.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        settle();
        // This also holds when no toast has been shown at all.
        assertNotEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
        // After the denial the latest dialog is one with a confirm button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm));
    }
}
