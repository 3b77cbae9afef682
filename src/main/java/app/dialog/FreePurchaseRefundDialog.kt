/*
 * Builds and immediately shows a full-screen dialog that cannot be cancelled. The dialog holds an
 * image loaded from bannerUrl and two text buttons, one for a refund and one for a gift pack. The
 * constructor runs setupDialog, loadBanner and bindClickListeners in that order. The two text
 * views pass clicks to RefundClickListener and GiftReceivedClickListener, which read the
 * shared-preference keys refundStatus and giftPackStatus to choose a message. Their confirm
 * listeners send a request carrying refundAction or giftAction with this dialog as owner.
 * showRequestResult and showRequestError then record the outcome in those same keys and open a
 * result dialog.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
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
import app.listener.FreePurchaseActionListener
import app.purchase.FreePurchaseDataSourceHolder
import com.zalbezo.common.R
import com.zalbezo.gp.DialogHelper
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.ScreenUtils
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.widget.CommonDialog
import com.zalbezo.gp.widget.LoadingView
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType

/**
 * The JvmField members (activity, payParam, dialog, loadingView, the two action codes and
 * dataSourceHolder) are read directly by the listener classes in this package, so renaming or
 * hiding them breaks those callers.
 */
class FreePurchaseRefundDialog(
    @JvmField val activity: Activity,
    private val bannerUrl: String,
    @JvmField val payParam: PayParam
) : FreePurchaseActionListener {

    /**
     * These views and image-loader objects are lateinit because only setupDialog assigns them.
     * Reading any of them before it has run throws UninitializedPropertyAccessException.
     */
    private lateinit var closeIcon: ImageView
    private lateinit var activityInfoIv: ImageView
    private lateinit var refundTv: TextView
    private lateinit var giftReceivedTv: TextView
    private lateinit var imageLoader: ImageLoader
    private lateinit var displayOptions: DisplayImageOptions

    /**
     * This is declared above the init block, so Kotlin has already created the Dialog by the time
     * setupDialog uses it.
     */
    @JvmField val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)

    @JvmField val loadingView = LoadingView(activity)

    /**
     * These action codes are sent with each request and matched again in showRequestResult and
     * showRequestError: "1" marks a refund, "2" a gift pack.
     */
    @JvmField val refundAction = "1"
    @JvmField val giftAction = "2"

    @JvmField val dataSourceHolder = FreePurchaseDataSourceHolder()

    companion object {
        // Used as a function reference for the positive button of the gift-success dialog. It only
        // closes the dialog it was clicked on.
        private fun dismissOnClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }


    /**
     * Order matters: setupDialog assigns every lateinit view and imageLoader that loadBanner and
     * bindClickListeners then use. setupDialog ends with dialog.show(), so the dialog is already
     * visible before the banner request starts and before any click listener is attached.
     */
    init {
        setupDialog()
        loadBanner()
        bindClickListeners()
    }

    private fun loadBanner() {
        imageLoader.displayImage(bannerUrl, activityInfoIv, displayOptions)
        // setupDialog makes the dialog non-cancelable, so this key listener is what lets the back
        // key close it. Only events with repeatCount 0 call dismiss, so holding the key does not
        // repeat the call. Returning false leaves the event unconsumed.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                dialog.dismiss()
            }
            false
        }
    }

    private fun bindClickListeners() {
        closeIcon.setOnClickListener {
            dialog.dismiss()
        }

        // Each listener gets its own TextView, used to throttle clicks, and this dialog, used for
        // activity, payParam and the request helpers.
        giftReceivedTv.setOnClickListener(GiftReceivedClickListener(giftReceivedTv, this))
        refundTv.setOnClickListener(RefundClickListener(refundTv, this))
    }

    private fun setupDialog() {
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val windowParams = DialogWindowHelper.getWindowAttributes(dialog)
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        DialogWindowAttrsHelper.setWindowAttributes(dialog, windowParams)
        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // The layout is chosen once, at construction, from the current orientation; nothing here
        // swaps it later.
        if (ScreenUtils.isLandscape(activity)) {
            dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_free_purchase_refund_lands)
        } else {
            dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_free_purchase_refund_port)
        }
        closeIcon = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        activityInfoIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_activity_info)
        refundTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_refund)
        giftReceivedTv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.tv_gift_received)
        // Because of this, the back key and touches outside do not cancel the dialog. It closes
        // through iv_close, the back-key listener, or explicit dismiss calls.
        dialog.setCancelable(false)

        val imageloaderConfig = ImageLoaderConfiguration.Builder(activity)
            .threadPriority(3).denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .writeDebugLogs().build()

        // init is called on the shared ImageLoader singleton each time this dialog is constructed.
        ImageLoader.getInstance().init(imageloaderConfig)
        imageLoader = ImageLoader.getInstance()
        displayOptions = DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true).build()

        dialog.show()
    }

    override fun showRequestResult(action: String) {
        when {
            // Refund success sets refundStatus to "2" and resets giftPackStatus to "0". On the
            // next tap, RefundClickListener reads "2" and shows the refund-success message.
            action == refundAction -> {
                LogUtil.d("refund Success")
                SpUtils.putSpValue(activity, "refundStatus", "2")
                SpUtils.putSpValue(activity, "giftPackStatus", "0")
                val builder = CommonDialog.Builder(activity)
                DialogHelper.setColoredMessage(
                    activity,
                    com.zalbezo.eyousdklib.R.string.refund_success_text,
                    "mActivity.getString(R.string.refund_success_text)",
                    builder,
                    Color.BLACK
                )
                    .setPositiveButton(com.zalbezo.eyousdklib.R.string.confirm_text) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }

            // Gift success is the mirror case: giftPackStatus becomes "2" and refundStatus "0".
            // RefundClickListener treats that pair as the gift already received.
            action == giftAction -> {
                LogUtil.d("giftBack Receive Success")
                SpUtils.putSpValue(activity, "giftPackStatus", "2")
                SpUtils.putSpValue(activity, "refundStatus", "0")
                val builder = CommonDialog.Builder(activity)
                DialogHelper.setColoredMessage(
                    activity,
                    com.zalbezo.eyousdklib.R.string.giftback_has_received_text,
                    "mActivity.getString(R.st\u2026ftback_has_received_text)",
                    builder,
                    Color.BLACK
                )
                    .setPositiveButton(com.zalbezo.eyousdklib.R.string.confirm_text, ::dismissOnClick)
                    .create()
                    .show()
            }
        }
    }

    /**
     * Stored statuses are left unchanged on failure, so the next tap on the same button leads to
     * the same prompt again. Only actions "1" and "2" open a message.
     */
    override fun showRequestError(action: String, error: String) {
        when {
            action == refundAction -> {
                val builder = CommonDialog.Builder(activity)
                DialogHelper.setColoredMessage(
                    activity,
                    com.zalbezo.eyousdklib.R.string.refund_fail_text,
                    "mActivity.getString(R.string.refund_fail_text)",
                    builder,
                    Color.BLACK
                )
                    .setPositiveButton(com.zalbezo.eyousdklib.R.string.confirm_text) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }

            action == giftAction -> {
                val builder = CommonDialog.Builder(activity)
                DialogHelper.setColoredMessage(
                    activity,
                    com.zalbezo.eyousdklib.R.string.giftback_fail_text,
                    "mActivity.getString(R.string.giftback_fail_text)",
                    builder,
                    Color.BLACK
                )
                    .setPositiveButton(com.zalbezo.eyousdklib.R.string.confirm_text) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }
        }
    }


}
