/*
 * Marks a method for TestAnnotationAspect, which logs both values before the method runs. value
 * defaults to 0 and testNum to 1.
 */
package com.beldetec.zhishitong.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : 注解空类测试
 */

@Target({ElementType.METHOD})// 注解在方法上面
@Retention(RetentionPolicy.RUNTIME) // 运行时生效
public @interface TestAnnotation {

    long value() default 0;

    int testNum() default 1;


}
