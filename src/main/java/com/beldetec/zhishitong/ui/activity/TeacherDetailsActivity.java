/*
 * Shows one teacher's profile and a paged list of that teacher's courses; tapping a course asks
 * the server whether it was bought and opens either the learning or the purchase screen. initData
 * reads the teacher id, fires the profile request and the first course page, then wires the
 * refresh layout and the list. All three requests report back through onSuccess and onFail, which
 * switch on the endpoint path given as the last request argument. mPageIndex, mCourseLists (the
 * list the adapter shows), mCheckingBuy and courseCodeValues carry state between a request and its
 * response.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.beldetec.umeng.Platform;
import com.beldetec.umeng.UmengClient;
import com.beldetec.umeng.UmengShare;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.AgencyTeacherInfoBean;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.other.GridSpaceDecorationOV;
import com.beldetec.zhishitong.ui.adapter.TeacherDetailsCoursesAdapter;
import com.beldetec.zhishitong.ui.dialog.ShareDialog;
import com.beldetec.zhishitong.utils.GlideUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    desc   : 教师详情
 */
public class TeacherDetailsActivity extends AppActivity
        implements OnItemClickListener, StatusAction, IResponseCallBack {

    /**
     * start() stores the teacher id under this key and initData reads it back under the same key.
     */
    private static final String INTENT_KEY_IN_TEACHER_INFO = "teacher_info";
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvCoursesStudents;
    private TextView mTvProfile;
    private RecyclerView mRvTeacherCourses;
    private TextView text_bottom;

    /** 教师的课程列表 */
    private TeacherDetailsCoursesAdapter mAdapterCourses;

    private String mTeacherId;
    private List<CourseListInfoBean> mCourseLists;
    /**
     * Page numbers start at 1: refresh resets to 1, load-more increments before requesting, and a
     * failed load-more decrements again.
     */
    private int mPageIndex = 1;
    /**
     * A returned page with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;
    private String showTeacherImg;
    private String mTeacherName;

    private String mTeacherDescription;

    /**
     * Starting an activity from a non-Activity context (for example an application context)
     * requires FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
     */
    public static void start(Context context, String teacherInfo) {
        Intent intent = new Intent(context, TeacherDetailsActivity.class);
        intent.putExtra(INTENT_KEY_IN_TEACHER_INFO, teacherInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_details;
    }

    @Override
    protected void initView() {
        // 教师头像
        mIvAvatar = findViewById(R.id.iv_teacher_details_pic);
        // 教师名称
        mTvName = findViewById(R.id.iv_teacher_details_name);
        // 课程数与学生数
        mTvCoursesStudents = findViewById(R.id.tv_course_details_title);
        // 教师简介
        mTvProfile = findViewById(R.id.iv_teacher_details_profile);
        mRefreshLayout = findViewById(R.id.srl_teacher_details);
        mStatusLayout = findViewById(R.id.status_layout_teacher_details);
        mRvTeacherCourses = findViewById(R.id.rv_teacher_details_course);
        text_bottom = findViewById(R.id.text_bottom);
    }

    @Override
    protected void initData() {
        mTeacherId = getString(INTENT_KEY_IN_TEACHER_INFO);
        requestTeacherData();
        getFirstCourseData();
        initRefreshLayout();
        initRVConfig();
    }

    /**
     * 教师信息请求
     */
    private void requestTeacherData() {
        HttpRequest.getTeacherInfo(this, mTeacherId, this, this, "api/Expert/GetExpertById");
    }

    /**
     * 课程请求
     */
    private void getFirstCourseData() {
        mPageIndex = 1;
        // Old pages are dropped so a refresh replaces the list instead of appending to it; on the
        // first call from initData the list is still null because initRVConfig runs afterwards, so
        // this step is skipped.
        if (null != mCourseLists) { mCourseLists.clear(); mAdapterCourses.notifyDataSetChanged(); }
        requestCourseData();
    }

    /**
     * Code of the most recently tapped course, kept until the purchase-status response arrives and
     * decides which screen to open for it.
     */
    private String courseCodeValues = "";
    /** 正在查询购买状态 */
    private boolean mCheckingBuy;

    /** 根据教师ID分页请求课程数据 */
    private void requestCourseData() {
        // The map is turned into a JSON body carrying the teacher id and the paging values.
        Map<String, Object> courseRequestParams = new HashMap<>();
        courseRequestParams.put("expertId", mTeacherId);// 教师ID
        courseRequestParams.put("pageIndex", mPageIndex);// 当前请求页数
        courseRequestParams.put("pageSize", PAGE_SIZE);// 每页大小

        HttpRequest.getCourse(this, JsonUtils.mapToJson(courseRequestParams),
                this, this, "api/Course/GetCourse");
    }

    /**
     * 设置刷新布局
     */
    private void initRefreshLayout() {
        // Refresh re-enables load-more, which is switched off after the last page, restarts at
        // page 1 and hides the end-of-list text; finishRefresh is called at once rather than when
        // the response arrives.
        mRefreshLayout.setOnRefreshListener(layout -> post(() -> {
            mRefreshLayout.setEnableLoadMore(true);
            getFirstCourseData();
            mRefreshLayout.finishRefresh();
            text_bottom.setVisibility(View.INVISIBLE);
        }));
        // The page number is advanced before the request. The loading footer is closed in
        // onSuccess or onFail.
        mRefreshLayout.setOnLoadMoreListener(layout -> post(() -> {
            mPageIndex++;
            requestCourseData();
        }));
    }

    private void initRVConfig() {
        mCourseLists = new ArrayList<>();
        mAdapterCourses = new TeacherDetailsCoursesAdapter(mCourseLists);
        // 设置列表间距
        mRvTeacherCourses.addItemDecoration(new GridSpaceDecorationOV((int) getResources().getDimension(R.dimen.dp_10)));
        mRvTeacherCourses.setAdapter(mAdapterCourses);
        mAdapterCourses.setOnItemClickListener(this);
    }

    /**
     * 获取到教师信息后，设置页面上的教师数据
     * @param data  教师信息
     */
    private void setTeacherData(AgencyTeacherInfoBean data) {
        // The avatar address is kept in a field because showShare reuses it as the share
        // thumbnail, together with the name and description stored below.
        showTeacherImg = "https://bucket.example/" + data.getExpertIamge();
        mTeacherName = data.getExpertName();
        mTeacherDescription = data.getDescription();
        String courseCount = data.getCourseCount();
        String salesNum = data.getSalesNum();
        GlideUtils.loadCircleCrop(this, showTeacherImg, mIvAvatar);
        mTvName.setText(mTeacherName);
        // Null counts become empty strings so the label never shows "null"; for example
        // courseCount "3" and salesNum null give "3课程·学生数人".
        if (null == courseCount) {
            courseCount = "";
        }
        if (null == salesNum) {
            salesNum = "";
        }
        mTvCoursesStudents.setText(courseCount + "课程·学生数" + salesNum + "人");
        mTvProfile.setText(mTeacherDescription);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        super.onRightClick(titleBar);
        LogUtils.loge("点击了分享按钮-分享讲师");
        showShare();
    }

    private void showShare() {
        // The link carries the teacher id; title, thumbnail and description hold whatever
        // setTeacherData last stored.
        String sharedPath = "https://m.site.example/subPackage/expert/detail" + "?expertId=" + mTeacherId;
        LogUtils.showMessage("教师页面分享：" + sharedPath);
        UMWeb web = new UMWeb(sharedPath);
        web.setTitle(mTeacherName); // 标题
        web.setThumb(new UMImage(this, showTeacherImg)); // 缩略图
        web.setDescription(mTeacherDescription); // 描述

        new ShareDialog.Builder(this)
                .setShareLink(web)
                .setListener(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        toast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, Throwable throwable) {
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        toast("分享取消");
                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * The flag is set before sending and cleared in both onSuccess and onFail for this endpoint,
     * so taps are ignored while a check is pending.
     */
    private void requestIsBuy(String courseCode) {
        mCheckingBuy = true;
        HttpRequest.getLearnCourseBuy(this, courseCode, this, this, "api/Order/IsLearningCourseBuy");
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Object item = adapter.getData().get(position);
        if (adapter == mAdapterCourses) {
            // 跳转到课程页面
            if (!(item instanceof CourseListInfoBean)) {
                LogUtils.loge("数据错误，无法打开课程详情页");
                return;
            }
            CourseListInfoBean courseData = (CourseListInfoBean) item;
            courseData.getCourseName();
            // A tap while a check is pending is dropped, so one check opens at most one screen.
            if (mCheckingBuy) return;
            courseCodeValues = courseData.getCourseCode();
            // 是否已经购买课程
            requestIsBuy(courseCodeValues);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed to UmengClient so the share flow started from this page
        // receives it.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(String which, Object result) {
        // Each case must match the path string passed to HttpRequest exactly, or the response is
        // silently ignored.
        switch (which) {
            case "api/Expert/GetExpertById":
                setTeacherData(((HttpData<AgencyTeacherInfoBean>) result).getData());
                break;
            case "api/Course/GetCourse":
                LogUtils.loge("返回到页面的数据：" + result.toString());
                HttpListPagingData.ListBean data =
                        ((HttpListPagingData<HttpListPagingData.ListBean>) result).getData();

                // A null page leaves the list, the status view and the loading footer unchanged.
                if (null == data) return;
                List<CourseListInfoBean> item1 = data.getItem1();
                // Each page is appended; page 1 lands in a list that getFirstCourseData emptied
                // first.
                mCourseLists.addAll(item1);

                mAdapterCourses.setList(mCourseLists);

                // The empty state appears only when no page has produced any course, not when a
                // later page comes back empty.
                if (mCourseLists.size() <= 0) {
                    showEmpty();
                } else {
                    showComplete();
                    // With 23 courses, page 3 returns 3 items, 3 < 10, so load-more is disabled
                    // and the bottom text shown; with exactly 20, page 3 returns 0 items and ends
                    // the list the same way.
                    if (item1.size() < PAGE_SIZE) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setEnableLoadMore(false);
                        text_bottom.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
                break;
            case "api/Order/IsLearningCourseBuy":
                mCheckingBuy = false;
                // Boolean.TRUE.equals treats a null result as not bought, which opens the purchase
                // page.
                Boolean isBuy = ((HttpData<Boolean>) result).getData();
                LogUtils.showMessage("是否已购：" + isBuy + ", 课程编码：" + courseCodeValues);
                if (Boolean.TRUE.equals(isBuy)) {
                    // 学习页面
                    CourseLearningActivity.start(getActivity(), courseCodeValues);
                } else {
                    // 购买页面
                    CoursePurchaseActivity.start(getActivity(), courseCodeValues);
                }
                break;
        }
    }

    @Override
    public void onFail(String which, Object error) {
        switch (which) {
            case "api/Order/IsLearningCourseBuy":
                mCheckingBuy = false;
                break;
            case "api/Course/GetCourse":
                // A failed later page rolls the index back so the next load-more retries the same
                // page; a failed first page shows the error state instead.
                if (mPageIndex > 1) {
                    mPageIndex--;
                    mRefreshLayout.finishLoadMore(false);
                } else {
                    showError(null);
                }
                break;
        }
    }
}
