/*
 * Supplies the base host from AppConfig for requests using this server and tells the library to
 * send parameters as a JSON body.
 */
package com.beldetec.zhishitong.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.beldetec.zhishitong.other.AppConfig;

/**
 * describe：请求服务器
 */
public class RequestServer implements IRequestServer {
    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }

    @Override
    public BodyType getBodyType() {
        // 以 JSON 类型发送请求
        return BodyType.JSON;
    }
}
