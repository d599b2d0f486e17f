/*
 * Holds one order record: order and course codes, course images, a double price and status ints.
 * It also has a customer number and name, a creation time and three more flag-like ints. Each
 * field is bound to a capitalised JSON key through @SerializedName. The class has no
 * objectFromData, so any Gson call given this class fills it. Fields are stored as received;
 * nothing here checks that the ints are 0 or 1 or relates the refund and invoicing values to each
 * other.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

public class OrderInfoBean {

    @SerializedName("OrderCode")
    private String orderCode;
    @SerializedName("CourseCode")
    private String courseCode;
    @SerializedName("CourseName")
    private String courseName;
    @SerializedName("CourseImage")
    private String courseImage;
    @SerializedName("MobileImage")
    private String mobileImage;
    /**
     * A double, so fractional prices such as 19.9 parse, where the int Price in
     * MyCollectionInfoBean2's entries would fail. The 0.00 initializer equals the default and
     * survives an absent key, because Gson uses the no-argument constructor. Binary floating point
     * shows in sums: 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("Price")
    private double price=0.00;
    /**
     * State, RefundState and the Is fields are plain ints with no named values here; an absent key
     * reads as 0.
     */
    @SerializedName("State")
    private int state;
    /**
     * IsInvoicing and IsCustomerInvoicing come from separate keys and are stored independently, as
     * are RefundState and IsCustomerRefund. Each setter changes one value without touching its
     * partner.
     */
    @SerializedName("IsInvoicing")
    private int isInvoicing;
    @SerializedName("RefundState")
    private int refundState;
    @SerializedName("CustomerNo")
    private String customerNo;
    @SerializedName("CustomerName")
    private String customerName;
    /**
     * Key Createtime with a lower-case t, as in MyCourseInfoBean; a payload that uses CreateTime
     * leaves this null.
     */
    @SerializedName("Createtime")
    private String createtime;
    @SerializedName("IsEvaluate")
    private int isEvaluate;
    @SerializedName("IsCustomerInvoicing")
    private int isCustomerInvoicing;
    @SerializedName("IsCustomerRefund")
    private int isCustomerRefund;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getMobileImage() {
        return mobileImage;
    }

    public void setMobileImage(String mobileImage) {
        this.mobileImage = mobileImage;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsInvoicing() {
        return isInvoicing;
    }

    public void setIsInvoicing(int isInvoicing) {
        this.isInvoicing = isInvoicing;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getIsCustomerInvoicing() {
        return isCustomerInvoicing;
    }

    public void setIsCustomerInvoicing(int isCustomerInvoicing) {
        this.isCustomerInvoicing = isCustomerInvoicing;
    }

    public int getIsCustomerRefund() {
        return isCustomerRefund;
    }

    public void setIsCustomerRefund(int isCustomerRefund) {
        this.isCustomerRefund = isCustomerRefund;
    }

    /**
     * Builds JSON-looking text by plain concatenation. Strings are wrapped in quotes without
     * escaping, so a null customerName prints as "null" in quotes. Numbers print bare, and price
     * uses Java's double formatting, so a price of 20 prints as 20.0 and 0.00 prints as 0.0.
     */
    @Override
    public String toString() {
        return "{" +
                "\"orderCode\": \"" + orderCode + '\"' +
                ", \"courseCode\": \"" + courseCode + '\"' +
                ", \"courseName\": \"" + courseName + '\"' +
                ", \"courseImage\": \"" + courseImage + '\"' +
                ", \"mobileImage\": \"" + mobileImage + '\"' +
                ", \"price\":" + price +
                ", \"state\":" + state +
                ", \"isInvoicing\":" + isInvoicing +
                ", \"refundState\":" + refundState +
                ", \"customerNo\": \"" + customerNo + '\"' +
                ", \"customerName\": \"" + customerName + '\"' +
                ", \"createtime\": \"" + createtime + '\"' +
                ", \"isEvaluate\":" + isEvaluate +
                ", \"isCustomerInvoicing\":" + isCustomerInvoicing +
                ", \"isCustomerRefund\":" + isCustomerRefund +
                '}';
    }
}
