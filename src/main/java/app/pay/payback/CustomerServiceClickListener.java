/*
 * An accepted tap on the pay-back dialog's icon starts a LoginPresenter login with the serverId,
 * roleId and sdkUid stored on the dialog; this listener does not close the dialog.
 */
package app.pay.payback;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

import app.singleton.LoginPresenter;

/**
 * 补单对话框中图标的防抖点击监听器
 */
public final class CustomerServiceClickListener implements View.OnClickListener {
    public final View targetView; // 被点击的图标
    public final PayBackDialog payBackDialog; // 所属对话框

    /**
     * 800ms 内的重复点击被忽略（Checkable 视图除外）
     */
    @Override
    public final void onClick(View view) {
        long time = System.currentTimeMillis();
        // A click passes only if more than 800ms have passed since the last accepted click on this
        // view. Checkable views always pass.
        if (!(time - SingClickUtilsKt.getLastClickTime(targetView) > 800L) && !(targetView instanceof Checkable)) {
            return;
        }
        SingClickUtilsKt.setLastClickTime(targetView, time);

        // The presenter is fetched with the dialog's activity, then logs in with the dialog's
        // server, role and SDK uid.
        LoginPresenter instance = LoginPresenter.Companion.getInstance(payBackDialog.activity);
        instance.login(payBackDialog.serverId, payBackDialog.roleId, payBackDialog.sdkUid);
    }

    public CustomerServiceClickListener(ImageView imageView, PayBackDialog payBackDialog) {
        this.targetView = imageView;
        this.payBackDialog = payBackDialog;
    }
}
