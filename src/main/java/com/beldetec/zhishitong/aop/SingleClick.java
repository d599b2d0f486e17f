package com.beldetec.zhishitong.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : 快速点击注解
 */

@Target({ElementType.METHOD})// 注解在方法上面
@Retention(RetentionPolicy.RUNTIME) // 运行时生效
public @interface SingleClick {

    // 限制时间, 默认是2秒
    long value() default 2000;
}
