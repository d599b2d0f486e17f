/*
 * Carries the three values an OSS client needs for uploads: the access key id and secret that sign
 * requests, and the bucket name. There are no setters, so Gson is the only way these fields are
 * filled.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * 阿里云 OSS 上传授权信息（由 OssInfoBean 的 Base64 数据解码而来）
 */
public class OSSAuthInfo {

    @SerializedName(value = "AccessKeyId", alternate = {"accessKeyId"})
    private String accessKeyId;
    @SerializedName(value = "AccessKeySecret", alternate = {"accessKeySecret"})
    private String accessKeySecret;
    @SerializedName(value = "Bucket", alternate = {"bucket"})
    private String bucket;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }
}
