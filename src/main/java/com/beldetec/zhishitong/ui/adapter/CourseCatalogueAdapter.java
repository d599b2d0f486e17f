/*
 * Binds a course's lesson list, where each row shows a numbered title with its length in whole
 * minutes. The note under each row depends on the shared CommentValues.isHaveBuy flag. Without a
 * purchase, only the first lesson shows the play icon and a trial note built from setTryTime; with
 * one, each row shows whether that lesson is finished. The highlighted row is held in
 * mSelectPosition and moved with setSelectPosition. setShowFixedCount can limit the list to its
 * first N rows by overriding getDefItemCount.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.CourseCatalogueInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.CommentValues;

import java.util.List;

public final class CourseCatalogueAdapter extends MyBaseQuickAdapter<CourseCatalogueInfoBean, MyBaseQuickViewHolder> {
    // 显示3条数据
    private int mShowFixedCount = 3;

    // 是否显示3条数据
    private boolean mIsShowFixedCount;

    // 当前选中的课程位置
    private int mSelectPosition;

    private final int mPageTag;
    public static final int ARG_PARAM_TAG_PURCHASE = 1;
    public static final int ARG_PARAM_TAG_LEARN = 2;

    /**
     * Trial length as passed to setTryTime, divided by 60 for display; it is only read while
     * binding, so set it before rows are shown or refresh afterwards.
     */
    private int mTryTime;

    /**
     * 设置试用时长
     *
     * @param tryTime 试用时长
     */
    public void setTryTime(int tryTime) {
        this.mTryTime = tryTime;
    }

    /**
     * @param data    数据源
     * @param tagPage 购买页 / 学习页
     */
    public CourseCatalogueAdapter(List<CourseCatalogueInfoBean> data, int tagPage) {
        super(R.layout.item_course_catalogue, data);
        this.mPageTag = tagPage;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, CourseCatalogueInfoBean courseCatalogueInfoBean) {
        int itemPosition = getItemPosition(courseCatalogueInfoBean);
        // 课程时间长度 可能是不标准时间
        double timeLength = courseCatalogueInfoBean.getTimelength();
        // 转正整数类型
        int timeM = (int) Math.ceil(timeLength / 60);

        myBaseQuickViewHolder.setText(R.id.tv_item_course_duration, "(" + timeM + "分钟)");

        ShapeConstraintLayout mSclRoot = myBaseQuickViewHolder.getView(R.id.scl_item_course_catalogue_root);
        // Compares data positions; mSelectPosition starts at 0, so the first row is drawn selected
        // until another is chosen.
        mSclRoot.setSelected(mSelectPosition == itemPosition);

        ImageView mIvPlay = myBaseQuickViewHolder.getView(R.id.item_play);

        TextView textView = myBaseQuickViewHolder.getView(R.id.tv_item_catalogue_name);

        if (!CommentValues.isHaveBuy) {
            textView.setEms(15);
            // 如果没有购买
            textView.setText((itemPosition + 1) + "、" + courseCatalogueInfoBean.getClassName() + "(" + timeM + "分钟)");
            // Integer division truncates, so a trial of 90 reads as 1 minute and anything under 60
            // as 0; every other row sets an empty note so a recycled row shows nothing stale.
            myBaseQuickViewHolder.setText(R.id.tv_item_course_catalogue_des, itemPosition == 0 ? "试看" + mTryTime / 60 + "分钟" : "");
            // 播放图标
            if (itemPosition == 0) {
                mIvPlay.setVisibility(View.VISIBLE);
            } else {
                mIvPlay.setVisibility(View.GONE);
            }
        } else {
            if (CommentValues.isHaveBuy) {
                // 如果购买
                textView.setEms(17);
                textView.setText((itemPosition + 1) + "、" + courseCatalogueInfoBean.getClassName() + "(" + timeM + "分钟)");
                mIvPlay.setVisibility(View.GONE);
                // 是否已经学完
                boolean finishPlay = courseCatalogueInfoBean.getFinishPlay();
                if (finishPlay) {
                    myBaseQuickViewHolder.setText(R.id.tv_item_course_catalogue_des, "已学完");
                } else {
                    myBaseQuickViewHolder.setText(R.id.tv_item_course_catalogue_des, "");
                }
            }
        }
    }

    @Override
    protected int getDefItemCount() {
        // With the limit on, the count is the smaller of the data size and the limit, e.g. 5
        // lessons with a limit of 3 give 3 rows, 2 lessons give 2.
        return mIsShowFixedCount ? Math.min(super.getDefItemCount(), mShowFixedCount) : super.getDefItemCount();
    }

    /**
     * 是否只显示三个的模式
     *
     * @param showOnlyThree 是否只显示前三个
     */
    public void setShowOnlyThree(boolean showOnlyThree) {
        setShowFixedCount(showOnlyThree, 3);
    }

    /**
     * 设置显示个数
     *
     * @param showFixedCount 是否只有限制个数的显示
     * @param fixedCount     显示个数
     */
    public void setShowFixedCount(boolean showFixedCount, int fixedCount) {
        mIsShowFixedCount = showFixedCount;
        mShowFixedCount = fixedCount;

        // A full refresh is needed because the number of rows itself may change.
        notifyDataSetChanged();
    }

    /**
     * 是否是3个数显示模式
     *
     * @return 是否是显示模式
     */
    public boolean getIsShowFixedCount() {
        return mIsShowFixedCount;
    }

    /**
     * 获取当前被选中的位置
     */
    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * 设置选中的位置
     *
     * @param position 选中位置
     */
    public void setSelectPosition(int position) {
        if (mSelectPosition == position) {
            return;
        }

        // The old row is notified so it rebinds without the highlight; both rows rebind after
        // mSelectPosition is updated, so both see the new value.
        notifyItemChanged(mSelectPosition);
        mSelectPosition = position;
        notifyItemChanged(position);
    }
}
