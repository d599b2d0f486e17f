/*
 * Gives the two setters of LearnNotesInfoBean other names, so a dot and a note are one object with
 * one JSON form.
 */
package com.beldetec.zhishitong.http.api;

/**
 * 视频打点（测试页用），即一条本地的学习笔记：时间 = 打点秒数，内容 = 笔记内容
 */
public class DotBean extends LearnNotesInfoBean {

    public void setTime(int time) {
        setOffset(time);
    }

    public void setContent(String content) {
        setText(content);
    }
}
