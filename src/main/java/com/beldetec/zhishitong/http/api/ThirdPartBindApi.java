/*
 * Request description for the ThirdPartyLogin endpoint on the user-account host, gathering mobile,
 * verification code, login type, third-party id, invite code and nickname through chained setters
 * that each return this.
 */
package com.beldetec.zhishitong.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.beldetec.zhishitong.http.RequestApiManager;

public final class ThirdPartBindApi implements IRequestApi,IRequestHost {


    private String mobile;
    private String verificationCode;
    private int loginType;
    private String unionId;
    private String invite;//邀请码
    private String nickName;

    public ThirdPartBindApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ThirdPartBindApi setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
        return this;
    }

    public ThirdPartBindApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    /**
     * The value passed here is stored in unionId, not in a field named openId, and toString
     * reports it under the unionId key.
     */
    public ThirdPartBindApi setOpenId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    public ThirdPartBindApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public ThirdPartBindApi setInvite(String invite) {
        this.invite = invite;
        return this;
    }

    @Override
    public String getHost() {
        return RequestApiManager.BASE_URL_USER_ACCOUNT;
    }

    @Override
    public String getApi() {
        return "api/UserAccount/ThirdPartyLogin";
    }

    /**
     * Builds JSON-style text from all six fields, with loginType unquoted as a number and each
     * string quoted; a null string prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "{\"mobile\": \"" + mobile + "\", \"verificationCode\": \"" + verificationCode  + "\", \"loginType\":" + loginType  + ", \"unionId\": \"" + unionId + "\", \"invite\": \"" + invite + "\", \"nickName\": \"" + nickName + "\"" + "}".replace(" ", "");
    }
}
