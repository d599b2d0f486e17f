package com.beldetec.zhishitong.ui.activity;

/**
 * 入驻会员支付页的另一个入口名：服务订单列表的“继续支付”用它打开（extra "values" 为订单 Json）。
 * 页面与 {@link PaymentMemberActivity} 完全相同。
 */
public final class PaymentMemberActivity2 extends PaymentMemberActivity {
}
