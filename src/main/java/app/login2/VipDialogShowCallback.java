package app.login2;

import app.forgetpwd.base.ForgetPwdResultListener;

/**
 * Shows the LoginDialog again once the forgot-password dialog is closed.
 */
public final class VipDialogShowCallback implements ForgetPwdResultListener {
    public final LoginDialog vipHolder;

    public VipDialogShowCallback(LoginDialog loginDialog) {
        this.vipHolder = loginDialog;
    }

    @Override
    public final void onClose() {
        this.vipHolder.getDialog().show();
    }
}
