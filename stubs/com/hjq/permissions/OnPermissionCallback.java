package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' OnPermissionCallback. */
public interface OnPermissionCallback {

    /** allGranted is false when only these of the requested permissions were granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** doNotAskAgain is true when one of them was denied for good. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
