/*
 * Handles what happens when a permission request is refused, leaving the granted case to
 * subclasses. On refusal it logs and broadcasts a dialog-dismiss event over EventBus. It then
 * either shows a toast or, when the refusal is permanent, opens a non-cancelable dialog on the top
 * activity whose confirm button leads to the system permission settings. The dialog text comes
 * from getPermissionHint, which maps the refused permission names to localized group labels, drops
 * duplicates and joins them into one message.
 */
package com.beldetec.zhishitong.other;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.manager.ActivityManager;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 请求权限回调通用处理
 *
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    /**
     * The never flag picks between two paths. A permanent refusal can only be undone from system
     * settings, so it gets the dialog. An ordinary refusal can be asked again, so a short toast is
     * enough.
     */
    @Override
    public void onDenied(List<String> permissions, boolean never) {
        LogUtils.showMessage("拒绝了权限");
         // Posted before either branch, so any subscriber listening for this tag is notified on
         // every refusal, permanent or not.
         EventBus.getDefault().post(new PostEvent("", MessageTag.dismissDialogValuesReadStorePermisson));

        if (never) {
            showPermissionDialog(permissions);
        } else {
            // A refusal of background location alone gets its own message. If any other permission
            // was refused with it, or in its place, the generic failure toast is shown instead.
            if (permissions.size() == 1 && "android.permission.ACCESS_BACKGROUND_LOCATION".equals(permissions.get(0))) {
                ToastUtils.show(R.string.common_permission_fail_4);
            } else {
                ToastUtils.show(R.string.common_permission_fail_1);
            }
        }
    }

    /**
     * 显示跳转授权的提示窗口
     *
     * @param permissions             请求授权失败的权限
     */
    protected void showPermissionDialog(List<String> permissions) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // With no live activity there is no window to attach the dialog to, so the prompt is
        // skipped silently and the user sees nothing for a permanent refusal.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The dialog cannot be dismissed by back or by touching outside. It has only a confirm
        // button, which passes the same refused list to XXPermissions so it can open the matching
        // settings page.
        new MessageDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(getPermissionHint(activity, permissions))
                // 确定按钮文本
                .setConfirm(R.string.common_permission_goto)
                // 取消按钮文本为空
                .setCancel(null)
                .setCancelable(false)
                .setListener(dialog -> {
                    // 前往系统设置授权
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }

    /**
     * 获取权限提示
     */
    protected String getPermissionHint(Context context, List<String> permissions) {
        // A null or empty list has no group to name, so the generic failure text is returned.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }
        // Several permissions share one label, so each label is added only if it is not already
        // present. The labels keep the order in which their first permission appears.
        List<String> hints = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    String storage = context.getString(R.string.common_permission_storage);
                    if (!hints.contains(storage)) {
                        hints.add(storage);
                    }
                    break;
                case "android.permission.CAMERA":
                    String camera = context.getString(R.string.common_permission_camera);
                    if (!hints.contains(camera)) {
                        hints.add(camera);
                    }
                    break;
                case "android.permission.RECORD_AUDIO":
                    String microphone = context.getString(R.string.common_permission_microphone);
                    if (!hints.contains(microphone)) {
                        hints.add(microphone);
                    }
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    String location;
                    // The choice depends on the whole list, not on the current entry. If fine or
                    // coarse location was refused, the plain location label is used even for the
                    // background entry. Only a background-only refusal gets the background label.
                    if (permissions.contains("android.permission.ACCESS_FINE_LOCATION") ||
                        permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        location = context.getString(R.string.common_permission_location);
                    } else {
                        location = context.getString(R.string.common_permission_location_background);
                    }
                    if (!hints.contains(location)) {
                        hints.add(location);
                    }
                    break;
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.CALL_PHONE":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case "android.permission.USE_SIP":
                case "android.permission.ANSWER_PHONE_CALLS":
                    String phone = context.getString(R.string.common_permission_phone);
                    if (!hints.contains(phone)) {
                        hints.add(phone);
                    }
                    break;
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                    String contacts = context.getString(R.string.common_permission_contacts);
                    if (!hints.contains(contacts)) {
                        hints.add(contacts);
                    }
                    break;
                case "android.permission.WRITE_CALENDAR":
                case "android.permission.READ_CALENDAR":
                    String calendar = context.getString(R.string.common_permission_calendar);
                    if (!hints.contains(calendar)) {
                        hints.add(calendar);
                    }
                    break;
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    String callLog;
                    // Before Android Q these permissions fall under the phone label. That label is
                    // the same string the phone group adds, so the duplicate check merges them
                    // into one entry.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callLog = context.getString(R.string.common_permission_call_log);
                    } else {
                        callLog = context.getString(R.string.common_permission_phone);
                    }
                    if (!hints.contains(callLog)) {
                        hints.add(callLog);
                    }
                    break;
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS":
                    String sms = context.getString(R.string.common_permission_sms);
                    if (!hints.contains(sms)) {
                        hints.add(sms);
                    }
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    String install = context.getString(R.string.common_permission_install);
                    if (!hints.contains(install)) {
                        hints.add(install);
                    }
                    break;
                case "android.permission.SYSTEM_ALERT_WINDOW":
                    String alertWindow = context.getString(R.string.common_permission_window);
                    if (!hints.contains(alertWindow)) {
                        hints.add(alertWindow);
                    }
                    break;
                case "android.permission.WRITE_SETTINGS":
                    String setting = context.getString(R.string.common_permission_setting);
                    if (!hints.contains(setting)) {
                        hints.add(setting);
                    }
                    break;
                case "android.permission.NOTIFICATION_SERVICE":
                    String notification = context.getString(R.string.common_permission_notification);
                    if (!hints.contains(notification)) {
                        hints.add(notification);
                    }
                    break;
                // Permissions not listed here add no label. If none of the refused permissions
                // match, the generic text below is returned.
                default:
                    break;
            }
        }
        if (!hints.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String hint : hints) {
                // The first label is appended bare and every later one is preceded by "、", so no
                // separator leads or trails.
                if (builder.length() == 0) {
                    builder.append(hint);
                } else {
                    builder.append("、").append(hint);
                }
            }
            // For example, CAMERA, RECORD_AUDIO and CAMERA give the camera and microphone labels
            // joined by "、" with a space appended. That string fills the placeholder in the fail_3
            // template.
            return context.getString(R.string.common_permission_fail_3, builder.append(" ").toString());
        } else {
            return context.getString(R.string.common_permission_fail_2);
        }
    }
}
