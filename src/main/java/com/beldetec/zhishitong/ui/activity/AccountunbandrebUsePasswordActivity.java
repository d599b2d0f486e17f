/*
 * Password route for changing the bound number: the user types a password twice, and once both
 * entries match it is handed to AccountrebindNewPhoneActivity with path "password". That screen
 * hashes it and sends it with modifyWay 2. No request is made here, so the password is first sent
 * when the new number is submitted.
 */
package com.beldetec.zhishitong.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;

public class AccountunbandrebUsePasswordActivity extends AppActivity {
    private TextView tvt_tips_content;
    private EditText et_login_pwd;
    private EditText et_login_pwd2;
    private EditText et_login_phone;
    private Button btn_reset_phone_commit;
    private String values1 = "";
    private String values2 = "";
    private String values0 = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbindandrebind_userpd;
    }

    @Override
    protected void initView() {
        tvt_tips_content = findViewById(R.id.tvt_tips_content);
        et_login_pwd = findViewById(R.id.et_login_pwd);
        et_login_pwd2 = findViewById(R.id.et_login_pwd2);
        et_login_phone = findViewById(R.id.et_login_phone);
        btn_reset_phone_commit = findViewById(R.id.btn_reset_phone_commit);

        btn_reset_phone_commit.setOnClickListener(v -> {
            values1 = et_login_pwd.getText().toString().trim();
            values2 = et_login_pwd2.getText().toString().trim();
            // Only the case where both fields are empty is caught here; one empty field, e.g.
            // "abc" and "", fails the equality check below instead.
            if (values1.length() == 0 && values2.length() == 0) {
                ToastUtils.showShort(getActivity(), "请输入密码");
                return;
            }
            if (!values1.equals(values2)) {
                ToastUtils.showShort(getActivity(), "两次输入密码不一致");
                return;
            }
            // Finishing first keeps this screen off the back stack; the password travels in the
            // extras as typed, and hashing happens on the next screen.
            finish();
            Bundle bundle = new Bundle();
            bundle.putString("path", "password");
            bundle.putString("password", values2);
            startActivityWithExtras(AccountrebindNewPhoneActivity.class, bundle);
        });
    }

    @Override
    protected void initData() {

    }
}
