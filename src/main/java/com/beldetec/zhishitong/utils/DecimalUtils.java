/*
 * Formats numbers for display: a fixed two-decimal string, a bucketed review count, and a sales
 * figure scaled to units of ten thousand or one hundred million.
 */
package com.beldetec.zhishitong.utils;

import java.text.DecimalFormat;

public final class DecimalUtils {
    /**
     * 保留两位小数
     *
     * @param num 原数字
     * @return 结果字符
     */
    public static String getDecimalTwoPlaces(double num) {
        // Prints exactly two decimals with at least one integer digit, rounding half-even, so 0.5
        // gives 0.50.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(num);
    }

    /**
     * 获取评价数
     *
     * @param num 评价数
     * @return String
     */
    public static String getEvaluationNum(int num) {
        if (num >= 100000) {
            return "10万+";
        }
        if (num >= 50000) {
            return "5万+";
        }
        if (num >= 10000) {
            return "1万+";
        }
        if (num >= 5000) {
            return "5千+";
        }
        if (num >= 1000) {
            return "1千+";
        }
        return Integer.toString(num);
    }


    /**
     * 获取销售额
     *
     * @param num 销售量
     * @return 结果字符
     */
    public static String getSalesNum(int num) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (num >= 100000000) {
            // Keeps up to two decimals, so 150000000 gives 1.5亿 and 123456 gives 12.35万.
            return df.format(num / 100000000d) + "亿";
        }
        if (num >= 10000) {
            return df.format(num / 10000d) + "万";
        }
        return Integer.toString(num);
    }
}
