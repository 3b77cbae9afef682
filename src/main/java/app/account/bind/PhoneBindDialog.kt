/*
 * Shows a phone binding dialog with a country selector, a phone field and a code field, and wires
 * up its buttons. Clear buttons empty their own field, while country choice, code request and
 * confirm go to separate click listeners that receive this dialog. Close, Cancel and Back each
 * dismiss the dialog and report onCancel to the caller's DialogCallback. As the EventCallback it
 * toasts results and stores the code token in shared preferences. As the BindPhoneView it exposes
 * its activity, dialog and loading view and forwards a finished bind to the DialogCallback's
 * onSuccess.
 */
package app.account.bind

import account.coroutines.CoreHolder
import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogWindowHelper
import app.events.BindPhoneView
import app.events.DialogCallback
import app.events.EventCallback
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.widget.LoadingView
import com.zalbezo.common.R as CommonR

class PhoneBindDialog(
    @JvmField val activity: Activity,
    val serverId: String,
    val roleId: String,
    val sdkUid: String,
    val onDialogShowListener: DialogCallback
) : EventCallback, BindPhoneView {
    @JvmField val dialog = Dialog(activity, CommonR.style.CommonDialogStyle)
    @JvmField val loadingView = LoadingView(activity)
    val presenter = CoreHolder()

    lateinit var closeIv: ImageView
    lateinit var phoneEt: EditText
    lateinit var clearPhoneIv: ImageView
    lateinit var codeEt: EditText
    lateinit var clearCodeIv: ImageView
    lateinit var getCodeTv: TextView
    lateinit var cancelTv: TextView
    lateinit var confirmTv: TextView
    lateinit var countrySelectLayout: RelativeLayout
    lateinit var plusTv: TextView
    lateinit var countryCodeTv: TextView
    lateinit var countryNameTv: TextView
    var countryCode: String = ""
    var countryName: String = ""


    /**
     * showDialog assigns the lateinit views, so it must run before bindClicks.
     */
    init {
        showDialog()
        bindKeyListener()
        bindClicks()
    }

    /**
     * The dialog is not cancelable, so this handler is what lets Back close it. It also tells the
     * caller through onCancel, and returning false leaves the key event unconsumed.
     */
    fun bindKeyListener() {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
                dialog.dismiss()
                onDialogShowListener.onCancel()
            }
            false
        }
    }

    /**
     * The close icon and the Cancel button behave the same way: both dismiss the dialog and notify
     * the caller.
     */
    fun bindClicks() {
        closeIv.setOnClickListener {
            dialog.dismiss()
            onDialogShowListener.onCancel()
        }
        cancelTv.setOnClickListener {
            dialog.dismiss()
            onDialogShowListener.onCancel()
        }
        clearPhoneIv.setOnClickListener {
            phoneEt.setText("")
        }
        clearCodeIv.setOnClickListener {
            codeEt.setText("")
        }
        countrySelectLayout.setOnClickListener(PhoneBindCountryClickListener(countrySelectLayout, this))
        getCodeTv.setOnClickListener(PhoneCodeClickListener(getCodeTv, this))
        confirmTv.setOnClickListener(BindPhoneClickListener(confirmTv, this))
    }

    fun showDialog() {
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = CommonR.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(
            dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_float_bind_phone)
        dialog.setCancelable(false)
        closeIv = dialog.findViewById(R.id.iv_close)
        plusTv = dialog.findViewById(R.id.tv_plus)
        countryCodeTv = dialog.findViewById(R.id.tv_country_code)
        countryNameTv = dialog.findViewById(R.id.tv_country_name)
        countrySelectLayout = dialog.findViewById(R.id.country_select_rl)
        phoneEt = dialog.findViewById(R.id.et_phone)
        clearPhoneIv = dialog.findViewById(R.id.iv_phone_clear)
        getCodeTv = dialog.findViewById(R.id.tv_get_code)
        codeEt = dialog.findViewById(R.id.et_code)
        clearCodeIv = dialog.findViewById(R.id.iv_code_clear)
        cancelTv = dialog.findViewById(R.id.tv_cancel)
        confirmTv = dialog.findViewById(R.id.tv_confirm)
        // Saved country values default to empty. If either one is missing, the row shows the
        // select prompt and hides both text views; otherwise it shows a plus sign followed by the
        // code and the name.
        countryCode = SpUtils.getSpValue(activity, "country_code", "")
        countryName = SpUtils.getSpValue(activity, "country_name", "")
        if(StringUtils.isNullOrEmpty(countryCode) || StringUtils.isNullOrEmpty(countryName)) {
            plusTv.text = activity.getString(R.string.country_select_text)
            countryCodeTv.gone()
            countryNameTv.gone()
        }else {
            plusTv.text= "+";
            countryCodeTv.visible()
            countryNameTv.visible()
            countryCodeTv.text = countryCode
            countryNameTv.text = countryName
        }
        dialog.show()
    }

    /**
     * Shows the loading view; it is hidden again in onCancel.
     */
    fun showLoading() {
        loadingView.show()
    }

    /**
     * Toasts the code notice and saves the given token in shared preferences under
     * phone_code_token.
     */
    override fun onSuccess(token: String) {
        activity.toastShort(R.string.code_attention_get_text)
        SpUtils.putSpValue(activity, "phone_code_token", token);
    }

    override fun onError(error: String) {
        activity.toastShort(error)
    }

    /**
     * This is the EventCallback cancel, and it only hides the loading view. It neither closes the
     * dialog nor notifies onDialogShowListener, unlike the Close, Cancel and Back handlers.
     */
    override fun onCancel() {
        loadingView.dismiss()
    }

    override fun getLoadingView() = loadingView

    override fun getContext() = activity

    override fun getDialog() = dialog

    /**
     * This does not dismiss the dialog itself; it only calls the caller's onSuccess.
     */
    override fun onBindSuccess() = onDialogShowListener.onSuccess()
}
