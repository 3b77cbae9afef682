/*
 * Builds and shows a non-cancelable, immersive dialog that lists pay-back orders and sends a row's
 * button click to GooglePayManager.googlePayBack. The constructor does all the work. init first
 * calls showDialog, which sets the content view and assigns the lateinit views. Next, initList
 * fills the list and wires the row button and the back key. Last, bindClickListeners attaches the
 * later, customer-service and agreement handlers. This order is required because the later two
 * read lateinit fields that only showDialog assigns; calling them earlier would throw
 * UninitializedPropertyAccessException.
 */
package app.pay.payback

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import app.billing.GooglePayManager
import com.zalbezo.common.R as CommonR
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.PayBackListResultItem
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.ScreenUtils
import com.zalbezo.gp.utils.StringUtils
import java.util.Locale

/**
 * 补单弹窗
 */
class PayBackDialog(
    @JvmField val activity: Activity,
    @JvmField val serverId: String,
    @JvmField val roleId: String,
    @JvmField val sdkUid: String,
    private val limitTime: String,
    private val data: List<PayBackListResultItem>

) {
    @JvmField val dialog = Dialog(activity, CommonR.style.CommonDialogStyle)
    private val adapter = PayBackAdapter()

    /**
     * Assigned only in showDialog, from whichever layout matches the current orientation.
     */
    private lateinit var payBackHourView: TextView
    private lateinit var payBackLaterView: TextView
    private lateinit var serviceAgreementView: TextView
    private lateinit var payPackRecyclerView: RecyclerView
    private lateinit var customerImageView:ImageView

    init {
        showDialog()
        initList()
        bindClickListeners()
    }

    private fun initList() {
        payPackRecyclerView.layoutManager = LinearLayoutManager(activity)
        payPackRecyclerView.adapter = adapter
        adapter.submitList(data)

        // Back dismisses only on the first press (repeatCount 0). The listener returns false, so
        // the event still reaches default handling, but with setCancelable(false) that handling
        // does not close the dialog.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
                dialog.dismiss()
            }
            false
        }
        // The listener indexes data by position, so it relies on the adapter keeping the same
        // order as data as submitted above.
        adapter.addOnItemChildClickListener(R.id.tv_pay_back_operation) { adapter, view, position ->
            val productName = data[position].product.toString()
            val sku = data[position].sku.toString()
            val orderId = data[position].orderId.toString()
            val amount = data[position].amount.toString()
            val currency = data[position].currency.toString()
            LogUtil.d("position:$position")
            LogUtil.d("sku:$sku")
            LogUtil.d("orderId:$orderId")
            LogUtil.d("amount:$amount")
            LogUtil.d("currency:$currency")
            LogUtil.d("productName:$productName")

            val mGooglePayManager = GooglePayManager.getInstance(activity)
            // The server, role and uid come from this dialog's constructor; sku, order id, amount
            // and currency come from the tapped row.
            mGooglePayManager.googlePayBack(serverId, roleId, sdkUid, sku, orderId, amount, currency)
        }
        // 支付结果回调
        val googlePayManager = GooglePayManager.getInstance(activity)
        // This assigns the listener on the manager returned by getInstance, replacing any listener
        // set there before.
        googlePayManager.googlePayListener = GooglePayResultListener(this)
    }
    private fun bindClickListeners()  {
        // Dismiss is the only action, so nothing is reported back when the user postpones.
        payBackLaterView.setOnClickListener(this::onLaterClick)
        customerImageView.setOnClickListener(
            CustomerServiceClickListener(customerImageView, this@PayBackDialog)
        )
        serviceAgreementView.setOnClickListener(
            ServiceAgreementClickListener(serviceAgreementView, this@PayBackDialog)
        )

    }
    private fun showDialog() {
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = CommonR.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        // Android requires requestWindowFeature before any content is added, so this must come
        // before setContentView below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val windowAttributes = DialogWindowHelper.getWindowAttributes(dialog)
        windowAttributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        DialogWindowAttrsHelper.setWindowAttributes(dialog, windowAttributes)

        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        // Both layouts must contain every ID looked up below, because the results go into non-null
        // lateinit fields.
        val isLandscape: Boolean = ScreenUtils.isLandscape(activity)
        if (isLandscape) {
            dialog.setContentView(R.layout.dialog_pay_back_lands)
        } else {
            dialog.setContentView(R.layout.dialog_pay_back_port)
        }

        payBackLaterView = dialog.findViewById(R.id.tv_pay_back_later)
        serviceAgreementView = dialog.findViewById(R.id.tv_service_agreement)
        customerImageView = dialog.findViewById(R.id.iv_pay_pack_customer)
        payPackRecyclerView = dialog.findViewById(R.id.lv_pay_pack_list)
        payBackHourView = dialog.findViewById(R.id.pay_back_tips_content_one_tv)

        // Word order depends on the language. For "th", before-text, limitTime and after-text are
        // joined with no spaces. For "ar", the after-text comes first. For any other language,
        // e.g. limitTime "48", the result is before + " 48 " + after.
        if (!StringUtils.isNullOrEmpty(limitTime)) {
            val locale = Locale.getDefault().language
            if(locale == "th"){
                payBackHourView.text = activity.getText(R.string.pay_back_tips_content_one_before_text).toString() + limitTime  + activity.getText(R.string.pay_back_tips_content_one_after_text)
            }else if(locale == "ar"){
                payBackHourView.text = activity.getText(R.string.pay_back_tips_content_one_after_text).toString() + " " + limitTime  +  " " +
                        activity.getText(R.string.pay_back_tips_content_one_before_text)
            }else{
                payBackHourView.text = activity.getText(R.string.pay_back_tips_content_one_before_text).toString() + " " + limitTime  +
                        " " + activity.getText(R.string.pay_back_tips_content_one_after_text)
            }

        } else {
            // With no limitTime, a single fixed tip string is used instead of the composed one.
            payBackHourView.text = activity.getText(R.string.pay_back_tips_content_one_text)
        }

        // Touches outside and the default back action cannot close the dialog, so the back-key
        // listener and the later button are the only ways to dismiss it.
        dialog.setCancelable(false)
        dialog.show()
    }


    private fun onLaterClick(view: View) {
        dialog.dismiss()
    }


}
