/*
 * A single-line text view that shows the selected item's text and, when clicked, opens a
 * ListPopupWindow anchored beneath itself that lists mItems through the inner ItemAdapter.
 * attachDataSource copies the data, refreshes the adapter and selects the first item. Picking a
 * row updates the selection, notifies the listener and closes the popup. The popup is created on
 * the first showDropDown and reused afterwards, and the listener also hears each show and dismiss.
 * Item text comes from String.valueOf, so any object type can be listed.
 */
package com.beldetec.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中的文字，点击后在下方弹出列表选择
 *
 * 列表条目布局的根节点是 TextView（或者包含一个 TextView），用来显示每一项的文字
 */
public class NiceSpinner extends AppCompatTextView {

    /** 数据源 */
    private final List<Object> mItems = new ArrayList<>();
    /** 条目布局 */
    @LayoutRes
    private int mItemLayout;
    /** 当前选中的位置 */
    private int mSelectedIndex = -1;

    /**
     * Created on the first showDropDown and kept from then on, so its listeners are installed only
     * once.
     */
    private ListPopupWindow mPopupWindow;
    private final ItemAdapter mAdapter = new ItemAdapter();

    @Nullable
    private OnSpinnerItemSelectedListener mListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setClickable(true);
        setOnClickListener(v -> {
            // With no data there is nothing to list, so clicks do nothing.
            if (mItems.isEmpty()) {
                return;
            }
            if (isShowing()) {
                dismissDropDown();
            } else {
                showDropDown();
            }
        });
    }

    /**
     * 设置数据源，默认选中第一项
     *
     * @param dataSet    数据
     * @param itemLayout 下拉列表的条目布局
     */
    public <T> void attachDataSource(List<T> dataSet, @LayoutRes int itemLayout) {
        mItems.clear();
        // A null list is treated like an empty one: the items are cleared and the selection
        // becomes -1.
        if (dataSet != null) {
            mItems.addAll(dataSet);
        }
        mItemLayout = itemLayout;
        // Notifying before re-selecting lets an open popup show the new rows.
        mAdapter.notifyDataSetChanged();
        setSelectedIndex(mItems.isEmpty() ? -1 : 0);
    }

    /**
     * 选中某一项（不回调监听）
     */
    public void setSelectedIndex(int position) {
        // Any out-of-range position, including -1, clears both the index and the text; for
        // example, 5 with 3 items. The listener is not called on this path or on the valid one.
        if (position < 0 || position >= mItems.size()) {
            mSelectedIndex = -1;
            setText(null);
            return;
        }
        mSelectedIndex = position;
        // String.valueOf turns a null item into the text "null".
        setText(String.valueOf(mItems.get(position)));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 获取当前选中的数据（没有数据时为空）
     */
    @Nullable
    public Object getSelectedItem() {
        // This relies on mSelectedIndex being either -1 or a valid index, which setSelectedIndex
        // and attachDataSource maintain.
        return mSelectedIndex < 0 ? null : mItems.get(mSelectedIndex);
    }

    /**
     * 获取某个位置上的数据
     */
    public Object getItemAtPosition(int position) {
        // There is no bounds check here, so an invalid position makes List.get throw
        // IndexOutOfBoundsException.
        return mItems.get(position);
    }

    public void setOnSpinnerItemSelectedListener(@Nullable OnSpinnerItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 弹出下拉列表
     */
    public void showDropDown() {
        if (mPopupWindow == null) {
            mPopupWindow = new ListPopupWindow(getContext());
            mPopupWindow.setAdapter(mAdapter);
            mPopupWindow.setAnchorView(this);
            // In modal mode a touch outside dismisses the popup instead of reaching the views
            // beneath it.
            mPopupWindow.setModal(true);
            mPopupWindow.setBackgroundDrawable(createPopupBackground());
            mPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                // The selection is updated before the listener runs, so getSelectedIndex inside
                // onItemSelected already reports the new position.
                setSelectedIndex(position);
                if (mListener != null) {
                    mListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
                // Dismissing fires the dismiss listener, which reports onShowPop(false).
                dismissDropDown();
            });
            mPopupWindow.setOnDismissListener(() -> {
                if (mListener != null) {
                    mListener.onShowPop(false);
                }
            });
        }
        // Once the spinner is laid out the popup matches its width; before the first layout
        // getWidth is 0, so the popup wraps its content instead.
        mPopupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.show();
        // onShowPop(true) is reported on every call, even if the popup was already showing.
        if (mListener != null) {
            mListener.onShowPop(true);
        }
    }

    /**
     * 收起下拉列表
     */
    public void dismissDropDown() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    protected void onDetachedFromWindow() {
        // This closes a popup that is still anchored to this view when the view leaves its window.
        dismissDropDown();
        super.onDetachedFromWindow();
    }

    /**
     * 下拉列表的背景：白色
     */
    private Drawable createPopupBackground() {
        return new ColorDrawable(0xFFFFFFFF);
    }

    /**
     * 下拉列表的适配器
     */
    private final class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, and this is the id the listener receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A layout of 0 (no data source attached yet) falls back to a bare TextView.
                view = mItemLayout != 0
                        ? LayoutInflater.from(parent.getContext()).inflate(mItemLayout, parent, false)
                        : new TextView(parent.getContext());
            }
            // The first TextView in depth-first child order receives the text; if the row contains
            // none, it is left as inflated.
            TextView textView = findTextView(view);
            if (textView != null) {
                textView.setText(String.valueOf(mItems.get(position)));
            }
            return view;
        }

        @Nullable
        private TextView findTextView(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Recurses into nested groups and stops at the first TextView found.
                    TextView textView = findTextView(group.getChildAt(i));
                    if (textView != null) {
                        return textView;
                    }
                }
            }
            return null;
        }
    }
}
