package com.beldetec.zhishitong.merchant;

import static com.beldetec.zhishitong.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.ImageSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps through the app's own screens shared by the merchant-entry tests. */
final class MerchantScreens {

    private MerchantScreens() {}

    /** The activity the app started last (and forgets it), built and set up as Android would. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Home, with its pages (the merchant status is looked up when the pages are made). */
    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a leaf of the type list dialog (the teaching-field tree or the organisation types) by its name. */
    static void pickType(String... path) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        layout(list);
        for (String name : path) {
            View row = findRow(list, name);
            assertNotNull("no row " + name, row);
            row.performClick();
            layout(list);
        }
    }

    private static void layout(View root) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1000, 4000);
    }

    /** The clickable row (R.id.line_view_item) whose name text is {@code name}, searched depth first. */
    private static View findRow(View v, String name) {
        if (v.getId() == R.id.line_view_item && v instanceof ViewGroup) {
            TextView label = v.findViewById(R.id.tv_type_name);
            if (label != null && name.contentEquals(label.getText()) && v.isShown()) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findRow(g.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the image slot, chooses the album in the menu, picks a fresh PNG in the system picker
     * and hands the app's ImageSelectActivity's answer back to {@code host}.
     */
    static void pickImage(Activity host, View slot) throws Exception {
        slot.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = menu.findViewById(R.id.ll_menu_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && "从相册选择照片".contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }

        ShadowActivity.IntentForResult select;
        do { // (the queue also holds the screens started earlier)
            select = shadowOf(host).getNextStartedActivityForResult();
            assertNotNull("the album was not opened", select);
        } while (!ImageSelectActivity.class.getName().equals(select.intent.getComponent().getClassName()));
        assertEquals(ImageSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        // a gallery on the device: something that answers ACTION_GET_CONTENT
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(getContent, gallery);

        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, select.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        File png = File.createTempFile("cert", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(picker::isFinishing);
        shadowOf(host).receiveResult(select.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** As pickImage, but the picked copy is gone before the upload reads it, which fails and says so. */
    static void pickImageThatFailsToUpload(Activity host, View slot) throws Exception {
        pickImage(host, slot);
        for (File copy : new File(host.getCacheDir(), "image_select").listFiles()) {
            assertTrue(copy.delete());
        }
        waitFor(() -> "图片上传失败，请重新上传".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** A field of the qualification row {@code row} (0 type, 1 image, 2 code, 3 term) of the dynamic list. */
    static TextView rowField(ViewGroup rows, int row, int group) {
        return (TextView) ((ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(group)).getChildAt(1);
    }

    static View rowImage(ViewGroup rows, int row) {
        return ((ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(1)).getChildAt(1);
    }

    /** The "长期" (no expiry) line of the qualification row. */
    static View rowLongTerm(ViewGroup rows, int row) {
        return ((ViewGroup) rows.getChildAt(row)).getChildAt(5);
    }

    /** Turns the date picker of the dialog just opened to {@code days} after the day it shows. */
    static void pickDateAfter(int days) {
        android.widget.DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.view_datepicker);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Sends an application to the stand-in as the logged-in user (the state a test starts from). */
    static String postAsUser(String origin, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(origin + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("token", com.beldetec.zhishitong.utils.AppSpConfig.getString(com.beldetec.zhishitong.utils.AppSpConfig.TOKEN));
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String getAsUser(String origin, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(origin + "/" + path).openConnection();
            c.setRequestProperty("token", com.beldetec.zhishitong.utils.AppSpConfig.getString(com.beldetec.zhishitong.utils.AppSpConfig.TOKEN));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The keys of the objects the stand-in's object store holds (its stand-in-only listing). */
    static String ossKeys(String origin) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(origin + "/standin/oss").openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
