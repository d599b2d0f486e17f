/*
 * Shows one agency's detail page, given an agency code from the launching intent. initData
 * validates the code and asks HttpRequest for the agency details, with this activity as the
 * callback. Each endpoint path string serves as both the request path and the key that onSuccess
 * and onFail switch on. A details reply fills the header and builds a tab strip plus a four-page
 * ViewPager2, and the two are kept in step in both directions. The follow button calls a follow or
 * unfollow endpoint, sending the user to login first if needed. Share and full-screen image
 * dialogs hang off the same page, the image dialog being opened by an EventBus PostEvent.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.beldetec.umeng.Platform;
import com.beldetec.umeng.UmengClient;
import com.beldetec.umeng.UmengShare;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.HomeRankingPagerStateAdapter;
import com.beldetec.zhishitong.ui.adapter.TabNumberAdapter;
import com.beldetec.zhishitong.ui.dialog.ShareDialog;
import com.beldetec.zhishitong.ui.dialognew.AlertDialog;
import com.beldetec.zhishitong.ui.fragment.AgencyAboutUsFragment;
import com.beldetec.zhishitong.ui.fragment.AgencyCoursesFragment;
import com.beldetec.zhishitong.ui.fragment.AgencyHomeFragment;
import com.beldetec.zhishitong.ui.fragment.AgencyTeachersFragment;
import com.beldetec.zhishitong.utils.AppInfo;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the tab-click listener for TabNumberAdapter and as the HTTP callback for all three
 * requests; responses are told apart only by the endpoint path string.
 */
