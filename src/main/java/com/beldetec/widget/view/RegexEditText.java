/*
 * Builds the text as it would read after each edit and checks it against a compiled regex, since
 * the view installs itself as its own input filter. Edits that leave non-empty, non-matching
 * content are rejected, unless they only delete. The regex comes from setInputRegex or from a
 * layout attribute named inputRegex, which the constructor finds by scanning attribute names and
 * reads as a string resource or a literal.
 */
package com.beldetec.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 正则输入框：只接受输入之后整体仍然符合正则的内容（空内容总是允许）
 *
 * 布局属性 inputRegex（按名字读取，需在 attrs 中声明才能在布局里使用）
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    /** 正则对象 */
    @Nullable
    private Pattern mPattern;

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("inputRegex".equals(attrs.getAttributeName(i))) {
                    // A resource ID of 0 means the attribute holds a literal string rather than a
                    // reference, so the raw value is used instead.
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    setInputRegex(resId != 0 ? getResources().getString(resId) : attrs.getAttributeValue(i));
                }
            }
        }
    }

    /**
     * 设置输入正则（为空表示不限制）
     */
    public void setInputRegex(@Nullable String regex) {
        // Null or empty clears the pattern, and filter then accepts everything. An invalid regex
        // makes Pattern.compile throw PatternSyntaxException.
        mPattern = (regex == null || regex.isEmpty()) ? null : Pattern.compile(regex);
        // This runs on every call, so addFilters must skip adding the view a second time.
        addFilters(this);
    }

    /**
     * 获取输入正则
     */
    @Nullable
    public String getInputRegex() {
        return mPattern == null ? null : mPattern.pattern();
    }

    /**
     * 添加筛选规则（不重复添加）
     */
    private void addFilters(InputFilter filter) {
        List<InputFilter> list = new ArrayList<>(Arrays.asList(getFilters()));
        if (list.contains(filter)) {
            return;
        }
        list.add(filter);
        // setFilters replaces the whole array, so existing filters such as a length limit are
        // copied over rather than lost.
        setFilters(list.toArray(new InputFilter[0]));
    }

    /**
     * {@link InputFilter}
     *
     * @return null 表示接受这次输入，"" 表示拒绝
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mPattern == null) {
            return null;
        }
        // 拼出输入之后的完整内容再校验
        String text = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // With regex \d{0,3} and content "12", typing "a" at the end builds "12a", which fails, so
        // the edit is rejected.
        if (text.isEmpty() || mPattern.matcher(text).matches()) {
            return null;
        }
        // 删除操作（source 为空）总是允许
        if (end - start == 0) {
            return null;
        }
        // Returning an empty string replaces the inserted range with nothing, so the content stays
        // as it was.
        return "";
    }
}
