/*
 * Binds orders into rows whose extra controls depend on the order type fixed at construction: type
 * 1 shows a pay button, type 3 shows a refund-status label, and types 1, 2 and 3 show a more
 * arrow. Taps on the agency row, the pay button and the arrow are registered as child clicks for
 * the hosting screen to handle. Each bind also fills in the customer, time, course, order number,
 * colour-coded price and a rounded cover image.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.OrderInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

public class OrderUnCompleteAdapter extends MyBaseQuickAdapter<OrderInfoBean, MyBaseQuickViewHolder> {

    private float mDimensionDp6;
    private final int mOrderType;

    public OrderUnCompleteAdapter(@Nullable List<OrderInfoBean> data, int OrderType) {
        super(R.layout.item_order_not_complete,data);
        mOrderType = OrderType;
        // Without these registrations, taps on the three views would not reach the adapter's
        // child-click listener.
        addChildClickViewIds(R.id.ll_order_not_complete_agency_root,R.id.btn_order_not_complete_pay,R.id.iv_order_complete_more_arrow);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mDimensionDp6 = getContext().getResources().getDimension(R.dimen.dp_6);
    }


    @Override
    protected void converts(MyBaseQuickViewHolder holder, OrderInfoBean item) {
        getItemPosition(item);

        holder.setText(R.id.tv_order_not_complete_agency_name,item.getCustomerName());
        holder.setText(R.id.tv_order_complete_time,item.getCreatetime());
        holder.setText(R.id.tv_order_not_complete_course_name,item.getCourseName());
        holder.setText(R.id.tv_order_not_complete_num,"订单号：" + item.getOrderCode());

        ImageView imageView = holder.getView(R.id.image_right);

        // The right-hand arrow image is hidden but keeps its space when the customer name is null
        // or empty.
        if (!(item.getCustomerName() == null || item.getCustomerName().length() <= 0)){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.INVISIBLE);
        }

        String price = getShowPrice(item.getPrice());

        TextView textView = holder.getView(R.id.tv_order_not_complete_price);
        if ("免费".equals(price)){
            textView.setTextColor(getContext().getColor(R.color.greenpricefree));
        }else {
            textView.setTextColor(getContext().getColor(R.color.redFF1D1D));
        }
        textView.setText(price);


        int refundState = item.getRefundState();
        // Refund states 2, 1 and 0 each map to their own label; any other value, such as -1,
        // leaves the text empty.
        holder.setText(R.id.tv_order_not_complete_sale_status,refundState == 2 ? "退款中..." : refundState == 1 ? "退款完成" : refundState == 0 ? "退款拒绝" : "");

        ImageView imageView1 = holder.getView(R.id.iv_order_not_complete_course_pic);

        String imagePath = "https://zhishitong-bucket.oss-cn-beijing.aliyuncs.com/" + item.getCourseImage();

        GlideUtils.loadRoundCorners(getContext(), imagePath, imageView1, (int) mDimensionDp6);

        // The arrow is set to gone for any type other than 1, 2 or 3, so a type 4 order has no
        // arrow in its layout.
        holder.setGone(R.id.iv_order_complete_more_arrow,!(mOrderType == 2 || mOrderType == 3 || mOrderType == 1));
        holder.setVisible(R.id.btn_order_not_complete_pay,mOrderType == 1);
        holder.setVisible(R.id.tv_order_not_complete_sale_status,mOrderType == 3);
    }
}
