/*
 * Shows the purchase page for one course, keyed by the course code from the launching intent. Each
 * request goes through HttpRequest with this activity as the callback, and onSuccess/onFail
 * dispatch on the API path string. The course response fills the page and then triggers the
 * organization, catalogue and (when logged in) purchase-status requests. The first catalogue
 * entry's video goes into the player, which gets a trial limit unless the shared
 * CommentValues.isHaveBuy flag is set. The bottom button either opens payment with any pending
 * order code or runs a free-order chain of four requests, each started from the previous step's
 * success.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hjq.bar.TitleBar;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.requesturl.RequestUrl;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.beldetec.umeng.Platform;
import com.beldetec.umeng.UmengClient;
import com.beldetec.umeng.UmengShare;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.app.AppFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.CourseAgencyInfoBean;
import com.beldetec.zhishitong.http.api.CourseCatalogueInfoBean;
import com.beldetec.zhishitong.http.api.CourseDetailsInfoBean;
import com.beldetec.zhishitong.http.api.DataValuesBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData4;
import com.beldetec.zhishitong.ui.adapter.CourseTagAdapter;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.adapter.TabNumberAdapter;
import com.beldetec.zhishitong.ui.dialog.ShareDialog;
import com.beldetec.zhishitong.ui.dialognew.AlertDialog;
import com.beldetec.zhishitong.ui.fragment.CourseCatalogueFragment;
import com.beldetec.zhishitong.ui.fragment.CourseDetailsFragment;
import com.beldetec.zhishitong.ui.fragment.CourseRecommendFragment;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.DecimalUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;
import com.beldetec.zhishitong.widget.MyVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程购买
 */
