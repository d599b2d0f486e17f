/*
 * Enables a main view only while every linked text view holds text, and disables it otherwise. The
 * Builder collects the text views and the main view. build attaches the manager as a TextWatcher
 * to each text view and runs one check at once, so the initial state is right before any typing.
 */
package com.beldetec.zhishitong.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 输入框联动：所有输入框都有内容时，主 View（提交按钮）才可用
 */
public final class InputTextManager implements TextWatcher {

    /** 主 View */
    private final View mView;
    /** 联动的输入框 */
    private final List<TextView> mViewSet;

    private InputTextManager(View view, List<TextView> viewSet) {
        mView = view;
        mViewSet = viewSet;
    }

    /**
     * @param activity 输入框所在的页面（输入框的监听随 View 一起释放，无需另外解除）
     */
    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 刷新主 View 的状态
     */
    public void notifyChanged() {
        for (TextView view : mViewSet) {
            // Only an empty string counts as missing, so text made only of spaces still counts as
            // filled. The first empty view ends the check.
            if ("".equals(view.getText().toString())) {
                setEnabled(false);
                return;
            }
        }
        setEnabled(true);
    }

    private void setEnabled(boolean enabled) {
        // Skips the call when the state is unchanged, since every keystroke runs this check.
        if (enabled != mView.isEnabled()) {
            mView.setEnabled(enabled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        /** 主 View */
        private View mView;
        /** 联动的输入框 */
        private final List<TextView> mViewSet = new ArrayList<>();

        private Builder() {}

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mView = view;
            return this;
        }

        /**
         * setMain must be called before build, because notifyChanged reads the main view
         * immediately.
         */
        public InputTextManager build() {
            InputTextManager helper = new InputTextManager(mView, mViewSet);
            for (TextView view : mViewSet) {
                view.addTextChangedListener(helper);
            }
            // With no text views added, the loop finds nothing empty and the main view ends up
            // enabled.
            helper.notifyChanged();
            return helper;
        }
    }
}
