/*
 * Shows course tags as pieces whose background depends on their position, so adjacent tags read as
 * one segmented strip.
 */
package com.beldetec.zhishitong.ui.adapter;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 课程标签Adapter
 */
public class CourseTagAdapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> {
    public CourseTagAdapter(List<String> list) {
        super(R.layout.item_course_tag, list);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, String item) {
        int position = getItemPosition(item);
        myBaseQuickViewHolder.setText(R.id.tv_item_course_tag, item);

        // 如果只有一个
        if (getDefItemCount() < 2) {
            // A list with fewer than two tags uses the stand-alone background, which has both ends
            // finished.
            myBaseQuickViewHolder.setBackgroundResource(R.id.tv_item_course_tag, R.mipmap.ic_course_tag_all);
        } else {
            // With three tags, position 0 gets the start piece, 2 the end piece and 1 the centre
            // piece; with two tags there are only a start and an end.
            if (position == 0) {
                // 开始
                myBaseQuickViewHolder.setBackgroundResource(R.id.tv_item_course_tag, R.mipmap.ic_course_tag_start);
            } else if (position == getData().size() - 1) {
                // 结束
                myBaseQuickViewHolder.setBackgroundResource(R.id.tv_item_course_tag, R.mipmap.ic_course_tag_end);
            } else {
                // 中间
                myBaseQuickViewHolder.setBackgroundResource(R.id.tv_item_course_tag, R.mipmap.ic_course_tag_center);
            }
        }
    }
}
