/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: how the parameters of a POST without an explicit body are encoded. */
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    BodyType getBodyType();
}
