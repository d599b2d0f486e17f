/*
 * Accepts a password that holds a digit and a letter and is 6 to 16 characters long, with no CJK
 * ideograph or listed space. For example, abc123 passes, while 123456 and abc12 fail.
 */
package com.beldetec.zhishitong.utils;

public class CheckPassword {

    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;
        boolean isLower = false;
        boolean isUpper = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                isDigit = true;
            } else if (Character.isUpperCase(str.charAt(i))) {
                isUpper = true;
            } else if (Character.isLowerCase(str.charAt(i))) {
                isLower = true;
            }
        }
        return isDigit && (isLower || isUpper) && str.matches("^[^\\u4e00-\\u9fa5  ]{6,16}$");
    }
}
