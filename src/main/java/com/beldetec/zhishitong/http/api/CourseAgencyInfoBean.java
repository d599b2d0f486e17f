/*
 * Extends the agency search item with one extra value, IsInvoice, read from either key spelling
 * and exposed as a raw int that defaults to 0 when absent.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * 课程所属机构信息，在机构查询结果项的基础上多了是否可开发票
 */
public class CourseAgencyInfoBean extends SeacherBeanApi.DataBean.Item1Bean {

    @SerializedName(value = "IsInvoice", alternate = {"isInvoice"})
    private int IsInvoice;

    public int getIsInvoice() {
        return IsInvoice;
    }
}
