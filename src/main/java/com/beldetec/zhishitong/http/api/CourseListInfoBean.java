package com.beldetec.zhishitong.http.api;

/**
 * 课程列表项（分页），与推广课程是同一个 Json 结构
 */
public class CourseListInfoBean extends PromotionInfoBean {
}
