/*
 * ShowForgetPwdButtonListener hands this to ForgetPwdDialog right after dismissing the login
 * dialog, so closing the forgot-password dialog brings that same dialog back.
 */
package app.login2;

import app.forgetpwd.base.ForgetPwdResultListener;

/**
 * Shows the LoginDialog again once the forgot-password dialog is closed.
 */
public final class LoginDialogShowCallback implements ForgetPwdResultListener {
    public final LoginDialog loginDialog;

    public LoginDialogShowCallback(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClose() {
        this.loginDialog.getDialog().show();
    }
}