public class AgencyActivity extends AppActivity
        implements TabNumberAdapter.OnTabListener, IResponseCallBack {

    /**
     * Extra key under which start() stores the agency code that initData later reads back.
     */
    private static final String INTENT_KEY_IN_AGENCY_INFO = "agency_info";

    private ImageView mIvPic;
    private TextView mTvName;
    private TextView mTvFollow;
    private TextView mTvCourseAndStudents;
    private RecyclerView mRv;
    private ViewPager2 mVp2Agency;

    private HomeRankingPagerStateAdapter<Fragment> mVp2Adapter;
    private TabNumberAdapter tabNumberAdapter;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    public String mAgencyCode;
    private String mLoadLogoUrl;
    private String mCustomerName;
    private String mAgencyDes;
    private int mCourseCount;
    /**
     * Cached once in initData and set to true after a login succeeds here, so a login made
     * elsewhere while this page is open is not seen until the page is recreated.
     */
    private boolean mHasLogin;
    private LinearLayout line_view;
    private LinearLayout line_backgroud;
    private ImageView image_back,icon_share;
    /**
     * Stays null until the details response arrives; setPageData and setTabRvData dereference it
     * and so must only run after that.
     */
    private AgencyDetailsInfoBean mAgencyData;

    /**
     * Launches the page for an agency code. Starting an activity from a non-Activity context, such
     * as the application context, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
     */
    public static void start(Context context, String agencyInfo) {
        Intent intent = new Intent(context, AgencyActivity.class);
        intent.putExtra(INTENT_KEY_IN_AGENCY_INFO, agencyInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency;
    }

    @Override
    protected void initView() {
        mIvPic = findViewById(R.id.iv_agency_pic);
        mTvName = findViewById(R.id.tv_agency_name);
        mTvFollow = findViewById(R.id.dtv_agency_follow);
        mTvCourseAndStudents = findViewById(R.id.tv_agency_course_and_students);
        mRv = findViewById(R.id.rv_agency_tab);
        mVp2Agency = findViewById(R.id.vp2_agency);
        line_view=findViewById(R.id.line_view);
        line_backgroud=findViewById(R.id.line_backgroud);

        // Screen size is cached here because imageDialog later passes these values, truncated to
        // int, as the photo dialog's width and height.
        screenWidth= AppInfo.getScreenWidthValuesDp(getActivity());
        screenHeight=AppInfo.getScreenHeightValuesDp(getActivity());

        image_back=findViewById(R.id.image_back);
        icon_share=findViewById(R.id.icon_share);
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgencyActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        mHasLogin = AppSpConfig.getHasLogin();

        // Reads the agency code under the same key that start() writes.
        mAgencyCode = getString(INTENT_KEY_IN_AGENCY_INFO);

        // A null, empty or whitespace-only code closes the page before any request is made. The
        // follow listener is only registered for a usable code.
        if (mAgencyCode == null || mAgencyCode.trim().isEmpty()) {
            LogUtils.loge("暂无此机构详细信息，机构代码错误：" + mAgencyCode);
            finish();
        } else {
            requestAgencyDetails();
            // Registers the follow button with the base class, so its taps arrive in the onClick
            // override below.
            setOnClickListener(mTvFollow);
        }
    }

    //绑定数据
    private void setPageData() {
        // Copies display fields out of mAgencyData. The name and brief are kept in fields because
        // showShare reads them later.
        mCustomerName = mAgencyData.getCustomerName();
        mAgencyDes = mAgencyData.getBrief();
        String LogoUrl = mAgencyData.getLogoUrl();
        mCourseCount = mAgencyData.getCourseCount();
        teacherCount= mAgencyData.getExpertCount();
        int salesNum = mAgencyData.getSalesNum();
        int isAttention = mAgencyData.getIsAttention();

        // The relative logo path from the server is turned into a full URL and stored, since
        // showShare also uses it as the share thumbnail.
        mLoadLogoUrl =  "https://assets.eduapp.example/" + LogoUrl;
        float imageRadius = getContext().getResources().getDimension(R.dimen.dp_7);
        GlideApp.with(getContext())
                .load(mLoadLogoUrl)
                .error(R.mipmap.img_default)
                .transform(new RoundedCorners((int) imageRadius))
                .into(mIvPic);
        mTvName.setText(mCustomerName);
        //是否关注
        mTvFollow.setSelected(isAttention == 1);
        mTvFollow.setVisibility(View.VISIBLE);
        // For example, 12 courses and 300 sales produce "课程12·学员数300人".
        mTvCourseAndStudents.setText("课程" + mCourseCount + "·学员数" + salesNum  + "人");
        // Runs after every details response, including the reload after login, so the tabs and
        // fragments are rebuilt each time.
        setTabRvData();
    }

    /**
     * 机构详细信息请求
     */
    private void requestAgencyDetails() {
        // The path string passed here must match the case label in onSuccess and onFail exactly,
        // or the reply is silently ignored.
        HttpRequest.getAgencyDetailsInfo(this, mAgencyCode, this, this, "api/Merchant/GetCustomerCompleteInfo");
    }


    /**
     * Tab index i must correspond to page i of the ViewPager2. Both lists hold four entries in the
     * same order: home, courses, teachers, about us.
     */
    private void setTabRvData() {
        List<TabNumberAdapter.ItemBean> list = new ArrayList<>();

        TabNumberAdapter.ItemBean ib1 = new TabNumberAdapter.ItemBean();
        ib1.setTitle("主页");
        list.add(ib1);
        TabNumberAdapter.ItemBean ib2 = new TabNumberAdapter.ItemBean();
        ib2.setTitle("课程");
        list.add(ib2);
        TabNumberAdapter.ItemBean ib3 = new TabNumberAdapter.ItemBean();
        ib3.setTitle("讲师");
        list.add(ib3);
        TabNumberAdapter.ItemBean ib4 = new TabNumberAdapter.ItemBean();
        ib4.setTitle("关于我们");
        list.add(ib4);

        tabNumberAdapter = new TabNumberAdapter(this, 1, true);
        tabNumberAdapter.setData(list);
        mRv.setAdapter(tabNumberAdapter);
        tabNumberAdapter.setOnTabListener(this);

        mVp2Adapter = new HomeRankingPagerStateAdapter<>(this, mVp2Agency);

        // The home and about-us fragments both receive the whole agency bean as JSON. The courses
        // and teachers fragments receive only a color int.
        String agencyJson = JsonUtils.beanToJson(mAgencyData);
        mVp2Adapter.addFragment(AgencyHomeFragment.newInstance(agencyJson));
        mVp2Adapter.addFragment(AgencyCoursesFragment.newInstance(Color.GREEN));
        mVp2Adapter.addFragment(AgencyTeachersFragment.newInstance(Color.BLUE));
        mVp2Adapter.addFragment(AgencyAboutUsFragment.newInstance(agencyJson));
        // With swiping disabled, pages change only through tab clicks in onTabSelected.
        mVp2Agency.setUserInputEnabled(false);//vp2 取消滑动的方式
        mVp2Agency.setAdapter(mVp2Adapter);
        mVp2Agency.registerOnPageChangeCallback(mVP2PageChangeCallback);
    }

    /**
     * Mirrors page changes back onto the tab strip so the highlighted tab follows the visible
     * page.
     */
    ViewPager2.OnPageChangeCallback mVP2PageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // With four tabs, getItemCount() - 1 is 3, so positions 0 to 3 update the highlight
            // and anything higher only logs.
            if (tabNumberAdapter != null && position <= tabNumberAdapter.getItemCount() - 1) {
                tabNumberAdapter.setSelectedPosition(position);
            } else {
                LogUtils.loge("tab越界了，需要检查tab是否与vp的数量一致");
            }
        }
    };

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Rejects a tab index with no matching page; returning false tells the adapter the
        // selection was not applied.
        if (position > mVp2Adapter.getItemCount() - 1) {
            LogUtils.loge("viewpager越界了，需要检查vp是否和tab数量一致");
            return false;
        }
        if (mVp2Agency == null) return false;
        // Animates only between neighbouring pages. Going from 0 to 1 scrolls smoothly, while
        // going from 0 to 3 jumps straight there.
        mVp2Agency.setCurrentItem(position, Math.abs(mVp2Agency.getCurrentItem() - position) == 1);
        return true;
    }

    // 分享操作
    private void showShare() {
        String imageUrl = "https://m.eduapp.example/agency?params=" + mAgencyCode;
        String agencyLink = "https://www.eduapp.example/organization?customerNo=" + mAgencyCode;
        // The share card is built from the name, brief and logo URL that setPageData stored.
        UMWeb web = new UMWeb(agencyLink);
        web.setTitle("机构:" + mCustomerName);//标题
        web.setThumb(new UMImage(this, mLoadLogoUrl));  //缩略图
        web.setDescription(mAgencyDes);//描述
        // Each share outcome is reported by a toast. On error, the throwable's message is shown.
        new ShareDialog.Builder(this)
                .setShareLink(web)
                .setListener(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        toast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, Throwable t) {
                        toast(t.getMessage());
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
        if (view == mTvFollow) {
            // A logged-out user is sent to login and no follow request is made. startLogin reloads
            // the page after login succeeds.
            if (!mHasLogin) {
                LogUtils.loge("前往登陆页面进行登录");
                startLogin();
                return;
            }
            LogUtils.loge("mTvFollow.isSelected():" + mTvFollow.isSelected());
            // Requests the opposite of what the button shows. The button itself is only changed in
            // onSuccess.
            requestFollow(!mTvFollow.isSelected());
        }
    }

    //机构关注请求
    private void requestFollow(boolean isFollow) {
        // The body carries only the agency code. Follow versus unfollow is chosen by which
        // endpoint is called.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("customerNo", mAgencyCode);
        String json = JsonUtils.mapToJson(jsonMap);
        LogUtils.loge("机构关注操作：isFollow:" + isFollow + "\tjsonMap:" + json);
        if (isFollow) {
            HttpRequest.courseAgencyFollow(this, json, this, this, "api/MerchantOperate/Attention");
        } else {
            HttpRequest.courseAgencyUnFollow(this, json, this, this, "api/MerchantOperate/ClearAttention");
        }

    }

    /**
     * After a successful login, the flag is updated and the details are fetched again, so the
     * page, including its follow state, is reloaded.
     */
    private void startLogin() {
        LoginActivity.start(this, new LoginActivity.OnLoginListener() {

            @Override
            public void onSucceed(int requestCode, String data) {
                mHasLogin = true;
                requestAgencyDetails();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results on to UmengClient so the share SDK can finish its flow.
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟分享回调
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and page callback from the ViewPager2, and clears the tab listener,
        // so none of them keeps pointing at this destroyed activity.
        if (mVp2Agency != null) {
            mVp2Agency.setAdapter(null);
            mVp2Agency.unregisterOnPageChangeCallback(mVP2PageChangeCallback);
        }
        if (tabNumberAdapter != null) tabNumberAdapter.setOnTabListener(null);
        // Resets a shared static field in CommentValues when the page goes away.
        CommentValues.mAgencyData = null;
    }
    private int teacherCount=0;
    @Override
    public void onSuccess(String url, Object object) {
        // Dispatches on the endpoint path string that was passed to HttpRequest when the request
        // was made.
        switch (url) {
            case "api/Merchant/GetCustomerCompleteInfo":
                LogUtils.showMessage("机构详细信息-页面：" + object.toString());
                // Unchecked cast: relies on HttpRequest delivering an HttpData wrapping an
                // AgencyDetailsInfoBean for this path.
                HttpData<AgencyDetailsInfoBean> httpData = (HttpData<AgencyDetailsInfoBean>) object;
                // line_view is revealed only once data has arrived.
                line_view.setVisibility(View.VISIBLE);
                mAgencyData = httpData.getData();
                setPageData();
                break;
            case "api/MerchantOperate/Attention":
                LogUtils.loge("机构关注结果：" + object.toString());
                toast("关注成功");
                // The button changes only after the server confirms, showing the confirmed
                // state. A failed request leaves the button as it was.
                mTvFollow.setSelected(true);
                // Broadcasts the follow over EventBus with an empty payload, so subscribers react
                // to the tag alone.
                EventBus.getDefault().post(new PostEvent("", MessageTag.follow));
                break;
            case "api/MerchantOperate/ClearAttention":
                LogUtils.loge("取消关注结果：" + object.toString());
                toast("取消关注成功");
                mTvFollow.setSelected(false);
                EventBus.getDefault().post(new PostEvent("", MessageTag.unFollow));
                break;
        }
    }

    @Override
    public void onFail(String url, Object msg) {
        switch (url) {
            case "api/Merchant/GetCustomerCompleteInfo":
                toast(msg);
                finish();
                break;
            case "api/MerchantOperate/Attention":
            case "api/MerchantOperate/ClearAttention":
                LogUtils.loge("机构关注错误提示：" + msg);
                break;
        }
    }

    /**
     * Holds the most recent photo dialog so its close button can dismiss it. Each imageDialog call
     * replaces it.
     */
    AlertDialog updateDialog;
    private double screenWidth=0;
    private double screenHeight=0;


    /**
     * 展示大图查看关于我们图片
     */
    private void imageDialog(String url){
        // Builds a centred dialog sized to the cached screen dimensions, which also closes on an
        // outside tap.
        updateDialog=new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_showphoto)
                .setCancelableOntheOutside(true)
                .fromCenter(true)
                .setWidthAndHeight((int)screenWidth,(int)screenHeight)
                .create();

        updateDialog.show();
        LinearLayout image_close_view = (LinearLayout) updateDialog.getView(R.id.image_close_view);
        ImageView dialog_image = (ImageView) updateDialog.getView(R.id.dialog_image);

        // Applies ImmersionBar title-bar spacing to the activity's constraint1 layout, not to the
        // dialog.
        ConstraintLayout constraint= (ConstraintLayout) findViewById(R.id.constraint1);
        ImmersionBar.setTitleBar(getActivity(), constraint);
        // Loads the image at its original size with full disk caching and high priority, falling
        // back to the default image on error.
        RequestOptions options = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.HIGH);
        options.format(DecodeFormat.PREFER_RGB_565);
        Glide.with(getActivity())
                .load(url)
                .error(R.mipmap.img_default)
                .apply(options)
                .into(dialog_image);
        /**
         * 关闭图片
         */
        image_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

    }
    /**
     * 用于接收来自关于我们的图片
     */
    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        // Only the showDialogPhotoAboutUse tag opens the dialog, and the event object's string
        // form is used as the image URL.
        if (event.msgTag.equals(MessageTag.showDialogPhotoAboutUse)){
            String url=event.obj.toString();
            LogUtils.showMessage("图片地址："+url);
            imageDialog(url);

        }
    }
}
