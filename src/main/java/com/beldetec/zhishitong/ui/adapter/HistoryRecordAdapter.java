/*
 * Two-level browse-history list of date group nodes (HRecordInfo.Data) and course leaf nodes
 * (Course), each drawn by its own provider. getItemType maps a node's class to view type 0 or 1,
 * and that number must match the provider's getItemViewType. Date providers span the full row
 * width, and each date node hands its course list to the base node adapter through getChildNode.
 * Course clicks reach an OnCourseItemClickListener only when one has been set.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.utils.DateUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter extends BaseNodeAdapter {

    /**
     * Null until setOnCourseItemClickListener runs; CourseNodeProvider reads this field at click
     * time, not at construction.
     */
    private OnCourseItemClickListener mListener;

    public HistoryRecordAdapter(@Nullable List<BaseNode> data) {
        super(data);
        addFullSpanNodeProvider(new DateNodeProvider());
        // mListener is still null here, which does not matter because the provider's constructor
        // ignores its argument.
        addNodeProvider(new CourseNodeProvider(mListener));
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> list, int position) {
        BaseNode item = list.get(position);
        if (item instanceof HRecordInfo.Data) {
            return 0;
        } else if (item instanceof HRecordInfo.Data.Course) {
            return 1;
        } else
            return -1;
    }

    public void setOnCourseItemClickListener(OnCourseItemClickListener onCourseItemClickListener) {
        this.mListener = onCourseItemClickListener;
    };

    public interface OnCourseItemClickListener {
        void onCourseItemClick(BaseNodeAdapter nodeAdapter, View view, int position);
    }

    /**
     * Response model with a status code, status info and a list of date groups. HRecordInfo, Data
     * and Course are non-static inner classes, so creating one with new needs an enclosing
     * instance.
     */
    public class HRecordInfo {

        private List<Data> data;
        private int statusCode;
        private String statusInfo;

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(String statusInfo) {
            this.statusInfo = statusInfo;
        }

        public class Data extends BaseNode {

            private String id;
            private String time;
            private List<Course> course;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public List<Course> getCourse() {
                return course;
            }

            public void setCourse(List<Course> course) {
                this.course = course;
            }


            @Nullable
            @Override
            public List<BaseNode> getChildNode() {
                // Returns a copy, so changes to the returned list leave the course field
                // untouched; the ArrayList copy constructor throws NullPointerException when
                // course is null.
                return new ArrayList<>(course);
            }

            public class Course extends BaseNode {

                private String cid;
                private String cTime;
                private String name;

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public String getCTime() {
                    return cTime;
                }

                public void setCTime(String cTime) {
                    this.cTime = cTime;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                @Nullable
                @Override
                public List<BaseNode> getChildNode() {
                    // Leaf node: returns a fresh empty list on each call, so a course has no
                    // children.
                    return new ArrayList<>();
                }
            }
        }
    }

    public class DateNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 0;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_history_record_date;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, @NonNull BaseNode item) {
            // Flat adapter position of this date node, used below to treat the first row
            // differently.
            int position = HistoryRecordAdapter.this.getItemPosition(item);
            HRecordInfo.Data data = (HRecordInfo.Data) item;

            TextView tv_item_history_record_date = helper.getView(R.id.tv_item_history_record_date);
            // Caches the TextView's original padding in a tag keyed by its own id the first time
            // the view is bound. Recycled views can then get that padding back after a position-0
            // bind has changed it.
            int[] originalPadding = (int[]) tv_item_history_record_date.getTag(R.id.tv_item_history_record_date);
            if (originalPadding == null) {
                originalPadding = new int[]{tv_item_history_record_date.getPaddingLeft(), tv_item_history_record_date.getPaddingTop(),
                        tv_item_history_record_date.getPaddingRight(), tv_item_history_record_date.getPaddingBottom()};
                tv_item_history_record_date.setTag(R.id.tv_item_history_record_date, originalPadding);
            }

            // The first row drops the horizontal padding, and if the top padding is 0 or less it
            // reuses the bottom one; for example, top 0 and bottom 12 gives top 12. This reads the
            // current padding, which an earlier position-0 bind may already have changed.
            if (position == 0) {
                // The parent lookup here is only logged.
                int parentNode = getAdapter().findParentNode(item);
                int paddingTop = tv_item_history_record_date.getPaddingTop();
                int paddingBottom = tv_item_history_record_date.getPaddingBottom();
                LogUtils.loge("日期标题的底部内边距：" + paddingBottom + "\n" + "paddingTop:" + paddingTop + "\nparentNode:" + parentNode);
                tv_item_history_record_date.setPadding(0, (paddingTop <= 0) ? paddingBottom : paddingTop, 0, paddingBottom);
            } else {
                // Other rows restore the cached original padding, undoing a position-0 bind if
                // this view was recycled from the first row.
                tv_item_history_record_date.setPadding(originalPadding[0], originalPadding[1], originalPadding[2], originalPadding[3]);
            }

            DateUtils.stringToDate("", "s", "yyyy年MM月dd日");
            // Shows the time string exactly as received.
            tv_item_history_record_date.setText(data.getTime());
        }

        /**
         * A tap on a date header only logs its position, time and id.
         */
        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
            HRecordInfo.Data data1 = (HRecordInfo.Data) data;
            LogUtils.loge("分组标题点击：" + position + "\t-- " + data1.getTime() + "\t-- " + data1.getId());
        }
    }

    public class CourseNodeProvider extends BaseNodeProvider {

        /**
         * The listener argument is ignored; onClick reads the outer adapter's mListener instead,
         * so a listener set later through the setter still takes effect.
         */
        public CourseNodeProvider(OnCourseItemClickListener listener) {
        }

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_history_record_course;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, @NonNull BaseNode item) {
            HRecordInfo.Data.Course course = (HRecordInfo.Data.Course) item;
            helper.setText(R.id.tv_item_history_record_course_name, course.getName());
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {

            // The cast holds because this provider handles only view type 1, which getItemType
            // gives only to Course nodes.
            HRecordInfo.Data.Course course = (HRecordInfo.Data.Course) data;
            LogUtils.loge("课程的点击事件：" + position + "\tcid:" + course.getCid() + "\t -- " + course.getName());
            BaseNodeAdapter adapter = getAdapter();
            if (mListener != null) {
                // Both parent lookups are only logged; the listener receives the flat adapter
                // position.
                int parentNode = adapter.findParentNode(position);
                int parentNode1 = adapter.findParentNode(data);
                LogUtils.loge("parentNode:" + parentNode + "\tparentNode1:" + parentNode1);
                mListener.onCourseItemClick(adapter, view, position);
            }
        }
    }
}
