/*
 * A flash-sale category as an id and a display name, parsed from either key spelling and read-only
 * afterwards.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * 秒杀分类
 */
public class SecKillTypeInfoBean {

    @SerializedName(value = "Id", alternate = {"id"})
    private int id;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
