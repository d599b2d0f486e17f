/*
 * Bottom menu dialog. setList copies the items into mData and rebuilds the list layout with one
 * TextView row per item and a thin divider between rows. Tapping a row passes its index and the
 * matching mData element to OnListener.onSelected, and the cancel view calls onCancel. In both
 * cases the dialog reference is read first, then the dialog is dismissed if auto dismiss is on,
 * then the listener runs.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部菜单弹窗：一列选项 + 取消。点击选项回调所选位置和数据，然后关闭弹窗。
 */
public final class MenuDialog {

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
            extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;

        /** 菜单数据 */
        private final List<Object> mData = new ArrayList<>();
        /** 原始类型：onSelected 收到的是 setList 传入的条目 */
        @SuppressWarnings("rawtypes")
        private OnListener mListener;
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_common_menu);
            // 从底部弹出
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            mListLayout = findViewById(R.id.ll_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            // Only the cancel view is registered here. Item rows get their own lambdas in setList,
            // so onClick only ever sees cancel.
            setOnClickListener(mCancelView);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        public Builder setList(List<?> data) {
            mData.clear();
            // A null list just clears the menu. Duplicate items are kept as separate rows.
            if (data != null) {
                mData.addAll(data);
            }
            mListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < mData.size(); i++) {
                TextView itemView = (TextView) inflater.inflate(R.layout.item_common_menu, mListLayout, false);
                // Rows show String.valueOf of each item, so any object works and a null item shows
                // as "null".
                itemView.setText(String.valueOf(mData.get(i)));
                final int position = i;
                // Each row captures its own data index. Dividers are not clickable, so this index
                // lines up with mData even though the child indexes do not.
                itemView.setOnClickListener(v -> onItemClick(position));
                mListLayout.addView(itemView);
                // 条目之间的分割线
                if (i < mData.size() - 1) {
                    View line = new View(getContext());
                    line.setBackgroundColor(0xFFE5E5E5);
                    mListLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // Null or empty text hides the cancel view.
            mCancelView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        private void onItemClick(int position) {
            // The dialog is read before dismissing, and that same reference is passed to the
            // listener.
            BaseDialog dialog = getDialog();
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener == null) {
                return;
            }
            // Unchecked call: the listener's T must match the element type given to setList.
            mListener.onSelected(dialog, position, mData.get(position));
        }

        @Override
        public void onClick(View view) {
            if (view == mCancelView) {
                BaseDialog dialog = getDialog();
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(dialog);
            }
        }
    }
}
