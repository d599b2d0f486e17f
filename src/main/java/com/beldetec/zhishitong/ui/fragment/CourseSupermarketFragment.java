/*
 * Shows a paged, filterable course list with five tab rows above it: three levels of course
 * categories loaded from the server, a sort row and a learning-status row. A tab click in
 * onTabSelected updates the shared filter fields and label parts, then starts a pull refresh. The
 * refresh listener runs getDeaultValues, which rebuilds the filter label, empties the list, resets
 * to page 1 and calls getListValues. Load-more asks for the next page with the same filters, and a
 * request sequence number drops responses to requests made before the latest reset. Clicking a
 * course asks the server whether it was bought, then opens either the learning screen or the
 * purchase screen.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.adapter.CourseSupermarketAdapter;
import com.beldetec.zhishitong.ui.adapter.CourseTypeTabAdapter;
import com.beldetec.zhishitong.ui.adapter.CourseTypeTabAdapter2;
import com.beldetec.zhishitong.ui.adapter.CourseTypeTabAdapter3;
import com.beldetec.zhishitong.ui.adapter.CourseTypeTabAdapter4;
import com.beldetec.zhishitong.ui.adapter.CourseTypeTabAdapter5;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All five tab adapters report clicks to the single onTabSelected method, which tells the rows
 * apart by comparing adapter identity.
 */
