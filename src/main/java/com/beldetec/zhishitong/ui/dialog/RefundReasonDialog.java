/*
 * Shows a non-cancelable bottom dialog with a vertical list of refund reasons, one of which can be
 * shown as selected. setList feeds strings to MenuAdapter and arms a one-shot layout listener.
 * That listener posts run, which caps the list at three quarters of the screen height or lets it
 * wrap its content. Tapping a reason or the close icon dismisses the dialog, then reports
 * onSelected or onCancel to the optional OnListener.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickAdapter;
import com.beldetec.zhishitong.ui.adapter.base.MyBaseQuickViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RefundReasonDialog {

    /**
     * T is the item type passed back. The builder calls the listener with String items from the
     * adapter.
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         *
         * @param dialog        弹窗对象
         * @param position      条目位置
         * @param data          条目数据
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调
         *
         * @param dialog        弹窗对象
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>

            implements OnItemClickListener, View.OnLayoutChangeListener, Runnable {

        private final RecyclerView mRecyclerView;
        private final ImageView mCancelView;

        private final MenuAdapter mAdapter;
        private final boolean mAutoDismiss;
        private OnListener mListener;

        /**
         * Holds the list last passed to setList, which setSelectItem searches. It is null until
         * setList is called.
         */
        private List<String> dataSet;

        public Builder(Context context) {
            super(context);
            mAutoDismiss = true;
            setContentView(R.layout.dialog_refund_reason);
            // 点击外部不消失
            setCancelable(false);
            // 从底部弹出
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            // 设置灰色透明度
            setBackgroundDimAmount(0.3f);
            // 添加点击事件
            mRecyclerView = findViewById(R.id.rv_refund_reason);
            mCancelView = findViewById(R.id.iv_refund_reason_close);
            // Clicks on the close icon reach onClick below.
            setOnClickListener(mCancelView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new MenuAdapter(dataSet);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * Each id is resolved to its string in order, so the list matches the ids one to one.
         */
        public Builder setList(int... id) {
            List<String> list = new ArrayList<>(id.length);
            for (int i : id) {
                list.add(getString(i));
            }
            return setList(list);
        }

        public Builder setList(String... data) {
            // Arrays.asList wraps the array as a fixed-size list.
            return setList(Arrays.asList(data));
        }

        public Builder setList(List data) {
            dataSet = data;
            mAdapter.setNewData(dataSet);
            // Adding the listener here means the height check runs after the new rows are laid
            // out. onLayoutChange removes it again, so each setList triggers one check.
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * Call after setList. A null item or an empty or unset list leaves the selection
         * unchanged. The loop does not stop at the first match, so with duplicate texts the last
         * matching position ends up selected.
         */
        public Builder setSelectItem(String selectItem) {
            if (selectItem == null) {
                return this;
            }
            if (dataSet == null || dataSet.isEmpty()) {
                return this;
            }
            for (int i = 0; i < dataSet.size(); i++) {
                if (selectItem.equals(dataSet.get(i))){
                    if (mAdapter != null)
                        mAdapter.setSelectedPosition(i);
                }
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Any click dismisses the dialog, but only the close icon reports onCancel.
            dismiss();
            if (v == mCancelView) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener removes itself first, so the height change made in run, which causes
            // another layout, does not loop back here.
            mRecyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            // For a 2400 px screen: 2400 / 4 * 3 = 1800 px. A taller list is fixed at 1800 and
            // scrolls; otherwise it goes back to WRAP_CONTENT, so a later shorter list can shrink
            // again.
            int maxHeight = getScreenHeight() / 4 * 3;
            int recyclerViewHeight = mRecyclerView.getHeight();
            if (recyclerViewHeight > maxHeight) {
                if (layoutParams.height != maxHeight) {
                    layoutParams.height = maxHeight;
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            }
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // The dialog is dismissed before the callback, which still receives it through
            // getDialog along with the tapped position and its item.
            dismiss();

            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends MyBaseQuickAdapter<String, MyBaseQuickViewHolder> {

        /**
         * -1 means no row is selected.
         */
        private int mSelectedPosition;

        MenuAdapter(List<String> data) {
            super(R.layout.item_refund_reason_select, data);
            mSelectedPosition = -1;
        }

        MenuAdapter(Context context) {
            this(new ArrayList());
        }


        @Override
        protected void converts(MyBaseQuickViewHolder helper, String item) {
            // The row's index is found from the item itself, and its text is marked selected when
            // that index matches mSelectedPosition.
            int position = getItemPosition(item);
            TextView textView = helper.getView(R.id.tv_item_refund_reason);
            textView.setText(item);
            textView.setSelected(mSelectedPosition == position);
        }

        /**
         * 获取选中的位置
         */
        public int getSelectedPosition() {
            return mSelectedPosition;
        }

        /**
         * 设置选中的位置
         */
        public void setSelectedPosition(int position) {
            // Selecting the current position again does nothing. Otherwise the old and new rows
            // are both refreshed, so the old one loses its selected state and the new one gains
            // it.
            if (mSelectedPosition == position) {
                return;
            }
            // 取消上一个选中的条目
            notifyItemChanged(mSelectedPosition);
            mSelectedPosition = position;
            // 选中当前点击的条目
            notifyItemChanged(mSelectedPosition);
        }
    }
}
