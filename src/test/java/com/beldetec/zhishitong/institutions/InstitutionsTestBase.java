package com.beldetec.zhishitong.institutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small UI helpers shared by the institutions tests. */
abstract class InstitutionsTestBase extends AppTestBase {

    /** Lays a view out on a phone-sized width so a RecyclerView binds its rows. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 4000);
    }

    /** Waits until {@code list} holds {@code count} rows, lays it out and returns it. */
    static RecyclerView rows(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list);
        return list;
    }

    /** Taps row {@code index} of a laid-out list. */
    static void tapRow(RecyclerView list, int index) {
        layout(list);
        list.getChildAt(index).performClick();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app starts (waiting for it, as it may follow an HTTP answer). */
    static Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    static <A extends Activity> A launch(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the LoginActivity that {@code caller} started, and hands the result back. */
    static void loginThrough(Activity caller) {
        Intent intent = next();
        assertNotNull("no login screen started", intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = loginAs(intent, PHONE);
        shadowOf(caller).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
    }

    /** Logs the given seeded user in through the app's password login screen. */
    static LoginActivity loginAs(Intent intent, String phone) {
        LoginActivity login = launch(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(login::isFinishing);
        return login;
    }
}
