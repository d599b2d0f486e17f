/*
 * Wraps a dialog's content view and caches its child views by id, so repeated lookups can skip
 * findViewById. The text, click and background setters all go through getView and do nothing when
 * no child has the given id. The empty-state methods build a VaryViewHelperController on a
 * container found by id on the first showEmpty call, and keep it for later calls and for
 * restoreEmpty. The content view must be set, by the two-argument constructor or by
 * setContentView, before any lookup or showEmpty call.
 */
package com.beldetec.zhishitong.ui.dialognew;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 存储子View对象，防止多次查询，提高性能
 */

public class DialogViewHelper {
    /**
     * Root that getView and the first showEmpty search under; it stays null until the two-argument
     * constructor or setContentView assigns it.
     */
    private View mContentView = null;
    /**
     * Created on the first showEmpty call and reused after that, so restoreEmpty does nothing
     * before any showEmpty call.
     */
    private VaryViewHelperController mVaryHelper = null;
    /**
     * Weak references let a cached child be garbage-collected; getView then looks it up again.
     */
    private SparseArray<WeakReference<View>> mViews;

    public DialogViewHelper() {
        mViews = new SparseArray<WeakReference<View>>();
    }

    public DialogViewHelper(Context context, int layoutResId) {
        this();
        // Inflated with a null parent, so the root is not attached to any parent view.
        mContentView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * 设置内容
     *
     * @param contentView
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    /**
     * 设置文本
     *
     * @param viewId
     * @param text
     */
    public void setText(int viewId, CharSequence text) {
        // getView gives null when no child has this id, and the text is then skipped without an
        // error.
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * 设置文本
     *
     * @param viewId
     * @param text
     */
    public void setBottomText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        if (tv != null) {
            (tv).setText(text);
        }
    }

    /**
     * 设置点击事件
     *
     * @param viewId
     * @param listener
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setBackground(int viewId, int colorResId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(colorResId);
        }
    }

    /**
     * 显示空布局
     *
     * @param layoutID
     * @param icon
     */
    public void showEmpty(int layoutID, int icon) {
        // Passes no button text and no listener, so the controller hides the button and shows only
        // this default message and the icon.
        showEmpty(layoutID, icon, "暂时还没有内容哦！", null, null);
    }

    /**
     * 显示空布局
     *
     * @param layoutID
     * @param icon
     * @param txtEmpty
     * @param emptyBtnTxt
     * @param listener
     */
    public void showEmpty(int layoutID, int icon, String txtEmpty, String emptyBtnTxt, View.OnClickListener listener) {
        View view = null;
        // Only the first call searches for layoutID; later calls reuse that controller, so a
        // different layoutID passed later has no effect.
        if (mVaryHelper == null) {
            view = mContentView.findViewById(layoutID);
            if (view == null) {
                throw new IllegalArgumentException("There is no such rootViewId in this dialog!");
            }

            mVaryHelper = new VaryViewHelperController(view);
        }

        mVaryHelper.showEmpty(icon, txtEmpty, emptyBtnTxt, listener);
    }

    /**
     * 恢复自定义错误布局
     */
    public void restoreEmpty() {
        // Does nothing until showEmpty has created the controller.
        if (mVaryHelper != null) {
            mVaryHelper.restore();
        }
    }

    /**
     * 获取设置的布局
     *
     * @return
     */
    public View getContentView() {
        return mContentView;
    }


    public <V extends View> V getView(int viewId) {
        View view = null;
        // A cache hit returns the live view; a missing or collected reference falls through to
        // findViewById.
        WeakReference<View> viewReference = mViews.get(viewId);
        if (viewReference != null) {
            view = viewReference.get();
        }

        if (view == null) {
            view = mContentView.findViewById(viewId);
            // A null result is cached too, but the next call sees null again and repeats the
            // search.
            mViews.put(viewId, new WeakReference<View>(view));
        }

        // Unchecked cast, so asking for the wrong view type fails with ClassCastException where
        // the caller assigns the result.
        return (V) view;
    }


}
