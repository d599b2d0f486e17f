/*
 * Shows a report dialog with four type choices, a free-text field with a live character counter,
 * and a commit button. selectReportType keeps exactly one type view selected and records its index
 * in mReportType. Commit refuses to proceed until a type is chosen, then shows a toast with the
 * evaluation info from setCourseEvaluationInfo and dismisses after two seconds.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.manager.InputTextManager;
import com.beldetec.zhishitong.utils.LogUtils;

public class ReportDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTvTypeAdvert, mTvType2, mTvType3, mTvTypeOther;
        private final EditText mEtInput;
        private final TextView mTvResidualInput;
        private final Button mBtnCommit;

        /**
         * -1 means no type chosen yet. selectReportType stores 1 to 4.
         */
        private int mReportType = -1;

        /* 课程评价信息 */
        private String mCourseEvaluationInfo;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_report);
            mTvTypeAdvert = findViewById(R.id.tv_dialog_report_type_1advert);
            mTvType2 = findViewById(R.id.tv_dialog_report_type_2);
            mTvType3 = findViewById(R.id.tv_dialog_report_type_3);
            mTvTypeOther = findViewById(R.id.tv_dialog_report_type_other);
            mEtInput = findViewById(R.id.et_dialog_report_input);
            mTvResidualInput = findViewById(R.id.tv_dialog_report_residual);
            mBtnCommit = findViewById(R.id.btn_dialog_report_commit);
            // The watcher is attached in the constructor, so the counter follows every edit from
            // the start.
            setETInputListener();

            // 添加点击事件
            setOnClickListener(mTvTypeAdvert, mTvType2, mTvType3, mTvTypeOther, mBtnCommit);

            // InputTextManager links the input field with the commit button as its main view.
            InputTextManager.with(getActivity())
                    .addView(mEtInput)
                    .setMain(mBtnCommit)
                    .build();
        }

        private void setETInputListener() {
            mEtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    LogUtils.loge("更改后：" + editable);
                    LogUtils.loge("更改后 1：" + editable.toString().trim());
                    // Shows the current length against 50. For example, 12 characters gives
                    // "12/50". The length counts leading and trailing spaces, unlike the trimmed
                    // value logged above.
                    mTvResidualInput.setText(editable.length() + "/50");
                }
            });
        }

        public Builder setCourseEvaluationInfo(String info) {
            mCourseEvaluationInfo = info;
            return this;
        }


        @Override
        public void onClick(View v) {
            super.onClick(v);
            int viewId = v.getId();
            // Views are compared by reference, so only these five fields are handled.
            if (v == mBtnCommit) {
                LogUtils.loge("数据验证并提交");
                // 提交数据
                if (mReportType < 0) {
                    // Without a chosen type, the commit stops here and the dialog stays open.
                    ToastUtils.show("请选择要举报的类型");
                    return;
                }
                ToastUtils.show("提交数据：" + mCourseEvaluationInfo);
                // The delay keeps the dialog open while the toast is shown before it closes.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 2000L);
            } else if (v == mTvTypeAdvert) {
                // 广告类型
                selectReportType(mTvTypeAdvert, 1);
            } else if (v == mTvType2) {
                selectReportType(mTvType2, 2);
            } else if (v == mTvType3) {
                selectReportType(mTvType3, 3);
            } else if (v == mTvTypeOther) {
                selectReportType(mTvTypeOther, 4);
            }
        }

        /**
         * 选择举报类型
         */
        private void selectReportType(TextView textView, int index) {
            // All four views are cleared before the chosen one is selected, so at most one looks
            // selected at a time.
            mTvTypeAdvert.setSelected(false);
            mTvType2.setSelected(false);
            mTvType3.setSelected(false);
            mTvTypeOther.setSelected(false);
            textView.setSelected(true);
            mReportType = index;
        }

    }
}
