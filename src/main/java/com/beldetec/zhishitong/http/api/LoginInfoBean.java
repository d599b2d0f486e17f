/*
 * Holds two strings, Item1 and Item2, and can print them as a JSON-like object.
 */
package com.beldetec.zhishitong.http.api;

/**
 * desc   : 登录信息实体类
 */
public class LoginInfoBean {

    private String Item1;
    private String Item2;

    public String getItem1() {
        return Item1;
    }

    public void setItem1(String Item1) {
        this.Item1 = Item1;
    }

    public String getItem2() {
        return Item2;
    }

    public void setItem2(String Item2) {
        this.Item2 = Item2;
    }

    @Override
    public String toString() {
        // Values go in unescaped: a null field appears as the quoted text "null", and a quote
        // inside a value ends that string early.
        return "{" +
                "\"Item1\": \"" + Item1 + '\"' +
                ", \"Item2\": \"" + Item2 + '\"' +
                '}';
    }
}
