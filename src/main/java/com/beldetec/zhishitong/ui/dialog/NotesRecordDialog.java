/*
 * Shows a bottom popup listing a course's learning notes. NotesRecordAdapter binds each
 * LearnNotesInfoBean to a row with its marked time and text, and registers the row's child views
 * for clicks. The Builder inflates the popup, attaches the adapter, dismisses on the back icon and
 * sends row child clicks to onItemChildClick. That method reads the tapped note's offset and text,
 * and the edit action opens an InputDialog prefilled with that text. Rows come only from setList.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.beldetec.base.BaseDialog;
import com.beldetec.base.BasePopupWindow;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.api.LearnNotesInfoBean;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.List;

/**
 * @function：笔记记录 popup
 */
public final class NotesRecordDialog {

    public interface INotesItemBeans {
        String notesContent();
        int notesTime();
        int notesId();
    }

    /**
     * Rows use item_notes_record; converts fills two text views for each item.
     */
    public static final class NotesRecordAdapter extends MyBaseQuickAdapter<LearnNotesInfoBean , MyBaseQuickViewHolder> {

        public NotesRecordAdapter(List<LearnNotesInfoBean> data) {
            super(R.layout.item_notes_record, data);
            // Only these child ids are delivered to the OnItemChildClickListener, so another
            // clickable view in the row layout has to be listed here as well.
            addChildClickViewIds(R.id.iv_item_notes_record_play, R.id.tv_item_notes_record_time
                    , R.id.iv_item_notes_record_deleted, R.id.tv_item_notes_record_edit, R.id.tv_test_pop);
        }

        @Override
        protected void converts(MyBaseQuickViewHolder holder, LearnNotesInfoBean item) {
            // getOffset is in seconds; multiplying by 1000L gives milliseconds as a long, so 75
            // becomes 75000, before stringForTime formats it after the 标记于 prefix.
            holder.setText(R.id.tv_item_notes_record_time, "标记于  "+ CommonUtil.stringForTime(item.getOffset()* 1000L));
            holder.setText(R.id.tv_item_notes_record_notes, item.getText());
        }
    }

    public static final class Builder
            extends BasePopupWindow.Builder<NotesRecordDialog.Builder>
                implements View.OnLayoutChangeListener, Runnable, OnItemChildClickListener {

        /** 关闭 */
        private final ImageView mIvBack;
        /** 课程名称 */
        private final TextView mTvTitle;
        /** 笔记列表 */
        private final RecyclerView mRv;
        /** 数据列表 */
        private List<LearnNotesInfoBean> mNotesList;
        /** adapter适配器 */
        private final NotesRecordAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_note_record);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            // 获取布局view
            mIvBack = findViewById(R.id.iv_dialog_notes_record_back);
            mTvTitle = findViewById(R.id.tv_dialog_notes_record_name);
            mRv = findViewById(R.id.rv_dialog_notes_record);
            // 设置adapter
            mAdapter = new NotesRecordAdapter(mNotesList);
            // The adapter was built from mNotesList, which is still null at this point; rows
            // appear only after setList supplies data.
            mRv.setAdapter(mAdapter);
            // 设置item点击事件
            mAdapter.setOnItemChildClickListener(this);
            // Clicks on the back icon are routed to onClick.
            setOnClickListener(mIvBack);
        }

        /**
         * 设置标题
         *
         * @param title     课程名称
         */
        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            return this;
        }

        /**
         * 数据更新
         */
        public Builder setList(List list) {
            // Keeps the list and hands the same list object to the adapter through setNewInstance,
            // which replaces any rows shown before.
            mNotesList = list;
            mAdapter.setNewInstance(list);
            return this;
        }

        //实现点击逻辑
        @Override
        public void onClick(View v) {
            // Any other view routed here is ignored.
            if (v == mIvBack) {
                // 退出
                dismiss();
            }
        }

        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            int id = view.getId();
            // position indexes the adapter's current data, which is the list last passed to
            // setList.
            LearnNotesInfoBean  itemBean = (LearnNotesInfoBean)adapter.getData().get(position);
            itemBean.getId();
            int notesTime = itemBean.getOffset();
            String notesContent = itemBean.getText();
            if(id == R.id.iv_item_notes_record_play){
                // 跳转到播放的指定位置
                LogUtils.loge("执行跳转到播放指定位置:"+notesTime);
            }else if(id == R.id.iv_item_notes_record_deleted){
                LogUtils.loge("删除");
            }
            else if(id == R.id.tv_item_notes_record_edit){
                LogUtils.loge("编辑-弹出输入框，输入框获取焦点，显示软键盘，输入框游标定位到最后");
                // Opens a separate InputDialog prefilled with the tapped note's text and a fixed
                // hint.
                InputDialog.Builder inputNotesEditDialog  = new InputDialog.Builder(getContext())
                        .setContent(notesContent)
                        .setHint("请输入笔记内容")
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                            }
                        });
                inputNotesEditDialog.show();
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        }

        @Override
        public void run() {

        }
    }
}
