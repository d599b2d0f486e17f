/*
 * Describes one request that posts learning records. getHost and getApi give the base address and
 * the path. setData fills the list the request carries, and each item in that list is built with
 * the chained setters of RequestData.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.beldetec.zhishitong.http.RequestApiManager;

import java.util.List;

/**
 * description: 添加学习记录
 */

public class AddLearnRecordApi implements IRequestApi, IRequestHost {
    private List<RequestData> data;

    @Override
    public String getHost() {
        return RequestApiManager.BASE_URL_RESOURCES;
    }

    public AddLearnRecordApi setData(List<RequestData> data) {
        this.data = data;
        return this;
    }

    @Override
    public String getApi() {
        return "api/CourseOperation/AddLearningRecord";
    }

    /**
     * One learning record. Its three values are written only through the setters, and each setter
     * returns the same object so calls can be chained. The SerializedName keys fix the JSON field
     * names.
     */
    public static class RequestData {
        @SerializedName("courseCode")
        private String courseCode;
        @SerializedName("classesId")
        private int classesId;
        @SerializedName("lasttime")
        private int lasttime;

        public RequestData setCourseCode(String courseCode) {
            this.courseCode = courseCode;
            return this;
        }

        public RequestData setClassesId(int classesId) {
            this.classesId = classesId;
            return this;
        }

        public RequestData setLasttime(int lasttime) {
            this.lasttime = lasttime;
            return this;
        }
    }


}
