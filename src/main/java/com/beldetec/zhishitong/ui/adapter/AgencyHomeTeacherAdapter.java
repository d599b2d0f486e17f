/*
 * Binds agency experts to item_agency_home_rv_teacher rows. Each row gets the name, a combined
 * students and courses line, the description, a pinyin form of the name, two count buttons and a
 * rounded portrait loaded through GlideApp. The constructor asks the base adapter to show a fixed
 * number of items.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.CommentMethods;

import java.util.List;

public class AgencyHomeTeacherAdapter extends MyBaseQuickAdapter<AgencyDetailsInfoBean.ExpertsBean, MyBaseQuickViewHolder> {


    public AgencyHomeTeacherAdapter(List<AgencyDetailsInfoBean.ExpertsBean> data) {
        super(R.layout.item_agency_home_rv_teacher, data);
        // 设置固定条目
        setShowFixedCountBase(true, 5);
    }

    @Override
    protected void converts(final MyBaseQuickViewHolder holder, final AgencyDetailsInfoBean.ExpertsBean item) {
        getItemPosition(item);
        holder.setText(R.id.tv_agency_home_teacher_name, item.getExpertName());
        // The student and course counts appear twice: once here as a single text line, and again
        // split across the two buttons below.
        holder.setText(R.id.tv_agency_home_teacher_stu_course, "学生" + item.getSalesNum() + "人  |  课程" + item.getCourseCount());
        holder.setText(R.id.tv_agency_home_teacher_des, item.getDescription());
        final ImageView ivImage = holder.getView(R.id.iv_agency_home_teacher_header);


        TextView pySearchTV = (TextView) holder.getView(R.id.text_pyname);
        // The pinyin conversion of the expert name is shown in text_pyname.
        pySearchTV.setText(CommentMethods.toPinyin(item.getExpertName()));


        final Button studentNum = holder.getView(R.id.btn_student_num);
        final Button courseNum = holder.getView(R.id.btn_course_num);

        studentNum.setText("学员" + item.getSalesNum() + "人");
        courseNum.setText("课程" + item.getCourseCount());


        // The bean's image path is appended to the media host prefix.
        final String picurl = "https://media.example/" + item.getExpertIamge();

        // Shows img_default if the load fails. The dp_5 dimension is read on every bind and
        // truncated to int for the corner radius.
        GlideApp.with(getContext())
                .load(picurl)
                .error(R.mipmap.img_default)
                .transform(new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_5)))
                .into(ivImage);
    }
}
