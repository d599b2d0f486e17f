/*
 * Models a search response of merchants with a nested sample of their courses: the top object
 * carries Code, Msg and a DataBean, whose Item1 list holds Item1Bean entries that each hold a
 * CoursesBean list. objectFromData at every level parses standalone JSON for just that level with
 * a new Gson instance, so a fragment can be decoded without its wrapper. Gson creates each class
 * through its implicit no-argument constructor, so field initializers run first and any key
 * missing from the JSON keeps that initial value. No method validates values or links the levels
 * beyond holding references.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeacherBeanApi {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Data is a single object here, not a list, so a response whose Data is a JSON array makes
     * parsing throw JsonSyntaxException.
     */
    @SerializedName("Data")
    private DataBean Data;


    /**
     * Returns null for null input and throws JsonSyntaxException on malformed JSON or mismatched
     * types; it never looks at Code.
     */
    public static SeacherBeanApi objectFromData(String str) {

        return new Gson().fromJson(str, SeacherBeanApi.class);
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Item2 and Item1 are parsed independently; nothing here ties the value of Item2 to the
         * size of Item1, and a missing Item2 reads as 0.
         */
        @SerializedName("Item2")
        private int Item2;
        /**
         * Item1 stays null, not empty, when its key is absent, so callers must check before
         * iterating.
         */
        @SerializedName("Item1")
        private List<Item1Bean> Item1;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getItem2() {
            return Item2;
        }

        public void setItem2(int Item2) {
            this.Item2 = Item2;
        }

        public List<Item1Bean> getItem1() {
            return Item1;
        }

        public void setItem1(List<Item1Bean> Item1) {
            this.Item1 = Item1;
        }

        public static class Item1Bean {

            @SerializedName("CustomerNo")
            private String CustomerNo;
            /**
             * The explicit 0 matches the int default; because Gson builds the object with its
             * no-argument constructor, a missing MerchantMembershipTierType key still reads 0.
             */
            @SerializedName("MerchantMembershipTierType")
            private int MerchantMembershipTierType=0;
            @SerializedName("CustomerName")
            private String CustomerName;
            @SerializedName("LogoUrl")
            private String LogoUrl;
            /**
             * CourseCount is taken as sent; nothing here checks it against the size of Courses.
             */
            @SerializedName("CourseCount")
            private int CourseCount;
            @SerializedName("SalesNum")
            private int SalesNum;
            /**
             * IsAttention is an int rather than a boolean, so the server must send a number; a
             * JSON true or false here makes parsing throw JsonSyntaxException.
             */
            @SerializedName("IsAttention")
            private int IsAttention;
            @SerializedName("Courses")
            private List<CoursesBean> Courses;

            /**
             * Parses one merchant object on its own, for example
             * {"CustomerNo":"A1","CourseCount":3}, giving CourseCount 3,
             * MerchantMembershipTierType 0 and a null Courses list.
             */
            public static Item1Bean objectFromData(String str) {

                return new Gson().fromJson(str, Item1Bean.class);
            }

            public int getMerchantMembershipTierType() {
                return MerchantMembershipTierType;
            }

            public void setMerchantMembershipTierType(int merchantMembershipTierType) {
                MerchantMembershipTierType = merchantMembershipTierType;
            }

            public String getCustomerNo() {
                return CustomerNo;
            }

            public void setCustomerNo(String CustomerNo) {
                this.CustomerNo = CustomerNo;
            }

            public String getCustomerName() {
                return CustomerName;
            }

            public void setCustomerName(String CustomerName) {
                this.CustomerName = CustomerName;
            }

            public String getLogoUrl() {
                return LogoUrl;
            }

            public void setLogoUrl(String LogoUrl) {
                this.LogoUrl = LogoUrl;
            }

            public int getCourseCount() {
                return CourseCount;
            }

            public void setCourseCount(int CourseCount) {
                this.CourseCount = CourseCount;
            }

            public int getSalesNum() {
                return SalesNum;
            }

            public void setSalesNum(int SalesNum) {
                this.SalesNum = SalesNum;
            }

            public int getIsAttention() {
                return IsAttention;
            }

            public void setIsAttention(int IsAttention) {
                this.IsAttention = IsAttention;
            }

            /**
             * Returns the stored list itself, so changes made through it are visible in this bean.
             */
            public List<CoursesBean> getCourses() {
                return Courses;
            }

            public void setCourses(List<CoursesBean> Courses) {
                this.Courses = Courses;
            }

            /**
             * CoursesBean repeats CustomerNo and CustomerName from its enclosing merchant; Gson
             * fills both copies separately from each JSON object, so they agree only if the server
             * sends matching values.
             */
            public static class CoursesBean {

                @SerializedName("CustomerNo")
                private String CustomerNo;
                @SerializedName("CustomerName")
                private String CustomerName;
                @SerializedName("CourseCode")
                private String CourseCode;
                @SerializedName("CourseName")
                private String CourseName;
                @SerializedName("CourseImage")
                private String CourseImage;
                @SerializedName("MobileImage")
                private String MobileImage;
                @SerializedName("Number")
                private int Number;
                @SerializedName("EstimateClassesNum")
                private int EstimateClassesNum;
                @SerializedName("ClassesNum")
                private int ClassesNum;
                /**
                 * Price starts at 0.0 and keeps that value when the key is missing, which a caller
                 * cannot tell apart from a Price actually sent as 0.
                 */
                @SerializedName("Price")
                private double Price=0;
                @SerializedName("ExpertName")
                private String ExpertName;
                @SerializedName("SalesNum")
                private int SalesNum;

                /**
                 * Same parsing rules as the outer objectFromData, applied to one course object.
                 */
                public static CoursesBean objectFromData(String str) {
                    return new Gson().fromJson(str, CoursesBean.class);
                }

                public String getCustomerNo() {
                    return CustomerNo;
                }

                public void setCustomerNo(String CustomerNo) {
                    this.CustomerNo = CustomerNo;
                }

                public String getCustomerName() {
                    return CustomerName;
                }

                public void setCustomerName(String CustomerName) {
                    this.CustomerName = CustomerName;
                }

                public String getCourseCode() {
                    return CourseCode;
                }

                public void setCourseCode(String CourseCode) {
                    this.CourseCode = CourseCode;
                }

                public String getCourseName() {
                    return CourseName;
                }

                public void setCourseName(String CourseName) {
                    this.CourseName = CourseName;
                }

                public String getCourseImage() {
                    return CourseImage;
                }

                public void setCourseImage(String CourseImage) {
                    this.CourseImage = CourseImage;
                }

                public String getMobileImage() {
                    return MobileImage;
                }

                public void setMobileImage(String MobileImage) {
                    this.MobileImage = MobileImage;
                }

                public int getNumber() {
                    return Number;
                }

                public void setNumber(int Number) {
                    this.Number = Number;
                }

                public int getEstimateClassesNum() {
                    return EstimateClassesNum;
                }

                public void setEstimateClassesNum(int EstimateClassesNum) {
                    this.EstimateClassesNum = EstimateClassesNum;
                }

                public int getClassesNum() {
                    return ClassesNum;
                }

                public void setClassesNum(int ClassesNum) {
                    this.ClassesNum = ClassesNum;
                }

                public double getPrice() {
                    return Price;
                }

                public void setPrice(double Price) {
                    this.Price = Price;
                }

                public String getExpertName() {
                    return ExpertName;
                }

                public void setExpertName(String ExpertName) {
                    this.ExpertName = ExpertName;
                }

                public int getSalesNum() {
                    return SalesNum;
                }

                public void setSalesNum(int SalesNum) {
                    this.SalesNum = SalesNum;
                }
            }
        }
    }
}
