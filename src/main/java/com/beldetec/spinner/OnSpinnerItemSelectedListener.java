package com.beldetec.spinner;

import android.view.View;

/**
 * 下拉选择框的监听
 */
public interface OnSpinnerItemSelectedListener {

    /**
     * 选中了某一项
     *
     * @param parent   下拉选择框
     * @param view     被点击的条目视图
     * @param position 选中的位置
     * @param id       条目 id（同 position）
     */
    void onItemSelected(NiceSpinner parent, View view, int position, long id);

    /**
     * 下拉列表显示 / 隐藏
     *
     * @param show true 表示显示，false 表示隐藏
     */
    void onShowPop(Boolean show);
}
