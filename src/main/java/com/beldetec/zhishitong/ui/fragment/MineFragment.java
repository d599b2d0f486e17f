package com.beldetec.zhishitong.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.MerchantReviewStatus;
import com.beldetec.zhishitong.http.api.MerchantTokenBean;
import com.beldetec.zhishitong.http.api.UserInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.activity.CollectionActivity;
import com.beldetec.zhishitong.ui.activity.DiscountListActivity;
import com.beldetec.zhishitong.ui.activity.FollowActivity;
import com.beldetec.zhishitong.ui.activity.GetCouponsValuesActivity;
import com.beldetec.zhishitong.ui.activity.HelperActivity;
import com.beldetec.zhishitong.ui.activity.HistoryRecordActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.activity.InstitutionEnterReviewStatusActivity;
import com.beldetec.zhishitong.ui.activity.InterestTagActivity;
import com.beldetec.zhishitong.ui.activity.LoginActivity;
import com.beldetec.zhishitong.ui.activity.OrderActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterReviewValuesActivity;
import com.beldetec.zhishitong.ui.activity.PersonEnterWaitingActivity;
import com.beldetec.zhishitong.ui.activity.PersonalDataActivity;
import com.beldetec.zhishitong.ui.activity.RuZhuShopActivityNew;
import com.beldetec.zhishitong.ui.activity.ServiceOrderActivity;
import com.beldetec.zhishitong.ui.activity.SettingActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JudgeUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页“我的”：用户信息卡片（未登录时是登录入口）和各功能入口，以及机构/讲师入驻入口。
 * 登录后会查询入驻审核状态，结果保存在 {@link #resultReviewData} 和 CommentValues 里，首页的入驻入口也用它。
 */
public final class MineFragment extends TitleBarFragment<HomeActivity> implements IResponseCallBack {

    /** 入驻审核状态：0 审核中  1 审核通过  2 审核未通过  3 未申请入驻 */
    public static final int REVIEW_STATUS_REVIEWING = 0;
    /**
     * The four codes form the contiguous range 0–3, which openEntry relies on when it range-checks
     * CommentValues.merchantReviewStatus to decide whether a status has been fetched yet.
     */
    public static final int REVIEW_STATUS_PASSED = 1;
    public static final int REVIEW_STATUS_REJECTED = 2;
    public static final int REVIEW_STATUS_NOT_APPLIED = 3;

    /** 入驻类型：个人（讲师） */
    public static final int REGISTRATION_TYPE_PERSON = 1;

    /**
     * 最近一次查询到的入驻审核信息（登录后查询，退出登录后清空）
     */
    public static HttpData<MerchantReviewStatus.DataBean> resultReviewData;

    /**
     * Tag passed with the user-info request and compared in onSuccess; responses carrying any
     * other url are ignored there.
     */
    private static final String TAG_USER_INFO = "api/UserAccount/GetUser";

    /**
     * Besides creating the fragment, this starts a status query when logged in and registers the
     * static subscriber; the isRegistered check keeps repeated calls from registering the same
     * subscriber object twice.
     */
    public static MineFragment newInstance() {
        // 首页的入驻入口按入驻状态跳转，首页一打开就查询，不必等到打开“我的”
        refreshMerchantStatus();
        // 提交入驻申请后（minePageShouldRefresh）也要刷新，“我的”页面还没创建时同样
        if (!EventBus.getDefault().isRegistered(MERCHANT_STATUS_SUBSCRIBER)) {
            EventBus.getDefault().register(MERCHANT_STATUS_SUBSCRIBER);
        }
        return new MineFragment();
    }

    /**
     * Held statically so the subscription outlives each fragment instance and its view, unlike the
     * fragment's own registration in initView.
     */
    private static final MerchantStatusSubscriber MERCHANT_STATUS_SUBSCRIBER = new MerchantStatusSubscriber();

    public static final class MerchantStatusSubscriber {

        /**
         * Delivered on the main thread, which refreshMerchantStatus requires; only
         * minePageShouldRefresh triggers it, while loginInSuccess is handled by the fragment's own
         * subscriber.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(PostEvent event) {
            if (MessageTag.minePageShouldRefresh.equals(event.msgTag)) {
                refreshMerchantStatus();
            }
        }
    }

    /** 不随页面销毁的生命周期：入驻状态是全局数据，查询不因某个页面关闭而取消 */
    private static LifecycleOwner sAppLifecycleOwner;

    /**
     * Created lazily on first use and then reused for every background status query, so EasyHttp
     * requests bound to it are not tied to any screen's lifecycle.
     */
    private static LifecycleOwner getAppLifecycleOwner() {
        if (sAppLifecycleOwner == null) {
            sAppLifecycleOwner = new LifecycleOwner() {

                private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

                {
                    // Set in the instance initializer, so the owner is already RESUMED before any
                    // request observes it; nothing in this class moves it to another state
                    // afterwards.
                    mRegistry.setCurrentState(Lifecycle.State.RESUMED);
                }

                @NonNull
                @Override
                public Lifecycle getLifecycle() {
                    return mRegistry;
                }
            };
        }
        return sAppLifecycleOwner;
    }

    /**
     * 已登录时在后台刷新入驻状态（登录成功、打开首页时调用，需在主线程）
     */
    public static void refreshMerchantStatus() {
        // Does nothing when logged out; the listener is null, so the result only lands in
        // resultReviewData and CommentValues.
        if (AppSpConfig.getHasLogin()) {
            requestMerchantStatus(getAppLifecycleOwner(), null);
        }
    }

    /**
     * Callback for one status query; onStatus receives a code produced by toReviewStatus, and
     * onFail defaults to doing nothing, so callers override it only when they must react, for
     * example to close a loading dialog.
     */
    public interface OnMerchantStatusListener {

        /**
         * @param reviewStatus  入驻审核状态（REVIEW_STATUS_*）
         */
        void onStatus(int reviewStatus);

        default void onFail(Exception e) {}
    }

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvMerchantStatus;

    /**
     * Last profile from the server: null until the first user-info response arrives and reset on
     * logout. refreshUser uses null to decide whether to show the mobile-number placeholder, and
     * the interest-tag entry passes it on as it is.
     */
    private UserInfoBean mUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so the fragment keeps receiving login and
        // refresh events after its view is gone; onEvent guards against that case.
        EventBus.getDefault().register(this);
        mIvAvatar = findViewById(R.id.iv_mine_avatar);
        mTvName = findViewById(R.id.tv_mine_name);
        mTvPhone = findViewById(R.id.tv_mine_phone);
        mTvMerchantStatus = findViewById(R.id.tv_mine_merchant_status);
        // 首页的分页没有返回键
        TitleBar titleBar = findViewById(R.id.tb_mine_title);
        titleBar.getLeftView().setVisibility(View.GONE);

        // Every id listed here reaches onClick; help and settings open directly, and the rest go
        // through the login gate before openEntry.
        setOnClickListener(R.id.ll_mine_user, R.id.tv_mine_collection, R.id.tv_mine_follow,
                R.id.tv_mine_history, R.id.tv_mine_order, R.id.tv_mine_service_order,
                R.id.tv_mine_discount, R.id.tv_mine_invite, R.id.tv_mine_invoice,
                R.id.tv_mine_refund, R.id.tv_mine_interest, R.id.ll_mine_merchant,
                R.id.tv_mine_helper, R.id.tv_mine_setting);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // Runs on every resume, including the first, so the card reflects logins or logouts that
        // happened on other screens.
        refreshUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent event) {
        if (MessageTag.loginInSuccess.equals(event.msgTag)
                || MessageTag.minePageShouldRefresh.equals(event.msgTag)) {
            // The subscription lasts until onDestroy, so this guard keeps refreshUser from
            // touching views that no longer exist.
            if (isAdded() && getView() != null) {
                refreshUser();
            }
        }
    }

    /**
     * 按登录状态显示用户卡片：登录后查询用户信息和入驻状态
     */
    private void refreshUser() {
        if (!AppSpConfig.getHasLogin()) {
            mUserInfo = null;
            // 退出登录后不再沿用上一个账号的入驻信息
            resultReviewData = null;
            // 100000 lies outside the 0–3 range, so a later merchant-entry click treats the status
            // as not yet fetched and queries before routing, and getReviewStatusText gives an
            // empty label for it.
            CommentValues.merchantReviewStatus = 100000;
            CommentValues.merchantTokenValues = "";
            mTvName.setText("点击登录");
            mTvPhone.setText("登录后可以查看订单、收藏等");
            mIvAvatar.setImageDrawable(null);
            mTvMerchantStatus.setText("");
            return;
        }
        String mobile = AppSpConfig.getString(AppSpConfig.MOBILE);
        // Until the profile arrives, a placeholder is built from the stored mobile: for example
        // 12345678 gives 用户5678, and Math.max keeps the substring valid for numbers shorter than
        // four digits.
        if (mUserInfo == null) {
            mTvName.setText(TextUtils.isEmpty(mobile) ? "已登录" : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            mTvPhone.setText(JudgeUtils.getPhone(mobile));
        }
        // The response comes back through this fragment's onSuccess or onFail with TAG_USER_INFO
        // as the url.
        HttpRequest.getUserInfo(this, this, this, TAG_USER_INFO);
        // Uses the fragment as lifecycle owner, unlike refreshMerchantStatus, so this query is
        // bound to this screen; the view check in onStatus covers an answer arriving after the
        // view has been destroyed.
        requestMerchantStatus(this, new OnMerchantStatusListener() {
            @Override
            public void onStatus(int reviewStatus) {
                if (getView() != null) {
                    mTvMerchantStatus.setText(getReviewStatusText(reviewStatus));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String url, Object data) {
        // Drops other urls and any response that arrives after the view is destroyed, since the
        // card fields would then be unusable.
        if (!TAG_USER_INFO.equals(url) || getView() == null) {
            return;
        }
        // Unchecked cast that relies on the user-info request delivering an
        // HttpData<UserInfoBean>; a null body leaves whatever the card already shows.
        UserInfoBean userInfo = ((HttpData<UserInfoBean>) data).getData();
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        mTvName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? "未设置昵称" : userInfo.getNickName());
        mTvPhone.setText(JudgeUtils.getPhone(userInfo.getMobile()));
        // The attached activity turns the stored head-pic value into a loadable path; when the
        // fragment is detached or no path comes back, the avatar is left as it was.
        String headPic = getAttachActivity() == null ? null : getAttachActivity().getHeadImagePath(userInfo.getHeadPic());
        if (headPic != null) {
            Glide.with(this).load(headPic).circleCrop().into(mIvAvatar);
        }
        // 其他页面用到的账号信息
        CommentValues.phoneNumber = userInfo.getMobile() == null ? "" : userInfo.getMobile();
        CommentValues.inviteCode = userInfo.getInviteCode() == null ? "" : userInfo.getInviteCode();
        // The stored mobile is overwritten with the server value, so the placeholder on the next
        // refresh matches it; a null mobile is stored as an empty string.
        AppSpConfig.setString(AppSpConfig.MOBILE, CommentValues.phoneNumber);
    }

    @Override
    public void onFail(String url, Object data) {
        // Only logs the failure; the card keeps its placeholder or previous values.
        LogUtils.loge(url + " 请求失败：" + data);
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first; then help and settings open without requiring login.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_mine_helper) {
            startActivity(HelperActivity.class);
            return;
        }
        if (viewId == R.id.tv_mine_setting) {
            startActivity(SettingActivity.class);
            return;
        }
        // 其他入口都要先登录，登录后接着打开
        if (!AppSpConfig.getHasLogin()) {
            // viewId is captured by the listener, so after a successful login the card is
            // refreshed and the tapped entry is opened; a tap on the user card itself only
            // refreshes and does not go on to open personal data.
            LoginActivity.start(getAttachActivity(), new LoginActivity.OnLoginListener() {
                @Override
                public void onSucceed(int userId, String account) {
                    refreshUser();
                    if (viewId != R.id.ll_mine_user) {
                        openEntry(viewId);
                    }
                }
            });
            return;
        }
        openEntry(viewId);
    }

    private void openEntry(int viewId) {
        if (viewId == R.id.ll_mine_user) {
            startActivity(PersonalDataActivity.class);
        } else if (viewId == R.id.tv_mine_collection) {
            CollectionActivity.start(getAttachActivity(), "");
        } else if (viewId == R.id.tv_mine_follow) {
            FollowActivity.start(getAttachActivity(), "");
        } else if (viewId == R.id.tv_mine_history) {
            startActivity(HistoryRecordActivity.class);
        } else if (viewId == R.id.tv_mine_order) {
            startActivity(OrderActivity.class);
        } else if (viewId == R.id.tv_mine_service_order) {
            startActivity(ServiceOrderActivity.class);
        } else if (viewId == R.id.tv_mine_discount) {
            startActivity(DiscountListActivity.class);
        } else if (viewId == R.id.tv_mine_invite) {
            startActivity(GetCouponsValuesActivity.class);
        } else if (viewId == R.id.tv_mine_invoice) {
            // 发票和退款都针对某个订单，在订单列表里选择
            toast("请在已完成的订单中查看发票");
            startActivity(OrderActivity.class);
        } else if (viewId == R.id.tv_mine_refund) {
            toast("请在已完成的订单中申请退款");
            startActivity(OrderActivity.class);
        } else if (viewId == R.id.tv_mine_interest) {
            // mUserInfo can still be null here when the profile request has not answered yet.
            InterestTagActivity.start(getAttachActivity(), "page_tag_modify", mUserInfo);
        } else if (viewId == R.id.ll_mine_merchant) {
            // A code within 0–3 means a status has already been stored; anything else, such as the
            // 100000 set on logout, triggers a fresh query behind a loading dialog before routing.
            if (CommentValues.merchantReviewStatus >= REVIEW_STATUS_REVIEWING
                    && CommentValues.merchantReviewStatus <= REVIEW_STATUS_NOT_APPLIED) {
                openMerchantEntry();
            } else {
                // 还没有查到审核状态，先查询
                showDialog();
                requestMerchantStatus(this, new OnMerchantStatusListener() {
                    @Override
                    public void onStatus(int reviewStatus) {
                        // openMerchantEntry reads CommentValues.merchantReviewStatus, which
                        // requestReviewStatus has already set before it calls onStatus, so routing
                        // uses the status just fetched.
                        hideDialog();
                        mTvMerchantStatus.setText(getReviewStatusText(reviewStatus));
                        openMerchantEntry();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast("获取入驻状态失败，请稍后重试");
                    }
                });
            }
        }
    }

    /**
     * 入驻入口：未申请去申请，审核中看等待页，未通过去修改资料
     */
    private void openMerchantEntry() {
        // Routes on the cached code rather than a parameter, so a status must be stored first;
        // codes outside 0–3 fall to the default branch and open nothing.
        switch (CommentValues.merchantReviewStatus) {
            case REVIEW_STATUS_NOT_APPLIED:
                startActivity(RuZhuShopActivityNew.class);
                break;
            case REVIEW_STATUS_REVIEWING:
                startActivity(PersonEnterWaitingActivity.class);
                break;
            case REVIEW_STATUS_PASSED:
                toast("您已入驻成功，无需再次入驻");
                break;
            case REVIEW_STATUS_REJECTED:
                // A rejected application is reopened by its type: registration type 1 (person)
                // goes to the lecturer review page, while any other type, or a missing review
                // record, goes to the institution review page.
                if (resultReviewData != null && resultReviewData.getData() != null
                        && resultReviewData.getData().getRegistrationType() == REGISTRATION_TYPE_PERSON) {
                    startActivity(PersonEnterReviewValuesActivity.class);
                } else {
                    startActivity(InstitutionEnterReviewStatusActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Label for a status code shown on the merchant row; unknown codes, including 100000, give an
     * empty string so the status text is cleared.
     */
    public static String getReviewStatusText(int reviewStatus) {
        switch (reviewStatus) {
            case REVIEW_STATUS_REVIEWING:
                return "审核中";
            case REVIEW_STATUS_PASSED:
                return "已入驻";
            case REVIEW_STATUS_REJECTED:
                return "审核未通过";
            case REVIEW_STATUS_NOT_APPLIED:
                return "去申请";
            default:
                return "";
        }
    }

    /**
     * 审核信息 → 审核状态：没有提交过申请时是“未申请”，否则按审核结果
     */
    public static int toReviewStatus(@Nullable MerchantReviewStatus.DataBean data) {
        // isJoin must equal exactly 1 to count as applied; then verifyStatus 1 maps to passed, 2
        // to rejected and any other value to reviewing. Example: isJoin 1 with verifyStatus 2
        // gives REVIEW_STATUS_REJECTED (2), while isJoin 0 gives REVIEW_STATUS_NOT_APPLIED (3)
        // whatever the verify status.
        if (data == null || data.getIsJoin() != 1) {
            return REVIEW_STATUS_NOT_APPLIED;
        }
        switch (data.getVerifyStatus()) {
            case 1:
                return REVIEW_STATUS_PASSED;
            case 2:
                return REVIEW_STATUS_REJECTED;
            default:
                return REVIEW_STATUS_REVIEWING;
        }
    }

    /**
     * 查询入驻审核状态（需要已登录）：先取商户 token，再按 token 查询审核信息。
     * 结果写入 {@link #resultReviewData}、CommentValues.merchantTokenValues / accountId / merchantReviewStatus / reasonValues。
     */
    public static void requestMerchantStatus(LifecycleOwner owner, OnMerchantStatusListener listener) {
        if (!AppSpConfig.getHasLogin()) {
            // 未登录时查询会被当作登录失效处理
            if (listener != null) {
                listener.onFail(new IllegalStateException("未登录"));
            }
            return;
        }
        // Step one posts to the merchant service for a token; HttpCallback gets null, so no
        // loading UI is tied to it. The listener hears back either from this callback's onFail or
        // from step two.
        EasyHttp.post(owner)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT, RequestApiManager.GET_MARCHANTTOKEN))
                .request(new HttpCallback<HttpData<MerchantTokenBean.DataBean>>(null) {

                    @Override
                    public void onSucceed(HttpData<MerchantTokenBean.DataBean> data) {
                        MerchantTokenBean.DataBean tokenData = data.getData();
                        if (tokenData == null || TextUtils.isEmpty(tokenData.getItem1())) {
                            // An empty token is routed through this callback's own onFail, so the
                            // listener sees the same failure path as a network error and no review
                            // query is sent.
                            onFail(new IllegalStateException("商户 token 为空"));
                            return;
                        }
                        // Token and account id are stored before step two, so they stay set even
                        // if the review query then fails.
                        CommentValues.merchantTokenValues = tokenData.getItem1();
                        if (tokenData.getItem2() != null) {
                            CommentValues.accountId = tokenData.getItem2().getAccountId();
                        }
                        requestReviewStatus(owner, tokenData.getItem1(), listener);
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtils.loge("获取商户 token 失败：" + e);
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }
                });
    }

    /**
     * Step two queries the review record with the token as a query parameter, then stores the raw
     * response, the mapped code and the remark before telling the listener.
     */
    private static void requestReviewStatus(LifecycleOwner owner, String merchantToken, OnMerchantStatusListener listener) {
        EasyHttp.get(owner)
                .api(new RequestUrl(RequestApiManager.BASE_URL_MERCHANT,
                        RequestApiManager.GET_MARCHANTREVIEWSTATUS + "?merchantToken=" + merchantToken))
                .request(new HttpCallback<HttpData<MerchantReviewStatus.DataBean>>(null) {

                    @Override
                    public void onSucceed(HttpData<MerchantReviewStatus.DataBean> data) {
                        // The whole response is kept so openMerchantEntry can later read the
                        // registration type; when its data is null, toReviewStatus maps it to
                        // NOT_APPLIED.
                        resultReviewData = data;
                        MerchantReviewStatus.DataBean review = data.getData();
                        int status = toReviewStatus(review);
                        CommentValues.merchantReviewStatus = status;
                        if (review != null) {
                            // An account id of 0 keeps the value already taken from the token
                            // response.
                            if (review.getAccountId() != 0) {
                                CommentValues.accountId = review.getAccountId();
                            }
                            // The remark is stored as the reason text, or empty when absent; with
                            // no review data the previous reason is left untouched.
                            CommentValues.reasonValues = review.getRemark() == null ? "" : review.getRemark();
                        }
                        LogUtils.loge("入驻审核状态：" + status);
                        if (listener != null) {
                            listener.onStatus(status);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtils.loge("获取入驻审核状态失败：" + e);
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }
                });
    }
}
