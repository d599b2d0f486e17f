/*
 * Holds the full detail record of one course as Gson-mapped fields: price and preferential price,
 * counts, expert fields, customer fields, the IsBuy, IsCollection and IsEvaluate flags, tags and
 * category ids. Fields and accessors are declared in mixed order, with some fields placed between
 * methods. Gson maps by SerializedName key, so where a field is declared does not change parsing.
 * toString prints every field in a JSON-like layout.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseDetailsInfoBean {

    @SerializedName("CourseCode")
    private String courseCode;
    @SerializedName("CourseName")
    private String courseName;
    @SerializedName("CourseImage")
    private String courseImage;
    @SerializedName("MobileImage")
    private String mobileImage;
    /**
     * Number, EstimateClassesNum and ClassesNum are ints. Gson still reads a JSON string of digits
     * such as "12" as 12, but a fractional number such as 12.5 makes parsing fail.
     */
    @SerializedName("Number")
    private int number;
    @SerializedName("EstimateClassesNum")
    private int estimateClassesNum;
    @SerializedName("ClassesNum")
    private int classesNum;
    /**
     * Price is a double, so a missing key reads as 0.0. A value like 19.9 is held in binary
     * floating point, so display needs rounding; for example, 0.1 + 0.2 prints as
     * 0.30000000000000004.
     */
    @SerializedName("Price")
    private double price;
    @SerializedName("ExpertName")
    private String expertName;
    /**
     * SalesNum is an int here, whereas AgencyTeacherInfoBean keeps its SalesNum as a string.
     */
    @SerializedName("SalesNum")
    private int salesNum;
    @SerializedName("TimeLength")
    private int timeLength;

    /**
     * Declared apart from price, with its accessors right below it. A missing key gives 0.0, the
     * same as a real zero, so an absent value and a zero cannot be told apart.
     */
    @SerializedName("PreferentialPrice")
    private double preferentialPrice;

    public double getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(double preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    /**
     * CategoryIds keeps its capitalised Java name, unlike the other fields here. A missing key
     * leaves the list null rather than empty.
     */
    @SerializedName("CategoryIds")
    private List<Integer> CategoryIds;

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<Integer> getCategoryIds() {
        return CategoryIds;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        CategoryIds = categoryIds;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * These fields sit after several accessors but are mapped just like the fields above. ExpertId
     * stays 0 when its key is absent.
     */
    @SerializedName("ExpertId")
    private int expertId;
    @SerializedName("ExpertHeadPic")
    private String expertHeadPic;
    @SerializedName("ExpertOccupation")
    private String expertOccupation;
    @SerializedName("ExpertDescription")
    private String expertDescription;
    @SerializedName("Description")
    private String description;
    /**
     * PromotionId is an int, so it stays 0 when the key is absent.
     */
    @SerializedName("PromotionId")
    private int promotionId;
    @SerializedName("CustomerNo")
    private String customerNo;
    @SerializedName("CustomerName")
    private String customerName;
    /**
     * IsBuy, IsCollection and IsEvaluate are ints, not booleans, so callers compare numbers. A
     * JSON true or false here makes Gson fail, and a missing key reads as 0.
     */
    @SerializedName("IsBuy")
    private int isBuy;
    @SerializedName("EvaluateCount")
    private int evaluateCount;
    @SerializedName("IsCollection")
    private int isCollection;
    @SerializedName("IsEvaluate")
    private int isEvaluate;
    /**
     * Tags is a list of strings, and it is null when the key is absent.
     */
    @SerializedName("Tags")
    private List<String> tags;

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public String getExpertHeadPic() {
        return expertHeadPic;
    }

    public void setExpertHeadPic(String expertHeadPic) {
        this.expertHeadPic = expertHeadPic;
    }

    public String getExpertOccupation() {
        return expertOccupation;
    }

    public void setExpertOccupation(String expertOccupation) {
        this.expertOccupation = expertOccupation;
    }

    public String getExpertDescription() {
        return expertDescription;
    }

    public void setExpertDescription(String expertDescription) {
        this.expertDescription = expertDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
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

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getEstimateClassesNum() {
        return estimateClassesNum;
    }

    public void setEstimateClassesNum(int estimateClassesNum) {
        this.estimateClassesNum = estimateClassesNum;
    }

    public int getClassesNum() {
        return classesNum;
    }

    public void setClassesNum(int classesNum) {
        this.classesNum = classesNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public int getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(int salesNum) {
        this.salesNum = salesNum;
    }

    /**
     * Built by concatenation, with keys taken from the Java field names and starting with
     * preferentialPrice rather than following the declaration order. CategoryIds and tags print
     * through List.toString, which gives bracketed items without quotes, such as [3, 7] or [a, b].
     * A null list prints as null.
     */
    @Override
    public String toString() {
        return "{\"preferentialPrice\":" + preferentialPrice +
                ", \"CategoryIds\":" + CategoryIds +
                ", \"timeLength\":" + timeLength +
                ", \"expertId\":" + expertId +
                ", \"expertHeadPic\": \"" + expertHeadPic + "\"" +
                ", \"expertOccupation\": \"" + expertOccupation + "\"" +
                ", \"expertDescription\": \"" + expertDescription + "\"" +
                ", \"description\": \"" + description + "\"" +
                ", \"promotionId\":" + promotionId +
                ", \"customerNo\": \"" + customerNo + "\"" +
                ", \"customerName\": \"" + customerName + "\"" +
                ", \"isBuy\":" + isBuy +
                ", \"evaluateCount\":" + evaluateCount +
                ", \"isCollection\":" + isCollection +
                ", \"isEvaluate\":" + isEvaluate +
                ", \"tags\":" + tags +
                ", \"courseCode\": \"" + courseCode + "\"" +
                ", \"courseName\": \"" + courseName + "\"" +
                ", \"courseImage\": \"" + courseImage + "\"" +
                ", \"mobileImage\": \"" + mobileImage + "\"" +
                ", \"number\":" + number +
                ", \"estimateClassesNum\":" + estimateClassesNum +
                ", \"classesNum\":" + classesNum +
                ", \"price\":" + price +
                ", \"expertName\": \"" + expertName + "\"" +
                ", \"salesNum\":" + salesNum +
                '}';
    }
}
