package com.beldetec.zhishitong.merchant;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.AppTestBase;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The entry screen's service groups: closed at first, opened and closed again by their header. */
@RunWith(RobolectricTestRunner.class)
public class RuZhuShopTest extends AppTestBase {

    /** The answers still in flight arrive before the next test (they would land in its screens). */
    @After
    public void letAnswersArrive() {
        settle();
    }

    @Test
    public void aServiceGroupOpensAndClosesOnItsHeader() {
        RuZhuShopActivityNew entry = Robolectric.buildActivity(RuZhuShopActivityNew.class).setup().get();
        RecyclerView groups = entry.findViewById(R.id.recycler_view);
        View first = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("课程运营支持", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
        RecyclerView items = first.findViewById(R.id.recycler_view);
        View header = first.findViewById(R.id.relative_top);
        assertFalse(items.isShown());
        assertTrue(header.getHeight() > 0);

        header.performClick();
        assertTrue(items.isShown());
        assertEquals(2, items.getAdapter().getItemCount());
        header.performClick();
        assertFalse(items.isShown());

        // the opened row, recycled for the closed second group and back, shows each group's own state
        header.performClick();
        RecyclerView.ViewHolder holder = groups.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) groups.getAdapter()).bindViewHolder(holder, 1);
        assertFalse(items.isShown());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) groups.getAdapter()).bindViewHolder(holder, 0);
        assertTrue(items.isShown());
    }
}
