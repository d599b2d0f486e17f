/*
 * Represents one lesson entry in a course catalogue, filled by Gson from the SerializedName keys.
 * It also has an isFinishPlay flag with no SerializedName, which Gson still reads and writes under
 * the key isFinishPlay, and which callers change through setFinishPlay.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * description: 课程目录
 */
public class CourseCatalogueInfoBean {

    @SerializedName("Id")
    private int id;
    @SerializedName("CourseCode")
    private String courseCode;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("Numbers")
    private int numbers;
    @SerializedName("VideoPath")
    private String videoPath;
    @SerializedName("CreateId")
    private int createId;
    /**
     * Timelength and LastTime are ints. A missing key gives 0, and a fractional JSON number such
     * as 12.5 makes Gson throw while parsing.
     */
    @SerializedName("Timelength")
    private int timelength;
    @SerializedName("CreateTime")
    private String createTime;
    @SerializedName("LastTime")
    private int lastTime;

    /**
     * A boxed Boolean that starts as false through the field initializer, which runs because Gson
     * uses the implicit no-argument constructor. An explicit JSON null for isFinishPlay still sets
     * it to null, and unboxing the getter's result would then throw.
     */
    private Boolean isFinishPlay = false;

    public Boolean getFinishPlay() {
        return isFinishPlay;
    }

    public void setFinishPlay(Boolean finishPlay) {
        isFinishPlay = finishPlay;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public int getTimelength() {
        return timelength;
    }

    public void setTimelength(int timelength) {
        this.timelength = timelength;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * The output leaves out isFinishPlay, so two entries that differ only in that flag print the
     * same.
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\":" + id +
                ", \"courseCode\": \"" + courseCode + "\"" +
                ", \"className\": \"" + className + "\"" +
                ", \"numbers\":" + numbers +
                ", \"videoPath\": \"" + videoPath + "\"" +
                ", \"createId\":" + createId +
                ", \"timelength\":" + timelength +
                ", \"createTime\": \"" + createTime + "\"" +
                ", \"lastTime\":" + lastTime +
                '}';
    }
}
