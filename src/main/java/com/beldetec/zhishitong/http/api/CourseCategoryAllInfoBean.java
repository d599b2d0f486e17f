/*
 * Models the course category tree: a top node holds a list of CategoriesBean, and each
 * CategoriesBean holds a list of its own type. The depth is therefore set by the data, not by the
 * classes. Both levels implement Serializable, because Java serialization of the whole tree needs
 * every nested type to be serializable too.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类（三级树：一级分类 -> 二级分类 -> 三级分类）
 */
public class CourseCategoryAllInfoBean implements Serializable {

    @SerializedName(value = "CategoryId", alternate = {"categoryId"})
    private int categoryId;
    @SerializedName(value = "CategoryName", alternate = {"categoryName"})
    private String categoryName;
    /** 下一级分类 */
    @SerializedName(value = "Categories", alternate = {"categories"})
    private List<CategoriesBean> categories;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    /**
     * 二、三级分类（也是用户保存的兴趣标签）
     */
    public static class CategoriesBean implements Serializable {

        @SerializedName(value = "CategoryId", alternate = {"categoryId"})
        private int categoryId;
        @SerializedName(value = "CategoryName", alternate = {"categoryName"})
        private String categoryName;
        /** 下一级分类 */
        @SerializedName(value = "Categories", alternate = {"categories"})
        private List<CategoriesBean> categories;
        /** 本地的选中状态：1 选中 */
        private int selectState;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        /**
         * Returns null at a leaf whose response has no Categories key, so any walk over the tree
         * must stop on null as well as on an empty list.
         */
        public List<CategoriesBean> getCategories() {
            return categories;
        }

        /**
         * This value starts at 0 on every parsed item, so selections have to be set again after
         * each fetch. It is serialized with the rest of the node, so a tree passed on through
         * serialization keeps its marks.
         */
        public int getSelectState() {
            return selectState;
        }

        public void setSelectState(int selectState) {
            this.selectState = selectState;
        }
    }
}
