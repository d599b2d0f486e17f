/*
 * Holds one note pinned to a second of a lesson video. Offset and text can be set locally, while
 * id and code come only from the parsed response.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * 课时的学习笔记（视频打点）
 */
public class LearnNotesInfoBean {

    @SerializedName(value = "Id", alternate = {"id"})
    private int id;
    /** 笔记编号 */
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    /** 打点位置，视频的第几秒 */
    @SerializedName(value = "Offset", alternate = {"offset"})
    private int offset;
    /** 笔记内容 */
    @SerializedName(value = "Text", alternate = {"text"})
    private String text;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Joins the four fields into text shaped like the server's JSON. A null code or text
        // appears as the word null inside the quotes, for example {"Id":0, "Code":"null", ...}.
        return "{\"Id\":" + id + ", \"Code\":\"" + code + "\", \"Offset\":" + offset + ", \"Text\":\"" + text + "\"}";
    }
}
