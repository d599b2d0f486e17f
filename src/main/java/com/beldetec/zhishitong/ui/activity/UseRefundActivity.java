/*
 * Shows a static page of refund rules: initView fills one TextView with fixed numbered text, and
 * initData does nothing.
 */
package com.beldetec.zhishitong.ui.activity;

import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;

public class UseRefundActivity extends AppActivity {
    private TextView tex_refund;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_userrefund;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tex_refund = (TextView)findViewById(R.id.tex_refund);

        // The leading newline and the blank lines between rules only add spacing on screen.
        String str = "\n" +
                "1、课程在观看时长超过2分钟以后不支持退款\n\n" +
                "2、课程未观看或者观看不足2分钟以内支持退款\n\n" +
                "3、课程购买一年以上未观看，课程失效不再支持退款\n\n" +
                "4、课程退款金额根据课程购买的支付通道原路返回，工作日资金48小时内到账，节假日顺延\n";
        tex_refund.setText(str);
    }
}
