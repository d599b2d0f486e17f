/*
 * Shows the review status of a merchant entry application. initData first shows the cached
 * CommentValues.merchantReviewStatus, replaced by "reviewing" if outside the known range, and then
 * refreshes through MineFragment.requestMerchantStatus. showStatus records the status in
 * mReviewStatus and reads MineFragment.resultReviewData for the application type and rejection
 * remark. onAction uses the recorded status to open the edit or apply page and then closes in
 * every case.
 */
package com.beldetec.zhishitong.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.api.MerchantReviewStatus;
import com.beldetec.zhishitong.ui.fragment.MineFragment;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CommentValues;

/**
 * 入驻申请审核中：显示申请类型和审核进度，可以刷新审核状态。
 * 刷新后审核已有结果时，按结果给出下一步（未通过去修改资料，未申请去申请）。
 */
public final class PersonEnterWaitingActivity extends AppActivity {

    private TextView mTvStatus;
    private TextView mTvType;
    private TextView mTvTip;
    private Button mBtnRefresh;
    private Button mBtnAction;

    /** 最近一次的审核状态 */
    private int mReviewStatus = MineFragment.REVIEW_STATUS_REVIEWING;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_enter_waiting;
    }

    @Override
    protected void initView() {
        mTvStatus = findViewById(R.id.tv_waiting_status);
        mTvType = findViewById(R.id.tv_waiting_type);
        mTvTip = findViewById(R.id.tv_waiting_tip);
        mBtnRefresh = findViewById(R.id.btn_waiting_refresh);
        mBtnAction = findViewById(R.id.btn_waiting_action);
        setOnClickListener(mBtnRefresh, mBtnAction);
    }

    @Override
    protected void initData() {
        // The range check relies on the status constants running from REVIEWING to NOT_APPLIED.
        // Any value outside that range is shown as reviewing until the refresh answers.
        int status = CommentValues.merchantReviewStatus;
        showStatus(status >= MineFragment.REVIEW_STATUS_REVIEWING && status <= MineFragment.REVIEW_STATUS_NOT_APPLIED
                ? status : MineFragment.REVIEW_STATUS_REVIEWING);
        // A refresh runs at once, so the cached status is only shown until the server replies.
        refreshStatus();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mBtnRefresh) {
            refreshStatus();
        } else if (view == mBtnAction) {
            onAction();
        }
    }

    private void refreshStatus() {
        // Both listener callbacks hide this dialog, so it cannot stay open after the request ends.
        showDialog();
        MineFragment.requestMerchantStatus(this, new MineFragment.OnMerchantStatusListener() {
            @Override
            public void onStatus(int reviewStatus) {
                hideDialog();
                showStatus(reviewStatus);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // Failure wording depends on login state: a logged-out user is asked to log in
                // instead of retrying.
                toast(AppSpConfig.getHasLogin() ? "获取审核状态失败，请稍后重试" : "请先登录");
            }
        });
    }

    private boolean isPersonApplication() {
        MerchantReviewStatus.DataBean data = MineFragment.resultReviewData == null ? null : MineFragment.resultReviewData.getData();
        // With no review data this returns false, so the application is then treated as an
        // institution.
        return data != null && data.getRegistrationType() == MineFragment.REGISTRATION_TYPE_PERSON;
    }

    private void showStatus(int reviewStatus) {
        mReviewStatus = reviewStatus;
        MerchantReviewStatus.DataBean data = MineFragment.resultReviewData == null ? null : MineFragment.resultReviewData.getData();
        // The type row appears only when isJoin is 1. Otherwise it is hidden, since there is no
        // application to describe.
        if (data != null && data.getIsJoin() == 1) {
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText("申请类型：" + (isPersonApplication() ? "个人讲师入驻" : "机构入驻"));
        } else {
            mTvType.setVisibility(View.GONE);
        }
        switch (reviewStatus) {
            case MineFragment.REVIEW_STATUS_PASSED:
                mTvStatus.setText("审核已通过");
                mTvTip.setText("恭喜您已入驻成功");
                mBtnAction.setText("完成");
                break;
            case MineFragment.REVIEW_STATUS_REJECTED:
                mTvStatus.setText("审核未通过");
                String reason = data == null ? "" : data.getRemark();
                // An empty or missing remark falls back to a generic "edit and resubmit" tip.
                mTvTip.setText(TextUtils.isEmpty(reason) ? "请修改资料后重新提交" : "原因：" + reason);
                mBtnAction.setText("修改资料");
                break;
            case MineFragment.REVIEW_STATUS_NOT_APPLIED:
                mTvStatus.setText("暂未提交入驻申请");
                mTvTip.setText("提交入驻申请后，我们会尽快为您审核");
                mBtnAction.setText("去申请");
                break;
            // The default branch covers REVIEWING and any other value, so the action button then
            // just returns.
            default:
                mTvStatus.setText("入驻申请审核中");
                mTvTip.setText("您的入驻申请已提交，我们会在1-3个工作日内完成审核，请耐心等待");
                mBtnAction.setText("返回");
                break;
        }
    }

    private void onAction() {
        // Only rejected and not-applied statuses open another page; passed and reviewing only
        // close this one.
        switch (mReviewStatus) {
            case MineFragment.REVIEW_STATUS_REJECTED:
                if (isPersonApplication()) {
                    startActivity(PersonEnterReviewValuesActivity.class);
                } else {
                    startActivity(InstitutionEnterReviewStatusActivity.class);
                }
                break;
            case MineFragment.REVIEW_STATUS_NOT_APPLIED:
                startActivity(RuZhuShopActivityNew.class);
                break;
            default:
                break;
        }
        // The page closes after any action, including after opening the edit or apply page.
        finish();
    }
}
