/*
 * Read-only view of an order's invoice details as parsed by Gson, with either key spelling
 * accepted for every field. Status, invoice type and paper or electronic form arrive as int codes
 * that callers compare against the values noted on each field. Company fields such as tax number
 * and bank, and delivery fields such as recipient and address, sit side by side in one object. An
 * absent key reads as null for text and 0 for numbers.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

/**
 * 订单的发票详情
 */
public class InvoiceDetailInfoBean {

    /** 状态：0 审核拒绝，1 已开票，2 审核中 */
    @SerializedName(value = "State", alternate = {"state"})
    private int state;
    /** 发票类型：1 企业 */
    @SerializedName(value = "InvoiceType", alternate = {"invoiceType"})
    private int invoiceType;
    /** 1 纸质发票，0 电子发票 */
    @SerializedName(value = "IsPaperInvoice", alternate = {"isPaperInvoice"})
    private int isPaperInvoice;
    /** 发票内容 */
    @SerializedName(value = "Remark", alternate = {"remark"})
    private String remark;
    /** 发票抬头 */
    @SerializedName(value = "Header", alternate = {"header"})
    private String header;
    /** 税号 */
    @SerializedName(value = "CompanyAccount", alternate = {"companyAccount"})
    private String companyAccount;
    /** 单位地址 */
    @SerializedName(value = "CompanyAdress", alternate = {"companyAdress"})
    private String companyAdress;
    /** 单位电话 */
    @SerializedName(value = "CompanyTelphone", alternate = {"companyTelphone"})
    private String companyTelphone;
    /** 开户银行 */
    @SerializedName(value = "BankName", alternate = {"bankName"})
    private String bankName;
    /** 银行账号 */
    @SerializedName(value = "BankAccount", alternate = {"bankAccount"})
    private String bankAccount;
    /** 接收邮箱 */
    @SerializedName(value = "Email", alternate = {"email"})
    private String email;
    /** 收件人 */
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    /** 收件地址 */
    @SerializedName(value = "Address", alternate = {"address"})
    private String address;
    /** 收件人电话 */
    @SerializedName(value = "Mobile", alternate = {"mobile"})
    private String mobile;

    /**
     * Because 0 means rejected, a response that leaves out State reads as rejected rather than
     * unknown.
     */
    public int getState() {
        return state;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    /**
     * An absent key likewise reads as 0, which is the electronic form.
     */
    public int getIsPaperInvoice() {
        return isPaperInvoice;
    }

    public String getRemark() {
        return remark;
    }

    public String getHeader() {
        return header;
    }

    public String getCompanyAccount() {
        return companyAccount;
    }

    public String getCompanyAdress() {
        return companyAdress;
    }

    public String getCompanyTelphone() {
        return companyTelphone;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }
}
