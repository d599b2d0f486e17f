/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: the result of a request.
 * onGranted gets the granted permissions (all = every requested one); onDenied the refused ones, with
 * never = true when at least one of them can no longer be asked for (only the settings screen helps). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
