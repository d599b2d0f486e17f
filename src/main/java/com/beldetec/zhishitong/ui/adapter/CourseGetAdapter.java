/*
 * Shows each skill name string as the text of one row in the course-details skill list.
 */
package com.beldetec.zhishitong.ui.adapter;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.List;

/**
 * 课程获得技能 Adapter
 */
public class CourseGetAdapter extends MyBaseQuickAdapter<String,MyBaseQuickViewHolder> {
    public CourseGetAdapter(List<String> list){
        super(R.layout.item_course_details_get_skill,list);
    }

    @Override
    protected void converts(MyBaseQuickViewHolder myBaseQuickViewHolder, String name) {
        // The whole string is set as given, with no formatting or trimming.
        myBaseQuickViewHolder.setText(R.id.tv_item_course_details_get,name);
    }
}
