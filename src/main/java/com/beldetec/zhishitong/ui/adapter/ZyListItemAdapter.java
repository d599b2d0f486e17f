/*
 * Lists membership service items as checkable rows. Each row shows the name, then the price, unit
 * and promotion text in a smaller muted style, plus a checkbox. The checkbox mirrors and updates
 * the static CommentValues.checkItemValuesList, which holds the ids of the selected items as
 * strings. Because selection lives in that shared list and not in the adapter, checks survive row
 * recycling and any code reading CommentValues can see them. The static flag
 * CommentValues.isShowCheckBox decides whether the checkboxes appear at all.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.EnterShopMembeanListValueBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

public class ZyListItemAdapter extends MyBaseQuickAdapter<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean, MyBaseQuickViewHolder> {
    
    public ZyListItemAdapter(List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> data) {
        super(R.layout.item_content4, data);
    }
    
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    
    @Override
    protected void converts(MyBaseQuickViewHolder holder, EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean item) {
        //标题
        TextView textTitle = holder.getView(R.id.text_title);
    
        LinearLayout lineViewItem = holder.getView(R.id.line_view_item);
    
        // Builds text of the form name:priceunit(promotion). For example, name "Yoga", price 100,
        // unit "元" and promotion "8折" give "Yoga:100元(8折)". A null value from any reference getter
        // is appended as the text "null".
        String oldText = item.getServiceItemName()+":"+item.getServicePrice()+item.getPriceUnit()+"("+item.getPromotionDesc()+")";
        SpannableStringBuilder news = new SpannableStringBuilder();
        news.append(oldText);
        // Both spans start one past the name length, just after the colon, and run to the end.
        // Only the name and the colon keep the default color and size. For "Yoga:100元(8折)" the
        // styled range is offsets 5 to 13.
        news.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_button_disable_color)), item.getServiceItemName().length()+1, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        news.setSpan(new RelativeSizeSpan(0.9f), item.getServiceItemName().length()+1, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTitle.setText(news);
    
        CheckBox checkBox = holder.getView(R.id.item_checkbox);
    
        // The flag is read at bind time, so a change to it shows only on rows that are bound
        // afterwards.
        if(CommentValues.isShowCheckBox){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        // A recycled checkbox still carries the previous item's listener. Without clearing it, the
        // setChecked below would fire that listener and toggle the old item's id in the shared
        // list.
        checkBox.setOnCheckedChangeListener(null);
        // The checked state comes from the shared list, not from the view, keyed by the item id
        // converted to a string.
        checkBox.setChecked(CommentValues.checkItemValuesList.contains(String.valueOf(item.getServiceItemId())));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener toggles membership instead of reading isChecked, so the list
                // matches the boxes only while each change flips the state once. An id is never
                // added twice, because add runs only when contains returned false.
                if(CommentValues.checkItemValuesList.contains(String.valueOf(item.getServiceItemId()))){
                    CommentValues.checkItemValuesList.remove(String.valueOf(item.getServiceItemId()));
                }else{
                    CommentValues.checkItemValuesList.add(String.valueOf(item.getServiceItemId()));
                }
                LogUtils.showMessage("打印选中数组："+ JSONObject.toJSONString(CommentValues.checkItemValuesList));
            }
        });
        
    }
}
