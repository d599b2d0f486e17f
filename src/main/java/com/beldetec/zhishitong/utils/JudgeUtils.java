/*
 * Validates user input: mobile numbers, integers within long or int range, decimal numbers and
 * passwords, and masks a phone number for display. Regular expressions check the shape first, and
 * parsing then rejects values that overflow the target type. checkPassword relies on
 * CheckPassword.isLetterDigit for the composition rule and can show a toast with the reason.
 */
package com.beldetec.zhishitong.utils;

import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

/**
 * desc   : 输入内容的校验
 */
public final class JudgeUtils {

    private JudgeUtils() {}

    /**
     * 是否是手机号（1 开头的 11 位数字，第二位 3-9）
     */
    public static boolean isMobileNum(String mobile) {
        // matches() requires the whole string to fit: 13800138000 passes, 12800138000 fails on its
        // second digit, and a 12-digit number fails on length.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号中间四位打码，例如 138****5678；不是 11 位时原样返回
     */
    public static String getPhone(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() != 11) {
            return mobile;
        }
        // Keeps the characters at indexes 0-2 and 7-10, so 13800138000 becomes 138****8000.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 是否是整数（在 long 范围内）
     */
    public static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text) || !text.matches("^-?\\d+$")) {
            return false;
        }
        try {
            // The regex allows any number of digits, so parsing rejects values beyond the long
            // range, such as 9223372036854775808.
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 是否是整数（在 int 范围内）
     */
    public static boolean isInteger(String text) {
        if (TextUtils.isEmpty(text) || !text.matches("^-?\\d+$")) {
            return false;
        }
        try {
            // The same check against int: 2147483648 passes the regex but fails here.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 是否是整数或小数，例如 12、-3、0.5、12.80
     */
    public static boolean isNumberDecimal(String text) {
        // A decimal point needs digits on both sides, so ".5" and "12." both fail. A leading + is
        // also rejected.
        return !TextUtils.isEmpty(text) && text.matches("^-?\\d+(\\.\\d+)?$");
    }

    /**
     * 检查密码（6-16 位，同时含字母和数字，不含汉字和空格）
     *
     * @param showToast 不合格时是否弹出提示
     * @return          不合格时返回 true
     */
    public static boolean checkPassword(String password, boolean showToast) {
        String message = null;
        if (TextUtils.isEmpty(password)) {
            message = "请输入密码";
        } else if (!CheckPassword.isLetterDigit(password)) {
            message = "密码需为6-16位字母和数字的组合";
        }
        if (message == null) {
            // The result is inverted: false means the password passed both checks.
            return false;
        }
        if (showToast) {
            ToastUtils.show(message);
        }
        return true;
    }
}
