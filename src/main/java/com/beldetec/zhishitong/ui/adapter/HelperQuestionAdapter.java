/*
 * Renders question strings as expandable rows. Each bind sets the title and an answer text built
 * by repeating the string, then installs a row click handler. A click retints the arrow, animates
 * its drawable level, flips the answer panel between VISIBLE and GONE, and 100 ms later
 * smooth-scrolls the list to that row.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.beldetec.base.action.HandlerAction;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

/**
 * 小助手常见问题列表
 */
public class HelperQuestionAdapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> implements HandlerAction {

    public HelperQuestionAdapter(@Nullable List<String> data) {
        super(R.layout.item_helper_question, data);
    }

    @Override
    protected void converts(@NonNull MyBaseQuickViewHolder holder, String item) {
        // Captured once at bind time and reused by the click lambda, so the scroll target reflects
        // the list as it was when the row was bound.
        int itemPosition = getItemPosition(item);
        holder.setText(R.id.tv_item_helper_question_name, item);
        holder.setText(R.id.tv_item_helper_question_des, "问题回答：" + item + item);
        ImageView iv_item_helper_question_arrow = holder.getView(R.id.iv_item_helper_question_arrow);
        LinearLayoutCompat ll_item_helper_question_des_root = holder.getView(R.id.ll_item_helper_question_des_root);
        View ll_item_helper_question_root = holder.getView(R.id.ll_item_helper_question_root);

        ll_item_helper_question_root.setOnClickListener(v -> {
            LogUtils.loge("点击了-position：\t" + "itemPosition:" + itemPosition);
            Drawable drawable = iv_item_helper_question_arrow.getDrawable();
            // The tint is chosen from the state before the toggle: a visible panel is about to
            // collapse and gets the gray, while GONE or INVISIBLE gets the base color.
            if (ll_item_helper_question_des_root.getVisibility() == View.VISIBLE)
                drawable.setTint(ContextCompat.getColor(getContext(), R.color.grayC2));
            else
                drawable.setTint(ContextCompat.getColor(getContext(), R.color.common_color_base));
            // Evaluated before setVisibility below flips the panel, so a GONE panel (about to
            // open) animates the level 0 to 10000 and a shown panel animates 10000 to 0.
            animateArrow(ll_item_helper_question_des_root.getVisibility() == View.GONE, drawable);
            // GONE becomes VISIBLE; any other state, INVISIBLE included, becomes GONE.
            ll_item_helper_question_des_root.setVisibility(ll_item_helper_question_des_root.getVisibility() == View.GONE
                    ? View.VISIBLE : View.GONE);
            // The scroll is posted 100 ms after the visibility change instead of running inline in
            // the click.
            postDelayed(() -> getRecyclerView().smoothScrollToPosition(itemPosition), 100);
        });
    }

    /**
     * Drives the drawable's "level" property across 0 to 10000, the full Drawable level range. The
     * visible effect depends on the drawable type in the layout, and the animator runs for the
     * default ObjectAnimator duration of 300 ms.
     */
    private void animateArrow(boolean isCollapsed, Drawable drawable) {

        int from;
        int to;
        if (isCollapsed) {
            from = 0;
            to = 10000;
        } else {
            from = 10000;
            to = 0;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(drawable, "level", from, to);
        objectAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        objectAnimator.start();
    }
}
