package app.login2;

import app.forgetpwd.ForgetPwdResultListener;

/**
 * Shows the login dialog again once the forgot-password flow reports success.
 */
public final class DialogShowCallback implements ForgetPwdResultListener {
    public final DefaultLoginDialog dialogHolder;

    public DialogShowCallback(DefaultLoginDialog defaultLoginDialog) {
        this.dialogHolder = defaultLoginDialog;
    }

    @Override
    public final void onSuccess() {
        this.dialogHolder.dialog.show();
    }
}
