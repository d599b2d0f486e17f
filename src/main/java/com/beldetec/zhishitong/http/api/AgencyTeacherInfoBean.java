/*
 * Carries one expert profile that Gson maps from JSON through the SerializedName keys. It has a
 * getter and setter for each field, and a toString that prints the values in a JSON-like layout.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

public class AgencyTeacherInfoBean {

    @SerializedName("Id")
    private int id;
    @SerializedName("ExpertName")
    private String expertName;
    /**
     * The key is spelled ExpertIamge, so the incoming JSON must use that exact spelling for the
     * value to be read.
     */
    @SerializedName("ExpertIamge")
    private String expertIamge;
    @SerializedName("Occupation")
    private String occupation;
    /**
     * CourseCount and SalesNum are kept as strings. Gson copies a numeric JSON value into them as
     * its text, so any arithmetic needs a parse by the caller first.
     */
    @SerializedName("CourseCount")
    private String courseCount;
    @SerializedName("Description")
    private String description;
    @SerializedName("SalesNum")
    private String salesNum;
    /**
     * isRecommend and State are ints, so a missing key leaves them at 0, which cannot be told
     * apart from a real 0.
     */
    @SerializedName("isRecommend")
    private int isRecommend;
    @SerializedName("State")
    private int state;
    @SerializedName("CreateTime")
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertIamge() {
        return expertIamge;
    }

    public void setExpertIamge(String expertIamge) {
        this.expertIamge = expertIamge;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Built by string concatenation, not by Gson. Text fields are wrapped in quotes and ints are
     * not, so a null text field prints as "null" inside quotes. The keys are the Java field names,
     * not the SerializedName keys.
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\":" + id +
                ", \"expertName\": \"" + expertName + "\"" +
                ", \"expertIamge\": \"" + expertIamge + "\"" +
                ", \"occupation\": \"" + occupation + "\"" +
                ", \"courseCount\": \"" + courseCount + "\"" +
                ", \"description\": \"" + description + "\"" +
                ", \"salesNum\": \"" + salesNum + "\"" +
                ", \"isRecommend\":" + isRecommend +
                ", \"state\":" + state +
                ", \"createTime\": \"" + createTime + "\"" +
                '}';
    }
}
