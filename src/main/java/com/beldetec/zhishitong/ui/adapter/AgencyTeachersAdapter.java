/*
 * Binds expert rows for an agency's teachers page using item_agency_teachers_teacher. Each row
 * shows the name, a combined students and courses line, the description, the pinyin name, two
 * count buttons and a rounded portrait. A load type is fixed at construction and defaults to the
 * teacher type.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.AgencyTeacherInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.CommentMethods;

import java.util.List;

public final class AgencyTeachersAdapter extends MyBaseQuickAdapter<AgencyTeacherInfoBean, MyBaseQuickViewHolder> {


    /**
     * One of the two load-type values. mLoadType stores the one passed in, and converts binds the
     * same fields either way.
     */
    public final static int LOAD_TYPE_TEACHER = 1;


    public final static int LOAD_TYPE_ABOUT_US = 2;


    private final int mLoadType;


    public AgencyTeachersAdapter(List<AgencyTeacherInfoBean> data) {
        // Single-argument construction uses LOAD_TYPE_TEACHER.
        this(data, LOAD_TYPE_TEACHER);
    }


    public AgencyTeachersAdapter(List<AgencyTeacherInfoBean> data, int loadType) {
        super(R.layout.item_agency_teachers_teacher, data);

        // Stored as given, so any int is accepted, not only the two constants.
        mLoadType = loadType;
    }


    @Override
    protected void converts(MyBaseQuickViewHolder holder, final AgencyTeacherInfoBean item) {
        getItemPosition(item);

        holder.setText(R.id.tv_agency_home_teacher_name, item.getExpertName());
        // The same counts appear as one line here and as separate button texts below.
        holder.setText(R.id.tv_agency_home_teacher_stu_course, "学生" + item.getSalesNum() + "人  |  课程" + item.getCourseCount());
        holder.setText(R.id.tv_agency_home_teacher_des, item.getDescription());

        final ImageView ivImage = holder.getView(R.id.iv_agency_home_teacher_header);


        TextView pySearchTV = (TextView) holder.getView(R.id.text_pyname);
        // The pinyin conversion of the expert name fills text_pyname.
        pySearchTV.setText(CommentMethods.toPinyin(item.getExpertName()));


        final Button studentNum = holder.getView(R.id.btn_student_num);
        final Button courseNum = holder.getView(R.id.btn_course_num);

        studentNum.setText("学员" + item.getSalesNum() + "人");
        courseNum.setText("课程" + item.getCourseCount());

        final String picurl = "https://media.example/" + item.getExpertIamge();

        // The portrait path is appended to the media host prefix, rounded by dp_5 truncated to
        // int, and replaced by img_default if the load fails.
        GlideApp.with(getContext())
                .load(picurl)
                .error(R.mipmap.img_default)
                .transform(new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_5)))
                .into(ivImage);


    }

}
