/*
 * Binds review strings into rows with a student picture and an optional report button, which shows
 * only when the adapter is built with ARG_PARAM_TAG_ALL. Each row's text and picture source are
 * chosen from its position. The adapter offers the same row limit as the lesson list through
 * getDefItemCount, and the same selection tracking through setSelectPosition.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

public final class CourseEvaluationAdapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> {
    // 显示3条数据
    private int mCount = 3;

    // 是否显示3条数据
    private boolean mIsShowFixedCount;

    // 当前选中的课程位置
    private int mSelectPosition;

    private int mPageTag;

    // 购买页标识 / 学习页标识 / 课程评价底部列表
    public static final int ARG_PARAM_TAG_PURCHASE = 1, ARG_PARAM_TAG_LEARN = 2, ARG_PARAM_TAG_ALL = 3;

    public CourseEvaluationAdapter(List<String> data) {
        // Passes -1, which matches none of the tags, so the report button stays hidden.
        this(data, -1);
    }

    /**
     * @param data    数据源
     * @param tagPage 标识类型 1:购买页;2:学习页;3:课程评价底部列表
     */
    public CourseEvaluationAdapter(List<String> data, int tagPage) {
        super(R.layout.item_course_evaluation, data);
        mPageTag = tagPage;

        // Registers the report view so taps on it reach the adapter's child click listener.
        addChildClickViewIds(R.id.tv_course_evaluation_report);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, String s) {
        // Subtracts the header count so the first data row is 0 even when headers are added.
        int itemPosition = myBaseQuickViewHolder.getLayoutPosition() - getHeaderLayoutCount();

        // 测试
        String content = s;
        // Even positions get a fixed extra paragraph appended, while odd positions show the string
        // as given.
        if ((itemPosition % 2) == 0) {
            content = content + "\n有些后勤模块的功能没有使用过或者没有深刻理解透，自己的知识体系有不少窟窿。有些后勤模块的功能没有使用过或者没有深刻理解透.";
        }

        ImageView imageView = myBaseQuickViewHolder.getView(R.id.siv_course_evaluation_student_pic);
        loadPic(itemPosition, imageView);

        myBaseQuickViewHolder.setText(R.id.tv_course_evaluation_content, content);
        myBaseQuickViewHolder.setVisible(R.id.tv_course_evaluation_report, mPageTag == ARG_PARAM_TAG_ALL);
    }

    private void loadPic(int itemPosition, ImageView imageView) {
        // Checks run in order, so a position divisible by both 3 and 4, such as 12, takes this
        // first branch; 4 and 8 get the plain blue drawable, and 1, 2, 5 and 7 fall to the last
        // branch.
        if ((itemPosition % 3) == 0) {
            GlideApp.with(getContext())
                    .load("https://www.images.example/Content/images/index/appindex2.jpg")
                    .circleCrop()
                    .into(imageView);
        } else if ((itemPosition % 4) == 0) {
            GlideApp.with(imageView)
                    .load(new ColorDrawable(android.graphics.Color.BLUE))
                    .into(imageView);
        } else {
            GlideApp.with(imageView)
                    .load("")
                    .circleCrop()
                    .into(imageView);
        }
    }

    @Override
    protected int getDefItemCount() {
        // Limits rows as in the lesson list: 10 strings with a limit of 3 show 3.
        return mIsShowFixedCount ? Math.min(super.getDefItemCount(), mCount) : super.getDefItemCount();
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
        mCount = fixedCount;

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
     * @param position 选中的位置
     */
    public void setSelectPosition(int position) {
        if (mSelectPosition == position) {
            return;
        }

        // Refreshes the previously selected row and then the new one, so both rebind with the
        // updated mSelectPosition.
        notifyItemChanged(mSelectPosition);
        mSelectPosition = position;
        notifyItemChanged(position);
    }
}
