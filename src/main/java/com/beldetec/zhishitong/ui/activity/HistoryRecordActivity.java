/*
 * Shows the user's browsing history as a paged pull-to-refresh list, with an optional course-name
 * filter typed into a search box. Every load goes through getNetWorkDate, which posts the page
 * index, a page size of 10 and, in search mode, the course name. Results replace or extend
 * mRvLists, the list the adapter shows. mPage and isFromSearchValues are shared by refresh,
 * load-more and the search key handler: refresh and search reset paging to page 1, and load-more
 * advances it. Events tagged clickItemValuesToPage2 carry a course code; its purchase state is
 * checked, then the learning or purchase screen opens.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.HistoryRecordBean2;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.HistoryRecordAdapter2;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryRecordActivity extends AppActivity implements StatusAction , View.OnKeyListener {

    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private RecyclerView mRv;
    /**
     * The same list instance is given to the adapter in initView; getNetWorkDate changes it in
     * place and passes it to setList again.
     */
    private List<HistoryRecordBean2.DataBean.Item1Bean> mRvLists;
    private HistoryRecordAdapter2 historyRecordAdapter2;
    /**
     * The 1-based index of the newest requested page; onFail rolls it back one step after a failed
     * load-more.
     */
    private int mPage = 1;
    private EditText et_course_search;
    private String mInputCourseName;
    /**
     * When true, getNetWorkDate adds CourseName to the request. The Enter key sets it and only
     * pull-to-refresh clears it, so load-more keeps the filter.
     */
    private Boolean isFromSearchValues=false;//是否按照搜索条件加载值
    /**
     * Footer made visible when a page returns fewer than 10 items; refresh and a new search hide
     * it again.
     */
    private TextView text_bottom;

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_record;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.srl_history_record_refresh);
        mStatusLayout = findViewById(R.id.sl_history_record_status);
        mRv = findViewById(R.id.rv_history_record_list);
        text_bottom = findViewById(R.id.text_bottom);
        et_course_search = findViewById(R.id.et_course_search);
        // Pressing Enter in this box starts a filtered search through onKey.
        et_course_search.setOnKeyListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        //设置垂直布局方式
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(mLayoutManager);

        mRvLists = new ArrayList<>();
        historyRecordAdapter2 = new HistoryRecordAdapter2(mRvLists);
        mRv.setAdapter(historyRecordAdapter2);
    }

    @Override
    protected void initData() {
        setTitle("历史记录");

        initRefresh();

        // The first load asks for page 1 with no filter, because isFromSearchValues starts false.
        getNetWorkDate(mPage);

    }



    private void initRefresh(){

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back if it fails.
                mPage++;
                getNetWorkDate(mPage);

            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // This turns load-more back on after a short last page turned it off.
                // finishRefresh runs at once, so the refresh spinner closes before the request
                // returns.
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishRefresh();
                text_bottom.setVisibility(View.INVISIBLE);
                mPage = 1;
                isFromSearchValues = false;

                getNetWorkDate(mPage);
            }
        });
    }

    private void showEmptyLayout() {
        showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);
    }

    //获取单课程是否购买状态
    private void getCourseBuyState(String value){

       String mUrl = "https://transactions.example/api/Order/IsLearningCourseBuy?courseCode="+value;
        RequestUrl uri = new RequestUrl(mUrl);

        EasyHttp.post(HistoryRecordActivity.this).api(uri).request(new HttpCallback<HttpData<Boolean>>(HistoryRecordActivity.this) {

            @Override
            public void onSucceed(HttpData<Boolean> data) {
                super.onSucceed(data);
                LogUtils.showMessage("课程是否购买："+String.valueOf(data.getData()));
                // True opens the learning screen and false the purchase screen, both with the same
                // course code.
                boolean isBuy = data.getData();
                if(isBuy){

                    CourseLearningActivity.start(getContext(),value);
                }else{

                    CoursePurchaseActivity.start(getContext(),value);
                }

            }

            // No screen opens when the purchase check fails.
            @Override
            public void onFail(Exception e) {

            }

        });
    }

    //加载数据
    private void getNetWorkDate(int pageIndex){

        Map<String,Object> map = new HashMap<>();
        map.put("pageIndex",pageIndex);
        // The size check in onSucceed depends on this fixed page size of 10 to detect the last
        // page.
        map.put("pageSize",10);
        if(isFromSearchValues){
            map.put("CourseName",mInputCourseName);
        }

        String commJson = JsonUtils.mapToJson(map);
        LogUtils.loge("commit values："+commJson);

        RequestUrl uri = new RequestUrl(RequestApiManager.BASE_URL_RESOURCES, "api/Course/GetBrowseFootstepsByUserId");

        EasyHttp.post(HistoryRecordActivity.this).api(uri).body(new JsonBody(commJson)).request(new HttpCallback<HttpData<HistoryRecordBean2.DataBean>>(HistoryRecordActivity.this) {

            @Override
            public void onSucceed(HttpData<HistoryRecordBean2.DataBean> data) {
                super.onSucceed(data);

                List<HistoryRecordBean2.DataBean.Item1Bean>  mLists =  data.getData().getItem1();
                // A null item list leaves the list, status layout and paging state as they
                // were; only the load-more spinner is closed.
                if(mLists==null) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }

                // The first page replaces the list and later pages are appended to it.
                if(pageIndex==1){
                    // For example, a full page 2 is appended to the 10 rows of page 1, giving 20.
                    mRvLists.clear();
                }
                mRvLists.addAll(mLists);



               historyRecordAdapter2.setList(mRvLists);

               //设置空数据图片
                if(mRvLists.size()<=0){
                    showLayout(R.mipmap.ic_my_course_no_data, R.string.status_layout_empty_data, null);
                    return;
                }else{
                    showComplete();
                }
                //关闭刷新、是否显示底布布局
                LogUtils.showMessage("此次加载集合："+mLists.size());
                // A page shorter than 10 ends paging. With 23 records the pages hold 10, 10 and 3,
                // and after page 3 load-more is turned off and the footer shown. With exactly 20
                // records, page 2 is full, so load-more stays on; the next request returns 0
                // items, and paging ends there.
                if(mLists.size()<10){
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                    text_bottom.setVisibility(View.VISIBLE);

                }else{
                    mRefreshLayout.finishLoadMore();

                }

            }

            @Override
            public void onFail(Exception e) {
                String message= "";
                // A ResultException carries the server's error text in its HttpData; any other
                // exception shows its own message.
                if (e instanceof ResultException) {
                    message = ((ResultException) e).getHttpData().getErrorMsg();
                }else{
                    message = e.getMessage();
                }
                toast(message);
                // Example: a failed load-more of page 3 sets mPage from 3 back to 2, so the next
                // load-more asks for page 3 again. If a refresh or search has already set mPage to
                // 1, the values differ and that reset is kept. A failed first page is never rolled
                // back.
                if (pageIndex > 1 && mPage == pageIndex) {
                    mPage--;
                }
                // Passing false closes the load-more footer as a failed load.
                mRefreshLayout.finishLoadMore(false);

            }

        });

    }


    @Override
    public boolean onKey(View v, int i, KeyEvent keyEvent) {
        // Only the ACTION_UP of Enter is handled, so one key press starts one search instead of
        // one for the down event and one for the up.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            /*隐藏软键盘*/
           hideKeyboard(v);
            if (v == et_course_search) {

                mInputCourseName = et_course_search.getText().toString().trim();
                LogUtils.showMessage("输入的搜索内容："+mInputCourseName);
                // Blank input only shows a prompt and leaves the current list, filter and paging
                // as they are.
                if(mInputCourseName.length()>0){
                    isFromSearchValues = true;
                    // This restarts paging at page 1 with the search filter.
                    mPage = 1;
                    mRefreshLayout.setEnableLoadMore(true);
                    text_bottom.setVisibility(View.INVISIBLE);
                    getNetWorkDate(mPage);
                }else{
                    toast("请输入课程名称");
                }

            }
        }
        // Returning false does not consume the key, so the EditText still handles it in its usual
        // way.
        return false;

    }

    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        // event.obj becomes the course code through toString. A blank code is ignored before any
        // network request.
        if(event.msgTag.equals(MessageTag.clickItemValuesToPage2)){
            String mId = event.obj.toString();
            LogUtils.showMessage("课程Id:"+mId);
            if(StringUtils.isTrimEmpty(mId)){
                return;
            }


           getCourseBuyState(mId);

        }

    }
}
