/*
 * Types paged list responses: the Data part of HttpData becomes a ListBean. Item1 holds the
 * current page and Item2 the total row count, so the size of Item1 alone does not tell how many
 * rows exist.
 */
package com.beldetec.zhishitong.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * describe：分页列表的统一接口数据结构
 * {"Code":"0","Msg":"","Detail":null,"Data":{"Item1":[...],"Item2":总条数}}
 */
public class HttpListPagingData<T> extends HttpData<HttpListPagingData.ListBean<T>> {

    public static class ListBean<T> {

        /** 当前页的数据 */
        @SerializedName("Item1")
        private List<T> Item1;
        /** 总条数 */
        @SerializedName("Item2")
        private int Item2;

        public List<T> getItem1() {
            return Item1;
        }

        public void setItem1(List<T> item1) {
            Item1 = item1;
        }

        public int getItem2() {
            return Item2;
        }

        public void setItem2(int item2) {
            Item2 = item2;
        }

        @Override
        public String toString() {
            // Item1 prints through List.toString, so each element appears through its own
            // toString, such as the one in LearnNotesInfoBean.
            return "{\"Item1\":" + Item1 + ", \"Item2\":" + Item2 + "}";
        }
    }
}
