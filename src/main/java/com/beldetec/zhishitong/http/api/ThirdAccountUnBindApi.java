/*
 * Request description for the UnbindingThirdPartyLogin endpoint on the user-account host, carrying
 * a loginType set through a chained setter.
 */
package com.beldetec.zhishitong.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.beldetec.zhishitong.http.RequestApiManager;

public final class ThirdAccountUnBindApi implements IRequestApi,IRequestHost {
    private int loginType;



    /**
     * Returns this so the setter can be chained while building the request.
     */
    public ThirdAccountUnBindApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    @Override
    public String getHost() {
        return RequestApiManager.BASE_URL_USER_ACCOUNT;
    }

    @Override
    public String getApi() {
        return "api/UserAccount/UnbindingThirdPartyLogin";
    }
}
