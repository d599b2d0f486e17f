package com.beldetec.zhishitong.http.api;

/**
 * 提交学习进度
 */
public class CommitBeanValues {

    /**
     * 一条学习记录 {courseCode, classesId, lasttime}，与添加学习记录接口的请求项相同
     */
    public static class DataBean extends AddLearnRecordApi.RequestData {
    }
}
