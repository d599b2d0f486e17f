/*
 * Binds agency search results. Each row shows the agency name with the current search word
 * highlighted, a line with course and student counts, and a logo loaded with rounded corners. The
 * highlight word is adapter-wide state set from outside, and the corner radius comes from a
 * dimension read when the adapter is attached.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.res.Resources;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.AgencySearchInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.GlideUtils;
import com.beldetec.zhishitong.utils.UseUtils;

import java.util.List;

public final class SearchAgencyAdapter extends MyBaseQuickAdapter<AgencySearchInfoBean, MyBaseQuickViewHolder> {

    /**
     * Starts empty; setHighLightWord replaces it, and rows pick up the new word only when they are
     * bound again.
     */
    private String mHighLightWord = "";

    private float mDimensionDp6;

    public SearchAgencyAdapter(List<AgencySearchInfoBean> data) {
        super(R.layout.item_search_edu_agency, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Resources resources = getContext().getResources();
        mDimensionDp6 = resources.getDimension(R.dimen.dp_6);
    }

    public void setHighLightWord(String highLightWord) {
        this.mHighLightWord = highLightWord;
    }

    @Override
    protected void converts(MyBaseQuickViewHolder helper, AgencySearchInfoBean item) {
        getItemPosition(item);

        helper.setText(R.id.tv_item_search_agency_name, UseUtils.stringToHighLight(item.getCustomerName(), mHighLightWord, true));
        // Both counts are joined into one line, e.g. 12 courses and 340 students give
        // 12课程数·学生数340人.
        helper.setText(R.id.tv_item_search_agency_num, item.getCourseCount() + "课程数·学生数" + item.getSalesNum() + "人");

        ImageView ivAgencyPic = helper.getView(R.id.iv_item_search_agency_pic);

        String searchAgencyPP = "https://assets.example/" + item.getLogoUrl();
        // The dp_6 pixel value is cast to int, which drops any fraction, e.g. 15.75 becomes 15.
        GlideUtils.loadRoundCorners(getContext(), searchAgencyPP, ivAgencyPic, (int)mDimensionDp6);
    }

    @Override
    protected int getDefItemCount() {
        return super.getDefItemCount();
    }

}
