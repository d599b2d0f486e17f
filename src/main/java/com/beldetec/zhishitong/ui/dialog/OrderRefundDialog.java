/*
 * Shows a refund-progress dialog with four step labels and colours them according to how far a
 * refund has got.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;

/**
 * @function：订单退款进度页面
 */
public final class OrderRefundDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTvRefundOne;
        private final TextView mTvRefundTwo;
        private final TextView mTvRefundThree;
        private final TextView mTvRefundFour;
        public Builder(Context context) {
            super(context);
            // All four labels come from dialog_refund_schedule and keep their layout colours until
            // setRefundSchedule recolours them.
            setContentView(R.layout.dialog_refund_schedule);
            mTvRefundOne = findViewById(R.id.tv_dialog_order_refund_one);
            mTvRefundTwo = findViewById(R.id.tv_dialog_order_refund_two);
            mTvRefundThree = findViewById(R.id.tv_dialog_order_refund_three);
            mTvRefundFour = findViewById(R.id.tv_dialog_order_refund_four);
        }

        /**
         * 设置退款进度（1~4）：当前步骤标红，已完成的步骤标绿
         */
        public Builder setRefundSchedule(int schedule){
            // Each branch sets all four colours, so a later call overwrites earlier ones. For
            // example, schedule 3 makes steps one and two green, step three red and step four the
            // common text colour. Values outside 1 to 4 match no branch and leave the colours as
            // they were.
            if (schedule==1){
                mTvRefundOne.setTextColor(getColor(R.color.redDB0000));
                mTvRefundTwo.setTextColor(getColor(R.color.common_text_color));
                mTvRefundThree.setTextColor(getColor(R.color.common_text_color));
                mTvRefundFour.setTextColor(getColor(R.color.common_text_color));
            }else if (schedule==2){
                mTvRefundOne.setTextColor(getColor(R.color.green048001));
                mTvRefundTwo.setTextColor(getColor(R.color.redDB0000));
                mTvRefundThree.setTextColor(getColor(R.color.common_text_color));
                mTvRefundFour.setTextColor(getColor(R.color.common_text_color));
            }else if (schedule==3){
                mTvRefundOne.setTextColor(getColor(R.color.green048001));
                mTvRefundTwo.setTextColor(getColor(R.color.green048001));
                mTvRefundThree.setTextColor(getColor(R.color.redDB0000));
                mTvRefundFour.setTextColor(getColor(R.color.common_text_color));
            }else if (schedule==4){
                mTvRefundOne.setTextColor(getColor(R.color.green048001));
                mTvRefundTwo.setTextColor(getColor(R.color.green048001));
                mTvRefundThree.setTextColor(getColor(R.color.green048001));
                mTvRefundFour.setTextColor(getColor(R.color.redDB0000));
            }

            // The builder is returned whatever the value, so the call chains even when nothing
            // changed.
            return this;
        }
    }
}
