/*
 * Builds a full-screen promotional dialog that cannot be cancelled, shows it right away, and loads
 * a banner image from a URL with a close action and a purchase action. Construction runs setup in
 * a fixed order: initDialog sets up the window, inflates the layout for the current orientation,
 * assigns the views and image loader, and shows the dialog. After that, loadBanner requests the
 * image and attaches back-key handling, and bindClicks wires the buttons. Purchasing is handed to
 * PurchaseClickListener, which gets the pay button and this holder. The companion's separate entry
 * checks a PayParam, records a pre-payment event and passes the payment to GooglePayManager on the
 * UI thread.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import app.billing.GooglePayManager
import com.zalbezo.common.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.utils.ScreenUtils
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType

/**
 * 0元礼包弹窗
 */
class FreePurchaseDialog(val activity: Activity, private val bannerUrl: String, val payParam: PayParam) {

    /**
     * Created with the common dialog style when the holder is constructed; initDialog configures
     * and shows this same instance.
     */
    val dialog = Dialog(activity, R.style.CommonDialogStyle)

    /**
     * Assigned by findViewById in initDialog, so reading these before initDialog has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeIv: ImageView
    lateinit var activityInfoIv: ImageView
    lateinit var payTv: TextView

    lateinit var imageLoader: ImageLoader
    lateinit var options: DisplayImageOptions

    /**
     * Order matters: initDialog assigns every lateinit field that loadBanner and bindClicks read,
     * and it already shows the dialog before the banner request starts.
     */
    init {
        initDialog()
        loadBanner()
        bindClicks()
    }

    fun loadBanner() {
        imageLoader.displayImage(bannerUrl, activityInfoIv, options)
        dialog.setOnKeyListener { di, keyCode, event -> onKeyDown(di, keyCode, event) }
    }

    fun bindClicks() {
        closeIv.setOnClickListener { v -> onCancel(v) }
        payTv.setOnClickListener(PurchaseClickListener(payTv, this))
    }

    fun initDialog() {
        dialog.apply {
            DialogWindowHelper.getWindowAttributes(this).windowAnimations = R.style.DialogAnimation
            DialogSoftInputHelper.setSoftInputMode(
                this,
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            // This must come before setContentView, because Android rejects window feature
            // requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            val windowParams = DialogWindowHelper.getWindowAttributes(this)
            // The flags are applied twice: first through the window attributes, then through the
            // helper, which adds the layout-stable and sticky-immersive variants.
            windowParams.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            DialogWindowAttrsHelper.setWindowAttributes(this, windowParams)
            DialogSystemUiHelper.setSystemUiFlags(
                this,
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )

            // The layout is picked once, at creation, from the current orientation; both layouts
            // must contain iv_close, iv_activity_info and tv_pay.
            if (ScreenUtils.isLandscape(activity)) {
                setContentView(com.zalbezo.eyousdklib.R.layout.dialog_free_purchase_info_lands)
            } else {
                setContentView(com.zalbezo.eyousdklib.R.layout.dialog_free_purchase_info_port)
            }

            closeIv = findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
            activityInfoIv = findViewById(com.zalbezo.eyousdklib.R.id.iv_activity_info)
            payTv = findViewById(com.zalbezo.eyousdklib.R.id.tv_pay)

            // Not cancelable, so the default back and outside-touch cancelling is off; the dialog
            // closes only through onKeyDown or the close icon.
            setCancelable(false)

            val config = ImageLoaderConfiguration.Builder(activity)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build()
            // ImageLoader is a process-wide singleton, so this configuration applies globally, not
            // just to this dialog.
            ImageLoader.getInstance().init(config)
            imageLoader = ImageLoader.getInstance()
            // Caches the banner in memory and on disk, and honours the EXIF orientation of the
            // image.
            options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build()

            show()
        }
    }

    private fun onKeyDown(
        di: DialogInterface,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Only a first back press dismisses: a held key sends repeats with repeatCount above zero,
        // and a null event makes the comparison false.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event?.repeatCount == 0
        ) {
            dialog.dismiss()
        }
        // Returning false leaves the event unconsumed; because the dialog is not cancelable, the
        // default back handling does not cancel it.
        return false
    }

    private fun onCancel(v: View) {
        dialog.dismiss()
    }

    companion object {
        @JvmStatic
        fun startPay(activity: Activity, payParam: PayParam) {
            // Invalid params stop here with a toast, before any tracking or payment request.
            if (!payParam.checkParam()) {
                activity.toastShort("payParam is null")
                return
            }

            val currency = activity.getString(com.zalbezo.eyousdklib.R.string.currency_code)
            // Records the pre-payment event with the currency code resource and the requested
            // amount.
            LaunchMonitor.getInstance(activity).payPreTrack(currency, payParam.amount)

            // runOnUiThread runs the request at once when already on the UI thread, and posts it
            // otherwise.
            activity.runOnUiThread {
                requestPay(activity, payParam)
            }
        }

        internal fun requestPay(activity: Activity, payParam: PayParam) {
            GooglePayManager.getInstance(activity).pay(payParam, PayDialogCloseListener())
        }
    }
}
