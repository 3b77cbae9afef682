/*
 * Keeps one lazily created instance whose dialog method picks a permission set by the app's target
 * SDK: at 33 (TIRAMISU) or above, the three media read permissions plus notifications; below it,
 * external storage write and read plus notifications. If XXPermissions reports the whole set
 * granted, the listener succeeds at once; otherwise a PermissionDialog receives the listener and
 * the set.
 */
package com.zalbezo.gp.permission;

import android.app.Activity;
import android.os.Build;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.utils.LogUtil;
import com.hjq.permissions.XXPermissions;

import ui.dialog.PermissionDialog;

public class EyouPermission {

    private static volatile EyouPermission instance;
    public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";


    private EyouPermission() {

    }


    public static EyouPermission init() {
        if (instance == null) {
            synchronized (EyouPermission.class) {
                if (instance == null) {
                    instance = new EyouPermission();
                }
            }
        }
        return instance;
    }

    public void showPermissionDialog(Activity act, OnPermissionListener listener) {

        // The check uses the app's target SDK, not the device's API level, so an app targeting 33
        // gets the media set even on an older device.
        int targetSdkVersion = act.getApplicationInfo().targetSdkVersion;
        LogUtil.d("TargetSdkVersion:" + targetSdkVersion);
        if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            LogUtil.d("Request Permissions For targetSdkVersion >= 33 ");
            String[] permissions = {READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO, POST_NOTIFICATIONS};
            if (XXPermissions.isGranted(act, permissions)) {
                if (listener != null) listener.onSuccess();
            } else {
                // A null listener means neither a callback nor a dialog, in either branch.
                if (listener != null) new PermissionDialog(act, listener, permissions);
            }
        } else {
            LogUtil.d("Request Permissions For targetSdkVersion < 33 ");
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", POST_NOTIFICATIONS};

            if (XXPermissions.isGranted(act, permissions)) {
                if (listener != null) listener.onSuccess();
            } else {
                if (listener != null) new PermissionDialog(act, listener, permissions);
            }

        }
    }


}
