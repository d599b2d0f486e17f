/*
 * Shows one course ranking list, chosen by the page tag, and opens a course when an item is
 * tapped. initData maps the tag to a rank type (boutique 5, popularity 6, hot 1, recommend -1),
 * sets up the adapter and calls requestData. Only the three ranking tags send a request. Responses
 * return through onSuccess and onFail keyed by the API path string given with each request. A tap
 * asks the server whether the course is bought, and mCheckingBuy ignores further taps until that
 * answer or its failure arrives; the answer then opens either the learning screen or the purchase
 * screen for courseCode.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.adapter.RankingListAdapter;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：课程排行榜界面
 */
public class HomeRankingFragment extends TitleBarFragment<HomeActivity> implements OnItemClickListener , IResponseCallBack {

    // 加载页面Tag
    public static final String INTENT_KEY_PAGE_TAG = "pageTag";
    // 热度榜Tag
    public static final String RANKING_TAG_HOT = "hot";
    // 人气榜Tag
    public static final String RANKING_TAG_POPULARITY = "Popularity";
    // 精品课
    public static final String RANKING_TAG_BOUTIQUE = "Boutique";

    /** intent参数列表 */
    public static final String INTENT_KEY_COURSE_INFO = "course_info";
    // 课程推荐
    public static final String TAG_COURSE_RECOMMEND = "course_recommend";


    private RecyclerView mRv;
    private String mPageTag;
    private ArrayList<PromotionInfoBean> mRankingList;
    private RankingListAdapter mAdapterRankingContent;

    // 排行榜类型  -1:默认值 5:精品排行榜,6:人气排行榜,1:热度排行榜
    private int mRankType = -1;

    /**
     * Set on tap and read again when the purchase check returns, so the callback opens the course
     * that was tapped.
     */
    private String courseCode = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;
    /**
     * Passes an empty course-info string.
     */
    public static HomeRankingFragment newInstance(String pageTag) {
        return newInstance(pageTag, "");
    }
    public static HomeRankingFragment newInstance(String pageTag,String courseInfo) {
        HomeRankingFragment fragment = new HomeRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_PAGE_TAG, pageTag);
        bundle.putString(INTENT_KEY_COURSE_INFO, courseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        mRv = findViewById(R.id.rv_home_ranking_content);
    }

    @Override
    protected void initData() {
        // 获取页面标示
        mPageTag = getString(INTENT_KEY_PAGE_TAG);
        LogUtils.showMessage("页面标示："+mPageTag);

        mRankingList = new ArrayList<>();
        // 根据不同页面标示查询不同榜单
        if (RANKING_TAG_BOUTIQUE.equals(mPageTag)){
            mRankType = 5;
        }else if (RANKING_TAG_POPULARITY.equals(mPageTag)){
            mRankType = 6;
        }else if (RANKING_TAG_HOT.equals(mPageTag)) {
            mRankType = 1;
        }else if (TAG_COURSE_RECOMMEND.equals(mPageTag)){
            mRankType = -1;
        }

        mAdapterRankingContent = new RankingListAdapter(mRankingList);
        mRv.setAdapter(mAdapterRankingContent);
        mAdapterRankingContent.setOnItemClickListener(this);

        requestData();
    }

    /**
     * 网络请求：榜单列表
     */
    private void requestData() {
        // A switch on a String throws NullPointerException if mPageTag is null.
        switch (mPageTag) {
            case RANKING_TAG_HOT:
            case RANKING_TAG_POPULARITY:
            case RANKING_TAG_BOUTIQUE:
                requestRankList();
                break;
            case TAG_COURSE_RECOMMEND:
                break;
            default:
                break;
        }

    }

    /**
     * 查询人气榜和热度榜及精品课
     */
    private void requestRankList() {
        // This fragment is passed in three roles; the path string is handed back to onSuccess and
        // onFail and must match their case labels exactly.
        HttpRequest.getRankingList(this,mRankType,this,this,"api/Promotion/GetRankingList");
    }

    /**
     * 校验该课程是否已购，已购直接播放视频，未购跳转课程购买页面
     */
    private void requestIsBuy(String courseCode){
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this,courseCode,this,this,"api/Order/IsLearningCourseBuy");
    }

    /**
     * item点击校验课程是否已购
     * @param adapter the adapter
     * @param view the view that was clicked
     * @param position the position of the view in the adapter
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The row is fetched before the adapter check, so position must be valid for whichever
        // adapter fired the click.
        Object o = adapter.getData().get(position);
        if (adapter == mAdapterRankingContent){
            if (!(o instanceof PromotionInfoBean)){
                return;
            }
            // 是否已购
            if (mCheckingBuy) return;
            courseCode = ((PromotionInfoBean) o).getCourseCode();
            requestIsBuy(courseCode);
        }
    }

    @Override
    public void onSuccess(String apiPath, Object response) {
        switch (apiPath) {
            case "api/Promotion/GetRankingList":
                // 排行榜
                LogUtils.showMessage("测试");
                HttpData<List<PromotionInfoBean>> data = (HttpData<List<PromotionInfoBean>>) response;
                LogUtils.showMessage("排行榜数据:"+ JSONObject.toJSONString(data));
                // Clearing before adding replaces the ranking instead of appending to it on a
                // repeat request.
                mRankingList.clear();
                mRankingList.addAll(data.getData());
                mAdapterRankingContent.setList( mRankingList);
                // For the boutique ranking, the first course code is saved in the static
                // CommentValues.newCourseCode; an empty list leaves the earlier value in place.
                if (mRankType == 5){
                    LogUtils.showMessage("获取精品榜第一个数据");
                    if (data.getData().size()>0){
                        CommentValues.newCourseCode = data.getData().get(0).getCourseCode();
                    }
                }
                break;
            case "api/Course/GetCourse":
                break;
            case "api/Order/IsLearningCourseBuy":
                // Cleared before navigating, so the next tap can start a new check.
                mCheckingBuy = false;
                // “学”是否已购买
                Boolean isBuy = (Boolean) ((HttpData<?>) response).getData();
                LogUtils.showMessage("是否已购："+isBuy +", 课程编码："+courseCode);
                if (isBuy){
                    CourseLearningActivity.start(getAttachActivity(), courseCode);
                } else {
                    CoursePurchaseActivity.start(getAttachActivity(), courseCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String apiPath, Object response) {
        // Clearing the flag on a failed check lets taps through again; the default failure
        // handling then runs.
        if ("api/Order/IsLearningCourseBuy".equals(apiPath)) mCheckingBuy = false;
        IResponseCallBack.super.onFail(apiPath, response);
    }
}
