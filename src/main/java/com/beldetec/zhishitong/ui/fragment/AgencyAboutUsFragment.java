/*
 * Shows an agency's "about us" picture and its teacher list, both taken from one agency JSON
 * string handed in through newInstance. initView binds the views and makes a tap on the picture
 * post an EventBus event carrying the picture URL. initData parses the JSON, loads the picture
 * with Glide, takes the expert list and then builds the vertical teacher list. showDesUrl is
 * filled by initData and read by the picture's click handler. A tap on a teacher row with a
 * positive id opens that teacher's detail screen.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.TeacherDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.AgencyHomeTeacherAdapter;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 机构详情，关于我们的fragment
 */
public class AgencyAboutUsFragment extends TitleBarFragment<AgencyActivity> implements OnItemClickListener {
    /**
     * Argument key under which newInstance stores the agency JSON and initData reads it back.
     */
    public static final String INTENT_KEY_AGENCY_INFO = "agency_info";
    public static final String RANKING_TAG_COLOR_INT = "colorInt";

    private RecyclerView mRvTeachers;
    private ImageView mIvAboutUsDes;

    // 教师列表
    private List<AgencyDetailsInfoBean.ExpertsBean> mExpertsList = new ArrayList<>();

    //机构名字
    private String mAgencyName = "";
    //关于我们图片url
    private String showDesUrl = "";

    /**
     * The raw JSON goes into the arguments bundle rather than a field, so it is kept when Android
     * recreates the fragment.
     */
    public static AgencyAboutUsFragment newInstance(String agencyInfoJson) {
        AgencyAboutUsFragment fragment = new AgencyAboutUsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_AGENCY_INFO, agencyInfoJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agency_about_us;
    }

    @Override
    protected void initView() {
        mIvAboutUsDes = findViewById(R.id.iv_agency_about_us_des);
        mRvTeachers = findViewById(R.id.rv_agency_about_us_teachers);
        mIvAboutUsDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDesUrl stays empty until initData has parsed a non-null agency, so a tap
                // before then, or after a failed parse, posts nothing.
                if (showDesUrl.length() > 0) {
                    EventBus.getDefault().post(new PostEvent(showDesUrl, MessageTag.showDialogPhotoAboutUse));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Needs the views bound in initView. If the JSON yields a null bean, every field keeps its
        // default and the list below is built over the empty initial list.
        AgencyDetailsInfoBean agencyDetailsInfoBean = JsonUtils.jsonToBean(getString(INTENT_KEY_AGENCY_INFO), AgencyDetailsInfoBean.class);
        LogUtils.showMessage("机构信息：" + JSONObject.toJSONString(agencyDetailsInfoBean));
        if (agencyDetailsInfoBean != null) {
            mAgencyName = agencyDetailsInfoBean.getCustomerName();
            String mDescriptionUrl = agencyDetailsInfoBean.getDescriptionUrl();
            if (mDescriptionUrl == null) {
                mIvAboutUsDes.setVisibility(View.GONE);
            }
            // The relative path from the bean is joined to a fixed host prefix. The result is both
            // loaded here and posted later by the click handler.
            showDesUrl = "https://assets.example/" + mDescriptionUrl;
            // Loads the picture at its original size with full disk caching and high priority. It
            // asks Glide to prefer RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888.
            // If the load fails, the default image is shown.
            Glide.with(getActivity())
                    .load(showDesUrl)
                    .error(R.mipmap.img_default)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).priority(Priority.HIGH)
                            .format(DecodeFormat.PREFER_RGB_565)
                    )
                    .into(mIvAboutUsDes);
            mExpertsList = agencyDetailsInfoBean.getExperts();
        }
        // Runs even when parsing gave nothing, so the list always gets an adapter, possibly over
        // an empty list.
        setRvData();

    }

    /**
     * Each call builds a fresh vertical layout manager and adapter, with this fragment as the row
     * click listener.
     */
    private void setRvData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvTeachers.setLayoutManager(layoutManager);
        AgencyHomeTeacherAdapter adapter = new AgencyHomeTeacherAdapter(mExpertsList);
        adapter.setOnItemClickListener(this);
        mRvTeachers.setAdapter(adapter);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The row object is read from the adapter's own data, so it is the one bound at that
        // position.
        Object obj = adapter.getData().get(position);
        //点击跳转到老师个人详情
        if (!(obj instanceof AgencyDetailsInfoBean.ExpertsBean)) {
            return;
        }
        int id = ((AgencyDetailsInfoBean.ExpertsBean) obj).getId();
        // An id of zero or less counts as no teacher and the tap is ignored. For example, id 0
        // returns here, while id 15 opens the detail screen with "15".
        if (id <= 0) {
            return;
        }
        TeacherDetailsActivity.start(getAttachActivity(), Integer.toString(id));
    }

}
