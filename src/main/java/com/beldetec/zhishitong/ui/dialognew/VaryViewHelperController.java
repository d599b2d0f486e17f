/*
 * Builds an empty-state screen from R.layout.message_center, fills in its message, icon and button
 * from the arguments, and passes it to the helper's showLayout. Each showEmpty call inflates a
 * fresh layout. restore hands control back to the helper's restoreView. The View constructor wraps
 * the view in a VaryViewHelper, which serves as the IVaryViewHelper.
 */
package com.beldetec.zhishitong.ui.dialognew;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.utils.AppInfo;

/**
 * 错误视图控制器
 */

public class VaryViewHelperController {
    private IVaryViewHelper helper;

    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    /**
     * 显示空视图
     *
     * @param drawableResId 资源ID
     * @param info          空视图提示语
     * @param emptyBtnTxt   空视图按钮显示文字
     * @param listener      空视图点击监听
     */
    public void showEmpty(int drawableResId, String info, String emptyBtnTxt, View.OnClickListener listener) {
        View layout = helper.inflate(R.layout.message_center);
        TextView txtInfo = (TextView) layout.findViewById(R.id.message_info);
        // A non-empty message also gets a 10dp top margin; the cast requires the message's parent
        // to be a LinearLayout. A null or empty message shows the fallback text with the margin
        // left as it is.
        if (!TextUtils.isEmpty(info)) {
            txtInfo.setText(info);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) txtInfo.getLayoutParams();
            layoutParams1.topMargin = AppInfo.dip2px(txtInfo.getContext(), 10);

            txtInfo.setLayoutParams(layoutParams1);
        } else {
            txtInfo.setText("抱歉,暂未获取到数据!");
        }

        ImageView iconEmpty = (ImageView) layout.findViewById(R.id.message_icon);
        // -1 means no icon, so the ImageView is hidden instead of loaded.
        if (drawableResId != -1) {
            iconEmpty.setVisibility(View.VISIBLE);
            iconEmpty.setImageResource(drawableResId);
        } else {
            iconEmpty.setVisibility(View.GONE);
        }

        TextView txtEmpty = (TextView) layout.findViewById(R.id.tv_empty_go);
        if (!TextUtils.isEmpty(emptyBtnTxt)) {//添加按钮文字
            txtEmpty.setText(emptyBtnTxt);
            // With text but no listener, the text is set but visibility stays as the layout
            // declares it.
            if (listener != null) {//添加点击事件
                txtEmpty.setVisibility(View.VISIBLE);
                txtEmpty.setOnClickListener(listener);
            }
        } else {
            txtEmpty.setVisibility(View.GONE);
        }

        helper.showLayout(layout);
    }

    /**
     * 显示空视图
     *
     * @param drawableResId 资源ID
     * @param info          空视图提示语
     * @param emptyBtnTxt   空视图按钮显示文字
     */
    public void showEmpty(int drawableResId, String info, String emptyBtnTxt) {
        // This overload takes no listener: the button text is shown grey with no background, and
        // no click handler is attached.
        View layout = helper.inflate(R.layout.message_center);
        TextView txtInfo = (TextView) layout.findViewById(R.id.message_info);
        if (!TextUtils.isEmpty(info)) {
            txtInfo.setText(info);
            txtInfo.setTextColor(Color.parseColor("#333333"));
        } else {
            txtInfo.setText("抱歉,暂未获取到数据!");
        }

        ImageView iconEmpty = (ImageView) layout.findViewById(R.id.message_icon);
        if (drawableResId != -1) {
            iconEmpty.setVisibility(View.VISIBLE);
            iconEmpty.setImageResource(drawableResId);
        } else {
            iconEmpty.setVisibility(View.GONE);
        }

        TextView txtEmpty = (TextView) layout.findViewById(R.id.tv_empty_go);
        if (!TextUtils.isEmpty(emptyBtnTxt)) {//添加按钮文字
            txtEmpty.setText(emptyBtnTxt);
            txtEmpty.setTextColor(Color.parseColor("#999999"));
            txtEmpty.setBackground(null);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }

        helper.showLayout(layout);
    }

    /**
     * 显示空视图
     *
     * @param drawableResId 资源ID
     * @param info          空视图提示语
     */
    public void showEmpty(int drawableResId, String info) {
        // Null button text hides the button, so only the message and the icon appear.
        showEmpty(drawableResId, info, null, null);
    }

    /**
     * 恢复视图
     */
    public void restore() {
        helper.restoreView();
    }
}
