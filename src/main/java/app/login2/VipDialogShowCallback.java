package app.login2;

import app.forgetpwd.ForgetPwdResultListener;

/**
 * Shows the LoginDialog again once the forgot-password flow reports success.
 */
public final class VipDialogShowCallback implements ForgetPwdResultListener {
    public final LoginDialog vipHolder;

    public VipDialogShowCallback(LoginDialog loginDialog) {
        this.vipHolder = loginDialog;
    }

    @Override
    public final void onSuccess() {
        this.vipHolder.dialog.show();
    }
}
