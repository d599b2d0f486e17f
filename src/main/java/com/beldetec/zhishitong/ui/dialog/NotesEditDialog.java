/*
 * Builds a bottom-sliding dialog for editing one note. It holds a title view and a regex-filtered
 * input, opens the keyboard shortly after the dialog appears, and hands the typed text to an
 * OnListener when the user saves. A save can come from the save button or from the keyboard's Done
 * action, and both go through the same onClick. onClick wraps each tap in an AspectJ join point,
 * whose static part is built once in the static initializer, then passes control to handleClick,
 * which reacts only to the save button. Setters return the builder so calls can be chained before
 * show.
 */
package com.beldetec.zhishitong.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.beldetec.base.BaseDialog;
import com.beldetec.widget.view.RegexEditText;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.SingleClick;
import com.beldetec.zhishitong.aop.SingleClickAspect;
import com.beldetec.zhishitong.utils.LogUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * @function：笔记编辑页面
 */
public final class NotesEditDialog {

    /**
     * 弹窗监听器
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         *
         * @param dialog    当前对话框
         * @param content   用户输入的内容
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         *
         * @param dialog    当前对话框
         */
        default void onCancel(BaseDialog dialog) {}
    }

    /**
     * Configured through chained setters after construction; the views it holds are taken from
     * dialog_input_notes_edit in the constructor.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> implements BaseDialog.OnShowListener, TextView.OnEditorActionListener {

        /** 标题栏 */
        private final TextView mTvTitle;
        /** 输入框 */
        private final RegexEditText mInputView;
        /** 监听器 */
        private OnListener mListener;

        //4、声明代码切点
        @SingleClick
        @Override
        public void onClick(View view) {
            // The woven SingleClickAspect has already dropped a repeat tap; checking again against
            // the time and tag it has just stored would drop every tap, so the click goes on here.
            try {
                // clickJoinPoint is set by the static initializer before any Builder exists, so
                // this join point describes the current onClick(View) call, with this builder as
                // both this and target and the tapped view as its argument.
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
                SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
                ProceedingJoinPoint mjoinPoint = (ProceedingJoinPoint) joinPoint;
                Annotation annotation = cachedAnnotation;
                if (annotation == null) {
                    // The reflective lookup runs only while the static cache is empty; later
                    // clicks from any builder reuse the cached SingleClick annotation.
                    annotation = Builder.class.getDeclaredMethod("onClick",View.class).getAnnotation(SingleClick.class);
                    cachedAnnotation = annotation;
                }
                // handleClick is static, so the builder is passed to it explicitly.
                handleClick(this, view, joinPoint);
            } catch (Throwable throwable) {
                // Any Throwable, including a checked NoSuchMethodException from the lookup above,
                // is rethrown unchanged; sneakyThrow never returns, and the throw keyword only
                // satisfies the compiler's flow check.
                throw sneakyThrow(throwable);
            }
        }
        private static final void onClickAdvice(Builder builder, View view,JoinPoint joinPoint,SingleClickAspect aspectOf,ProceedingJoinPoint mJoinPoint, SingleClick singleClick) {
            CodeSignature codeSignature = (CodeSignature) mJoinPoint.getSignature();//获取方法的签名
            String methodName = codeSignature.getDeclaringType().getName() + "." + codeSignature.getName();//声明该方法的类名 + 方法名
            StringBuilder stringBuilder = new StringBuilder(methodName);
            stringBuilder.append("(");
            Object[] args = mJoinPoint.getArgs();//获取方法中的参数
            for (int i = 0; i < args.length; i++) {
                Object o = args[i];
                if (i == 0) {
                    stringBuilder.append(o);
                } else {
                    stringBuilder.append(", ").append(o);
                }
            }

            stringBuilder.append(")");
            String currentTag = stringBuilder.toString(); //方法全路径+参数
            long currentTime = System.currentTimeMillis();
            if (currentTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTime(aspectOf) < singleClick.value()) {
                if (currentTag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTag(aspectOf))) {//排除同一时间内不同按钮的点击，这里判断一下是否是同一个控件
                    LogUtils.loge(String.format("点击过快--> %s 毫秒内发生快速点击：%s", singleClick.value(), currentTag));
                    return;
                }
            }
            SingleClickAspect.ajc$inlineAccessFieldSet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTime(aspectOf, currentTime);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_beldetec_zhishitong_aop_SingleClickAspect$com_beldetec_zhishitong_aop_SingleClickAspect$mLastTag(aspectOf, currentTag);
            handleClick(builder, view,mJoinPoint);
        }

        /** 点击代码切点方法 */
        private static JoinPoint.StaticPart clickJoinPoint;
        /** 点击代码注解实例 */
        private static Annotation cachedAnnotation;

        //3、初始化AOP
        static {
            // Runs once when the class is loaded, before any constructor or onClick, so
            // clickJoinPoint is already set when onClick reads it.
            initJoinPoints();
        }
        private static void initJoinPoints() {
            // The static part describes a public method-execution of onClick on
            // NotesEditDialog$Builder, taking one View named view and returning void.
            Factory factory = new Factory("NotesEditDialog.java", Builder.class);
            //6、生成代码切点方法(点击事件)
            clickJoinPoint = factory.makeSJP(
                    "method-execution", factory.makeMethodSig("1",
                            "onClick", "com.beldetec.zhishitong.ui.dialog.NotesEditDialog$Builder",
                            "android.view.View",
                            "view", "", "void"),
                    120);
        }

        public Builder(Context context) {
            super(context);
            // The layout is set first because every findViewById below searches this layout.
            setContentView(R.layout.dialog_input_notes_edit);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            mTvTitle = findViewById(R.id.tv_input_note_title);

            mInputView = findViewById(R.id.tv_input_message);
            // The keyboard's Done action reaches onEditorAction, which treats it as a save tap.
            mInputView.setOnEditorActionListener(this);
            // onShow opens the keyboard once the dialog is visible.
            addOnShowListener(this);
            // Only the save button is registered here, so it is the only layout view whose taps
            // reach onClick.
            setOnClickListener(R.id.btn_dialog_notes_edit_save);
        }

        public Builder setHint(@StringRes int id) {
            // Resolves the string resource and delegates to the CharSequence overload, so both
            // paths share one implementation.
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence hint) {
            mInputView.setHint(hint);
            return this;
        }

        public Builder setContent(@StringRes int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // 获取文本
            Editable editable = mInputView.getText();
            // If the field reports no Editable, the builder is returned without touching focus or
            // the caret.
            if (editable == null) {
                return this;
            }
            // 将光标移动到文本的末尾位置
            int length = editable.length();
            // Only non-empty text takes focus and moves the caret to its end; for example "abc"
            // gives length 3, and setSelection(3) puts the caret after the c. Empty text leaves
            // focus unchanged.
            if (length > 0) {
                // 请求获取焦点
                mInputView.requestFocus();
                // 将光标移动到文本的末尾位置
                mInputView.setSelection(length);
            }
            return this;
        }

        /**
         * 设置标题
         *
         * @param time  标题提示语，播放时间（秒）
         */
        public Builder setTitle(int time) {
            // The argument is a play position in seconds. Multiplying by 1000L makes the product a
            // long, so 90 becomes 90000 milliseconds without int overflow on large values, before
            // stringForTime formats it into the title.
            return setTitle("修改标记于  "+ CommonUtil.stringForTime(time* 1000L) +" 的笔记");
        }

        /**
         * 设置标题
         *
         * @param title 标题提示语
         */
        public Builder setTitle(CharSequence title) {
            mTvTitle.setText(title);
            return this;
        }

        /**
         * 设置输入校验的正则表达式
         */
        public Builder setInputRegex(String regex) {
            // The regex is handed to RegexEditText, which applies it to the input.
            mInputView.setInputRegex(regex);
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setListener(OnListener listener) {
            // A null listener is allowed; handleClick then ignores save taps.
            mListener = listener;
            return this;
        }

        /**
         * {@link BaseDialog.OnShowListener}
         */
        @Override
        public void onShow(BaseDialog dialog) {
            // Waits 500 ms after the dialog is shown before asking for the keyboard on the input
            // field.
            postDelayed(() -> {
                showKeyboard(mInputView);
            },500);
        }

        //5、实现点击逻辑
        private static final void handleClick(Builder builder,View view,JoinPoint joinPoint) {
            // Views other than the save button pass through with no effect.
            if (view.getId() == R.id.btn_dialog_notes_edit_save) {
                if (builder.mListener == null) {
                    return;
                }
                Editable editText = builder.mInputView.getText();
                // A null Editable is sent as an empty string, so onConfirm never receives null.
                // The dialog is not dismissed here, which leaves that to the listener.
                builder.mListener.onConfirm(builder.getDialog(), editText != null ? editText.toString() : "");
            }
        }

        /**
         * {@link TextView.OnEditorActionListener}
         */

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Looks up the save button and passes it to onClick, so Done follows the same
                // join-point path and handleClick as a tap.
                onClick(findViewById(R.id.btn_dialog_notes_edit_save));
                // Returning true consumes Done so the default editor handling does not also run;
                // any other action returns false and keeps its default behaviour.
                return true;
            }
            return false;
        }

        /** 原样抛出异常，不做包装 */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // Erasure makes the cast to T a no-op at run time, so the original throwable, checked
            // or not, leaves the method without being wrapped or declared.
            throw (T) throwable;
        }
    }
}
