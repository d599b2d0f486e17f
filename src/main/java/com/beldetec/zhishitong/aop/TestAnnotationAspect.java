/*
 * Logs the value and testNum of each method's @TestAnnotation, then runs the method unchanged.
 */
package com.beldetec.zhishitong.aop;

import com.beldetec.zhishitong.utils.LogUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * desc   : 空拦截
 */

@Aspect
public class TestAnnotationAspect {


    /**
     * 切入点：所有带 @TestAnnotation 注解的方法
     */
    @Pointcut("execution(@com.beldetec.zhishitong.aop.TestAnnotation * *(..))")
    public void testMethod() {}

    @Around("testMethod() && @annotation(testAnnotation)")
    public void joinPoint(ProceedingJoinPoint joinPoint, TestAnnotation testAnnotation) throws Throwable {
        LogUtils.loge("注解切面效果 --> value:" + testAnnotation.value() + "\t" + " testNum:" + testAnnotation.testNum());
        // proceed is not wrapped in a try, so anything the method throws passes through this
        // advice to the caller.
        joinPoint.proceed();
    }


}
