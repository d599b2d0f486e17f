/*
 * Swaps views in and out of the slot first held by one original view. The first showLayout call
 * records that view's parent, child index and layout params. Each later call removes whatever
 * occupies that index and inserts the requested view there with those params, and restoreView puts
 * the original back the same way. inflate and getContext use the original view's context, so
 * replacement views can be built before they are shown.
 */
package com.beldetec.zhishitong.ui.dialognew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在原视图所在的位置换上另一个视图（空视图、错误视图），也可以换回原视图。
 * 换上去的视图沿用原视图的布局参数和在父布局中的位置。
 */
public class VaryViewHelper implements IVaryViewHelper {

    /** 原视图 */
    private final View view;
    /**
     * parentView also serves as the init flag: it stays null until the first showLayout.
     */
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    /** 当前显示的视图 */
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        if (view.getParent() != null) {
            parentView = (ViewGroup) view.getParent();
        } else {
            // 原视图还没有加到布局里时，放到页面的内容区
            parentView = view.getRootView().findViewById(android.R.id.content);
        }
        if (parentView == null) {
            // Thrown when the view has no parent and no android.R.id.content container can be
            // found from its root view.
            throw new IllegalStateException("The view has no parent to switch layouts in");
        }
        // 不在父布局里时，放到最后
        int count = parentView.getChildCount();
        // Example: if the view is not among 4 children, the index is 4, so the first replacement
        // is appended instead of replacing anything.
        viewIndex = count;
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    /**
     * Returns null until showLayout or restoreView has run once.
     */
    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        // The field, not a parameter, so the original view goes back into the slot.
        showLayout(view);
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        // Recorded even when no swap follows.
        this.currentView = view;
        // 已经在显示的就不再替换
        if (parentView.getChildAt(viewIndex) != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // A view still attached elsewhere must leave its old parent first, since addView
                // throws for a view that already has one.
                parent.removeView(view);
            }
            if (viewIndex < parentView.getChildCount()) {
                parentView.removeViewAt(viewIndex);
            }
            if (params != null) {
                parentView.addView(view, viewIndex, params);
            } else {
                parentView.addView(view, viewIndex);
            }
        }
    }

    @Override
    public View inflate(int layoutId) {
        // With a null root, the layout root's own layout_ attributes are not applied. showLayout
        // uses the original view's params when it has any.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
