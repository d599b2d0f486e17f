/*
 * Shows a paged list of reviews for one course and lets the user post a new review from a bottom
 * dialog. The course code arrives through the fragment arguments, is read in initView, and is sent
 * with every list and post request. Pull-to-refresh clears the shared list and resets the page
 * counter to 1. Load-more increments the counter before requesting, and the failure callback rolls
 * it back. A successful post closes the dialog and calls autoRefresh, which runs the refresh
 * listener and reloads from page one.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.ErrorValuesBean;
import com.beldetec.zhishitong.http.api.ReviewListBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.adapter.CourseReviewListAdapter;
import com.beldetec.zhishitong.ui.dialognew.AlertDialog;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：课程评论Fragment
 **/
public class CourseEvaluationFragment extends TitleBarFragment<CoursePurchaseActivity> {

    /**
     * Bundle keys written by newInstance; initView reads the course-info key back as the course
     * code.
     */
    private static final String ARG_COURSE_INFO = "course_info";
    private static final String ARG_PARAM_TAG = "tag";

    private SwipeRefreshLayout my_swipe;
    /**
     * pageindex is the 1-based page sent as pageIndex in list requests: refresh resets it to 1,
     * load-more increments it, and a failed load-more decrements it.
     */
    private int pageindex=1,pageCount=1;
    private String classId,tid,commentContent="";
    private LinearLayout line_write,view_nodata;
    private RecyclerView my_recycleview;
    /**
     * Backing list shared with the adapter; each successful list response appends to it and only
     * the refresh handler clears it, so pages accumulate in request order.
     */
    private List<ReviewListBean.DataBean> mLists;
    private TextView text_comment,tv_order_not_msg;
    private CourseReviewListAdapter courseReviewListAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Stays empty when the fragment has no arguments, and is then sent as the course code
     * unchanged.
     */
    private String mCourseCode = "";
    private int pageIndex = 1;
    /**
     * Rebuilt on every showBottomDialog call; a successful post dismisses whichever instance is
     * current.
     */
    AlertDialog dialog;
    /**
     * Points at the input of the most recent dialog; it is read on submit and used to hide the
     * keyboard after a successful post.
     */
    private EditText et_comment;
    //方法描述 创建实例并设置参数
    public static CourseEvaluationFragment newInstance(String courseInfo,int tag) {
        CourseEvaluationFragment fragment = new CourseEvaluationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_INFO, courseInfo);
        args.putInt(ARG_PARAM_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_evaluation;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            mCourseCode = getArguments().getString(ARG_COURSE_INFO);
        }
        my_recycleview=(RecyclerView)findViewById(R.id.my_recycleview);
        my_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        text_comment=(TextView) findViewById(R.id.text_comment);
        mRefreshLayout=(SmartRefreshLayout)findViewById(R.id.srl_mine);
        view_nodata=(LinearLayout)findViewById(R.id.view_nodata);
        line_write=(LinearLayout)findViewById(R.id.line_write);
        // Requests the page held in pageindex, which is still 1 here, for the course code just
        // read.
        getReviewListValues(mCourseCode);
        mLists=new ArrayList<>();
        courseReviewListAdapter=new CourseReviewListAdapter(mLists);
        my_recycleview.setAdapter(courseReviewListAdapter);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload is posted 500 ms later to a Handler on the thread that called
                // onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Emptying the list and resetting to page 1 before the request makes the
                        // response rebuild the list from the start instead of appending after
                        // stale pages.
                        mLists.clear();//布局清空
                        pageindex=1;
                        getReviewListValues(mCourseCode);
                        // The refresh indicator is closed right after the request is sent, not
                        // when its response arrives.
                        mRefreshLayout.finishRefresh();
                    }
                },500);
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //请求中增加上拉加载，pageIndex++
                pageindex++;
                // If this request fails, onFail steps pageindex back, so the next pull asks for
                // the same page again.
                getReviewListValues(mCourseCode);
            }
        });

        // Each tap builds and shows a new review dialog.
        line_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
    }

    /**
     * 弹出写留言项目
     */
    private void showBottomDialog(){
        //使用Dialog、设置style
        dialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_review)
                .setCancelableOntheOutside(true)
                .fromBottom(true)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        LinearLayout image_close_view = (LinearLayout)dialog.getView(R.id.image_close_view);
        et_comment = (EditText) dialog.getView(R.id.et_comment);
        TextView text_comment_commit = (TextView) dialog.getView(R.id.text_comment_commit);
        text_comment_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is stored in commentContent, which addReviewValues reads
                // instead of taking a parameter; whitespace-only input counts as empty and only
                // shows a toast.
                commentContent=et_comment.getText().toString().trim();
                LogUtils.showMessage("评论内容："+commentContent);
                if (commentContent.length()>0){
                    addReviewValues(mCourseCode);
                } else {
                    ToastUtils.showLong(getActivity(),"请输入评价内容");
                }

            }
        });
        image_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shows the freshly built dialog unless it is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取评论列表
     */
    private void getReviewListValues(String courseCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("courseCode", courseCode);
        map.put("pageIndex", pageindex);
        // pageSize is sent as the string "10", while the end-of-data check in onSucceed compares
        // against the integer 10; the two must change together.
        map.put("pageSize", "10");
        String jData = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit json:" + jData);
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_RESOURCES, "api/Course/GetEvaluate"))
                .body(new JsonBody(jData))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String responMsg) {
                        super.onSucceed(responMsg);
                        // Parses the raw response into ReviewListBean; getData() holds this page's
                        // reviews.
                        ReviewListBean reviewListBean=JSONObject.parseObject(responMsg,ReviewListBean.class);
                        LogUtils.showMessage("评论列表数据："+JSON.toJSONString(reviewListBean));

                        // Appends rather than replaces: refresh has already emptied mLists, and
                        // load-more relies on the earlier pages staying in place.
                        mLists.addAll(reviewListBean.getData());
                        courseReviewListAdapter.setList(mLists);
                        // An empty total list shows the no-data view and disables load-more.
                        if (mLists.size()==0){
                            view_nodata.setVisibility(View.VISIBLE);
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            view_nodata.setVisibility(View.GONE);
                            mRefreshLayout.finishLoadMore();
                            // A short page marks the end: 7 items on page 2 disables load-more,
                            // while exactly 10 keeps it on, so a final page of exactly 10 needs
                            // one more request that returns fewer before loading stops.
                            if (reviewListBean.getData().size()<Integer.valueOf(10)){
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only load-more leaves pageindex above 1, so only then is the counter
                        // rolled back and the footer finished as failed; a failed first load or
                        // refresh stays on page 1.
                        if (pageindex > 1) {
                            pageindex--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                        // A ResultException supplies the server's error message from its HTTP
                        // data; any other exception falls back to its own message.
                        String msg = e instanceof ResultException
                                ? ((ResultException) e).getHttpData().getErrorMsg()
                                : e.getMessage();
                        toast(msg);
                    }
                });

    }

    /**
     * 添加评论内容
     */
    private void addReviewValues(String courseCode) {
        // The body holds the course code and the trimmed text stored by the dialog's commit
        // handler.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("courseCode", courseCode);
        map.put("evaluateContent", commentContent);
        String jData = JsonUtils.mapToJson(map);
        LogUtils.showMessage("commit json:" + jData);
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_RESOURCES, "api/CourseOperation/Evaluate"))
                .body(new JsonBody(jData))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String responMsg) {
                        super.onSucceed(responMsg);
                        // Hides the keyboard for the current dialog's input before that dialog is
                        // dismissed.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_comment.getWindowToken(),0); //强制隐藏键盘
                        dialog.dismiss();
                        ErrorValuesBean errorValuesBean=JSONObject.parseObject(responMsg,ErrorValuesBean.class);
                        LogUtils.showMessage("新增评论"+JSON.toJSONString(errorValuesBean));
                        // For code B-020 the data payload is serialized back to JSON and shown as
                        // a toast, and the list is left as it is; any other code calls
                        // autoRefresh, which runs the refresh listener and reloads from page 1.
                        if (errorValuesBean.getCode().equals("B-020")){
                            ToastUtils.showShort(getActivity(),JSON.toJSONString(errorValuesBean.getData()));
                        } else {
                            mRefreshLayout.autoRefresh();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Uses the same message extraction as the list request; the dialog is
                        // dismissed only on success, so here it stays open with its text and the
                        // user can submit again.
                        String msg = e instanceof ResultException
                                ? ((ResultException) e).getHttpData().getErrorMsg()
                                : e.getMessage();
                        toast(msg);
                    }
                });
    }
}
