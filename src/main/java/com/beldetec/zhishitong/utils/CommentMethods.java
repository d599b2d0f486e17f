/*
 * Collects stateless UI helpers: a permission check, pinyin conversion, red marking of an
 * asterisk, day counting, format checks, full-width to half-width conversion, bracket cleanup and
 * mm:ss formatting. Each method works only on its arguments, apart from the EventBus post and the
 * Activity held in CoursePurchaseActivity.myActivity.
 */
package com.beldetec.zhishitong.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.greenrobot.eventbus.EventBus;

/**
 * 公用方法类
 * 	// 1 是 读写 2 是读写和相机   3 是 推送
 */
public class CommentMethods {
    /**
     * Code 1 checks read and write storage, 2 adds the camera, and 3 checks notification access;
     * any other code does nothing. For 1 and 2, a missing permission only posts a PostEvent whose
     * tag tells a subscriber which explanation dialog to show. For 3, the permission is requested
     * directly from CoursePurchaseActivity.myActivity with request code 1.
     */
    public static void RequestPermisson(final Context mContext,final int mRequestValues) {
        if (1 == mRequestValues) {
             if (!XXPermissions.isGranted(mContext, Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)){
                 LogUtils.showMessage("没有存储权限 需要展示解析对话框");
                        EventBus.getDefault().post(new PostEvent("", MessageTag.showDialogValuesReadStorePermisson));
            }else{
                LogUtils.showMessage("已经有存储权限了 无需展示dialog");
            }
        } else if(2 == mRequestValues){
             if (!XXPermissions.isGranted(mContext, Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE,Permission.CAMERA)){
                 LogUtils.showMessage("没有相机权限 需要展示解析对话框");
                 EventBus.getDefault().post(new PostEvent("", MessageTag.showDialogValuesReadStoreCameraPermisson));
             }else{
                 LogUtils.showMessage("已经有相机权限了 无需展示dialog");
             }
        }else if(3 == mRequestValues){//推送权限
             if (!XXPermissions.isGranted(mContext, Permission.POST_NOTIFICATIONS)){
                 LogUtils.showMessage("没有通知权限 需要展示解析对话框");
                 ActivityCompat.requestPermissions(CoursePurchaseActivity.myActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS},1);
             }else{
                 LogUtils.showMessage("已经有通知权限了 无需展示dialog");
             }
        }

    }
    // 文字转拼音
    public static String toPinyin(String characters) {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = characters.toCharArray();
        // Whitespace is dropped, and characters from 19968 to 40869 become toneless upper-case
        // pinyin using the first reading returned. All other characters are copied unchanged, so 北
        // 京a gives BEIJINGA.
        for (char temp : charArray) {
            if (Character.isWhitespace(temp)) {
                continue;
            }
            // 判断是否为中文字符
            if (temp >= 19968 && temp <= 40869) {
               try {
                   String[] pyArray = PinyinHelper.toHanyuPinyinStringArray(temp, outputFormat);
                   stringBuilder.append(pyArray[0]);
               }catch (BadHanyuPinyinOutputFormatCombination e){
                   e.printStackTrace();
               }

            } else {
                stringBuilder.append(temp);
            }
        }
        return stringBuilder.toString();
    }

    //将填写信息中的“*”标红处理

    public static SpannableString shouldRedValues(String values){
        SpannableString spannableString = new SpannableString(values);
        // Only the first asterisk is coloured: for *姓名 the red span covers index 0 to 1. Text
        // without an asterisk is returned unstyled.
        int start = values.indexOf("*");
        if (start < 0) {
            return spannableString;
        }
        int end = start + 1;
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    //计算两个日期间隔几天
    public static int CountDayNumberValues(String mStartDay,String mEndDay){
        LogUtils.showMessage("开始时间："+mStartDay+"  结束时间："+mEndDay);

        int days;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = null;
        Date endDate = null;

        try {
            beginDate = sdf.parse(mStartDay);
            endDate = sdf.parse(mEndDay);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // Both dates are parsed in the default time zone, and the millisecond gap is divided by
        // 86,400,000 with truncation. An end three days after the start gives 3, and an earlier
        // end gives a negative count. An unparseable date throws RuntimeException.
        long diff = endDate.getTime() - beginDate.getTime();
        days = (int) (diff / (1000 * 60 * 60 * 24));

        return days;
    }
    //身份证校验
    public static boolean isValidIDCard(String idCard) {
        // 15位或18位身份证号码的正则表达式
        String idPattern = "^(\\d{17}[\\dX])$|^(\\d{15})$";

        // 验证输入是否与正则表达式匹配
        Pattern pattern = Pattern.compile(idPattern);
        // Only the shape is checked: 17 digits plus a digit or capital X, or 15 digits. Lower-case
        // x is rejected and no checksum is computed.
        Matcher matcher = pattern.matcher(idCard);

        // 如果匹配成功，返回 true，否则返回 false
        return matcher.matches();
    }

    // 邮箱校验
    public static Boolean isValidateEmail(String email) {
        // 输入的邮箱字符串
        // 正则表达式用于匹配邮箱地址
        String regex = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 匹配输入的字符串
        Matcher matcher = pattern.matcher(email);
        // 检查邮箱是否有效
        if(matcher.matches()){
            // Reached only when the whole string matches. That means a local part of letters,
            // digits, plus, underscore, dot or hyphen, then an at sign, a domain, and a final
            // label of two or more letters.
            LogUtils.showMessage("有效邮箱");
            return true;
        }else{
            return false;
        }
    }
    //校验邀请码
    public static Boolean isValidateYYcode(String value) {
        // 输入的邀请码字符串
        // 正则表达式用于匹配邀请码
        String regex = "^(([0-9A-Za-z]{15})|([0-9A-Za-z]{18})|([0-9A-Za-z]{20}))$";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 匹配输入的字符串
        Matcher matcher = pattern.matcher(value);
        // 检查邀请码是否有效
        if(matcher.matches()){
            // Exactly 15, 18 or 20 ASCII letters or digits match; a 16-character code fails.
            return true;
        }else{
            return false;
        }
    }
    //全角转半角
    //输入参数 输入的字符串 src
    public static String ToDBC(String src) {
        char[] c = src.toCharArray();//将字符串转换为字符数组
        for (int i = 0; i < c.length; i++) {    //遍历字符数组
            if (c[i] == 12288) {                //判断是否为全角的空格
                c[i] = (char) 32;                //将全角空格改为半角空格
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) { //判断是否为全角字符
                // Full-width forms 65281 to 65374 shift down by 65248 onto ASCII 33 to 126, so
                // full-width A (65313) becomes 65, plain A.
                c[i] = (char) (c[i] - 65248);    //是全角字符，减少2进制数
            }
        }
        return new String (c);                  //将字符数组转换为字符串后返回
    }
    //特殊符号过滤
    //输入参数 输入的字符串 str
    public static String StringFilter(String str) throws PatternSyntaxException {
        //先将【 】转为[]
        //再将!转为!
        //最后去掉『 』
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("!", "!");
        String regEx="[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // After the bracket replacements, the 『 and 』 marks are removed and the ends trimmed.
        return m.replaceAll("").trim();
    }
    //格式化显示时间
    public static String timeFormatting(long remainingTime) {

        // 将剩余时间转换为分和秒
        long seconds = (remainingTime / 1000) % 60;
        // The modulo discards whole hours: 3,725,000 ms gives 3725 s, which is 2 minutes and 5
        // seconds, so the result is 02:05.
        long minutes = ((remainingTime / 1000) % 3600) / 60;

        // 确保分和秒是两位数格式
        String formattedMinutes = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
        String formattedSeconds = seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);

        return formattedMinutes + ":" + formattedSeconds;
    }
}
