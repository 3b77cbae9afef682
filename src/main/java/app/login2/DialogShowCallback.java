package app.login2;

import app.forgetpwd.base.ForgetPwdResultListener;

/**
 * Shows the login dialog again once the forgot-password dialog is closed.
 */
public final class DialogShowCallback implements ForgetPwdResultListener {
    public final DefaultLoginDialog dialogHolder;

    public DialogShowCallback(DefaultLoginDialog defaultLoginDialog) {
        this.dialogHolder = defaultLoginDialog;
    }

    @Override
    public final void onClose() {
        this.dialogHolder.getDialog().show();
    }
}
