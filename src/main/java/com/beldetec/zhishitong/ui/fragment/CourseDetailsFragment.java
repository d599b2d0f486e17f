/*
 * Fills a course's detail page from one JSON string passed at creation. initData parses that
 * string into a CourseDetailsInfoBean, copies the teacher fields into members and loads the course
 * picture. setRvData and setCourseTeacherData then fill the remaining views from those members.
 * Image addresses are the bean's stored names appended to a fixed host prefix. Tapping the course
 * picture posts its address on EventBus for a photo dialog, and tapping the teacher block opens
 * the teacher's page when an id above zero was parsed.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.CourseDetailsInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.TeacherDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.CourseGetAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CourseDetailsFragment extends TitleBarFragment<CoursePurchaseActivity> {

    /**
     * Argument key holding the course bean as JSON text.
     */
    private static final String ARG_PARAM1 = "param1";


    private String mParam1;
    private CourseDetailsInfoBean mCourseBean;

    private TextView mTvReap;
    private RecyclerView mRvSkills;
    private ImageView mIvTeacherPic;
    private TextView mTvTeacherName;
    private TextView mTvTeacherTitle;
    private TextView mTvTeacherDes;
    private CourseGetAdapter mCourseGetAdapter;
    private ArrayList<String> mGetData;
    private ImageView mIvCoursePicRoot;
    private ImageView mIvCoursePic;
    private ImageView mIvTeamPic;
    private TextView mTvCourseDes;
    private TextView mTvTeamDes;
    /**
     * These mirror the bean's teacher fields; without a bean they stay null and mExpertId stays 0.
     */
    private String mCustomerName;
    private String mExpertHeadPic;
    private String mExpertName;
    private String mExpertOccupation;
    private String mExpertDescription;
    private int mExpertId;

    public CourseDetailsFragment() {
        // Required empty public constructor
    }


    public static CourseDetailsFragment newInstance(String param1) {
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_details;
    }

    @Override
    protected void initView() {
        mTvReap = findViewById(R.id.tv_course_details_reap);
        mRvSkills = findViewById(R.id.rv_course_details_get_skill);
        mIvTeacherPic = findViewById(R.id.siv_course_details_teacher_pic);
        mTvTeacherName = findViewById(R.id.tv_course_details_teacher_name);
        mTvTeacherTitle = findViewById(R.id.tv_course_details_title);
        mTvTeacherDes = findViewById(R.id.tv_course_details_teacher_des);
        mIvCoursePicRoot = findViewById(R.id.iv_course_details_pic_root);
        mIvCoursePic = findViewById(R.id.iv_course_details_pic);
        mTvCourseDes = findViewById(R.id.tv_course_details_des);
        mIvTeamPic = findViewById(R.id.iv_course_details_team);
        mTvTeamDes = findViewById(R.id.iv_course_details_team_des);




        // This listener can fire before initData; imageDialogUrl is still empty then, and in that
        // case no event is posted.
        mIvCoursePicRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageDialogUrl.length() > 0) {
                    EventBus.getDefault().post(new PostEvent(imageDialogUrl, MessageTag.showDialogPhoto));
                }
            }
        });
    }


    /**
     * Stays empty when no bean was parsed, which disables the photo dialog tap.
     */
    private String imageDialogUrl = "";
    @Override
    protected void initData() {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // The argument may be missing or may not parse, so every later use checks mCourseBean
            // or uses the null or zero member defaults.
            mCourseBean = JsonUtils.jsonToBean(mParam1, CourseDetailsInfoBean.class);
        }

        LogUtils.showMessage("页面值：" + JSONObject.toJSONString(mCourseBean));


        if (mCourseBean != null) {
            mCustomerName = mCourseBean.getCustomerName();
            mExpertHeadPic = mCourseBean.getExpertHeadPic();
            mExpertName = mCourseBean.getExpertName();
            mExpertOccupation = mCourseBean.getExpertOccupation();
            mExpertDescription = mCourseBean.getExpertDescription();
            mExpertId = mCourseBean.getExpertId();


            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .disallowHardwareConfig();

            String description = mCourseBean.getDescription();
            LogUtils.showMessage("url:https://images.example/" + description);
            // The same address is both loaded into the view and sent with the dialog event, so the
            // dialog shows the same picture.
            imageDialogUrl = "https://images.example/" + description;


            // Caches the picture on disk, decodes it at full size in RGB_565 at high priority, and
            // shows img_default if loading fails.
            RequestOptions options1 = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .priority(Priority.HIGH)
                    .format(DecodeFormat.PREFER_RGB_565);

            Glide.with(getActivity())
                    .load(imageDialogUrl)
                    .error(R.mipmap.img_default)
                    .apply(options1)
                    .into(mIvCoursePicRoot);


        }


        // Runs after the bean fields were copied, because setCourseTeacherData reads those
        // members.
        setRvData();
        setCourseTeacherData();

        // The id is registered through the base class, whose handler calls onClick below.
        setOnClickListener(R.id.scl_course_details_teacher_root);
    }

    private void setCourseTeacherData() {
        // With no bean, the head picture name is null and the string concatenation appends the
        // text "null".
        String expertHeadPic = "https://images.example/" + mExpertHeadPic;

        GlideApp.with(this)
                .load(expertHeadPic)
                .transform(new CircleCrop())
                .into(mIvTeacherPic);
        // A customer name gives "customer-expert"; otherwise only the expert name is shown.
        if (mCustomerName != null) {
            mTvTeacherName.setText(mCustomerName + "-" + mExpertName);
        } else {
            mTvTeacherName.setText(mExpertName);
        }

        mTvTeacherTitle.setText(mExpertOccupation);
        mTvTeacherDes.setText(mExpertDescription);
    }

    /**
     * Builds a vertical list for the skills. The heading and the list are shown only while the
     * adapter holds rows.
     */
    private void setRvData() {
        mGetData = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAttachActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvSkills.setLayoutManager(linearLayoutManager);

        mCourseGetAdapter = new CourseGetAdapter(mGetData);

        mRvSkills.setAdapter(mCourseGetAdapter);

        int courseGetSize = mCourseGetAdapter.getData().size();
        // Zero rows at setup hides both the heading and the list.
        mTvReap.setVisibility(courseGetSize > 0 ? View.VISIBLE : View.GONE);
        mRvSkills.setVisibility(courseGetSize > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.scl_course_details_teacher_root:
                LogUtils.loge("进入到讲师详情页面：" + mExpertId);
                // An id of 0 or less means no teacher was parsed, so the details page is not
                // opened.
                if (mExpertId <= 0) {
                    return;
                }
                TeacherDetailsActivity.start(getAttachActivity(), Integer.toString(mExpertId));
                break;

            default:
                break;
        }

    }

}
