/*
 * Lists recommended courses under a course page in one of two lists, chosen by the tag argument:
 * the buy list for tag 1, the learn list for anything else. initData reads the arguments, chooses
 * the list, and requests recommendations with footer type 5 for the buy tag or 6 otherwise.
 * Responses come back through onSuccess and onFail, keyed by the type string passed with each
 * request. A click on a course asks whether it is bought, then opens the learning screen (calling
 * finish() first) or the purchase screen. mCheckingBuy drops further clicks while that check is
 * pending and is cleared when the check succeeds or fails.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.adapter.HavaBuyCoursesRecommendAdapter;
import com.beldetec.zhishitong.ui.adapter.NoBuyRecommendCourseAdapter;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @function: 推荐课程的展示
 **/
public class CourseRecommendFragment extends TitleBarFragment<CoursePurchaseActivity> implements OnItemClickListener, StatusAction, IResponseCallBack {

    /**
     * mRv points at whichever of mRvBuy or mRvLearn initRv made visible.
     */
    private RecyclerView mRv, mRvBuy, mRvLearn;
    private StatusLayout mStatusLayout;

    private static final String ARG_COURSE_INFO = "courseInfo";
    private static final String ARG_PARAM_TAG = "tag";
    private static final String ARG_PARAM1 = "mCategoryIds";
    public static final int ARG_PARAM_TAG_BUY = 1;
    public static final int ARG_PARAM_TAG_LEARN = 2;
    /**
     * Stays 0 until initData reads the tag. Any value other than ARG_PARAM_TAG_BUY is treated as
     * the learn page.
     */
    private int mPageTag = 0;

    private String mCourseCode;
    private String mCategoryIds;
    /**
     * Both adapters are built on this one list instance.
     */
    private ArrayList<CourseRecommendBean.DataBean> mRvListsNew;
    private NoBuyRecommendCourseAdapter mAdapterBuy;
    private HavaBuyCoursesRecommendAdapter mAdapterLearn;

