/* Stand-in for the 7moor customer-service SDK's UI module (com.m7.imkfsdk), which no registry
 * here serves: its toast helper, over android.widget.Toast. */
package com.m7.imkfsdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
