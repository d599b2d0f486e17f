/*
 * Shows an agency's home page from a JSON string stored in the fragment arguments. initData parses
 * it into AgencyDetailsInfoBean, keeps the banner image name and four item lists in fields, loads
 * the banner, and then setRvData hands copies of those lists to four adapters. Every adapter
 * reports taps to the single onItemClick, which tells the sources apart by adapter identity.
 * Course taps go through getCourseBuyState, whose POST result chooses between the learning screen
 * and the purchase screen; teacher taps open teacher details. initView must run before initData,
 * because initData writes into the custom-column views that initView looks up.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.other.GridSpaceDecorationOV;
import com.beldetec.zhishitong.ui.activity.AgencyActivity;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.TeacherDetailsActivity;
import com.beldetec.zhishitong.ui.adapter.AgencyHomePromotionCoursesAdapter;
import com.beldetec.zhishitong.ui.adapter.AgencyHomeRecommendAdapter;
import com.beldetec.zhishitong.ui.adapter.AgencyHomeTeacherAdapter;
import com.beldetec.zhishitong.ui.adapter.AgencyHomeZdyTypeCoursesAdapter;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AgencyHomeFragment extends TitleBarFragment<AgencyActivity> implements OnItemClickListener {

    public static final String RANKING_TAG_COLOR_INT = "colorInt";
    /**
     * Argument key under which newInstance stores the raw agency JSON and from which initData
     * reads it back.
     */
    public static final String INTENT_KEY_AGENCY_INFO = "agency_info";

    private ImageView mIvHomePic;
    //精品推荐列表
    private AgencyHomeRecommendAdapter mAdapterRecommend;
    private RecyclerView mRvRecommend;
    //百分百课程列表
    private AgencyHomePromotionCoursesAdapter mAdapterPromotion;
    private RecyclerView mRvPromotion;
    //主讲列表
    private AgencyHomeTeacherAdapter mAdapterTeacher;
    private RecyclerView mRvTeacher;

    //自定义分类列表
    private RecyclerView rv_fragment_agency_home_zdy_course;
    //自定义分类标题
    private TextView rv_fragment_agency_home_zdy_typetitle;

    private String mBannerImage;
    /**
     * The lists start empty so that setRvData still has something to copy when parsing yields null
     * or a section is skipped.
     */
    private List<AgencyDetailsInfoBean.PromotionsBean> mRecommendList = new ArrayList<>();
    private List<AgencyDetailsInfoBean.ExpertsBean> mExpertsList = new ArrayList<>();
    private List<AgencyDetailsInfoBean.ColumnsBean.CoursesBean> mCourses = new ArrayList<>();
    private List<AgencyDetailsInfoBean.AllColumnsBean.CoursesBean> mAllColumnsBean = new ArrayList<>();
    /**
     * Holds the course code of the most recent course tap; it is overwritten before each buy-state
     * request.
     */
    private String courseCodeValues = "";

    private AgencyHomeZdyTypeCoursesAdapter agencyHomeZdyTypeCoursesAdapter;
    private NestedScrollView nestedScrollview;
    private RelativeLayout relative_top;

    /**
     * The JSON travels in the arguments Bundle rather than a field, so it is kept when the system
     * re-creates the fragment; nothing is parsed until initData.
     */
    public static AgencyHomeFragment newInstance(String json) {
        AgencyHomeFragment fragment = new AgencyHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_AGENCY_INFO, json);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agency_home;
    }

    @Override
    protected void initView() {
        mIvHomePic = findViewById(R.id.iv_fragment_agency_home_pic);
        mRvRecommend = findViewById(R.id.rv_fragment_agency_home_recommend);
        mRvPromotion = findViewById(R.id.rv_fragment_agency_home_promotion_course);
        mRvTeacher = findViewById(R.id.rv_fragment_agency_home_teacher);
        rv_fragment_agency_home_zdy_course = findViewById(R.id.rv_fragment_agency_home_zdy_course);
        rv_fragment_agency_home_zdy_typetitle = findViewById(R.id.rv_fragment_agency_home_zdy_typetitle);
        relative_top = findViewById(R.id.relative_top);
        nestedScrollview = findViewById(R.id.nestedScrollview);
        // Shows the back-to-top view only past a scroll offset of 600; for example, scrollY 601
        // shows it and scrollY 600 hides it.
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.showMessage("----xx:"+scrollX+":----:"+scrollY);
                if(scrollY>600){
                    relative_top.setVisibility(View.VISIBLE);
                }else {
                    relative_top.setVisibility(View.GONE);
                }
            }
        });

        relative_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to the top drops scrollY to 0, which makes the listener above hide this
                // view again.
                nestedScrollview.scrollTo(0,0);
            }
        });
    }

    @Override
    protected void initData() {
        // When parsing gives null, every field keeps its default, so the banner load and four
        // empty lists follow.
        AgencyDetailsInfoBean data = JsonUtils.jsonToBean(getString(INTENT_KEY_AGENCY_INFO), AgencyDetailsInfoBean.class);
        if (data != null) {
            mBannerImage = data.getBannerImage();
            mRecommendList = data.getPromotions();
            mExpertsList = data.getExperts();
            List<AgencyDetailsInfoBean.ColumnsBean> columns = data.getColumns();
            // Only the first column's courses feed the promotion list; any later columns are
            // ignored.
            if (columns != null && columns.size() > 0) {
            AgencyDetailsInfoBean.ColumnsBean columnsBean = columns.get(0);
            if (columnsBean != null) {
                mCourses = columnsBean.getCourses();
            }
            }


            //自定义分类
            if(data.getAllColumns().size()>0){
                CommentValues.mAgencyData=data;
                rv_fragment_agency_home_zdy_typetitle.setVisibility(View.VISIBLE);
                rv_fragment_agency_home_zdy_course.setVisibility(View.VISIBLE);
                mAllColumnsBean = data.getAllColumns().get(0).getCourses();
                rv_fragment_agency_home_zdy_typetitle.setText(data.getAllColumns().get(0).getColumnName());
                LogUtils.showMessage("自定义分类："+JSONObject.toJSONString(mAllColumnsBean));
            }
        }

        String AGENCY_BANNER_BASE_URL = "https://assets.example/";
        // The URL is the base path followed by the image name taken from the JSON; if the name was
        // never set, string concatenation inserts the text "null".
        String bannerUrl = AGENCY_BANNER_BASE_URL + mBannerImage;
        LogUtils.showMessage("店铺图片：" + bannerUrl);
        // Corners are rounded by the dp_8 dimension converted to pixels, and img_default is shown
        // when the load fails.
        GlideApp.with(this)
                .load(bannerUrl)
                .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8)))
                .error(R.mipmap.img_default)
                .into(mIvHomePic);

        // Must follow the parsing above, because the adapters are built from the lists it fills.
        setRvData();
    }

    /**
     * Each adapter gets a new ArrayList copy of its source list, so adapter changes never alter
     * the fields. Registering this fragment on all four adapters routes every tap into
     * onItemClick.
     */
    private void setRvData() {
        //精品推荐
        mAdapterRecommend = new AgencyHomeRecommendAdapter(new ArrayList<>(mRecommendList));
        mRvRecommend.setAdapter(mAdapterRecommend);
        mAdapterRecommend.setOnItemClickListener(this);

        //百分百课程
        mAdapterPromotion = new AgencyHomePromotionCoursesAdapter(new ArrayList<>(mCourses));
        LogUtils.showMessage("百分百课程："+JSONObject.toJSONString(mCourses));
        // Grid spacing of dp_14 for the promotion courses; the custom list below uses dp_10.
        mRvPromotion.addItemDecoration(new GridSpaceDecorationOV((int) getResources().getDimension(R.dimen.dp_14)));
        mRvPromotion.setAdapter(mAdapterPromotion);
        mAdapterPromotion.setOnItemClickListener(this);

        //自定义分类课程
        agencyHomeZdyTypeCoursesAdapter = new AgencyHomeZdyTypeCoursesAdapter(new ArrayList<>(mAllColumnsBean));
        rv_fragment_agency_home_zdy_course.addItemDecoration(new GridSpaceDecorationOV((int) getResources().getDimension(R.dimen.dp_10)));
        rv_fragment_agency_home_zdy_course.setAdapter(agencyHomeZdyTypeCoursesAdapter);
        agencyHomeZdyTypeCoursesAdapter.setOnItemClickListener(this);


        //精品推荐讲师
        mAdapterTeacher = new AgencyHomeTeacherAdapter(new ArrayList<>(mExpertsList));
        mRvTeacher.setAdapter(mAdapterTeacher);
        mAdapterTeacher.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The item comes from the tapped adapter's own data, so position indexes that adapter's
        // list.
        Object item = adapter.getData().get(position);
        //item可能是ExpertsBean->老师    CoursesBean->课程
        //精品推荐设置监听事件
        if (adapter == mAdapterRecommend) {
            if (!(item instanceof AgencyDetailsInfoBean.PromotionsBean)) {
                LogUtils.loge("数据不匹配，无法进行后续操作");
                return;
            }
            AgencyDetailsInfoBean.PromotionsBean promotionsBean = (AgencyDetailsInfoBean.PromotionsBean) item;
            LogUtils.loge("精品推荐：" + promotionsBean);
            courseCodeValues = promotionsBean.getCourseCode();

            if (StringUtils.isTrimEmpty(courseCodeValues)) {
                return;
            }
            getCourseBuyState(courseCodeValues);
        } else if (adapter == mAdapterPromotion) {
            //百分百课程设置监听事件
            if (!(item instanceof AgencyDetailsInfoBean.ColumnsBean.CoursesBean)) {
                LogUtils.loge("数据不匹配，无法进行后续操作");
                return;
            }
            AgencyDetailsInfoBean.ColumnsBean.CoursesBean coursesBean = (AgencyDetailsInfoBean.ColumnsBean.CoursesBean) item;
            courseCodeValues = coursesBean.getCourseCode();

            if (StringUtils.isTrimEmpty(courseCodeValues)) {
                return;
            }
            getCourseBuyState(courseCodeValues);
        } else if (adapter == mAdapterTeacher) {
            //主讲设置监听事件
            if (!(item instanceof AgencyDetailsInfoBean.ExpertsBean)) {
                LogUtils.loge("数据不匹配，无法进行后续操作");
                return;
            }
            AgencyDetailsInfoBean.ExpertsBean expertsBean = (AgencyDetailsInfoBean.ExpertsBean) item;
            int id = expertsBean.getId();
            LogUtils.loge("讲师：" + expertsBean);
            if (id <= 0) {
                return;
            }
            // The numeric id is passed on as a string, for example 42 becomes "42".
            TeacherDetailsActivity.start(getAttachActivity(), Integer.toString(id));
        } else if (adapter == agencyHomeZdyTypeCoursesAdapter) {
            //自定义分类课程
            if (!(item instanceof AgencyDetailsInfoBean.AllColumnsBean.CoursesBean)) {
                LogUtils.loge("数据不匹配，无法进行后续操作");
                return;
            }
            AgencyDetailsInfoBean.AllColumnsBean.CoursesBean coursesBean = (AgencyDetailsInfoBean.AllColumnsBean.CoursesBean) item;
           // Concatenating with "" yields a String whatever getCourseCode returns; a null code
           // becomes the text "null", which passes the blank check below.
           courseCodeValues=""+coursesBean.getCourseCode();

            if (StringUtils.isTrimEmpty(courseCodeValues)) {
                return;
            }
            getCourseBuyState(courseCodeValues);
        }

    }


    /**
     * 获取用户是否购买课程
     *
     * @param courseCode 课程code
     */
    private void getCourseBuyState(String courseCode) {
        // The course code is appended to the query string as is; no request body is built here.
        String path = "https://transaction.example/api/Order/IsLearningCourseBuy?courseCode=" + courseCode;
        RequestUrl requestUrl = new RequestUrl(path);
        EasyHttp.post(this)
                .api(requestUrl)
                .request(new HttpCallback<HttpData<Boolean>>(AgencyHomeFragment.this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        super.onSucceed(result);
                        LogUtils.showMessage("课程是否购买："+String.valueOf(result.getData()));
                        // The Boolean payload is unboxed: true opens course learning for this
                        // code, and false opens the purchase screen.
                        boolean isBuy = result.getData();
                        if (isBuy) {
                            CourseLearningActivity.start(getContext(), courseCode);
                        } else {
                            CoursePurchaseActivity.start(getContext(), courseCode);
                        }

                    }

                    // On failure the base callback handling reports the error.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
