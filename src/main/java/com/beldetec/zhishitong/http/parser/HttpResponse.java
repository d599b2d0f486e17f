package com.beldetec.zhishitong.http.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : 标记一个响应实体由哪个解析器解析
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface HttpResponse {

    /**
     * 解析器类型
     */
    Class<?> parser();
}
