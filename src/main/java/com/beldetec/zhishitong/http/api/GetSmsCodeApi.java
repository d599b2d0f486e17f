/*
 * Describes one EasyHttp request: the path comes from getApi, the host from getHost and the body
 * format from getBodyType. The mobile field supplies the request data.
 */
package com.beldetec.zhishitong.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.beldetec.zhishitong.http.RequestApiManager;

public class GetSmsCodeApi implements IRequestApi, IRequestHost, IRequestType {

    private String mobile;

    /**
     * Returns this, so the setter can be chained onto the constructor.
     */
    public GetSmsCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/UserAccount/GetVerificationCode";
    }
    @Override
    public String getHost() {
        return RequestApiManager.BASE_URL_USER_ACCOUNT;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