public class CourseSupermarketFragment extends TitleBarFragment<HomeActivity> implements OnItemClickListener,
        CourseTypeTabAdapter.OnTabListener, CourseTypeTabAdapter2.OnTabListener, CourseTypeTabAdapter3.OnTabListener, CourseTypeTabAdapter4.OnTabListener,CourseTypeTabAdapter5.OnTabListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvCourseContent;
    /**
     * text_bottom marks the end of the list, text_number shows the server's total count, and
     * text_type shows the joined filter label.
     */
    private TextView text_bottom,text_number,text_type;
    private CourseSupermarketAdapter mCourseSupermarketAdapter;

    private RecyclerView rv_type_tab;
    private CourseTypeTabAdapter courseTypeTabAdapter;

    private RecyclerView rv_type_tab2;
    private CourseTypeTabAdapter2 courseTypeTabAdapter2;

    private RecyclerView rv_type_tab3;
    private CourseTypeTabAdapter3 courseTypeTabAdapter3;

    private RecyclerView rv_type_tab4;
    private CourseTypeTabAdapter4 courseTypeTabAdapter4;

    private RecyclerView rv_type_tab5;
    private CourseTypeTabAdapter5 courseTypeTabAdapter5;


    private List<CourseCategoryAllInfoBean> mCourseFirstLists;
    private List<CourseCategoryAllInfoBean.CategoriesBean> mCourseSecondLists;
    private List<CourseCategoryAllInfoBean.CategoriesBean> mCourseThirdLists;
    private List<String> mCoursefourLists;
    private List<String> mCoursefiveLists;




    /**
     * The same list instance is passed to the course adapter, so pages are added to this list and
     * the adapter is then notified.
     */
    private List<CourseListInfoBean> mCourseContentLists;
    /**
     * One-based page number; load-more raises it before each request and a failed load-more lowers
     * it again.
     */
    private int mPageIndex = 1;
    private int mTotalCount = 0;
    /**
     * Raised by every reset in getDeaultValues; each request keeps a copy and ignores its response
     * if the counter has moved on.
     */
    private int mListRequestSeq = 0;
    /**
     * Sent as categoryId; it holds the id of the most recently chosen category at any level,
     * starting at 0.
     */
    private String categoryIdValues="0";
    /**
     * Sort value sent to the server; the sort tab sets it to salesNum, createTime or "price asc".
     */
    private String sortFeild ="salesNum";
    /**
     * The learning-status tab's position: 0 全部, 1 未学习, 2 学习中, 3 已学完.
     */
    private int learnState = 0;
    /**
     * linetype_six is the filter-label bar that the scroll listener shows once the header has
     * scrolled away.
     */
    private LinearLayout linetype_two,linetype_three,linetype_six;
    private RelativeLayout relativeLayout,linetype_empty;
    private NestedScrollView nestedScrollview;
    /**
     * Header heights read two seconds after the categories load; the scroll threshold is their
     * difference, and it stays 0 until both are measured.
     */
    private int topViewheight,topViewheight2;

    /**
     * One label part per tab row plus their joined form; the scroll listener shows the label bar
     * only while the joined text is not empty.
     */
    private String text_typeValuesAll="",text_typeValues1="",text_typeValues2="",text_typeValues3="",text_typeValues4="",text_typeValues5="";

    public static CourseSupermarketFragment newInstance() {
        return new CourseSupermarketFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_supermarket;
    }

    @Override
    protected void initView() {
        FrameLayout flRoot = findViewById(R.id.fl_course_title_root);
        // Lets the immersion bar library place the title container below the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), flRoot);

        mRefreshLayout = findViewById(R.id.srl_course_content);
        text_bottom =findViewById(R.id.text_bottom);
        text_number =findViewById(R.id.text_number);
        text_type =findViewById(R.id.text_type);
        nestedScrollview =findViewById(R.id.nestedScrollview);
        relativeLayout =findViewById(R.id.line_view);
        linetype_six =findViewById(R.id.linetype_six);
        linetype_empty =findViewById(R.id.linetype_empty);
        linetype_two =findViewById(R.id.linetype_two);
        linetype_three =findViewById(R.id.linetype_three);

        //刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> post(new Runnable() {
            @Override
            public void run() {
                getDeaultValues();
            }
        }));

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> post(new Runnable() {
            @Override
            public void run() {
                // The page number is raised before the request so that getListValues sends the
                // next page.
                mPageIndex++;
                getListValues("");
            }
        }));
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {

                // Example: a 600-pixel header and a 150-pixel spacer give a threshold of 450, so
                // at scrollY 500 the label bar replaces the count text if a label exists.
                if (scrollY>(topViewheight - topViewheight2)){
                    if (text_typeValuesAll.length()>0){
                        linetype_six.setVisibility(View.VISIBLE);
                        text_number.setVisibility(View.GONE);
                    }else {
                        linetype_six.setVisibility(View.GONE);
                        text_number.setVisibility(View.VISIBLE);
                    }
                }else {
                    linetype_six.setVisibility(View.GONE);
                    text_number.setVisibility(View.VISIBLE);
                }
            }
        });

        mRvCourseContent = findViewById(R.id.rv_course_content);
        mCourseContentLists = new ArrayList<>();
        mCourseSupermarketAdapter = new CourseSupermarketAdapter(mCourseContentLists);
        mRvCourseContent.setAdapter(mCourseSupermarketAdapter);
        mCourseSupermarketAdapter.setOnItemClickListener(this);


        //一级分类：
        rv_type_tab = findViewById(R.id.rv_type_tab);
        // Filled by getTypeValues with a synthetic "全部" entry at index 0 ahead of the server
        // categories.
        mCourseFirstLists = new ArrayList<>();
        courseTypeTabAdapter = new CourseTypeTabAdapter(mCourseFirstLists);
        rv_type_tab.setAdapter(courseTypeTabAdapter);
        courseTypeTabAdapter.setOnTabListener(this);

        //二级分类：
        rv_type_tab2 = findViewById(R.id.rv_type_tab2);
        mCourseSecondLists = new ArrayList<>();
        courseTypeTabAdapter2 = new CourseTypeTabAdapter2(mCourseSecondLists);
        rv_type_tab2.setAdapter(courseTypeTabAdapter2);
        courseTypeTabAdapter2.setOnTabListener(this);

        //三级分类：
        rv_type_tab3 = findViewById(R.id.rv_type_tab3);
        mCourseThirdLists = new ArrayList<>();
        courseTypeTabAdapter3 = new CourseTypeTabAdapter3(mCourseThirdLists);
        rv_type_tab3.setAdapter(courseTypeTabAdapter3);
        courseTypeTabAdapter3.setOnTabListener(this);

        //四级分类：
        rv_type_tab4 = findViewById(R.id.rv_type_tab4);
        mCoursefourLists = new ArrayList<>();
        // onTabSelected maps these exact strings to sort values, so any change to the text must
        // also change that mapping.
        mCoursefourLists.add("最热");
        mCoursefourLists.add("最新");
        mCoursefourLists.add("价格");
        courseTypeTabAdapter4 = new CourseTypeTabAdapter4(mCoursefourLists);
        rv_type_tab4.setAdapter(courseTypeTabAdapter4);
        courseTypeTabAdapter4.setOnTabListener(this);
        courseTypeTabAdapter4.setList(mCoursefourLists);

        //五级分类：
        rv_type_tab5 = findViewById(R.id.rv_type_tab5);
        mCoursefiveLists = new ArrayList<>();
        // The tab position is used directly as learnState, so the order of these four entries is
        // the value sent to the server.
        mCoursefiveLists.add("全部");
        mCoursefiveLists.add("未学习");
        mCoursefiveLists.add("学习中");
        mCoursefiveLists.add("已学完");
        courseTypeTabAdapter5 = new CourseTypeTabAdapter5(mCoursefiveLists);
        rv_type_tab5.setAdapter(courseTypeTabAdapter5);
        courseTypeTabAdapter5.setOnTabListener(this);
        courseTypeTabAdapter5.setList(mCoursefiveLists);

        //获取分类
        getTypeValues("0");
        getDeaultValues();
    }

    /**
     * Adds a "-" after each non-empty level 1 to 3 label that has no "-" yet, then joins all five
     * parts. Sort and status labels get no separator. Example: "全部-", "语文-", "", "最热", "" joins to
     * "全部-语文-最热". The dash is written back into each field, so a later call does not add it again.
     */
    private void getDeaultValues(){
        if(text_typeValues1.length()>0&&!text_typeValues1.contains("-"))
            text_typeValues1 = text_typeValues1+"-";
        if(text_typeValues2.length()>0&&!text_typeValues2.contains("-"))
            text_typeValues2 = text_typeValues2+"-";
        if(text_typeValues3.length()>0&&!text_typeValues3.contains("-"))
            text_typeValues3 = text_typeValues3+"-";
        this.text_typeValuesAll = text_typeValues1+text_typeValues2+text_typeValues3+text_typeValues4+text_typeValues5;
        LogUtils.showMessage("拼装数组:"+this.text_typeValuesAll);

        if (this.text_typeValuesAll.length()>0){
            // With sort and status empty, "全部-语文-" ends in a dash and is cut to "全部-语文".
            if (this.text_typeValuesAll.substring(this.text_typeValuesAll.length()-1).equals("-")){
                this.text_typeValuesAll = this.text_typeValuesAll.substring(0, this.text_typeValuesAll.length()-1);
                LogUtils.showMessage("截取之后的数组："+this.text_typeValuesAll);
            }
        }

        text_type.setText(this.text_typeValuesAll);
        // Load-more is turned on again because a previous final page may have turned it off.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        text_bottom.setVisibility(View.INVISIBLE);
        mPageIndex = 1;
        mCourseContentLists.clear();
        mCourseSupermarketAdapter.notifyDataSetChanged();
        // Any response still on the way for the old filters or pages now fails the sequence check
        // and is dropped.
        mListRequestSeq++;
        getListValues("");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
    }


    @Override
    protected void initData() {

    }

    /**
     * Builds the JSON body from the current filter fields with a fixed page size of 10 and empty
     * key and price bounds, then posts it to the course list endpoint.
     */
    private void getListValues(String values) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", "");
        map.put("categoryId", categoryIdValues);
        map.put("sortFeild", sortFeild);
        map.put("learnState", learnState);
        map.put("pageIndex", mPageIndex);
        map.put("pageSize", 10);
        map.put("minPrice", "");
        map.put("maxPrice", "");
        String params = JsonUtils.mapToJson(map);
        final int requestSeq = mListRequestSeq;
        LogUtils.showMessage("commit values："+params);
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_RESOURCES+"api/Course/GetCourse"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpListPagingData<CourseListInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpListPagingData<CourseListInfoBean> result) {
                        super.onSucceed(result);
                        // A stale response is dropped before it can add rows to the list that was
                        // reset.
                        if (requestSeq != mListRequestSeq) {
                            return;
                        }
                        HttpListPagingData.ListBean<CourseListInfoBean> listBean = result.getData();
                        if (listBean == null) {
                            return;
                        }
                        // Item2 carries the server's total count and item1 carries the rows of
                        // this page.
                        mTotalCount = listBean.getItem2();
                        List<CourseListInfoBean> dataList = listBean.getItem1();
                        // Results are appended, not replaced. Only getDeaultValues empties the
                        // list; a response to a request made before the last refresh is ignored.
                        mCourseContentLists.addAll(dataList);
                        mCourseSupermarketAdapter.setList(mCourseContentLists);
                        LogUtils.showMessage("总条数："+mTotalCount+",列表次数总条目："+mCourseContentLists.size());

                        text_number.setText("共有"+mTotalCount+"条内容");

                        if (mCourseContentLists.size()>0){
                            findViewById(R.id.view_nodata).setVisibility(View.GONE);
                            findViewById(R.id.view_content).setVisibility(View.VISIBLE);
                            // Example: with a total of 23, after page 2 the list holds 20, so
                            // loading continues; after page 3 it holds 23, so load-more is turned
                            // off and the end marker is shown.
                            if (mTotalCount > mCourseContentLists.size()) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                                text_bottom.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // An empty first page hides the content and shows the no-data view.
                            text_bottom.setVisibility(View.GONE);

                            findViewById(R.id.view_content).setVisibility(View.GONE);
                            findViewById(R.id.view_nodata).setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        if (requestSeq != mListRequestSeq) {
                            return;
                        }
                        // A failed load-more lowers the page number again so the next load-more
                        // asks for the same page; page 1 never drops below 1.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        }
                        mRefreshLayout.finishLoadMore(false);
                        super.onFail(e);
                        if (e instanceof ResultException) {
                            ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            e.getMessage();
                        }
                    }
                });
    }
    /**
     * Fetches the categories under parentType and puts a synthetic "全部" entry with id 0 in front.
     * It then fills the second row from the first real category's children and the third row from
     * that child's children. It also sets the label directly instead of going through
     * getDeaultValues.
     */
    private void getTypeValues(String parentType) {
        EasyHttp.get(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_META_DATA,"api/CourseCategory/GetCourseCategory?parentId="+parentType))
                .request(new HttpCallback<HttpData<List<CourseCategoryAllInfoBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<CourseCategoryAllInfoBean>> result) {
                        super.onSucceed(result);
                        if (result == null) return;
                        List<CourseCategoryAllInfoBean> listBean = result.getData();
                        if (listBean == null) return;
                        mCourseFirstLists.clear();

                        CourseCategoryAllInfoBean AllInfos = new CourseCategoryAllInfoBean();
                        AllInfos.setCategoryId(0);
                        AllInfos.setCategoryName("全部");
                        // The synthetic entry is inserted into the response list itself before it
                        // is copied, so index 1 is the first real category.
                        listBean.add(0,AllInfos);

                        mCourseFirstLists.addAll(listBean);
                        courseTypeTabAdapter.setList(mCourseFirstLists);
                        // The second row is shown only when at least one real category exists and
                        // it has children.
                        if (mCourseFirstLists.size()>1 && mCourseFirstLists.get(1).getCategories()!=null && !mCourseFirstLists.get(1).getCategories().isEmpty()){
                            linetype_two.setVisibility(View.VISIBLE);
                            mCourseSecondLists = mCourseFirstLists.get(1).getCategories();

                            courseTypeTabAdapter2.setList(mCourseSecondLists);
                            // Stored without a trailing dash; getDeaultValues adds the dash on the
                            // next refresh.
                            text_typeValues2 = mCourseSecondLists.get(0).getCategoryName();

                            // The third row depends on the first second-level entry having
                            // children of its own.
                            if (mCourseFirstLists.get(1).getCategories().get(0).getCategories().size()>0){
                                linetype_three.setVisibility(View.VISIBLE);
                                mCourseThirdLists = mCourseFirstLists.get(1).getCategories().get(0).getCategories();
                                courseTypeTabAdapter3.setList(mCourseThirdLists);

                            }else {
                                linetype_three.setVisibility(View.GONE);
                            }
                        }else {
                            linetype_two.setVisibility(View.GONE);
                        }
                        // Example: a first child named "语文" gives the label "全部-语文".
                        text_typeValuesAll = "全部-"+text_typeValues2;
                        text_type.setText(text_typeValuesAll);

                        // Measure the header heights once the layout has settled
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                topViewheight = relativeLayout.getHeight();
                                topViewheight2 = linetype_empty.getHeight();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof ResultException) {
                            ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            e.getMessage();
                        }
                    }
                });
    }

    /**
     * Asks the transaction service whether the course was bought. True opens the learning screen
     * and false opens the purchase screen, both with the same course code.
     */
    private void requestIsBuy(final String courseCode) {
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_TRANSACTION,"api/Order/IsLearningCourseBuy?courseCode="+courseCode))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        super.onSucceed(result);
                        if (result.getData()){
                            //已经购买，去学习
                            CourseLearningActivity.start(getActivity(),courseCode);
                        }else {
                            CoursePurchaseActivity.start(getActivity(),courseCode);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof ResultException) {
                            ((ResultException) e).getHttpData().getErrorMsg();
                        } else {
                            e.getMessage();
                        }
                        super.onFail(e);
                    }

                });
    }

    /**
     * Returns the opposite of the superclass setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LogUtils.showMessage("click position:"+position);
        // Only the course list adapter is handled, so its rows can be cast to CourseListInfoBean
        // to get the course code.
        if (adapter == mCourseSupermarketAdapter) {
            requestIsBuy(((CourseListInfoBean) adapter.getData().get(position)).getCourseCode());

        }

    }

    /**
     * Updates the filter field and label part for the row that was clicked, then calls
     * autoRefresh. That refresh goes through the refresh listener to getDeaultValues, so each
     * change reloads the list from page 1. Returns true for every row.
     */
    @Override
    public boolean onTabSelected(BaseQuickAdapter<?, ?> adapter, int position) {
        LogUtils.showMessage("tab position:"+position);

        List<?> list = adapter.getData();
        if (adapter==courseTypeTabAdapter){
            // Position 0 is the synthetic "全部" entry. It loads the children of the entry at
            // index 1, the first real category, and keeps its own id 0 and name.
            if (position == 0){
                // Position 0 is the synthetic "全部" entry. It fills the second row from the entry
                // at index 1, the first real category, but keeps its own id 0 and name.
                CourseCategoryAllInfoBean model = (CourseCategoryAllInfoBean) list.get(1);
                mCourseSecondLists= model.getCategories();
                LogUtils.showMessage("tab select values:"+ JSONObject.toJSONString(mCourseSecondLists));
                courseTypeTabAdapter2.setList(mCourseSecondLists);
                categoryIdValues = String.valueOf(((CourseCategoryAllInfoBean) list.get(0)).getCategoryId());
                text_typeValues1 = ((CourseCategoryAllInfoBean) list.get(0)).getCategoryName();

            }else {
                CourseCategoryAllInfoBean model = (CourseCategoryAllInfoBean) list.get(position);
                mCourseSecondLists= model.getCategories();
                courseTypeTabAdapter2.setList(mCourseSecondLists);
                categoryIdValues = String.valueOf(model.getCategoryId());
                text_typeValues1 = model.getCategoryName();
            }
            // The second row always goes back to its first entry, and the code below sets the
            // level 2 and level 3 labels to match that entry.
            courseTypeTabAdapter2.setSelectedPosition(0);
            //默认选中二级分类的第一个,然后判断有没有三级如果有默认选中
            CourseCategoryAllInfoBean model = (CourseCategoryAllInfoBean) list.get(position == 0 ? 1 : position);
            // For position 0 this reads the index-1 entry whose children were loaded above, not
            // the synthetic entry.
            if (model.getCategories()!=null){
                LogUtils.showMessage("二级分类第一个"+JSONObject.toJSONString(model.getCategories().get(0)));
                text_typeValues2 = model.getCategories().get(0).getCategoryName();
                LogUtils.showMessage("大小："+model.getCategories().get(0).getCategories().size());
                // When the first second-level entry has children, the third row shows them and the
                // label takes the first child's name; otherwise the row is hidden and the level 3
                // label is cleared.
                if (model.getCategories().get(0).getCategories().size()>0){
                    linetype_three.setVisibility(View.VISIBLE);
                    courseTypeTabAdapter3.setList(model.getCategories().get(0).getCategories());
                    text_typeValues3 = model.getCategories().get(0).getCategories().get(0).getCategoryName();
                }else {
                    linetype_three.setVisibility(View.GONE);
                    text_typeValues3="";
                }
            }

        }else if (adapter==courseTypeTabAdapter2){
            // A second-level pick replaces the third row with its children and resets that row to
            // the first entry. It also makes this entry's id the category filter.
            CourseCategoryAllInfoBean.CategoriesBean typess = (CourseCategoryAllInfoBean.CategoriesBean) list.get(position);
            courseTypeTabAdapter3.setList(typess.getCategories());
            LogUtils.showMessage("第三个列表："+JSONObject.toJSONString(typess.getCategories()));
            if (typess.getCategories().size()>0){
                linetype_three.setVisibility(View.VISIBLE);
            }else {
                linetype_three.setVisibility(View.GONE);
            }
            courseTypeTabAdapter3.setSelectedPosition(0);
            categoryIdValues = String.valueOf(typess.getCategoryId());
            text_typeValues2 = typess.getCategoryName();
            // The level 3 label is cleared even though the third row now shows its first entry as
            // selected.
            text_typeValues3 ="";

        }else if (adapter==courseTypeTabAdapter3){
            CourseCategoryAllInfoBean.CategoriesBean type3 = (CourseCategoryAllInfoBean.CategoriesBean) list.get(position);
            LogUtils.showMessage("三类型："+type3.getCategoryName());
            // The third-level id replaces whatever id the higher rows had set.
            categoryIdValues = String.valueOf(type3.getCategoryId());
            text_typeValues3 = type3.getCategoryName();

        }else if (adapter == courseTypeTabAdapter4) {
            String typeStr = (String) list.get(position);
            LogUtils.showMessage("select values:"+typeStr);
            // A label that matches none of the three strings leaves the sort value unchanged but
            // still becomes the label.
            if ("最热".equals(typeStr)){
                sortFeild="salesNum";
            }else if ("最新".equals(typeStr)){
                sortFeild="createTime";
            }else if ("价格".equals(typeStr)){
                sortFeild="price asc";
            }
            text_typeValues4 = typeStr;

        }else if (adapter == courseTypeTabAdapter5) {
            // Example: picking "学习中" at position 2 sends learnState 2.
            learnState = position;
            text_typeValues5 = (String) list.get(position);
        }
        // Starts a refresh, which calls the refresh listener and therefore getDeaultValues.
        mRefreshLayout.autoRefresh();
        return true;
    }

}
