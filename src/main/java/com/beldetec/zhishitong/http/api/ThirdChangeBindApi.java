/*
 * Request description for the UnbindingLogin endpoint on the user-account host, built by chaining
 * setters for userId, loginType and openId.
 */
package com.beldetec.zhishitong.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.beldetec.zhishitong.http.RequestApiManager;

public final class ThirdChangeBindApi implements IRequestApi,IRequestHost {
    private String userId;
    private int loginType;

    private String openId;

    public ThirdChangeBindApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ThirdChangeBindApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public ThirdChangeBindApi setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    @Override
    public String getHost() {
        return RequestApiManager.BASE_URL_USER_ACCOUNT;
    }

    @Override
    public String getApi() {
        return "api/UserAccount/UnbindingLogin";
    }

    /**
     * Renders the three fields as JSON-style text with loginType unquoted; a null userId or openId
     * prints as the quoted word, for example "openId": "null".
     */
    @Override
    public String toString() {
        return "{\"userId\": \"" + userId + "\", \"loginType\":" + loginType  + ", \"openId\": \"" + openId + "\"}";
    }
}
