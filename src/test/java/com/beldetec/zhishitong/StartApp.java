/*
 * Launches the app's launcher activity under Robolectric with native graphics, follows up to five
 * further started activities, then reports the screen it lands on. It prints the simple name of
 * the last activity and the non-empty texts of its visible views, plus those of a dialog if one is
 * showing. It also writes a PNG of that screen, with any dialog centred over a dimmed backdrop.
 * collect and snapshot are static helpers used only by start.
 */
package com.beldetec.zhishitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app under Robolectric, its host here. The backend
 * stand-in is started by {@link AppTestBase}; the manifest's launcher activity is launched through
 * the real Application; the activities it starts are followed; the visible texts of the screen it
 * reaches are printed and a PNG of it is written to target/start-screen.png.
 * Not part of the normal test run (pom: surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the first activity is whichever the
        // manifest marks as launcher, not a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch);
        // At most five hops are followed, so a longer chain stops on the fifth started activity;
        // the loop ends early once no new start is queued.
        for (int i = 0; i < 5; i++) {
            // The condition always holds, so this call only runs whatever waitFor does before
            // checking, before the next started intent is read.
            waitFor(() -> true);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        // A fixed half-second of wall time plus one more waitFor pass happen before the dialog and
        // views are read.
        Thread.sleep(500);
        waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog counts, and only while it is still showing; otherwise root
        // is the activity's own decor view.
        View root = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName()
                + (root != activity.getWindow().getDecorView() ? " + dialog" : ""));
        List<String> texts = new ArrayList<>();
        // Activity texts are gathered first and dialog texts appended after, so the printed order
        // is screen, then dialog.
        collect(activity.getWindow().getDecorView(), texts);
        if (root != activity.getWindow().getDecorView()) {
            collect(root, texts);
        }
        for (String text : texts) {
            System.out.println(text);
        }
        File png = new File("target/start-screen.png");
        // The path is relative to the working directory, and mkdirs creates target/ if it is
        // absent; its result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            snapshot(activity.getWindow().getDecorView(), root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first, pre-order walk: a view that is not VISIBLE is skipped with all its
        // children, so text inside a hidden or gone container never appears. Empty texts are
        // dropped, and any TextView subclass, such as Button or EditText, is included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static Bitmap snapshot(View screen, View top) {
        // Both sizes are clamped to at least 1 because createBitmap rejects zero, which a view
        // that was never laid out reports; a 0x0 decor view gives a 1x1 white image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes transparent parts of the screen come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (top != screen) {
            // Black at alpha 0x66 (about 40%) dims the whole screen behind the dialog.
            canvas.drawColor(0x66000000);
            canvas.save();
            // Centres the dialog: a 1080-wide screen and a 900-wide dialog give an x offset of
            // (1080 - 900) / 2 = 90. save and restore confine the translation to this draw.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