public class CoursePurchaseActivity extends AppActivity implements
        TabNumberAdapter.OnTabListener,// tab 选择
        CourseCatalogueFragment.ClassHourCallBack,
        IResponseCallBack {

    /**
     * The value stored under this key is read back in initData as the course code that every
     * request on this page uses.
     */
    private static final String INTENT_KEY_IN_COURSE_INFO = "course_info";

    /**
     * Without FLAG_ACTIVITY_NEW_TASK, Android refuses to start an activity from a non-Activity
     * context such as the application context, so the flag is added only in that case.
     */
    public static void start(Context context, String course_info) {
        Intent intent = new Intent(context, CoursePurchaseActivity.class);
        intent.putExtra(INTENT_KEY_IN_COURSE_INFO, course_info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 头部
     */
    private TextView mTitleView;
    /**
     * 视频播放控件
     */
    private MyVideoPlayer mVideoPlayer;
    /**
     * 课程标签列表集合 控件
     */
    private RecyclerView mRvCourseTag;
    /**
     * 课程更新 课时说明控件
     */
    private TextView mTvUpdate;
    /**
     * 课程标题 控件
     */
    private TextView mTvCourseName;
    /**
     * 机构头像 控件
     */
    private ImageView mIvAgencyPic;
    /**
     * 机构名称 控件
     */
    private TextView mTvAgencyName;
    /**
     * 机构关注控件
     */
    private TextView mTvFollow;
    /**
     * 课程数量和学生数 控件
     */
    private TextView mTvCourseStudents;
    /**
     * 发票说明控件
     */
    private TextView mTvInvoiceTips;

    /**
     * tab进行切换 列表
     */
    private RecyclerView mRvTab;
    /**
     * <pre>
     *      tab切换的列表内容是 在ViewPager中
     *      ViewPager2 页面滑动
     * </pre>
     */
    private ViewPager2 mVp2;
    /**
     * ViewPager适配器
     */
    private HomeRankingPagerStateAdapter<AppFragment<?>> mVp2Adapter;
    /**
     * <pre>
     *      tab 适配器
     * </pre>
     */
    private TabNumberAdapter tabNumberAdapter;


    /**
     * 收藏按钮
     */
    private TextView mTvCollection;
    /**
     * 课程现价 控件
     */
    private TextView mTvPriceCurrent;
    /**
     * 课程原价 原价在右边显示小号字体 并设置一条删除线
     */
    private TextView mTvPrice;
    /**
     * <pre>
     *      立即抢购 按钮
     *      如果已购买显示：您已购买
     * </pre>
     */
    private Button mBtnCommit;

    /**
     * Read once in initData and set to true only by the login callback in startLogin. It gates the
     * follow, collection and purchase clicks and whether the purchase status is requested.
     */
    private boolean mHasLogin;

    /**
     * 课程编码
     */
    private String mCourseCode = "";
    /**
     * <pre>
     *      机构编码 跳转机构详情时的参数
     * </pre>
     */
    private String mCustomerNo;

    /**
     * 课程分类id 去掉首尾括号后的字符串
     */
    private String mCategoryIds = "";

    /**
     * 试看时长（秒）
     */
    private int mTryTimeLength;

    /**
     * 标记课程是否已经播放 退出页面时需要判断是否做一些释放操作
     */
    private boolean mIsPlay;
    /**
     * Rebuilt by each initVideo call; setOnVideoBack and the fullscreen button both drive rotation
     * through whichever instance is current.
     */
    private OrientationUtils mOrientationUtils;

    /**
     * 播放器回调
     */
    GSYSampleCallBack mVideoAllCallBack = new GSYSampleCallBack() {
        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            mVideoPlayer.onVideoPause();
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            // mIsPlay only turns true once a source has prepared; destroyVideoPlayer checks it
            // before releasing the current player.
            mIsPlay = true;
        }

        @Override
        public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
            // The playback position is logged before pausing, so the log shows where playback
            // stopped.
            LogUtils.loge("播放错误记录下当前播放进度：" + mVideoPlayer.getCurrentPosition()
                    + "\nonPlayError：" + url + "\nobjects:" + Arrays.toString(objects));
            mVideoPlayer.onVideoPause();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_purchase;
    }

    /**
     * Stays null until GetCourseByCode succeeds. onRightClick checks it before sharing, and it is
     * serialized to JSON for PaymentActivity.
     */
    private CourseDetailsInfoBean mCourseInfoBean;

    @Override
    protected void initView() {
        // The title bar's own title view is used so the course name can be set once it loads.
        mTitleView = ((TitleBar) findViewById(R.id.title_bar_course_purchase)).getTitleView();
        // 设置标题文本在显示不全时 末尾使用...
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);

        mRvCourseTag = findViewById(R.id.rv_course_purchase_tag);
        mTvUpdate = findViewById(R.id.tv_course_purchase_update);
        mTvCourseName = findViewById(R.id.tv_course_purchase_name);

        mIvAgencyPic = findViewById(R.id.iv_agency_pic);
        mTvAgencyName = findViewById(R.id.tv_agency_name);
        mTvFollow = findViewById(R.id.dtv_agency_follow);
        mTvCourseStudents = findViewById(R.id.tv_agency_course_and_students);

        mTvInvoiceTips = findViewById(R.id.tv_course_purchase_invoice_tips);
        mRvTab = findViewById(R.id.rv_course_purchase_tab);
        mVp2 = findViewById(R.id.vp2_course_purchase);
        mTvCollection = findViewById(R.id.tv_course_purchase_collection);
        mTvPriceCurrent = findViewById(R.id.tv_course_purchase_price_current);
        mTvPrice = findViewById(R.id.tv_course_purchase_price);
        mBtnCommit = findViewById(R.id.btn_course_purchase_commit);


        mVideoPlayer = findViewById(R.id.video_course_purchase);
        // Only sizes the player and attaches the callback here; the video source is set later by
        // initVideo, once a class hour is known.
        initVideoPlayer();
        // The static field is pointed at this instance.
        myActivity = this;
        // Stored as doubles and cast to int in imageDialog, where they set the photo dialog's
        // width and height.
        screenWidth = AppInfo.getScreenWidthValuesDp(getActivity());
        screenHeight = AppInfo.getScreenHeightValuesDp(getActivity());

    }

    @Override
    protected void initData() {

        // The login state is read before any request, because onSuccess uses it to decide whether
        // to ask for the purchase status.
        mHasLogin = AppSpConfig.getHasLogin();
        mCourseCode = getString(INTENT_KEY_IN_COURSE_INFO);
        // The static order code is cleared before loading, so a code from a previous course cannot
        // reach this course's payment page. The page starts as not bought until its own
        // IsLearningCourseBuy answer says otherwise.
        CommentValues.orderValues = "";
        CommentValues.isHaveBuy = false;
        // A null, empty or whitespace-only code ends the page before any request or listener is
        // set up.
        if (StringUtils.isTrimEmpty(mCourseCode)) {
            LogUtils.loge("课程代码错误，无法获取课程信息");
            finish();
            return;
        }

        // Only the course request starts here; the organization, catalogue and purchase-status
        // requests are sent from its success branch, because they need its data.
        requestCourseInfoData();

        // Sets up the customer-service identity and helper ahead of time, so the consult click
        // only has to open the chat.
        initKf();

        // All these views route to onClick. The follow view is matched there by reference and the
        // rest by id.
        setOnClickListener(R.id.scl_course_purchase_agency,
                R.id.dtv_agency_follow,
                R.id.tv_course_purchase_agency,
                R.id.tv_course_purchase_collection,
                R.id.tv_course_purchase_consult,
                R.id.btn_course_purchase_commit);
    }

    /**
     * 获取课程数据
     */
    private void requestCourseInfoData() {
        // The last argument is the API path. The same string is the case label in onSuccess and
        // onFail, so the two must stay identical or the response is silently ignored.
        HttpRequest.getCourseDetails(this, mCourseCode, this, this, "api/Course/GetCourseByCode");
    }

    /**
     * 获取机构信息
     *
     * @param customerNo 机构编码
     */
    private void requestAgencyInfoData(String customerNo) {
        // Answered in the GetCustomer branch, which fills the organization header.
        HttpRequest.getCourseAgencyInfo(this, customerNo, this, this, "api/Merchant/GetCustomer");
    }

    private void requestCatalogueData() {
        // Answered in the GetClasses branch, which loads the first class hour into the player and
        // hands the list to the catalogue page.
        HttpRequest.getCourseCatalogueInfo(this, mCourseCode, this, this, "api/Course/GetClasses");
    }

    /**
     * <pre>
     *     检测是否已经购买
     *     如果已经购买 隐藏价格 更改button状态
     * </pre>
     */
    private void requestIsBuy() {
        // A true answer locks the button and hides the prices. A false answer re-enables the
        // button and goes on to requestIsCreateOrder.
        HttpRequest.getLearnCourseBuy(this, mCourseCode, this, this, "api/Order/IsLearningCourseBuy");
    }

    /**
     * <pre>
     *     检测是否生成订单且没有购买成功
     * </pre>
     */
    private void requestIsCreateOrder() {
        // The answer sets orderCodeValues and CommentValues.orderValues to the code of an order
        // that was created but not paid, or to an empty string.
        HttpRequest.getCourseBuy(this, mCourseCode, this, this, "api/Order/IsCourseBuy");
    }

    /**
     * Full cover address, built in setPageData and used as the player cover.
     */
    private String mCoverImg;
    /**
     * Never left null: setPageData replaces a null name with an empty string, because the title,
     * collection body and player title all use it.
     */
    private String mCourseName = "";

    /**
     * Effective price to pay. Above zero, the button becomes "立即抢购"; at zero, it becomes "立即领取".
     * It is also sent with a collection request.
     */
    private double mPricePay;

    /**
     * <pre>
     *     根据返回的数据 对课程信息的填充
     * </pre>
     *
     * @param bean 课程信息实体类
     */
    private void setPageData(CourseDetailsInfoBean bean) {
        // The bean is kept for sharing and payment, which both need it after this method returns.
        mCourseInfoBean = bean;
        mCourseName = bean.getCourseName();
        // The id list becomes JSON array text and its brackets are stripped, e.g. [3, 7] gives
        // "[3,7]" (length 5 > 2), then substring(1, 4) gives "3,7". An empty array's "[]" has
        // length 2 and is left unchanged.
        mCategoryIds = JSONObject.toJSONString(bean.getCategoryIds());
        if (mCategoryIds.length() > 2) {
            mCategoryIds = mCategoryIds.substring(1, mCategoryIds.length() - 1);
        }
        mCoverImg = bean.getCourseImage();
        // The server returns a relative image path, which is joined to the file host's base
        // address; the logo and share thumbnail use the same prefix.
        mCoverImg = "https://files.bucket.example/" + mCoverImg;
        // Trial length in seconds. initVideo multiplies it by 1000 for the player, and it is
        // passed to the catalogue page on refresh.
        mTryTimeLength = bean.getTimeLength();
        int estimateClassesNum = bean.getEstimateClassesNum();
        int classesNum = bean.getClassesNum();
        mCustomerNo = bean.getCustomerNo();
        int isCollection = bean.getIsCollection();
        int isBuy = bean.getIsBuy();
        double price = bean.getPrice();
        double pricePay = bean.getPreferentialPrice();
        mPricePay = pricePay;
        if (mCourseName == null) {
            mCourseName = "";
        }
        mTitleView.setText(mCourseName);
        setCourseTagData(bean.getTags());

        // For example, 20 planned and 12 published class hours give "一共20课时，已更12课时".
        String updateText = "一共" + estimateClassesNum + "课时，已更" + classesNum + "课时";
        mTvUpdate.setText(updateText);

        mTvCourseName.setText(mCourseName);

        // Rebuilds the tabs and all three pages each time course data arrives, including the
        // reload after login.
        setTabRvData(bean);

        // The server marks a collected course with 1; any other value leaves the button
        // unselected.
        mTvCollection.setSelected(isCollection == 1);

        /*
         * <pre>
         *     本页面的价格显示（未购买时）：
         *      存在优惠价格且与原价不同时，现价在左正常显示，原价在右并显示一条删除线；
         *      否则只在左边显示原价。
         *     已购买时隐藏价格，由购买状态接口处理。
         * </pre>
         */

        String preferentialPriceText = "￥" + DecimalUtils.getDecimalTwoPlaces(pricePay);
        // Both prices are formatted with DecimalUtils.getDecimalTwoPlaces.
        String priceText = "￥" + DecimalUtils.getDecimalTwoPlaces(price);
        // Made visible on every fill; a later true purchase-status answer hides it again.
        mTvPrice.setVisibility(View.VISIBLE);
        // For example, price 199 and preferential 99: the current price shows 99, the struck-out
        // view shows 199, and mPricePay is 99. Preferential 0, or equal to the price, takes the
        // else branch.
        if (pricePay > 0.0 && price != pricePay) {
            // 存在优惠价 设置优惠后的价格为现价 原价在右边显示 并添加一条删除线
            mTvPriceCurrent.setText(preferentialPriceText);

            mPricePay = pricePay;
        } else {
            // 不存在优惠 隐藏原价的显示 把原价转为现价
            mTvPriceCurrent.setText("￥" + DecimalUtils.getDecimalTwoPlaces(price));
            // For example, price 0 and preferential 0 make mPricePay 0, so the purchase-status
            // answer labels the button "立即领取".
            mPricePay = price;
            // With no discount the struck-out view stays visible but has empty text, so nothing
            // shows to the right.
            priceText = "";
        }
        // 为原价加上一条删除线
        mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvPrice.setText(priceText);
    }

    /**
     * <pre>
     *     根据返回的数据 对机构信息的填充
     * </pre>
     *
     * @param bean 机构信息实体类
     */
    private void setAgencyData(CourseAgencyInfoBean bean) {
        // The logo path is relative and is prefixed with the file host base below.
        String logoUrl = bean.getLogoUrl();
        String customerName = bean.getCustomerName();
        // A null organization name is shown as empty text.
        String agencyName = customerName == null ? "" : customerName;
        int isAttention = bean.getIsAttention();
        int courseCount = bean.getCourseCount();
        int salesNum = bean.getSalesNum();
        bean.getIsInvoice();
        new ColorDrawable(0xFF0123AD);
        String logoImg = "https://files.bucket.example/" + logoUrl;
        // getDimension returns pixels as a float; the int cast truncates it for RoundedCorners. If
        // the logo fails to load, img_default is shown instead.
        float radius = getContext().getResources().getDimension(R.dimen.dp_7);
        GlideApp.with(getContext())
                .load(logoImg)
                .error(R.mipmap.img_default)
                .transform(new RoundedCorners((int) radius))
                .into(mIvAgencyPic);
        mTvAgencyName.setText(agencyName);
        // Only an attention value of 1 shows the follow button as selected. Clicks toggle it after
        // the server confirms, and follow/unFollow events also set it.
        mTvFollow.setSelected(isAttention == 1);
        // Shows both counts on one line, e.g. 12 courses and 300 students give "课程数：12·学生数：300人".
        mTvCourseStudents.setText("课程数：" + courseCount + "·学生数：" + salesNum + "人");
    }


    /**
     * <pre>
     *     设置一些播放器的 按钮和界面的效果
     * </pre>
     */
    private void initVideoPlayer() {

        //设置视频控件的高度为手机屏幕高度的 1/3.5
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        // The int screen height divided by 3.5 is a double, which intValue truncates, e.g. 2340
        // gives 668.57 and then 668.
        layoutParams.height = new Double(UseUtils.getScreenHeight(this) / 3.5).intValue();
        LogUtils.showMessage("视频控件高度 ： " + layoutParams.height);
        mVideoPlayer.setLayoutParams(layoutParams);

        // Attached once here; setOnVideoBack sets it to null when the page closes from portrait.
        mVideoPlayer.setVideoAllCallBack(mVideoAllCallBack);
    }

    /**
     * Static and public; initView assigns it to each new instance of this page.
     */
    public static Activity myActivity;

    private void initVideo() {
        // Runs on every class-hour selection, so the cover, source and title are reset for each
        // video.
        mVideoPlayer.loadCoverImage(mCoverImg, 0);
        //设置视频的标题
        mVideoPlayer.setUp(mVideoUrl, true, mCourseName);
        Map<String, String> mapHeadData = mVideoPlayer.getMapHeadData();
        int size = mapHeadData.size();
        LogUtils.loge("videoHead:" + String.valueOf(Collections.singletonList(mapHeadData)));

        //设置全屏旋转
        if (mOrientationUtils != null) {
            // The previous orientation helper's listener is released before a new helper is
            // created, so repeated selections don't leave earlier listeners active.
            mOrientationUtils.releaseListener();
        }
        mOrientationUtils = new OrientationUtils(this, mVideoPlayer);
        //设置全屏图标显示
        mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        //设置返回图标以及标题的隐藏
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        // The back button and title are hidden while the page is in portrait.
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //开启动画
        mVideoPlayer.setShowFullAnimation(true);
        //是否可以滑动调整
        mVideoPlayer.setIsTouchWiget(false);
        //设置返回按键功能
        mVideoPlayer.getBackButton().setOnClickListener(v -> {
            // A back-button click brings the fullscreen button back and then follows the same
            // orientation-aware path as the system back key.
            mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
            setOnVideoBack();
        });
        // The lambda reads the field at click time, so it always uses the helper built by the most
        // recent initVideo call.
        mVideoPlayer.getFullscreenButton().setOnClickListener(v -> mOrientationUtils.resolveByClick());

        // 如果mTryTimeLength为0 则完全隐藏播放按钮 否则显示播放按钮
        if (mTryTimeLength <= 0) {
            // A trial length of zero or less hides the start button entirely, so nothing can be
            // played from this page.
            mVideoPlayer.getStartButton().setVisibility(View.GONE);
        } else {
            mVideoPlayer.getStartButton().setVisibility(View.VISIBLE);
            // 这里未购买的时候才进行试看暂停事件的设置
            if (!CommentValues.isHaveBuy) {
                // Seconds become milliseconds, e.g. 180 gives 180000. CommentValues.isHaveBuy is
                // read at this moment, so the trial limit depends on whether the purchase-status
                // answer has already set it.
                mVideoPlayer.setTryVideo(mTryTimeLength * 1000);
                LogUtils.showMessage("未购买 设置试看");
            } else {
                LogUtils.showMessage("已经购买 不需要设置试看");
            }
        }


    }


    private boolean mIsCreateOrder;

    /**
     * Shows the tag strings in a horizontal list. A new adapter is built on every call.
     */
    private void setCourseTagData(List<String> result) {
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this);
        tagLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvCourseTag.setLayoutManager(tagLayoutManager);

        CourseTagAdapter mCourseTagAdapter = new CourseTagAdapter(result);
        mRvCourseTag.setAdapter(mCourseTagAdapter);
    }


    /**
     * <pre>
     *     设置标签的对应数据
     *      tab 对应的数据应该 使用ViewPager+Fm 来实现 本类使用的是 viewpager2 所以fm也需要使用新版本的
     * </pre>
     *
     * @param bean 课程信息实体类
     */
    private void setTabRvData(CourseDetailsInfoBean bean) {
        //设置tab
        List<TabNumberAdapter.IItemBeans> tabs = new ArrayList<>();
        // Tab order must match the pages added below: 0 introduction, 1 catalogue, 2
        // recommendations. The GetClasses branch relies on index 1 being the catalogue page.
        tabs.add(new TabNumberAdapter.ItemBean("介绍"));
        tabs.add(new TabNumberAdapter.ItemBean("目录").setTitleNumber(0));
        tabs.add(new TabNumberAdapter.ItemBean("推荐"));

        tabNumberAdapter = new TabNumberAdapter(this, 1, true);
        tabNumberAdapter.setData(tabs);
        mRvTab.setAdapter(tabNumberAdapter);

        // Tab taps reach onTabSelected, which moves the pager; the page callback moves the tab
        // selection back the other way.
        tabNumberAdapter.setOnTabListener(this);
        //设置ViewPager
        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this, mVp2);

        // The details page receives the whole course bean as a JSON string.
        String jsonStr = JsonUtils.beanToJson(bean);
        mVp2Adapter.addFragment(CourseDetailsFragment.newInstance(jsonStr));
        // The catalogue page reports the chosen class hour back through ClassHourCallBack, i.e.
        // onSelectClassHour.
        mVp2Adapter.addFragment(CourseCatalogueFragment.newInstance(mCourseCode, 1));
        mVp2Adapter.addFragment(CourseRecommendFragment.newInstance(mCourseCode, mCategoryIds, 1));
        // With swiping disabled, the page changes only through tab taps, which keeps the tab bar
        // and pager in step.
        mVp2.setUserInputEnabled(false);
        mVp2.setAdapter(mVp2Adapter);
        mVp2.registerOnPageChangeCallback(mVP2PageChangeCallback);

    }

    /**
     * <pre>
     *     ViewPager2 页面切换后 设置tab的选择
     * </pre>
     */
    ViewPager2.OnPageChangeCallback mVP2PageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // A position past the last tab, or a missing tab adapter, is logged and ignored
            // instead of being selected.
            if (tabNumberAdapter == null || position > tabNumberAdapter.getItemCount() - 1) {
                LogUtils.loge("tab越界了，需要检查tab是否与vp的数量一致");
                return;
            }
            tabNumberAdapter.setSelectedPosition(position);
        }
    };


    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Taps from any other RecyclerView are accepted unchanged. For the tab bar, false is
        // returned when the position has no page or the pager is missing.
        if (mRvTab == null || recyclerView != mRvTab) {
            return true;
        }
        int itemCount = mVp2Adapter.getItemCount() - 1;
        if (position > itemCount) {
            LogUtils.loge("viewpager越界了，需要检查vp是否和tab数量一致");
            return false;
        }
        if (mVp2 == null) {
            return false;
        }
        int currentItem = mVp2.getCurrentItem();
        // 相邻页面平滑滚动，距离更远时直接切换
        boolean smoothScroll = Math.abs((currentItem - position)) == 1;
        // Neighbouring pages scroll smoothly while farther ones jump, e.g. 0 to 1 animates and 0
        // to 2 switches directly.
        mVp2.setCurrentItem(position, smoothScroll);

        TabNumberAdapter.IItemBeans item = tabNumberAdapter.getItem(position);

        LogUtils.loge("选择了" + position + "\ttitle:" + item.title() + "\ttitleNumber:" + item.titleNumber());

        return true;
    }

    @Override
    public void onTabReselected(RecyclerView recyclerView, int position) {
        LogUtils.loge("重复选中" + position);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int viewId = view.getId();
        // Both the organization card and the organization text open the organization page with the
        // code from the course data.
        if (viewId == R.id.scl_course_purchase_agency || viewId == R.id.tv_course_purchase_agency) {
            // 跳转机构详情
            AgencyActivity.start(this, mCustomerNo);
        } else if (view == mTvFollow) {
            // 机构关注/取关
            if (!mHasLogin) {
                // Follow, collection and purchase clicks all open login first when logged out; the
                // login callback then reloads the page data.
                startLogin();
                return;
            }
            LogUtils.loge("mTvFollow.isSelected():" + mTvFollow.isSelected());
            // Requests the opposite of the current state. The selection itself flips only in the
            // success branch, so a failed call leaves it unchanged.
            requestFollow(!mTvFollow.isSelected());
        } else if (viewId == R.id.tv_course_purchase_collection) {//收藏
            // 课程收藏
            if (!mHasLogin) {
                startLogin();
                return;
            }
            // The current selection decides between adding and removing, and the success branch
            // flips it.
            if (mTvCollection.isSelected()) {
                // 取消收藏
                requestClearCollection();
            } else {
                //加入收藏
                requestCollection();
            }
        } else if (viewId == R.id.tv_course_purchase_consult) {
            LogUtils.loge("uuidFromStr:" + UUID.fromString("1573896-123-42-41-32315").toString() + "\nuuidStr:" + UUID.randomUUID().toString());
            //在线咨询
            initSdk(helper);
        } else if (viewId == R.id.btn_course_purchase_commit) {
            // 立即抢购/立即领取/已领取/已购买
            if (!mHasLogin) {
                startLogin();
                return;
            }
            // The button text carries the purchase state set by the IsLearningCourseBuy branch.
            // The bought texts "您已购买" and "您已领取", and any other text, do nothing on click.
            String text = mBtnCommit.getText().toString();
            if ("立即抢购".equals(text)) {
                // Passes on the unpaid order code found by IsCourseBuy, or an empty string, before
                // payment opens.
                CommentValues.orderValues = orderCodeValues;
                PaymentActivity.start(this, JsonUtils.beanToJson(mCourseInfoBean));
            } else if ("立即领取".equals(text)) {
                // The loading dialog stays up through the free-order chain. It is hidden by the
                // AddOrder response or by any failed step.
                showDialog();
                requestGetTimestamp();
            }

        }
    }

    /**
     * <pre>
     *     机构关注
     * </pre>
     *
     * @param isFollow 传入true 则做机构关注接口调用，否则做机构取消关注接口调用
     */
    private void requestFollow(boolean isFollow) {
        // The same body, holding just the organization code, serves both follow and unfollow; only
        // the API path differs.
        Map<String, Object> map = new HashMap<>();
        map.put("customerNo", mCustomerNo);
        String jsonStr = JsonUtils.mapToJson(map);
        LogUtils.loge("机构关注操作：isFollow:" + isFollow + "\tjsonMap:" + jsonStr);
        if (isFollow) {
            HttpRequest.courseAgencyFollow(this, jsonStr, this, this, "api/MerchantOperate/Attention");
        } else {
            HttpRequest.courseAgencyUnFollow(this, jsonStr, this, this, "api/MerchantOperate/ClearAttention");
        }
    }

    /**
     * <pre>
     *     课程收藏
     * </pre>
     */
    private void requestCollection() {
        // Sends the course code, name and effective price; the button flips to collected only when
        // the request succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("courseCode", mCourseCode);
        map.put("courseName", mCourseName);
        map.put("price", mPricePay);
        String jsonStr = JsonUtils.mapToJson(map);
        LogUtils.showMessage("收藏数据：" + JSON.toJSONString(map));
        HttpRequest.courseCollection(this, jsonStr, this, this, "api/CourseOperation/Collection");
    }

    private void requestClearCollection() {
        Map<String, Object> map = new HashMap<>();
        map.put("courseCode", mCourseCode);
        String jsonStr = JsonUtils.mapToJson(map);
        HttpRequest.courseCollectionCancel(this, jsonStr, this, this, "api/CourseOperation/ClearCollection");
    }

    /**
     * First step of the free-order chain: timestamp, then token, then signature, then the order
     * itself. Each success stores its value and starts the next step.
     */
    private void requestGetTimestamp() {
        LogUtils.showMessage("获取了时间戳");
        HttpRequest.getTimestamp(this, this, this, "api/Order/GetTimestamp");
    }

    /**
     * Second step; the token goes into both the signature and the order request.
     */
    private void requestGetToken() {
        LogUtils.showMessage("获取了token");
        HttpRequest.getOrderToken(this, this, this, "api/Order/GetToken");
    }

    /**
     * Third step. It reads mToken and mTimestamp, so it must follow both earlier steps.
     */
    private void requestGetSign() {
        Map<String, Object> body = new HashMap<>();
        body.put("courseCode", mCourseCode);
        body.put("token", mToken);
        body.put("timestamp", mTimestamp);
        String jsonStr = JsonUtils.mapToJson(body);
        LogUtils.showMessage("获取验签接口" + jsonStr);
        HttpRequest.getOrderSign(this, jsonStr, this, this, "api/Order/GetOrdeSign");
    }

    private void requestAddOrder() {
        Map<String, Object> body = new HashMap<>();
        body.put("courseCode", mCourseCode);
        body.put("token", mToken);
        body.put("timestamp", mTimestamp);
        // The scene code 2 and the signature from the previous step are added to the same course,
        // token and timestamp fields.
        body.put("payscene", 2);
        body.put("sign", mOrderSign);
        String jsonStr = JsonUtils.mapToJson(body);
        LogUtils.showMessage("获取订单号接口：" + jsonStr);
        HttpRequest.addOrder(this, jsonStr, this, this, "api/Order/AddOrder");
    }


    private void startLogin() {
        // On login the page reloads. requestIsBuy runs here and runs again from the course
        // response, because mHasLogin is already true by then.
        LoginActivity.start(this, new LoginActivity.OnLoginListener() {

            @Override
            public void onSucceed(int resultCode, String msg) {//登录成功
                CoursePurchaseActivity.this.mHasLogin = true;
                requestCourseInfoData();
                requestIsBuy();
            }

        });
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        super.onRightClick(titleBar);

        // Sharing needs the loaded course bean, so taps before the course response arrives do
        // nothing.
        if (mCourseInfoBean != null) {
            showShare();
        }
    }

    private void showShare() {
        String linkUrl = "https://m.course-portal.example/course?id=" + "" + mCourseCode;
        // The share link carries only the course code; the title, thumbnail and description come
        // from the loaded bean.
        linkUrl = "https://m.course-share.example/subPackage/course/detail?courseCode=" + mCourseCode;
        LogUtils.loge("分享链接：" + linkUrl);
        UMWeb web = new UMWeb(linkUrl);
        String title = mCourseInfoBean.getCourseName();
        String coverImg = mCourseInfoBean.getCourseImage();
        String description = mCourseInfoBean.getDescription();
        web.setTitle(title);
        coverImg = "https://files.bucket.example/" + coverImg;
        // The thumbnail uses the same file-host prefix as the cover image.
        web.setThumb(new UMImage(this, coverImg));
        web.setDescription(description);
        new ShareDialog.Builder(this, true)
                .setShareLink(web)
                .setCourseInfo(mCourseInfoBean)
                .setListener(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        toast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, Throwable t) {
                        // The error toast shows the platform followed by the error message.
                        toast(platform + " " + t.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        toast("分享取消");
                    }
                })
                .show();
    }

    private String mVideoUrl = "";

    @Override
    public void onSelectClassHour(CourseCatalogueInfoBean bean) {
        // Reached from the catalogue page and from the GetClasses response with the first entry.
        // Each call rebuilds the player for the new video address.
        LogUtils.loge("课程信息:" + bean.toString());
        //设置播放的url地址
        mVideoUrl = bean.getVideoPath();
        //刷新播放器
        initVideo();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced: setOnVideoBack either rotates back to portrait or
        // closes the page.
        LogUtils.loge("onBackPressed");
        setOnVideoBack();
    }

    /**
     * 横屏时先切回竖屏，竖屏时关闭页面
     */
    private void setOnVideoBack() {
        // 0, 8 and 1 are Android's landscape, reverse-landscape and portrait requested
        // orientations. Any other requested orientation leaves back without effect.
        if (getRequestedOrientation() == 0 || getRequestedOrientation() == 8) {
            LogUtils.loge("onBackPressed=========横屏");
            mOrientationUtils.resolveByClick();
        } else if (getRequestedOrientation() == 1) {
            LogUtils.loge("onBackPressed=====竖屏");
            finish();
            // The player callback is cleared after finishing, so player events during teardown no
            // longer reach this page.
            mVideoPlayer.setVideoAllCallBack(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player follows the page lifecycle: it resumes here and pauses in onPause.
        mVideoPlayer.getCurrentPlayer().onVideoResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.getCurrentPlayer().onVideoPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to UmengClient, which handles the share SDK's results.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyVideoPlayer();
        // The static order code outlives the page, so it is reset here. The bought flag is left
        // to the page that comes back to the front (a learning page holds it true again).
        CommentValues.orderValues = "";
    }

    private void destroyVideoPlayer() {
        // The current player is released only if it ever prepared. releaseAllVideos below also
        // runs when it never did, unless another page's player has taken the manager.
        if (mIsPlay) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
        // The manager is shared: once a page that replaced this one plays through it, it stays.
        if (GSYVideoManager.instance().listener() == null
                || GSYVideoManager.instance().listener() == mVideoPlayer.getCurrentPlayer()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onSuccess(String api, Object result) {
        // Each branch casts result to the wrapper type HttpRequest built for that path, so a path
        // and its cast must change together.
        switch (api) {
            case "api/Course/GetCourseByCode": {//课程购买详情页面接口
                LogUtils.loge("页面获取到的课程数据：" + result.toString());
                CourseDetailsInfoBean bean = ((HttpData<CourseDetailsInfoBean>) result).getData();
                setPageData(bean);
                // 获取机构信息
                requestAgencyInfoData(bean.getCustomerNo());
                // 获取课程目录数据
                requestCatalogueData();
                // 获取是否已购买
                if (mHasLogin) {
                    // The purchase status is only asked when logged in; otherwise the button keeps
                    // whatever text it already has.
                    requestIsBuy();
                }
                break;
            }
            case "api/Merchant/GetCustomer": {//机构详情
                LogUtils.loge("课程详情内机构信息：" + result.toString());
                HttpData<CourseAgencyInfoBean> d = (HttpData<CourseAgencyInfoBean>) result;
                CourseAgencyInfoBean agencyInfoBean = d.getData();
                setAgencyData(agencyInfoBean);
                break;
            }
            case "api/Course/GetClasses": {//课程购买/详情页面获取课程目录接口
                LogUtils.loge("课程详情目录：" + result.toString());
                HttpData<List<CourseCatalogueInfoBean>> d = (HttpData<List<CourseCatalogueInfoBean>>) result;
                List<CourseCatalogueInfoBean> courseBeans = d.getData();
                // An empty catalogue leaves the player without a source; otherwise the first class
                // hour is loaded straight away.
                if (courseBeans.size() > 0) {
                    onSelectClassHour(courseBeans.get(0));
                }
                // Fewer than two pages means the catalogue page doesn't exist yet, so the handler
                // returns early.
                int itemCount = mVp2Adapter.getItemCount();
                if (itemCount < 2) {
                    return;
                }
                // Index 1 is the catalogue page, as set by the tab order in setTabRvData.
                AppFragment<?> fragment = mVp2Adapter.getFragment(1);
                if (fragment instanceof CourseCatalogueFragment) {
                    ((CourseCatalogueFragment) fragment).refreshCatalogueData(mTryTimeLength, courseBeans, 0);
                }
                break;
            }
            case "api/CourseOperation/Collection": {//收藏
                LogUtils.loge("课程收藏结果：" + result.toString());
                toast("课程收藏成功");
                // Toggles instead of setting true. This holds because the request was chosen from
                // the opposite selection in onClick.
                mTvCollection.setSelected(!mTvCollection.isSelected());
                break;
            }
            case "api/CourseOperation/ClearCollection": {//取消收藏
                LogUtils.loge("课程取消收藏结果：" + result.toString());
                toast("取消收藏成功");
                mTvCollection.setSelected(!mTvCollection.isSelected());
                break;
            }
            case "api/MerchantOperate/Attention": {//机构关注
                LogUtils.loge("机构关注结果：" + result.toString());
                toast("关注成功");
                // The follow branches flip the selection the same way after the server confirms.
                mTvFollow.setSelected(!mTvFollow.isSelected());
                break;
            }
            case "api/MerchantOperate/ClearAttention": {//取消关注
                LogUtils.loge("取消关注结果：" + result.toString());
                toast("取消关注成功");
                mTvFollow.setSelected(!mTvFollow.isSelected());
                break;
            }
            case "api/Order/IsLearningCourseBuy": {
                // mPricePay decides the labels below. The course response calls setPageData before
                // it sends this request.
                HttpData<Boolean> bean = (HttpData<Boolean>) result;
                // 判断是否返回了true，如果是则表示已经购买
                boolean isBuy = bean.getData();
                LogUtils.showMessage("是否已购：" + isBuy);
                if (isBuy) {
                    // Once bought, the button ignores taps, the static flag lets initVideo skip
                    // the trial limit, and both prices are hidden.
                    mBtnCommit.setClickable(false);
                    if (mPricePay > 0.0) {
                        mBtnCommit.setText("您已购买");
                    } else {
                        mBtnCommit.setText("您已领取");
                    }
                    CommentValues.isHaveBuy = true;
                    mTvPriceCurrent.setVisibility(View.GONE);
                    mTvPrice.setVisibility(View.GONE);
                } else {
                    // Not bought: the button works again and the unpaid-order check starts, so the
                    // purchase click can reuse an existing order code.
                    mBtnCommit.setClickable(true);
                    // 由于这里表明没有购买，所以检测是否生成了对应的订单号但是没有购买成功
                    requestIsCreateOrder();
                    CommentValues.isHaveBuy = false;
                    mTvPriceCurrent.setVisibility(View.VISIBLE);
                    mTvPrice.setVisibility(View.VISIBLE);
                    LogUtils.showMessage("支付价格" + mPricePay);
                    if (mPricePay > 0.0) {
                        mBtnCommit.setText("立即抢购");
                    } else {
                        mBtnCommit.setText("立即领取");
                    }
                }
                break;
            }
            case "api/Order/IsCourseBuy": {
                HttpData4<DataValuesBean.DataBean> dataBean = (HttpData4<DataValuesBean.DataBean>) result;
                LogUtils.showMessage("检测是否生成订单且没有购买成功:" + JSON.toJSONString(dataBean));
                DataValuesBean.DataBean data = dataBean.getData();
                // An empty order code clears the static value, so payment never receives a stale
                // code.
                orderCodeValues = data.getOrderCode();
                if (orderCodeValues.length() > 0) {
                    CommentValues.orderValues = orderCodeValues;
                } else {
                    CommentValues.orderValues = "";
                }
                break;
            }
            case "api/Order/GetTimestamp": {
                //获取时间戳的值
                mTimestamp = ((HttpData<String>) result).getData();
                // The timestamp is stored before the token request, because the signature and
                // order steps read it from the field.
                requestGetToken();
                break;
            }
            case "api/Order/GetToken": {
                //获取到token的值
                mToken = ((HttpData<String>) result).getData();
                // The token is stored, then the signature is requested using both stored values.
                requestGetSign();
                break;
            }
            case "api/Order/GetOrdeSign": {
                //获取到验签值
                mOrderSign = ((HttpData<String>) result).getData();
                // The signature completes the data the order request needs.
                requestAddOrder();
                break;
            }
            case "api/Order/AddOrder": {
                HttpData<String> orderCode = (HttpData<String>) result;
                LogUtils.showMessage("生成订单返回的数据:" + JSONObject.toJSONString(orderCode));
                // The dialog is hidden whether or not an order code came back.
                hideDialog();
                mOrderCode = orderCode.getData();
                // A non-empty order code means the free order was created. An empty code leaves
                // the user on this page.
                if (mOrderCode.length() > 0) {
                    // CLEAR_TOP brings an existing HomeActivity forward and finishes the
                    // activities above it in the task, this page included.
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    EventBus.getDefault().post(
                            new PostEvent("",
                                    MessageTag.haveFreeOrderSuccess));
                }
                break;
            }
        }
    }

    /**
     * Values of the free-order chain. Each run overwrites them step by step.
     */
    private String mTimestamp = "";
    private String mToken = "";
    private String mOrderSign = "";
    private String mOrderCode = "";
    private String orderCodeValues = "";

    @Override
    public void onFail(String api, Object result) {
        // Only the listed paths react to failure; the organization, catalogue and purchase-status
        // paths fail silently.
        switch (api) {
            case "api/Course/GetCourseByCode": {
                // Without course data the page has nothing to show, so it toasts the message and
                // closes. The empty-string concatenation turns result into text.
                toast("" + result);
                finish();
                break;
            }
            // Follow and unfollow failures are only logged, and the button keeps its state.
            case "api/MerchantOperate/Attention": {
                LogUtils.loge("机构关注错误提示：" + result);
                break;
            }
            case "api/MerchantOperate/ClearAttention": {
                LogUtils.loge("机构关注错误提示：" + result);
                break;
            }
            case "api/CourseOperation/Collection": {//收藏课程错误提示
                toast(result);
                break;
            }
            case "api/CourseOperation/ClearCollection": {//取消收藏错误提示
                toast(result);
                break;
            }
            // Each failed chain step only hides the dialog, so the user can tap again to restart
            // from the timestamp.
            case "api/Order/GetOrdeSign": {
                hideDialog();
                break;
            }
            case "api/Order/AddOrder": {
                hideDialog();
                toast(result);
                break;
            }
            case "api/Order/GetToken": {
                hideDialog();
                break;
            }
            case "api/Order/GetTimestamp": {
                hideDialog();
                break;
            }
        }
    }


    /**
     * Passed to initSdkChat together with the generated user name and id.
     */
    private final String accessId = "YOUR_KF_ACCESS_ID";
    private KfStartHelper helper;

    /**
     * Guard for the payment-success event; it is false for 2000 ms after handling one.
     */
    private Boolean isShouldRun = true;

    private void initKf() {

        /**得到UID*/
        initKfIdName();
        // 设置主题
        setTheme(R.style.ykfsdk_KFSdkAppTheme);
        initKfHelper();
    }

    private String userName = "";
    private String userId = "";

    /**
     * 初始化用户信息
     */
    private void initKfIdName() {
        // The saved uid must be a decimal integer string if present, because parseInt throws on
        // anything else.
        String uidStr = AppSpConfig.getString("uid");
        LogUtils.loge("uidStr 0000:" + uidStr);
        String randomId = getRandomId();
        LogUtils.loge("randomId 0000:" + randomId);
        if (uidStr != null && uidStr.trim().length() > 0) {
            // Seeding Random with the uid gives the same four-digit id each time for the same
            // user; without a uid the id is random on every launch.
            randomId = getRandomId(Integer.parseInt(uidStr));
        }
        LogUtils.loge("userId 1111:" + userId + "\t userName:" + userName);
        UUID.randomUUID().toString();
        userId = randomId;
        // For example, id 4821 gives the chat name "用户4821".
        userName = "用户" + userId;
        LogUtils.loge("userId 2222:" + userId + "\t userName:" + userName);
        LogUtils.loge("randomId 1111:" + randomId);
    }

    /**
     * 获取随机id
     *
     * @param seeds 只传入一个值时作为随机种子
     * @return 1000~9999 之间的四位数字字符串
     */
    private String getRandomId(int... seeds) {
        Random random = new Random();
        // Only a single argument seeds the generator; zero or several arguments leave it unseeded.
        if (seeds.length == 1) {
            random.setSeed(seeds[0]);
        }
        // nextInt(9000) returns 0 to 8999, and adding 1000 gives 1000 to 9999, always four digits.
        return Integer.toString(random.nextInt(9000) + 1000);
    }

    private void initKfHelper() {
        // The helper is a shared instance and is bound to this activity on each page creation.
        helper = KfStartHelper.getInstance();
        helper.setHelper(this);

        // Selects one of the SDK's predefined request bases before any chat starts.
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST);
    }

    private void initSdk(KfStartHelper helper) {
        // Runs only on the consult click, using the identity built in initKfIdName.
        helper.initSdkChat(accessId, userName, userId);
    }

    private double screenWidth;
    private double screenHeight;
    AlertDialog updateDialog;
    AlertDialog permissonDialog;


    private void imageDialog(String image_url) {
        // The dialog size comes from the screen values stored in initView, cast to int.
        updateDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_showphoto)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int) screenWidth, (int) screenHeight)
                .create();
        updateDialog.show();
        LinearLayout close_view = (LinearLayout) updateDialog.getView(R.id.image_close_view);
        ImageView img = (ImageView) updateDialog.getView(R.id.dialog_image);

        // The image loads at full size, and RGB_565 uses two bytes per pixel instead of four,
        // which halves the decoded memory.
        Glide.with(getActivity())
                .load(image_url)
                .error(R.mipmap.img_default)
                .apply(new RequestOptions()
                        // 缓存所有版本的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .priority(Priority.HIGH)
                        .format(DecodeFormat.PREFER_RGB_565))
                .into(img);
        // Only the close area dismisses explicitly; touches outside the dialog also cancel it.
        close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
    }


    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        // A payment-success event closes this page, since payment was made for this course.
        if (event.msgTag.equals(MessageTag.wxPaySuccess)) {
            // 2秒内重复收到的通知不再处理
            if (isShouldRun) {
                LogUtils.showMessage("收到购买成功通知  该页面也需要关闭");
                // The flag drops before finish and a delayed task raises it again after 2000 ms,
                // even while the page is finishing.
                isShouldRun = false;
                finish();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShouldRun = true;
                    }
                }, 2000);

            }
        } else if (event.msgTag.equals(MessageTag.showDialogValuesReadStorePostNotiFicationsPermisson)) {//通知的通知
            LogUtils.showMessage("收到通知通知");
            // Both permission branches build the same top dialog with different texts. It is kept
            // in permissonDialog so the dismiss event can close it.
            permissonDialog = new AlertDialog.Builder(getActivity())
                    .setContentView(R.layout.dialog_top_tips)
                    .setCancelableOntheOutside(true)
                    .fromTop(true)
                    .fullWidth()
                    .create();
            permissonDialog.show();
            TextView title = (TextView) permissonDialog.getView(R.id.tvt_tips_title);
            TextView content = (TextView) permissonDialog.getView(R.id.tvt_tips_content);
            title.setText(R.string.permissionNotificationTitle);
            content.setText(R.string.permissionNotificationContent);
        } else if (event.msgTag.equals(MessageTag.showDialogValuesReadStorePermisson)) {//相册的通知
            LogUtils.showMessage("收到相册通知");
            permissonDialog = new AlertDialog.Builder(getActivity())
                    .setContentView(R.layout.dialog_top_tips)
                    .setCancelableOntheOutside(true)
                    .fromTop(true)
                    .fullWidth()
                    .create();
            permissonDialog.show();
            TextView title = (TextView) permissonDialog.getView(R.id.tvt_tips_title);
            TextView content = (TextView) permissonDialog.getView(R.id.tvt_tips_content);
            title.setText(R.string.permissionWriteStorageTitle);
            content.setText(R.string.permissionWriteStorageContent);
        } else if (event.msgTag.equals(MessageTag.dismissDialogValuesReadStorePermisson)) {//隐藏通知弹窗
            LogUtils.showMessage("收到隐藏dialogTop的通知！");
            // A dismiss with no dialog showing does nothing; the field is cleared so a second
            // dismiss is ignored as well.
            if (permissonDialog != null) {
                permissonDialog.dismiss();
                permissonDialog = null;
            }
        } else if (event.msgTag.equals(MessageTag.follow)) {
            // Follow state changed through events is set directly, with no request.
            mTvFollow.setSelected(true);
        } else if (event.msgTag.equals(MessageTag.unFollow)) {
            mTvFollow.setSelected(false);
        } else if (event.msgTag.equals(MessageTag.showDialogPhoto)) {
            // The event's object is turned into text and opened as the image address in the photo
            // dialog.
            String imageUrl = event.obj.toString();
            LogUtils.showMessage("图片地址：" + imageUrl);
            imageDialog(imageUrl);
        }

    }

}
