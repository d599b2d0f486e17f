/*
 * Binds one agency's courses inside the nested horizontal list. Each row gets a rounded cover
 * image, a price shown only for paid courses, and a click that posts the course code on the
 * default EventBus. Subscribers to PostEvent pick the click up by the clickItemValuesToPage tag,
 * so the adapter holds no reference to its host screen.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.SeacherBeanApi;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgencyIndexTabAdapter2 extends MyBaseQuickAdapter<SeacherBeanApi.DataBean.Item1Bean.CoursesBean, MyBaseQuickViewHolder> {

    private float mDimensionDp5;

    public AgencyIndexTabAdapter2(List<SeacherBeanApi.DataBean.Item1Bean.CoursesBean> data) {
        super(R.layout.item_ageny_child_course, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // dp_5 in pixels, which converts truncates to int for the cover's corner radius.
        mDimensionDp5 = getContext().getResources().getDimension(R.dimen.dp_5);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder holder, final SeacherBeanApi.DataBean.Item1Bean.CoursesBean item) {

        final ImageView ivShopIcon = holder.getView(R.id.iv_item_shop_course_pic);

        GlideUtils.loadRoundCorners(
                getContext(),
                "https://media.example/" + item.getCourseImage(),
                ivShopIcon,
                (int) mDimensionDp5
        );


        ConstraintLayout constraintLayoutItem = holder.getView(R.id.item_view);
        TextView tvViewPrice = holder.getView(R.id.view_price);
        // 只有收费课程才显示价格
        if (item.getPrice() > 0) {
            tvViewPrice.setVisibility(View.VISIBLE);
            String price = "¥" + item.getPrice();
            tvViewPrice.setText(price);
        } else {
            // Hiding the view in this branch also clears any price left visible from a recycled
            // row.
            tvViewPrice.setVisibility(View.GONE);
        }
        constraintLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EventBus delivers the event, carrying the course code and the tag, to the
                // subscribers registered at the time of the post.
                EventBus.getDefault().post(new PostEvent(
                        item.getCourseCode(),
                        MessageTag.clickItemValuesToPage
                ));
            }
        });
    }
}
