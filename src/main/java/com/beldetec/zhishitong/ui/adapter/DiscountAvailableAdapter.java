/*
 * Binds coupon items into the item_discount_available layout. Each row shows a fixed coupon
 * caption, the validity length with its unit, the coupon name, the start-to-end time range and a
 * fixed usage-note label. Item values are shown as given, apart from trimming the unit and
 * replacing spaces in the times.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.DiscountListBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public class DiscountAvailableAdapter extends MyBaseQuickAdapter<DiscountListBean.DataBean.Item1Bean, MyBaseQuickViewHolder> {



        public DiscountAvailableAdapter(List<DiscountListBean.DataBean.Item1Bean> datas) {
            super(R.layout.item_discount_available, datas);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }

        @Override
        protected void converts(MyBaseQuickViewHolder helper, DiscountListBean.DataBean.Item1Bean item1Bean) {
            TextView tv_left_title = helper.getView(R.id.text_title);
            TextView tv_left_content = helper.getView(R.id.text_content);
            TextView tv_right_title = helper.getView(R.id.tv_right_title);
            TextView tv_right_time = helper.getView(R.id.tv_right_time);
            TextView tv_right_content = helper.getView(R.id.tv_right_content);
            TextView tv_right_used = helper.getView(R.id.tv_right_used);

            tv_left_title.setText("优惠券");
            // The period and the trimmed unit are joined with no separator after the fixed label.
            // The unit must be non-null because trim is called on it.
            tv_left_content.setText("有效期"+item1Bean.getValidityPeriod()+item1Bean.getValidityUnit().trim());

            tv_right_title.setText(item1Bean.getName());

            // Every space in each time value becomes a hyphen, and the two values are then joined
            // by a long dash. Both times must be non-null.
            tv_right_time.setText("有 效 期 : "+item1Bean.getStartTime().replace(" ","-")+" —— "+item1Bean.getEndTime().replace(" ","-"));
            tv_right_content.setText("使用说明");


        }

    }
