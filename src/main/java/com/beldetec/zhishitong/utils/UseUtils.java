/*
 * Static, stateless helpers for an Android app: reading and setting the text of views, joining and
 * splitting delimited strings, opening screens and system intents, reading manifest meta-data,
 * parsing and formatting numbers, converting dp and reading screen size, coloring keyword matches,
 * adjusting tabs, and mapping sex codes to and from Chinese labels. No method keeps state between
 * calls, so they can be called in any order. paramsSplicing and the one-argument splitStr share
 * the "!@#" delimiter and work as a pair: the first packs values into one string and the second
 * unpacks it.
 */
package com.beldetec.zhishitong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UseUtils {

    /**
     * 当前类生成类名,用于日志打印的关键字
     */
    public static String getClassName(Class<?> cl) {
        // A null class still yields the fixed suffix alone, so the result is never null or empty.
        String className = "";
        if (null != cl) {
            className = cl.getSimpleName();
        }
        return className + "_robin";
    }

    public static String getEtStr(EditText editText) {
        if (editText == null) {
            return "";
        }
        // Leading and trailing whitespace is trimmed, so a field holding only spaces reads as "".
        return editText.getText().toString().trim();
    }

    public static String getViewText(TextView textView) {
        if (textView == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static String getItemEditText(Activity activity, @IdRes int id) {
        // A missing id makes findViewById return null, which fails the instanceof test, so an
        // absent view is logged and "" is returned instead of throwing. EditText extends TextView,
        // so edit fields pass this test too.
        if (activity.findViewById(id) instanceof TextView) {
            return ((TextView) (activity.findViewById(id))).getText().toString().trim();
        } else {
            LogUtils.loge("传入的Id有误非TextView类型的Id");
            return "";
        }

    }

    public static void setItemEditText(Activity activity, @IdRes int id, String content) {
        // This is the same check as in getItemEditText: any TextView, including an EditText, gets
        // the text, and anything else, or no view at all, is only logged.
        if (activity.findViewById(id) instanceof TextView) {
            ((TextView) (activity.findViewById(id))).setText(content);
        } else {
            LogUtils.loge("传入的Id有误非TextView类型的Id");
        }
    }

    public static String getTvStr(TextView textView) {
        // Unlike getViewText, there is no null guard here, so a null TextView throws
        // NullPointerException.
        return textView.getText().toString().trim();
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        if (editText != null && maxLength > 0) {
            // setFilters replaces the whole filter array, so any filters set earlier on the field
            // are dropped. A maxLength of zero or less leaves the field untouched.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public static boolean isStrEmpty(String content) {
        // Whitespace is not treated as empty, so " " returns false.
        return content == null || content.equals("");
    }

    /**
     * 传入EditText、TextView对象统一判断是否是空字符!
     */
    public static boolean isTvEmpty(View view) {
        String content = "";
        // EditText is a subclass of TextView, so it has to be tested first. Any other kind of
        // view, or null, leaves content as "" and counts as empty. Both branches trim, so "  "
        // also counts as empty.
        if (view instanceof EditText) {
            content = getEtStr(((EditText) view));
        } else if (view instanceof TextView) {
            content = getTvStr(((TextView) view));
        }
        return content == null || content.equals("") ? true : false;
    }

    public static String[] splitStr(String splitStr) {
        String delimiter = "!@#";
        // Without the delimiter, the whole input comes back as a one-element array, so "" gives
        // [""]. A null input throws NullPointerException.
        if (!splitStr.contains(delimiter)) {
            return new String[]{splitStr};
        }
        // String.split drops trailing empty strings, which absorbs the delimiter that
        // paramsSplicing appends after every value: "a!@#b!@#" gives ["a","b"].
        String[] split = splitStr.split(delimiter);
        return split;
    }

    public static String paramsSplicing(String... str) {
        StringBuilder stringBuilder = new StringBuilder();
        String delimiter = "!@#";
        if (str == null) return "";
        for (String str1 :
                str) {
            // The delimiter follows every value, including the last, so ("a","b") gives
            // "a!@#b!@#". A null element is appended as the text "null".
            stringBuilder.append(str1).append(delimiter);
        }
        return stringBuilder.toString();
    }

    public static String[] splitStr(String splitStr, String delimiter) {
        // String.split treats the delimiter as a regular expression, so "," splits "a,b" into
        // ["a","b"], while regex metacharacters in a delimiter keep their pattern meaning.
        if (!splitStr.contains(delimiter)) {
            return new String[]{splitStr};
        }
        String[] split = splitStr.split(delimiter);
        return split;
    }

    public static String stringSplicing(String midStr, String... str) {
        StringBuilder stringBuilder = new StringBuilder();
        if (str == null) return "";
        // The separator goes only between items, so ("-", "a", "b", "c") gives "a-b-c" and an
        // empty array gives "".
        for (int i = 0; i < str.length; i++) {
            if (str.length - 1 == i) {
                stringBuilder.append(str[i]);
            } else {
                stringBuilder.append(str[i]).append(midStr);
            }
        }
        return stringBuilder.toString();
    }

    public static String stringSplicingForMap(String midStr, Map str) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty map returns "" before the loop runs.
        if (str == null || str.size() < 1) {
            return "";
        }
        int i = 0;
        // Values are joined in the map's own iteration order, so a HashMap gives no fixed order.
        // The counter i marks the last value so that no separator trails it: values 1 and 2 with
        // "," give "1,2".
        for (Object object :
                str.values()) {
            if (i == str.values().size() - 1) {
                stringBuilder.append(object);
            } else {
                stringBuilder.append(object).append(midStr);
            }
            i++;
        }
        return stringBuilder.toString();
    }

    public static String stringSplicing(String midStr, int... str) {
        StringBuilder stringBuilder = new StringBuilder();
        if (str == null) return "";
        // This joins the same way as the String overload: (",", 1, 2, 3) gives "1,2,3".
        for (int i = 0; i < str.length; i++) {
            if (str.length - 1 == i) {
                stringBuilder.append(str[i]);
            } else {
                stringBuilder.append(str[i]).append(midStr);
            }
        }
        return stringBuilder.toString();
    }

    public static Map<Object, Object> strTopMap(Object[] key, Object[] content) {
        Map<Object, Object> map = null;
        // If either array is null, the result is null rather than an empty map. key[i] pairs with
        // content[i], so content needs at least key.length entries or an
        // ArrayIndexOutOfBoundsException is thrown. Extra content entries are ignored, and a
        // repeated key keeps the value from its last position.
        if (key != null && content != null) {
            map = new HashMap<Object, Object>();
            for (int i = 0; i < key.length; i++) {
                map.put(key[i], content[i]);
            }
        }
        return map;
    }

    public static void startPage(Activity activity, Class<?> toActivityClass) {
        Intent intent = new Intent(activity, toActivityClass);
        activity.startActivity(intent);
    }

    public static void startPage(Activity activity, Intent toActivityClass) {
        activity.startActivity(toActivityClass);
    }

    public static void startFinishPage(Activity activity, Class<?> toActivityClass) {
        Intent intent = new Intent(activity, toActivityClass);
        activity.startActivity(intent);
        // Calling finish() after startActivity removes the current screen from the back stack, so
        // Back from the new screen does not return here.
        activity.finish();
    }

    public static void startFinishPage(Activity activity, Intent toActivityClass) {
        activity.startActivity(toActivityClass);
        activity.finish();
    }

    public static String isEmptyNoMsg(String value) {
        // TextUtils.isEmpty is true only for null or zero length, so a value made of spaces is
        // returned unchanged instead of the placeholder.
        return TextUtils.isEmpty(value) ? "暂无信息" : value;
    }

    public static String isEmptyNoMsg(String value, String msg) {
        return TextUtils.isEmpty(value) ? msg : value;
    }

    public static <T> T requireNonNull(T params) {
        if (params == null) {
            throw new NullPointerException("this <T> obj is null");
        }
        return params;
    }

    public static void callPhone(String phone, Activity activity) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }

    public static void startSystemSettings(Activity activity, String params) {
        LogUtils.loge("activity.getPackageName:" + activity.getPackageName() + "\n" + "params-packageName:" + params);
        // The settings page opened belongs to the package named in params, which need not be the
        // caller's own; both names are logged so they can be compared.
        Uri uri = Uri.parse("package:" + params);
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }

    public static String getMetaData(Context context, String metaDataKey) {
        // A null context, an empty key and a key absent from the meta-data all give "".
        if (context == null || TextUtils.isEmpty(metaDataKey)) {
            return "";
        }
        Object metaData = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (applicationInfo.metaData != null) {
                    metaData = applicationInfo.metaData.get(metaDataKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package is rethrown unchecked, so callers
            // see an IllegalArgumentException instead of a checked exception.
            throw new IllegalArgumentException("Could not read the name in the manifest file.", e);
        }
        if (null == metaData) {
            return "";
        }
        // Meta-data values keep their parsed type, so an integer entry comes back as its decimal
        // text through toString.
        return metaData.toString();
    }

    public static double stringToDouble(String number) {
        // Any input that is empty or that JudgeUtils.isNumberDecimal rejects gives 0, so a result
        // of 0 cannot tell a real zero from bad input.
        if (!TextUtils.isEmpty(number) && JudgeUtils.isNumberDecimal(number)) {
            return Double.parseDouble(number);
        }
        return 0;
    }

    public static int stringToInt(String number) {
        // This uses the same 0 fallback, with JudgeUtils.isInteger deciding what is accepted.
        if (!TextUtils.isEmpty(number) && JudgeUtils.isInteger(number)) {
            return Integer.parseInt(number);
        }
        return 0;
    }

    public static String getDecimalFormat(double val) {
        // The pattern "#.##" keeps at most two decimals, drops trailing zeros and rounds
        // half-even: 3.456 gives "3.46", 3.10 gives "3.1" and 3.0 gives "3". The decimal separator
        // follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(val);
    }

    public static int dp2px(Context context, int dp) {
        // The float result is cast to int, which truncates: at density 2.75, 10 dp is 27.5 px and
        // becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(final Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(final Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static SpannableStringBuilder stringToHighLight(CharSequence charSequence, String newKeyWorks, boolean sure) {
        SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
        try {
            List<String> tmpStr = new ArrayList<>();
            if (sure) {
                // When sure is set, the keyword is cut into single UTF-16 chars, and each one is
                // highlighted on its own, so the keyword "ab" colors every "a" and every "b".
                // Otherwise only the whole keyword is matched.
                for (int i = 0, size = newKeyWorks.length(), m = 1; i < size; i += m) {
                    tmpStr.add(newKeyWorks.substring(i, i + m));
                }
            } else {
                tmpStr.add(newKeyWorks);
            }

            for (int m = 0, size = tmpStr.size(); m < size; m++) {
                // The keyword is matched literally: every regex metacharacter in it is quoted.
                tmpStr.set(m, Pattern.quote(tmpStr.get(m)));
                // The "(?i)" flag makes matching case-insensitive, but without UNICODE_CASE that
                // folding covers only ASCII letters.
                Pattern p = Pattern.compile("(?i)" + tmpStr.get(m));
                // Matching runs on the original charSequence, whose indexes equal those of style
                // because style is built from it unchanged.
                Matcher m_con = p.matcher(charSequence);

                while (m_con.find()) {
                    ForegroundColorSpan voiceSpan = new ForegroundColorSpan(Color.parseColor("#1D6CF3"));
                    // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of a match take the
                    // color, but not text inserted at its end.
                    style.setSpan(voiceSpan, m_con.start(), m_con.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // Any exception inside the try, such as one from a null keyword, is logged rather than
            // thrown, and the spans applied so far stay on the returned builder.
            LogUtils.loge("Error-------->" + e);
        }
        return style;
    }

    public static void cancelTabLongClick(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Turning off long-click stops the tab's long-press action. Tooltips exist only
                // from API 26, which is why there is a version check before clearing them.
                tab.view.setLongClickable(false);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tab.view.setTooltipText(null);
                    tab.view.setTooltipText("");
                }
            }
        }
    }

    public static int getSex(String sex) {
        // sex must not be null, because equals is called on it. Any other string, including "",
        // maps to 2.
        if (sex.equals("女")) {
            return 0;
        } else if (sex.equals("男")) {
            return 1;
        } else {
            return 2;
        }
    }

    public static String getEmptyStr(int status) {
        return "";
    }

    public static String getSexDes(int sex) {
        // This is the inverse of getSex for 0 and 1. Every other code, including 2, gives the "保密"
        // label, so getSex(getSexDes(5)) is 2.
        if (sex == 0) {
            return "女";
        } else if (sex == 1) {
            return "男";

        } else {
            return "保密";
        }
    }
}
