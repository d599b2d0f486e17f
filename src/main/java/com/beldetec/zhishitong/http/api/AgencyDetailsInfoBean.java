/*
 * Holds the full agency home page response as Gson parses it: scalar details about the agency plus
 * four lists of courses, teachers and columns. Every key is read in either PascalCase or camelCase
 * through the alternate names, so both spellings of a response fill the same fields. The nested
 * subclasses reuse the structures of PromotionInfoBean and AgencyTeacherInfoBean, so course and
 * teacher items here carry the same fields as in other lists. The top level has only getters, so
 * its values come only from parsing.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 机构主页的完整信息
 */
public class AgencyDetailsInfoBean {

    @SerializedName(value = "CustomerName", alternate = {"customerName"})
    private String customerName;
    /** 机构简介 */
    @SerializedName(value = "Brief", alternate = {"brief"})
    private String brief;
    @SerializedName(value = "LogoUrl", alternate = {"logoUrl"})
    private String logoUrl;
    @SerializedName(value = "BannerImage", alternate = {"bannerImage"})
    private String bannerImage;
    /** 机构介绍页地址 */
    @SerializedName(value = "DescriptionUrl", alternate = {"descriptionUrl"})
    private String descriptionUrl;
    /**
     * The counts are primitive ints, so a key missing from the response reads as 0 rather than
     * null.
     */
    @SerializedName(value = "CourseCount", alternate = {"courseCount"})
    private int courseCount;
    @SerializedName(value = "ExpertCount", alternate = {"expertCount"})
    private int expertCount;
    @SerializedName(value = "SalesNum", alternate = {"salesNum"})
    private int salesNum;
    /** 是否已关注：1 已关注 */
    @SerializedName(value = "IsAttention", alternate = {"isAttention"})
    private int isAttention;
    /** 推荐课程 */
    @SerializedName(value = "Promotions", alternate = {"promotions"})
    private List<PromotionsBean> promotions;
    /** 机构讲师 */
    @SerializedName(value = "Experts", alternate = {"experts"})
    private List<ExpertsBean> experts;
    /** 首页展示的专栏 */
    @SerializedName(value = "Columns", alternate = {"columns"})
    private List<ColumnsBean> columns;
    /** 全部自定义分类 */
    @SerializedName(value = "AllColumns", alternate = {"allColumns"})
    private List<AllColumnsBean> allColumns;

    public String getCustomerName() {
        return customerName;
    }

    public String getBrief() {
        return brief;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public int getExpertCount() {
        return expertCount;
    }

    public int getSalesNum() {
        return salesNum;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * Each list getter returns null, not an empty list, when the response leaves out the key, so
     * callers check for null before iterating.
     */
    public List<PromotionsBean> getPromotions() {
        return promotions;
    }

    public List<ExpertsBean> getExperts() {
        return experts;
    }

    public List<ColumnsBean> getColumns() {
        return columns;
    }

    public List<AllColumnsBean> getAllColumns() {
        return allColumns;
    }

    /**
     * 推荐课程，与推广课程是同一个 Json 结构
     */
    public static class PromotionsBean extends PromotionInfoBean {
    }

    /**
     * 机构讲师，与机构讲师列表项是同一个 Json 结构
     */
    public static class ExpertsBean extends AgencyTeacherInfoBean {
    }

    /**
     * 首页专栏
     */
    public static class ColumnsBean {

        /**
         * Home page columns carry only their course list here, with no id or name, unlike the
         * entries in AllColumnsBean.
         */
        @SerializedName(value = "Courses", alternate = {"courses"})
        private List<CoursesBean> courses;

        public List<CoursesBean> getCourses() {
            return courses;
        }

        /**
         * This is a separate type from AllColumnsBean.CoursesBean, although both extend
         * PromotionInfoBean, so a list of one cannot be passed where a list of the other is
         * expected.
         */
        public static class CoursesBean extends PromotionInfoBean {
        }
    }

    /**
     * 自定义分类
     */
    public static class AllColumnsBean {

        @SerializedName(value = "Id", alternate = {"id"})
        private int id;
        @SerializedName(value = "ColumnName", alternate = {"columnName"})
        private String columnName;
        @SerializedName(value = "Courses", alternate = {"courses"})
        private List<CoursesBean> courses;

        public int getId() {
            return id;
        }

        /**
         * The id and name setters let a category entry be built or renamed locally, while its
         * course list can only come from parsing.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public static class CoursesBean extends PromotionInfoBean {
        }
    }
}
