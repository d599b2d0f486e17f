/*
 * Gson model for a response whose Data holds a tree of category-like nodes, typed three levels
 * deep. The root carries Code, Msg, Detail and RefreshToken beside Data, and every node repeats
 * the same fields (Id, Name, ParentId, ParentName, State, the create and modify fields and
 * ChildNodes). Gson builds each level by following the declared element type of ChildNodes:
 * DataBean, then ChildNodesBeanX, then ChildNodesBean, whose own ChildNodes has no element class.
 * Parsing normally starts at the root's objectFromData, and each nested class has its own
 * objectFromData for JSON text holding a single node.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherTypeValuesBean {

    @SerializedName("Code")
    private String Code;
    @SerializedName("Msg")
    private String Msg;
    /**
     * Detail and RefreshToken are typed Object, so Gson fills them with whatever the JSON holds: a
     * String, a Double for any number, a Boolean, or a map or list for nested structures, and
     * callers must cast to match.
     */
    @SerializedName("Detail")
    private Object Detail;
    @SerializedName("RefreshToken")
    private Object RefreshToken;
    /**
     * Null when the response has no Data key or sends null, so callers iterating it need a null
     * check; an empty JSON array gives an empty list.
     */
    @SerializedName("Data")
    private List<DataBean> Data;

    /**
     * Builds a fresh Gson on every call; a null argument returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static TeacherTypeValuesBean objectFromData(String str) {

        return new Gson().fromJson(str, TeacherTypeValuesBean.class);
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

    public Object getDetail() {
        return Detail;
    }

    public void setDetail(Object Detail) {
        this.Detail = Detail;
    }

    public Object getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(Object RefreshToken) {
        this.RefreshToken = RefreshToken;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One top-level node; its children are parsed as ChildNodesBeanX, one level down.
     */
    public static class DataBean {

        /**
         * The int fields stay 0 when the key is missing, and also when the JSON value is null,
         * because Gson does not assign null to a primitive.
         */
        @SerializedName("Id")
        private int Id;
        @SerializedName("Name")
        private String Name;
        @SerializedName("ParentId")
        private int ParentId;
        @SerializedName("ParentName")
        private String ParentName;
        @SerializedName("State")
        private int State;
        /**
         * Typed Object like the root's Detail, so the runtime type follows the JSON value.
         */
        @SerializedName("LastModifyPeopleId")
        private Object LastModifyPeopleId;
        @SerializedName("LastModifyTime")
        private Object LastModifyTime;
        @SerializedName("CreateId")
        private int CreateId;
        /**
         * Kept as the raw text the server sends; no date parsing happens here.
         */
        @SerializedName("CreateTime")
        private String CreateTime;
        /**
         * Gson reads the generic element type kept on this field, so each child becomes a
         * ChildNodesBeanX with its own typed children.
         */
        @SerializedName("ChildNodes")
        private List<ChildNodesBeanX> ChildNodes;

        /**
         * Same behaviour as the root's objectFromData, for text holding one node.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getParentId() {
            return ParentId;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public String getParentName() {
            return ParentName;
        }

        public void setParentName(String ParentName) {
            this.ParentName = ParentName;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public Object getLastModifyPeopleId() {
            return LastModifyPeopleId;
        }

        public void setLastModifyPeopleId(Object LastModifyPeopleId) {
            this.LastModifyPeopleId = LastModifyPeopleId;
        }

        public Object getLastModifyTime() {
            return LastModifyTime;
        }

        public void setLastModifyTime(Object LastModifyTime) {
            this.LastModifyTime = LastModifyTime;
        }

        public int getCreateId() {
            return CreateId;
        }

        public void setCreateId(int CreateId) {
            this.CreateId = CreateId;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public List<ChildNodesBeanX> getChildNodes() {
            return ChildNodes;
        }

        public void setChildNodes(List<ChildNodesBeanX> ChildNodes) {
            this.ChildNodes = ChildNodes;
        }

        /**
         * Second level of the tree, with the same fields as DataBean except that its children are
         * ChildNodesBean.
         */
        public static class ChildNodesBeanX {

            @SerializedName("Id")
            private int Id;
            @SerializedName("Name")
            private String Name;
            @SerializedName("ParentId")
            private int ParentId;
            @SerializedName("ParentName")
            private String ParentName;
            @SerializedName("State")
            private int State;
            @SerializedName("LastModifyPeopleId")
            private Object LastModifyPeopleId;
            @SerializedName("LastModifyTime")
            private Object LastModifyTime;
            @SerializedName("CreateId")
            private int CreateId;
            @SerializedName("CreateTime")
            private String CreateTime;
            /**
             * Children here are typed ChildNodesBean, the last level with a declared class.
             */
            @SerializedName("ChildNodes")
            private List<ChildNodesBean> ChildNodes;

            /**
             * Parses one second-level node from JSON text.
             */
            public static ChildNodesBeanX objectFromData(String str) {

                return new Gson().fromJson(str, ChildNodesBeanX.class);
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getParentId() {
                return ParentId;
            }

            public void setParentId(int ParentId) {
                this.ParentId = ParentId;
            }

            public String getParentName() {
                return ParentName;
            }

            public void setParentName(String ParentName) {
                this.ParentName = ParentName;
            }

            public int getState() {
                return State;
            }

            public void setState(int State) {
                this.State = State;
            }

            public Object getLastModifyPeopleId() {
                return LastModifyPeopleId;
            }

            public void setLastModifyPeopleId(Object LastModifyPeopleId) {
                this.LastModifyPeopleId = LastModifyPeopleId;
            }

            public Object getLastModifyTime() {
                return LastModifyTime;
            }

            public void setLastModifyTime(Object LastModifyTime) {
                this.LastModifyTime = LastModifyTime;
            }

            public int getCreateId() {
                return CreateId;
            }

            public void setCreateId(int CreateId) {
                this.CreateId = CreateId;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public List<ChildNodesBean> getChildNodes() {
                return ChildNodes;
            }

            public void setChildNodes(List<ChildNodesBean> ChildNodes) {
                this.ChildNodes = ChildNodes;
            }
            /**
             * Third and deepest typed level; its own children are given no class.
             */
            public static class ChildNodesBean {

                @SerializedName("Id")
                private int Id;
                @SerializedName("Name")
                private String Name;
                @SerializedName("ParentId")
                private int ParentId;
                @SerializedName("ParentName")
                private String ParentName;
                @SerializedName("State")
                private int State;
                @SerializedName("LastModifyPeopleId")
                private Object LastModifyPeopleId;
                @SerializedName("LastModifyTime")
                private Object LastModifyTime;
                @SerializedName("CreateId")
                private int CreateId;
                @SerializedName("CreateTime")
                private String CreateTime;
                /**
                 * List<?> gives Gson no element type, so any fourth-level nodes arrive as maps
                 * keyed by the JSON field names, with numbers as Double, for example an Id of 5
                 * becomes 5.0, not as bean objects.
                 */
                @SerializedName("ChildNodes")
                private List<?> ChildNodes;

                /**
                 * Parses one third-level node from JSON text.
                 */
                public static ChildNodesBean objectFromData(String str) {

                    return new Gson().fromJson(str, ChildNodesBean.class);
                }

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public int getParentId() {
                    return ParentId;
                }

                public void setParentId(int ParentId) {
                    this.ParentId = ParentId;
                }

                public String getParentName() {
                    return ParentName;
                }

                public void setParentName(String ParentName) {
                    this.ParentName = ParentName;
                }

                public int getState() {
                    return State;
                }

                public void setState(int State) {
                    this.State = State;
                }

                public Object getLastModifyPeopleId() {
                    return LastModifyPeopleId;
                }

                public void setLastModifyPeopleId(Object LastModifyPeopleId) {
                    this.LastModifyPeopleId = LastModifyPeopleId;
                }

                public Object getLastModifyTime() {
                    return LastModifyTime;
                }

                public void setLastModifyTime(Object LastModifyTime) {
                    this.LastModifyTime = LastModifyTime;
                }

                public int getCreateId() {
                    return CreateId;
                }

                public void setCreateId(int CreateId) {
                    this.CreateId = CreateId;
                }

                public String getCreateTime() {
                    return CreateTime;
                }

                public void setCreateTime(String CreateTime) {
                    this.CreateTime = CreateTime;
                }

                /**
                 * Returns those untyped elements, so callers must treat each one as a map rather
                 * than a bean.
                 */
                public List<?> getChildNodes() {
                    return ChildNodes;
                }

                public void setChildNodes(List<?> ChildNodes) {
                    this.ChildNodes = ChildNodes;
                }
            }
        }
    }
}
