/*
 * Shows the invoice request for one order. The order is read from a JSON intent extra, its code is
 * used to fetch the invoice record, and setPageData fills the screen from that record. The amount
 * displayed comes from the order price, not from the invoice. Paper and electronic invoices show
 * different recipient rows, and invoice type 1 reveals the company tax and bank block. An order
 * that does not parse, a null invoice record or a failed fetch closes the page.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.StringUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.InvoiceDetailInfoBean;
import com.beldetec.zhishitong.http.api.OrderInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.utils.DecimalUtils;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class InvoiceDetailsActivity extends AppActivity implements IResponseCallBack {

    /**
     * 跳转来源传过来的信息
     */
    private static final String INTENT_KEY_IN_ORDER_INVOICE_INFO = "order_invoice_info";

    /**
     * orderMessage is the order serialized as JSON. NEW_TASK is added for non-Activity contexts,
     * which Android requires for starting an activity from them.
     */
    public static void start(Context context, String orderMessage) {
        Intent intent = new Intent(context, InvoiceDetailsActivity.class);
        intent.putExtra(INTENT_KEY_IN_ORDER_INVOICE_INFO, orderMessage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView mTvStatus;
    private TextView mTvPriceReal;
    private CheckBox mCbProgress1, mCbProgress2, mCbProgress3;
    /**
     * Order price kept from initData so it can be displayed once the invoice arrives.
     */
    private double mOrderPrice;
    private TextView mTvInvoiceType;
    private TextView mTvInvoiceContent;
    private TextView mTvInvoicePrice;
    private TextView mTvInvoiceTitle;
    private LinearLayoutCompat mLLCEnterpriseRoot;
    private TextView mTvInvoiceTaxNumber;
    private TextView mTvInvoiceUnitAddress;
    private TextView mTvInvoiceUnitPhone;
    private TextView mTvInvoiceOpenBank;
    private TextView mTvInvoiceOpenBankNumber;
    private TextView mTvPaperTips;
    private LinearLayoutCompat mLLCReceiptNameRoot;
    private TextView mTvReceiptName;
    private LinearLayoutCompat mLLCReceiptEmailRoot;
    private TextView mTvReceiptEmail;
    private LinearLayoutCompat mLLCReceiptAddressRoot;
    private TextView mTvReceiptAddress;
    private LinearLayoutCompat mLLCReceiptPhoneRoot;
    private TextView mTvReceiptPhone;
    private Map<Integer, String> mContentMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_details;
    }

    @Override
    protected void initView() {
        mTvStatus = (TextView) findViewById(R.id.tv_invoice_details_status);
        mTvPriceReal = (TextView) findViewById(R.id.tv_invoice_details_price_real);
        mCbProgress1 = (CheckBox) findViewById(R.id.cb_invoice_details_progress1);
        mCbProgress2 = (CheckBox) findViewById(R.id.cb_invoice_details_progress2);
        mCbProgress3 = (CheckBox) findViewById(R.id.cb_invoice_details_progress3);
        mTvInvoiceType = (TextView) findViewById(R.id.tv_invoice_details_type);
        mTvInvoiceContent = (TextView) findViewById(R.id.tv_invoice_details_content);
        mTvInvoicePrice = (TextView) findViewById(R.id.tv_invoice_details_price);
        mTvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_details_title);

        mLLCEnterpriseRoot = (LinearLayoutCompat) findViewById(R.id.llc_invoice_details_enterprise_root);
        mTvInvoiceTaxNumber = (TextView) findViewById(R.id.tv_invoice_details_tax_number);
        mTvInvoiceUnitAddress = (TextView) findViewById(R.id.tv_invoice_details_address);
        mTvInvoiceUnitPhone = (TextView) findViewById(R.id.tv_invoice_details_phone);
        mTvInvoiceOpenBank = (TextView) findViewById(R.id.tv_invoice_details_bank);
        mTvInvoiceOpenBankNumber = (TextView) findViewById(R.id.tv_invoice_details_bank_number);
        mTvPaperTips = (TextView) findViewById(R.id.tv_invoice_details_paper_tips);
        mLLCReceiptNameRoot = (LinearLayoutCompat) findViewById(R.id.llc_invoice_details_receipt_name_root);
        mTvReceiptName = (TextView) findViewById(R.id.tv_invoice_details_receipt_name);
        mLLCReceiptEmailRoot = (LinearLayoutCompat) findViewById(R.id.llc_invoice_details_receipt_email_root);
        mTvReceiptEmail = (TextView) findViewById(R.id.tv_invoice_details_receipt_email);
        mLLCReceiptAddressRoot = (LinearLayoutCompat) findViewById(R.id.llc_invoice_details_receipt_address_root);
        mTvReceiptAddress = (TextView) findViewById(R.id.tv_invoice_details_receipt_address);
        mLLCReceiptPhoneRoot = (LinearLayoutCompat) findViewById(R.id.llc_invoice_details_receipt_phone_root);
        mTvReceiptPhone = (TextView) findViewById(R.id.tv_invoice_details_receipt_phone);

    }

    @Override
    protected void initData() {
        String orderMessage = getString(INTENT_KEY_IN_ORDER_INVOICE_INFO);
        OrderInfoBean orderInfoData = JsonUtils.jsonToBean(orderMessage, OrderInfoBean.class);

        // An order that does not parse closes the page at once.
        if (orderInfoData == null) {
            LogUtils.loge("订单信息错误，无法展示详情页");
            finish();
            return;
        }

        mOrderPrice = orderInfoData.getPrice();
        String orderCode = orderInfoData.getOrderCode();

        // A blank order code only shows a toast. The page stays open, but no request is made, so
        // the views keep their layout defaults.
        if (StringUtils.isTrimEmpty(orderCode)) {
            toast("订单号异常");
            return;
        }

        mContentMap = new HashMap<>();
        mContentMap.put(0, "信息技术服务");
        mContentMap.put(1, "服务费");
        mContentMap.put(2, "培训费");

        requestInvoiceDetail(orderCode);
    }

    private void setPageData(InvoiceDetailInfoBean invoiceInfoData) {
        if (invoiceInfoData == null) {
            finish();
            return;
        }

        // Maps the server state to a progress step: state 0 (rejected) gives -1, state 2 (under
        // review) gives 1, and state 1 (issued) gives 2. Any other state keeps step 0 and an empty
        // status text.
        int step = 0, state = invoiceInfoData.getState();
        String status = "";
        if (state == 0) {
            step = -1;
            status = "审核拒绝";
        } else if (state == 1) {
            step = 2;
            status = "已开票";
        } else if (state == 2) {
            step = 1;
            status = "审核中";
        }

        double orderPrice = mOrderPrice;
        int invoiceType = invoiceInfoData.getInvoiceType();
        int isPaperInvoice = invoiceInfoData.getIsPaperInvoice();
        String invoiceContent = invoiceInfoData.getRemark();

        String invoiceTitle = invoiceInfoData.getHeader();
        String invoiceTaxNumber = invoiceInfoData.getCompanyAccount();
        String invoiceUnitAddress = invoiceInfoData.getCompanyAdress();
        String invoiceUnitPhone = invoiceInfoData.getCompanyTelphone();
        String invoiceOpenBank = invoiceInfoData.getBankName();
        String invoiceOpenBankNumber = invoiceInfoData.getBankAccount();

        String email = invoiceInfoData.getEmail();
        String receiptName = invoiceInfoData.getName();
        String receiptAddress = invoiceInfoData.getAddress();
        String receiptPhone = invoiceInfoData.getMobile();

        mTvStatus.setText(status);

        // Formatted once and reused for both amount labels.
        String price = DecimalUtils.getDecimalTwoPlaces(orderPrice);
        mTvPriceReal.setText(price + "元");
        // Only step 2 gets the issued wording; every other step shows the plain amount label.
        mTvPriceReal.setText((step == 2 ? "已开发票金额：" : "开发票金额：") + price + "元");

        // Each checkbox is ticked once the step reaches it. Step 1 ticks the first two, step 2
        // ticks all three, and a rejection (-1) ticks none.
        mCbProgress1.setChecked(step >= 0);
        mCbProgress2.setChecked(step >= 1);
        mCbProgress3.setChecked(step >= 2);

        mTvInvoiceType.setText(isPaperInvoice == 1 ? "纸质发票" : "电子发票");
        mTvInvoiceContent.setText(invoiceContent);
        mTvInvoicePrice.setText("￥" + price + "元");
        mTvInvoiceTitle.setText(invoiceTitle);

        // The company rows appear only for invoice type 1, but their text is set either way.
        mLLCEnterpriseRoot.setVisibility(invoiceType == 1 ? View.VISIBLE : View.GONE);
        mTvInvoiceTaxNumber.setText(invoiceTaxNumber);
        mTvInvoiceUnitAddress.setText(invoiceUnitAddress);
        mTvInvoiceUnitPhone.setText(invoiceUnitPhone);
        mTvInvoiceOpenBank.setText(invoiceOpenBank);
        mTvInvoiceOpenBankNumber.setText(invoiceOpenBankNumber);

        // Paper invoices (1) show the tip, name, address and phone rows, while electronic ones (0)
        // show only the email row. Any other value hides all five.
        mTvPaperTips.setVisibility(isPaperInvoice == 1 ? View.VISIBLE : View.GONE);
        mLLCReceiptNameRoot.setVisibility(isPaperInvoice == 1 ? View.VISIBLE : View.GONE);
        mTvReceiptName.setText(receiptName);
        mLLCReceiptEmailRoot.setVisibility(isPaperInvoice == 0 ? View.VISIBLE : View.GONE);
        mTvReceiptEmail.setText(email);
        mLLCReceiptAddressRoot.setVisibility(isPaperInvoice == 1 ? View.VISIBLE : View.GONE);
        mTvReceiptAddress.setText(receiptAddress);
        mLLCReceiptPhoneRoot.setVisibility(isPaperInvoice == 1 ? View.VISIBLE : View.GONE);
        mTvReceiptPhone.setText(receiptPhone);


    }


    private void requestInvoiceDetail(String orderCode) {
        HttpRequest.getInvoiceDetail(this, orderCode, this, this, "api/Order/GetInvoice");
    }


    @Override
    public void onSuccess(String key, Object result) {
        // Only the invoice request uses this callback; its data goes straight to setPageData,
        // which closes the page when the data is null.
        if ("api/Order/GetInvoice".equals(key)) {
            HttpData<InvoiceDetailInfoBean> httpData = (HttpData<InvoiceDetailInfoBean>) result;
            InvoiceDetailInfoBean invoiceInfoData = httpData.getData();
            setPageData(invoiceInfoData);
        }
    }


    @Override
    public void onFail(String key, Object result) {
        // A failure closes the page without any message.
        if ("api/Order/GetInvoice".equals(key)) {
            finish();
        }
    }


}
