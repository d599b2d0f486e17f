/*
 * Holds one purchased-course record: order and course codes, course images, expert details, class
 * counts, two progress values and a creation time. Each field is bound to a capitalised JSON key
 * through @SerializedName, while the Java names stay lower camel case. The class has no
 * objectFromData, so any Gson call given this class fills it the same way. Getters and setters
 * only read and write fields with no checks, and toString renders every field as JSON-style text.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

public class MyCourseInfoBean {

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
     * Read as int. A quoted number such as "12" still parses, but a fractional or non-numeric
     * value makes the whole parse fail.
     */
    @SerializedName("ExpertId")
    private int expertId;
    @SerializedName("ExpertName")
    private String expertName;
    @SerializedName("ExpertHeadPic")
    private String expertHeadPic;
    @SerializedName("ExpertOccupation")
    private String expertOccupation;
    @SerializedName("EstimateClassesNum")
    private int estimateClassesNum;
    /**
     * The = 0 matches Java's default. Gson builds this class through its no-argument constructor,
     * so a payload without LearningProcess leaves 0. setLearningProcess replaces the value with no
     * range check.
     */
    @SerializedName("LearningProcess")
    private int learningProcess=0;
    @SerializedName("ClassesNum")
    private int classesNum;
    /**
     * The key is Createtime with a lower-case t, and Gson key matching is case-sensitive, so a
     * payload that spells it CreateTime leaves this field null. The value stays as text; no date
     * parsing happens here.
     */
    @SerializedName("Createtime")
    private String createtime;
    /**
     * A separate int from learningProcess. The two are read from different keys and are never
     * compared or combined here.
     */
    @SerializedName("OrderLearningProcess")
    private int orderLearningProcess;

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

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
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

    public int getEstimateClassesNum() {
        return estimateClassesNum;
    }

    public void setEstimateClassesNum(int estimateClassesNum) {
        this.estimateClassesNum = estimateClassesNum;
    }

    public int getLearningProcess() {
        return learningProcess;
    }

    public void setLearningProcess(int learningProcess) {
        this.learningProcess = learningProcess;
    }

    public int getClassesNum() {
        return classesNum;
    }

    public void setClassesNum(int classesNum) {
        this.classesNum = classesNum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getOrderLearningProcess() {
        return orderLearningProcess;
    }

    public void setOrderLearningProcess(int orderLearningProcess) {
        this.orderLearningProcess = orderLearningProcess;
    }

    /**
     * Joins every field into JSON-like text by plain concatenation, with no escaping. A null
     * string prints as the quoted word "null" and ints print bare, so a null courseName and an
     * expertId of 7 give "courseName": "null" and "expertId":7. A value that contains a double
     * quote would break the quoting, so this text is not a reliable input for a JSON parser.
     */
    @Override
    public String toString() {
        return "{" +
                "\"orderCode\": \"" + orderCode + '\"' +
                ", \"courseCode\": \"" + courseCode + '\"' +
                ", \"courseName\": \"" + courseName + '\"' +
                ", \"courseImage\": \"" + courseImage + '\"' +
                ", \"mobileImage\": \"" + mobileImage + '\"' +
                ", \"expertId\":" + expertId +
                ", \"expertName\": \"" + expertName + '\"' +
                ", \"expertHeadPic\": \"" + expertHeadPic + '\"' +
                ", \"expertOccupation\": \"" + expertOccupation + '\"' +
                ", \"estimateClassesNum\":" + estimateClassesNum +
                ", \"learningProcess\":" + learningProcess +
                ", \"classesNum\":" + classesNum +
                ", \"createtime\": \"" + createtime + '\"' +
                ", \"orderLearningProcess\":" + orderLearningProcess +
                '}';
    }
}
