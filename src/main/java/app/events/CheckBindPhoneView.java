/*
 * A check request reads the SDK uid, role ID and server ID from it, and uses the loading view,
 * dialog and activity it exposes.
 */
package app.events;

import android.app.Activity;
import android.app.Dialog;

import com.zalbezo.gp.widget.LoadingView;

/**
 * The account center as the check-bind-phone request sees it. bindPhoneState asks for the phone bind,
 * updatePwdState for the password change by SMS.
 */
public interface CheckBindPhoneView {

    LoadingView getLoadingView();

    String getUpdatePwdState();

    String getBindPhoneState();

    String getSdkUid();

    String getRoleId();

    String getServerId();

    Dialog getDialog();

    Activity getContext();
}
