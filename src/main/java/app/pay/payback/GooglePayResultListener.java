/*
 * Reacts to a Google Pay result for a PayBackDialog. Failure is only logged, while success closes
 * the dialog and starts a PayBackListLoader with the dialog's activity, server, role and SDK user
 * IDs.
 */
package app.pay.payback;

import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.utils.LogUtil;

import garvetra.PayBackListLoader;

/**
 * [GooglePayResultListener]
 * Google 支付结果回调
 */
public final class GooglePayResultListener implements OnGooglePayListener {
    public final PayBackDialog payBackDialog;

    @Override
    public final void onFaile() {
        // 失败时仅记录日志
        LogUtil.d("GooglePayBack Error");
    }

    @Override
    public final void onSuccess() {
        // 关闭对话框并创建 PayBackListLoader
        LogUtil.d("GooglePayBack Success");
        payBackDialog.dialog.dismiss();
        // The loader reference is not kept.
        new PayBackListLoader(payBackDialog.activity, payBackDialog.serverId, payBackDialog.roleId, payBackDialog.sdkUid);
    }

    public GooglePayResultListener(PayBackDialog payBackDialog) {
        this.payBackDialog = payBackDialog;
    }
}
