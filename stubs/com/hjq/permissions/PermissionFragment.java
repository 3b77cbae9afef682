package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the XXPermissions stand-in: a headless fragment that asks for the missing permissions and,
 * on the answer, checks all the requested ones again and tells the callback.
 */
public final class PermissionFragment extends Fragment {

    public static final String TAG = "XXPermissions";
    public static final int REQUEST_CODE = 1025;

    private List<String> permissions;
    private OnPermissionCallback callback;

    static void request(Activity activity, List<String> permissions, List<String> missing, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        // Only runtime requestPermissions is used here, unlike XXPermissions, which opens settings
        // pages for special permissions such as SYSTEM_ALERT_WINDOW.
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        List<String> denied = XXPermissions.denied(activity, permissions);
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) callback.onGranted(granted, false);
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) doNotAskAgain = true;
        }
        callback.onDenied(denied, doNotAskAgain);
    }
}
