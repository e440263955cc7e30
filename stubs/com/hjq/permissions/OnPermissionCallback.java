/*
 * Part of the XXPermissions stand-in (see com.hjq.permissions.XXPermissions): the request's answer.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
