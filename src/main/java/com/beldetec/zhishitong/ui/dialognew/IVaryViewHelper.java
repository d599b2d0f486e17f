/*
 * Methods for reading, inflating and swapping a view's current layout, and for restoring it.
 */
package com.beldetec.zhishitong.ui.dialognew;

import android.content.Context;
import android.view.View;

/**
 * 空视图切换接口
 */

public interface IVaryViewHelper {

    View getCurrentLayout();

    void restoreView();

    void showLayout(View view);

    View inflate(int layoutId);

    View getView();

    Context getContext();
}
