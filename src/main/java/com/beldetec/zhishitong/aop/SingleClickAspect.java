/*
 * Skips calls to methods annotated with @SingleClick that repeat too quickly. Each call is turned
 * into a tag built from the declaring class, the method name and the argument values. If the tag
 * matches the last one and less than the annotation's value in milliseconds has passed, the call
 * is logged and dropped. Otherwise the time and tag are stored and the method runs. mLastTime and
 * mLastTag form one record shared by every annotated method, so a call to a different method
 * starts a new window.
 */
package com.beldetec.zhishitong.aop;

import com.beldetec.zhishitong.utils.LogUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;

/**
 * desc   : 快速点击拦截器
 */

@Aspect
public class SingleClickAspect {

    /**
     * 上次点击的时间
     */
    public long mLastTime;

    /**
     * 上次点击的方法标记（用当前类名 + 方法名 + 参数值做他唯一标记）
     */
    public String mLastTag;

    /**
     * 切入点：所有带 @SingleClick 注解的方法
     */
    @Pointcut("execution(@com.beldetec.zhishitong.aop.SingleClick * *(..))")
    public void method() {}

    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        CodeSignature joinPointObject = (CodeSignature) joinPoint.getSignature();
        String className = joinPointObject.getDeclaringType().getName();
        String methodName = joinPointObject.getName();

        StringBuilder stringBuilder = new StringBuilder(className + "." + methodName);
        stringBuilder.append("(");
        Object[] args = joinPoint.getArgs();
        // Arguments are added through their string form, joined by ", ". For class a.B, method
        // onClick and argument v, the tag is "a.B.onClick(" + v + ")". A null argument prints as
        // null.
        for (int i = 0, size = args.length; i < size; i++) {
            Object object = args[i];
            if (i == 0) {
                stringBuilder.append(object);
            } else {
                stringBuilder.append(", ").append(object);
            }
        }
        stringBuilder.append(")");

        String tag = stringBuilder.toString();
        long time = System.currentTimeMillis();
        // 2次点击时间小于指定的间隔时间并且是同一个方法，判定为快速点击
        // 注解的值在此用作设定快速点击的时间间隔,默认为2秒
        if ((time - mLastTime) < singleClick.value() && tag.equals(mLastTag)) {
            LogUtils.loge(String.format("点击过快--> %s 毫秒内发生快速点击：%s", singleClick.value(), tag));
            return;
        }
        mLastTime = time;
        mLastTag = tag;

        joinPoint.proceed();
    }

    // NotesEditDialog 中手写的织入代码调用的成员（本是 ajc 织入时生成的，这里显式声明，javac 才能编译；
    // 两个字段因此改为 public：ajc 内联 around 通知时就不再生成同名的访问方法）
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /**
     * Returns the one static instance whose fields the accessors below read and write.
     */
    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long ajc$inlineAccessFieldGet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static String ajc$inlineAccessFieldGet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static void ajc$inlineAccessFieldSet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}
