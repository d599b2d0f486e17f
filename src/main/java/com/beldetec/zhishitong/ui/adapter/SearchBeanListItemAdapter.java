/*
 * Binds search suggestions as course names and turns a tap on a row into an EventBus event that
 * carries that course's code. The adapter does nothing on a tap beyond posting the event; any
 * subscriber listening for MessageTag.itemClickCourse handles it.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.SearchKeyContentBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchBeanListItemAdapter extends MyBaseQuickAdapter<SearchKeyContentBean.DataBean, MyBaseQuickViewHolder> {

    public SearchBeanListItemAdapter(List<SearchKeyContentBean.DataBean> data) {
        super(R.layout.item_content6, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }



    @Override
    protected void converts(MyBaseQuickViewHolder helper, SearchKeyContentBean.DataBean item) {
        TextView textView = helper.getView(R.id.text_title);
        LinearLayout line_view_item = helper.getView(R.id.line_view_item);
        textView.setText(item.getCourseName())  ;
        // A new listener is set on each bind and captures this row's item, so a recycled row posts
        // the code of the course it now shows, not the previous one.
        line_view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送事件
                EventBus.getDefault().post(new PostEvent(item.getCourseCode(), MessageTag.itemClickCourse));
            }
        });
    }
}
