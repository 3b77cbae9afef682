/*
 * Exposes closeJs to the page loaded in CashDialog, so a script can close the dialog through the
 * same dismiss, remove and destroy steps as CashDialog.closeView.
 */
package cashdialog

import android.webkit.JavascriptInterface
import com.zalbezo.gp.utils.LogUtil

class CashJsBridge(var dialog: CashDialog) {

    companion object {
        fun closeCashDialog(cashDialog: CashDialog) {
            LogUtil.d("CashDialog closeJs")
            cashDialog.dialog.dismiss()
            cashDialog.webView.removeAllViews()
            cashDialog.webView.destroy()
        }
    }

    @JavascriptInterface
    fun closeJs() {
        // JavaScript interface methods run on a WebView background thread, so the close is posted
        // to the UI thread, where view calls are allowed.
        dialog.activity.runOnUiThread { closeCashDialog(dialog) }
    }
}