    /**
     * courseInfo is stored as the course code, param1 as the category ids sent with the
     * recommendation request, and tag selects the page type.
     */
    public static CourseRecommendFragment newInstance(String courseInfo, String param1, int tag) {
        CourseRecommendFragment fragment = new CourseRecommendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_INFO, courseInfo);
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //StatusAction 占位
    @Override
    public StatusLayout getStatusLayout() {
        // Returned for StatusAction, so showComplete and showEmpty act on this layout.
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_recommend;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.sl_course_recommend);
        mRvBuy = findViewById(R.id.rv_course_recommend_buy);
        mRvLearn = findViewById(R.id.rv_course_recommend);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mCourseCode = getArguments().getString(ARG_COURSE_INFO);
            mCategoryIds = getArguments().getString(ARG_PARAM1);
        }

        // The tag must be read before initRv, which picks the visible list and adapter from it.
        mPageTag = getInt(ARG_PARAM_TAG);
        initRv();
        //请求数据
        if (mPageTag == ARG_PARAM_TAG_BUY) {
            requestRecommendList(5);
        } else {
            requestRecommendList(6);
        }
    }

    /**
     * 推荐课程
     */
    private void requestRecommendList(int tagType) {
        // For example, with mCategoryIds "12" and tagType 5 the query ends
        // "categoryIds=12&courseNum=6&FooterRecommendType=5". A null mCategoryIds is written as
        // the text "null".
        String integralUrl = RequestApiManager.BASE_URL_RESOURCES + "api/Course/GetFooterRecommendCourses?categoryIds=" + mCategoryIds + "&courseNum=" + 6 + "&FooterRecommendType=" + tagType;
        LogUtils.showMessage("url:" + integralUrl);
        // The type key "api/Course/GetCourse" is how onSuccess recognises this response; the
        // request itself goes to integralUrl.
        HttpRequest.getRecommendCourse(this, this, this, "api/Course/GetCourse", integralUrl);
    }

    private void initRv() {
        mRvListsNew = new ArrayList<>();
        mAdapterBuy = new NoBuyRecommendCourseAdapter(mRvListsNew);
        mAdapterLearn = new HavaBuyCoursesRecommendAdapter(mRvListsNew);
        if (mPageTag == ARG_PARAM_TAG_BUY) {
            mRv = mRvBuy;
            mRv.setVisibility(View.VISIBLE);
            mRvLearn.setVisibility(View.GONE);
            mRv.setAdapter(mAdapterBuy);
            mAdapterBuy.setOnItemClickListener(this);
        } else {
            mRv = mRvLearn;
            mRv.setVisibility(View.VISIBLE);
            mRvBuy.setVisibility(View.GONE);
            mRv.setAdapter(mAdapterLearn);
            mAdapterLearn.setOnItemClickListener(this);
        }
    }

    /**
     * 判断当前课程是否已经购买了
     */
    private void requestIsBuy(String mCourseCodeValues) {
        // Set before sending, so any click that arrives before the reply is dropped by
        // onItemClick.
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, mCourseCodeValues, this, this, "api/Order/IsLearningCourseBuy");
    }

    /**
     * Holds the clicked code, which the buy-state response opens; a click while that response is
     * pending is ignored.
     */
    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;
    //adapter 用adapter的泛型
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        //当前数据
        Object item = adapter.getData().get(position);
        //判断点击的是哪个Adapter
        if (adapter == mAdapterBuy) {
            CourseRecommendBean.DataBean mItemDataBean = (CourseRecommendBean.DataBean) item;
            //课程编码
            if (mCheckingBuy) return;
            // Kept in the field because the buy-state response handler reads the code from it.
            courseCodeValues = mItemDataBean.getCourseCode();
            // A blank code sends no request and leaves mCheckingBuy false.
            if (StringUtils.isTrimEmpty(courseCodeValues)) return;
            //未购买
            requestIsBuy(courseCodeValues);
        } else if (adapter == mAdapterLearn) {
            //已购买
            CourseRecommendBean.DataBean mItemDataBean = (CourseRecommendBean.DataBean) item;
            //课程编码
            if (mCheckingBuy) return;
            // Same steps as the buy branch; only the adapter that was clicked differs.
            courseCodeValues = mItemDataBean.getCourseCode();
            if (StringUtils.isTrimEmpty(courseCodeValues)) return;
            //已购买
            requestIsBuy(courseCodeValues);
        }
    }

    @Override
    public void onSuccess(String mType, Object mJsonBean) {
        switch (mType) {
            case "api/Course/GetCourse":
                HttpData mItemData = (HttpData) mJsonBean;
                if (mPageTag == ARG_PARAM_TAG_BUY) {
                    // The data is cast to a collection of course beans and given only to the
                    // adapter of the current page.
                    mAdapterBuy.setList((Collection<? extends CourseRecommendBean.DataBean>) mItemData.getData());
                } else {
                    mAdapterLearn.setList((Collection<? extends CourseRecommendBean.DataBean>) mItemData.getData());
                }
                List<CourseRecommendBean.DataBean> list = (List<CourseRecommendBean.DataBean>) mItemData.getData();
                // Shows the list when there is at least one course and the empty state otherwise.
                if (list.size() > 0) {
                    showComplete();
                } else {
                    showEmpty();
                }

                break;
            case "api/Order/IsLearningCourseBuy":
                // Cleared first so clicks work again once this reply has been handled.
                mCheckingBuy = false;
                //判断当前课程是否已经购买了
                HttpData<Boolean> data = (HttpData<Boolean>) mJsonBean;
                boolean isBuy = data.getData();
                LogUtils.showMessage("是否已购：" + isBuy + ", 课程编码：" + courseCodeValues);

                if (isBuy) {
                    //跳转到学习页面
                    finish();
                    CourseLearningActivity.start(getActivity(), courseCodeValues);

                } else {//跳转到购买界面
                    CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onFail(String type, Object strError) {
        // A failed buy check clears the flag so clicks are accepted again, then the interface's
        // default failure handling runs.
        if ("api/Order/IsLearningCourseBuy".equals(type)) mCheckingBuy = false;
        IResponseCallBack.super.onFail(type, strError);
    }

}
