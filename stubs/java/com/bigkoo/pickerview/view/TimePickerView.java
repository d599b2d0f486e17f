/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
 * the date picker, over android.app.DatePickerDialog. Confirming calls onTimeSelect with the
 * picked day (00:00 local time) and the view passed to show(View). */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Builds a new system DatePickerDialog from the builder's settings on each show, so only a day can
 * be picked, not the hour, minute or second that the library's wheel picker can offer.
 */
public class TimePickerView {

    private final TimePickerBuilder mOptions;
    private DatePickerDialog mDialog;
    private View mClickView;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
    }

    public void show() {
        show(null);
    }

    /** Shows the picker; v is handed back to onTimeSelect. */
    public void show(View v) {
        mClickView = v;
        Calendar initial = mOptions.date != null ? mOptions.date : Calendar.getInstance();
        mDialog = new DatePickerDialog(mOptions.context, (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, dayOfMonth);
            if (mOptions.listener != null) {
                mOptions.listener.onTimeSelect(picked.getTime(), mClickView);
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (mOptions.startDate != null) {
            mDialog.getDatePicker().setMinDate(mOptions.startDate.getTimeInMillis());
        }
        if (mOptions.endDate != null) {
            mDialog.getDatePicker().setMaxDate(mOptions.endDate.getTimeInMillis());
        }
        if (mOptions.submitText != null) {
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, mOptions.submitText, mDialog);
        }
        if (mOptions.cancelText != null) {
            mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mOptions.cancelText,
                    (dialog, which) -> dialog.cancel());
        }
        mDialog.setCanceledOnTouchOutside(mOptions.outSideCancelable);
        mDialog.show();
        if (mOptions.bgColor != null && mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mOptions.bgColor));
        }
        colorButton(DialogInterface.BUTTON_POSITIVE, mOptions.submitColor);
        colorButton(DialogInterface.BUTTON_NEGATIVE, mOptions.cancelColor);
    }

    private void colorButton(int which, Integer color) {
        Button button = mDialog.getButton(which);
        if (button != null && color != null) {
            button.setTextColor(color);
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
