package app.events;

import android.app.Activity;
import android.app.Dialog;

import com.zalbezo.gp.widget.LoadingView;

/**
 * The account center as the check-bind-phone request sees it. states2 asks for the phone bind,
 * states1 for the password change by SMS.
 */
public interface CheckBindPhoneView {

    LoadingView getLoadingView();

    String getStates1();

    String getStates2();

    String getSdkUid();

    String getRoleId();

    String getServerId();

    Dialog getDialog();

    Activity getContext();
}
