/*
 * Holds one promoted course and its expert, matching a JSON object whose keys are the
 * @SerializedName values such as CourseCode or Price. Values go in and out only through plain
 * getters and setters, with no checks or conversion, and toString renders most of them back as
 * JSON-shaped text.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * Has no objectFromData helper, so it is filled either by handing it to Gson directly or through
 * its setters; Gson builds it with the implicit no-argument constructor.
 */
public class PromotionInfoBean {
    @SerializedName("ExpertHeadPic")
    private String ExpertHeadPic;
    @SerializedName("ExpertOccupation")
    private String ExpertOccupation;
    @SerializedName("CourseCode")
    private String courseCode;
    @SerializedName("CourseName")
    private String courseName;
    @SerializedName("CourseImage")
    private String courseImage;
    @SerializedName("MobileImage")
    private String mobileImage;
    /**
     * The count and sales fields are ints, so a key missing from the JSON leaves 0, which cannot
     * be told apart from a 0 actually sent.
     */
    @SerializedName("Number")
    private int number;
    @SerializedName("EstimateClassesNum")
    private int estimateClassesNum;
    @SerializedName("ClassesNum")
    private int classesNum;
    @SerializedName("Price")
    private double price;
    @SerializedName("ExpertName")
    private String expertName;
    @SerializedName("SalesNum")
    private int salesNum;

    public String getExpertHeadPic() {
        return ExpertHeadPic;
    }

    public void setExpertHeadPic(String ExpertHeadPic) {
        this.ExpertHeadPic = ExpertHeadPic;
    }

    public String getExpertOccupation() {
        return ExpertOccupation;
    }

    public void setExpertOccupation(String ExpertOccupation) {
        this.ExpertOccupation = ExpertOccupation;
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

    public void setNumber(int Number) {
        this.number = Number;
    }

    public int getEstimateClassesNum() {
        return estimateClassesNum;
    }

    public void setEstimateClassesNum(int EstimateClassesNum) {
        this.estimateClassesNum = EstimateClassesNum;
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

    @Override
    public String toString() {
        // Keys follow the Java field names rather than the serialized keys, and ExpertHeadPic and
        // ExpertOccupation are left out. Every string value is wrapped in quotes, so a null name
        // prints as "null" inside quotes, while numbers are bare and price goes through
        // Double.toString, giving 20.0 for 20 and 1.0E7 for ten million.
        return "{\"courseCode\": \""+this.courseCode+"\", \"courseName\": \""+this.courseName+"\", \"courseImage\": \""+this.courseImage+"\", \"mobileImage\": \""+this.mobileImage+"\", \"number\":"+this.number+", \"estimateClassesNum\":"+this.estimateClassesNum+", \"classesNum\":"+this.classesNum+", \"price\":"+this.price+", \"expertName\": \""+this.expertName+"\", \"salesNum\":"+this.salesNum+"}";
    }
}
