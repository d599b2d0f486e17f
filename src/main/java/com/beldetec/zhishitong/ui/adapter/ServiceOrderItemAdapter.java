/*
 * Binds the line items of a membership order, each as one styled text: the item name followed by
 * its price, unit and promotion note. Everything after the name and its colon is drawn in the
 * disabled-button color at 90 percent of the normal size.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.ServiceOrderListBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class ServiceOrderItemAdapter extends MyBaseQuickAdapter<ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean, MyBaseQuickViewHolder> {

    public ServiceOrderItemAdapter(List<ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean> data) {
        super(R.layout.item_content5, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, ServiceOrderListBean.DataBean.Item1Bean.MembershipOrderDetailsBean item) {
        TextView textView = helper.getView(R.id.text_title);
        LinearLayout line_view_item = helper.getView(R.id.line_view_item);

        // Builds the text as name:priceunit(note). For example, name Plan, price 30, unit USD and
        // note promo give Plan:30USD(promo), which is 17 characters long.
        String text = item.getOrderItemName() + ":" + item.getOrderItemPrice() + item.getOrderItemPriceUnit() + "(" + item.getOrderItemPromotionDesc() + ")";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        // The span starts at the name length plus one to skip the colon, so in the example it
        // covers indexes 5 to 17, the text 30USD(promo). SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either end outside the span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        getContext().getColor(R.color.common_button_disable_color)), item.getOrderItemName().length() + 1,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                new RelativeSizeSpan(0.9f), item.getOrderItemName().length() + 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }
}
