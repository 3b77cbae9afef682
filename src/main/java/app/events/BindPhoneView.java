/*
 * Supplies the loading view, activity and dialog that a bind request works with, plus an
 * onBindSuccess hook.
 */
package app.events;

import android.app.Activity;
import android.app.Dialog;

import com.zalbezo.gp.widget.LoadingView;

/**
 * The phone-bind dialog as the bind-phone request sees it.
 */
public interface BindPhoneView {

    LoadingView getLoadingView();

    Activity getContext();

    Dialog getDialog();

    void onBindSuccess();
}
