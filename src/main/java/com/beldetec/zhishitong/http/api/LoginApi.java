/*
 * Describes a login request for the EasyHttp client. The host comes from RequestApiManager, the
 * path depends on whether password login is chosen, and the mobile, verification code and password
 * set through the chained setters are the values sent. Callers set the flag and credentials before
 * the request is issued.
 */
package com.beldetec.zhishitong.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.beldetec.zhishitong.http.RequestApiManager;

import java.util.List;

public class LoginApi implements IRequestApi, IRequestHost {
    private String mobile;
    private String verificationCode;
    private String password;
    private List<?> data;


    /**
     * HttpIgnore keeps this switch out of the request parameters; it only chooses the path in
     * getApi.
     */
    @HttpIgnore
    private boolean hasPasswordLogin;

    @Override
    public String getHost() {
        return RequestApiManager.BASE_URL_USER_ACCOUNT;
    }

    @Override
    public String getApi() {
        // With the flag set to true, as after setHasPasswordLogin(true), the password-login path
        // is used. Left at its default of false, the mobile-login path is used.
        return hasPasswordLogin ? "api/UserAccount/V2/UserAccountLogin" : "api/UserAccount/UserMoblieLogin";
    }

    public String getApi1() {
        return hasPasswordLogin ? "111" : "222";
    }
    public LoginApi setHasPasswordLogin(boolean hasPasswordLogin){
        this.hasPasswordLogin = hasPasswordLogin;
        return this;
    }

    public LoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
        return this;
    }
}
