/*
 * Holds the views of one list item for the quick adapter, adding nothing to the library's
 * BaseViewHolder beyond a public View constructor.
 */
package com.beldetec.zhishitong.ui.adapter.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 列表条目 ViewHolder（BRVAH 通过反射调用 (View) 构造方法创建）
 */
public class MyBaseQuickViewHolder extends BaseViewHolder {

    public MyBaseQuickViewHolder(@NonNull View view) {
        super(view);
    }
}
