/*
 * Request description for the GetUser endpoint on the user-account host; it declares no fields,
 * only the host and path.
 */
package com.beldetec.zhishitong.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.beldetec.zhishitong.http.RequestApiManager;

public class UserInfoApi  implements IRequestApi,IRequestHost {


    @Override
    public String getHost() {
        return RequestApiManager.BASE_URL_USER_ACCOUNT;
    }

    @Override
    public String getApi() {
        return "api/UserAccount/GetUser";
    }

}
