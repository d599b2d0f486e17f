/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: runtime permissions over the
 * Android permission API. with(context).permission(..).request(callback): permissions already granted are
 * reported at once; otherwise, when the context leads to an androidx ComponentActivity, the system request runs
 * through its ActivityResultRegistry (RequestMultiplePermissions) and the callback follows its answer; with no
 * such activity the current state is reported without asking. POST_NOTIFICATIONS below Android 13 means
 * "notifications are enabled" and cannot be asked for. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger sRequestCount = new AtomicInteger();

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (permission != null && !mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        final List<String> permissions = new ArrayList<>(mPermissions);
        final Activity activity = findActivity(mContext);
        List<String> askable = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(mContext, permission) && isRuntime(permission)) {
                askable.add(permission);
            }
        }
        // Without an Activity behind the context, this stub still calls back with the current
        // state. XXPermissions itself makes no request and gives no callback in that case, and
        // throws in debug mode.
        if (askable.isEmpty() || !(activity instanceof ComponentActivity) || activity.isFinishing()) {
            report(activity, permissions, callback);
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry()
                .register("XXPermissions#" + sRequestCount.incrementAndGet(),
                        new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                            launcher[0].unregister();
                            report(activity, permissions, callback);
                        });
        launcher[0] = request;
        request.launch(askable.toArray(new String[0]));
    }

    /** Calls back with the permissions' state as it is now. */
    private void report(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(mContext, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= activity == null || !isRuntime(permission)
                        || !activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.POST_NOTIFICATIONS.equals(permission) && !isRuntime(permission)) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            return manager == null || manager.areNotificationsEnabled();
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the permission can be asked for at runtime on this Android version. */
    private static boolean isRuntime(String permission) {
        // Below Android 13 this stub never asks for POST_NOTIFICATIONS, so when notifications are
        // off it comes back denied with never = true. XXPermissions itself treats it there as a
        // special permission: it opens the notification settings page and checks again when the
        // user returns.
        return !Permission.POST_NOTIFICATIONS.equals(permission)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** Opens the app's settings page (its notification settings when only notifications are concerned). */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        String packageName = activity.getPackageName();
        Intent intent;
        if (permissions != null && !permissions.isEmpty()
                && permissions.equals(Arrays.asList(Permission.POST_NOTIFICATIONS))) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
