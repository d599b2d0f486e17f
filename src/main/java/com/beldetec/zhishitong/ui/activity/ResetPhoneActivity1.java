package com.beldetec.zhishitong.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.beldetec.base.BaseActivity;
import com.beldetec.widget.view.CountdownView;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;

/**
 * desc   : 旧版重置手机号Activity
 */
@Deprecated
public class ResetPhoneActivity1 extends AppActivity {

    ///Intent跳转的Key-来源页面
    private static final String INTENT_KEY_TAG = "pageTag";
    ///操作类型标签-绑定登录手机号
    private static final String INTENT_VALUE_TAG_BIND = "loginBind";
    ///操作类型标签-重置手机号
    private static final String INTENT_VALUE_TAG_RESET = "reset";
    ///需更改的用户手机号码
    private static final String LOGIN_USER_NEW_PHONE = "newPhone";
    ///第三方登录的openId
    private static final String INTENT_KEY_OPEN_ID = "openId";

    /**
     * Never assigned in this class. initView is empty, so these fields stay null.
     */
    private CountdownView mTvSendCode;
    private EditText mEtPhone;
    private EditText mEtSmsCode;
    private Button mBtnCommit;


    //界面标题
    private String mTitleName;
    //新的手机号
    private String mInputPhone;
    //短信验证码
    private String mInputSmsCode;


    /**
     * @param activity 宿主Activity
     * @param openId   登录的openId
     */
    public static void start(BaseActivity activity, String openId) {
        // The bind entry passes no listener, so the result callback returns before using one.
        start(activity, INTENT_VALUE_TAG_BIND, openId, null);
    }

    /**
     * @param activity 宿主Activity
     * @param listener 回调,-绑定成功/取消操作
     */
    public static void start(BaseActivity activity, OnResetPhoneListener listener) {
        start(activity, INTENT_VALUE_TAG_RESET, null, listener);
    }

    /**
     * @param activity 宿主Activity
     * @param pageTag  页面标志,重置还是登录绑定
     * @param openId   登录的openId
     * @param listener 回调,-绑定成功/取消操作
     */
    public static void start(BaseActivity activity, String pageTag, String openId, OnResetPhoneListener listener) {
        Intent intent = new Intent(activity, ResetPhoneActivity1.class);
        intent.putExtra(INTENT_KEY_TAG, pageTag);
        intent.putExtra(INTENT_KEY_OPEN_ID, openId);

        // The listener is called only when it exists; a result without data counts as a cancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;

            if (resultCode == RESULT_OK && data != null) {
                listener.onSucceed(data.getStringExtra(LOGIN_USER_NEW_PHONE));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * 结果回调:成功/取消
     */
    public interface OnResetPhoneListener {

        /**
         * 成功回调
         */
        void onSucceed(String newPhone);

        /**
         * 取消回调
         */
        default void onCancel() {
        }
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as ResetPhoneActivity, but no views are looked up and no clicks are
        // handled.
        return R.layout.activity_reset_phone;
    }

    @Override
    protected void initView() {

    }

    /**
     * Empty. The tag and openId extras are never read here.
     */
    @Override
    protected void initData() {

    }
}
