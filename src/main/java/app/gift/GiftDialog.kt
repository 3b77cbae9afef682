/*
 * Builds and immediately shows a full-screen, non-cancelable gift dialog with three tabs (like,
 * share, invite) backed by a pager. Construction runs in a fixed order: the window is set up and
 * the views are looked up, then the back key, tab and close clicks are wired, then the per-tab
 * badges are shown or hidden from stored preferences. The tab listeners reach back into this
 * object to switch the pager page and swap the tab backgrounds, so the view fields are shared
 * state. The pager pages are created later, and all three share one image loader and one set of
 * display options.
 */
package app.gift

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import com.zalbezo.common.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.fbactivity.ui.GiftInviteView
import com.zalbezo.gp.fbactivity.ui.GiftLikeView
import com.zalbezo.gp.fbactivity.ui.GiftShareView
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.widget.GiftPagerAdapter
import com.zalbezo.gp.widget.NoScrollVP
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType

internal class GiftDialog(private val activity: Activity,
        private val serverId: String, private val roleId: String,
        private val sdkUid: String, private val cText: String) {

    @JvmField val dialog = Dialog(activity, R.style.CommonDialogStyle)
    val pagerAdapter = GiftPagerAdapter(activity)

    /**
     * These lateinit views are assigned in initDialog, so reading any of them before it runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var likeRl: RelativeLayout
    lateinit var likeMsgIv: ImageView

    lateinit var shareRl: RelativeLayout
    lateinit var shareMsgIv: ImageView

    lateinit var inviteRl: RelativeLayout
    lateinit var inviteMsgIv: ImageView

    lateinit var giftCancelIv: ImageView
    lateinit var giftVp: NoScrollVP
    lateinit var giftTitleLl: LinearLayout

    lateinit var imageLoader: ImageLoader
    lateinit var displayOptions: DisplayImageOptions

    /**
     * The dialog is made non-cancelable, so Back would not close it on its own; this listener
     * dismisses it instead. A repeatCount of 0 skips auto-repeat events, and returning false
     * leaves the key event unconsumed.
     */
    private val backKeyListener: (dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent?) -> Boolean = { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            dialog.dismiss()
        }
        false
    }

    /**
     * initDialog must run first, because both later calls read the lateinit views it assigns.
     */
    init {
        initDialog()
        bindClickListeners()
        refreshMsgVisibility()
    }

    /** Bind listeners of views */
    private fun bindClickListeners() {
        dialog.setOnKeyListener(backKeyListener)

        // Each tab listener is given this dialog so it can move giftVp and restyle all three tabs.
        likeRl.setOnClickListener(GiftLikeTabListener(likeRl, this))
        shareRl.setOnClickListener(GiftShareTabListener(shareRl, this))
        inviteRl.setOnClickListener(GiftInviteTabListener(inviteRl, this))

        giftCancelIv.setOnClickListener(DialogDismissClick(giftCancelIv, this))
    }

    private fun initDialog() {
        // The window animation and soft-input mode are set before setContentView.
        DialogWindowHelper.getWindowAttributes(dialog)
                .windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, SOFT_INPUT_STATE_HIDDEN or SOFT_INPUT_ADJUST_RESIZE)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_fb_gift)
        dialog.setCancelable(false)
        val fullScreenParams = DialogWindowHelper.getWindowAttributes(dialog)
        // Immersive mode is requested twice: once through the window attributes, and once as
        // system UI flags that add the sticky variant and the layout flags.
        fullScreenParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        DialogWindowAttrsHelper.setWindowAttributes(dialog, fullScreenParams)
        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

        likeRl = dialog.findViewById(com.zalbezo.eyousdklib.R.id.like_rl)
        likeMsgIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_like_msg)
        shareRl = dialog.findViewById(com.zalbezo.eyousdklib.R.id.share_rl)
        shareMsgIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_share_msg)
        inviteRl = dialog.findViewById(com.zalbezo.eyousdklib.R.id.invite_rl)
        inviteMsgIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_invite_msg)
        giftVp = dialog.findViewById(com.zalbezo.eyousdklib.R.id.vp_gift)
        giftCancelIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_gift_cancel)
        giftTitleLl = dialog.findViewById(com.zalbezo.eyousdklib.R.id.gift_title_ll)

        // Configures the shared ImageLoader singleton with thread priority 3 (NORM_PRIORITY 5
        // minus 2), one cached size per image in memory, MD5-named disk cache files, and the
        // newest requests served first (LIFO).
        val builder = ImageLoaderConfiguration.Builder(activity)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()

        val config = builder.build()
        ImageLoader.getInstance().init(config)
        imageLoader = ImageLoader.getInstance()

        // Images are cached both in memory and on disk, and EXIF orientation is honored when they
        // are decoded.
        displayOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build()

        // The pager pages are added from a runnable posted to the title row
        giftTitleLl.post {
            // The order of adds fixes the pager indices: like is 0, share is 1 and invite is 2.
            // The tab listeners rely on these numbers.
            pagerAdapter.add(GiftLikeView(activity, serverId, roleId, sdkUid, cText, imageLoader, displayOptions))
            pagerAdapter.add(GiftShareView(activity, serverId, roleId, sdkUid, cText, imageLoader, displayOptions))
            pagerAdapter.add(GiftInviteView(activity, serverId, roleId, sdkUid, cText, imageLoader, displayOptions))
            // The adapter is attached only after all three pages exist, so the pager starts out
            // with its full set of pages.
            giftVp.setAdapter(pagerAdapter)
        }

        // The dialog is shown before init binds the listeners, and the posted runnable runs
        // afterwards on the UI thread.
        dialog.show()
    }

    /**
     * Each preference defaults to "0". A value of "0" hides that tab's badge and any other value
     * shows it, so a missing key means the badge is hidden.
     */
    private fun refreshMsgVisibility() {
        val likeState = SpUtils.getSpValue(activity, "like", "0")
        val shareState = SpUtils.getSpValue(activity, "share", "0")
        val inviteState = SpUtils.getSpValue(activity, "invite", "0")
        if (likeState == "0") likeMsgIv.gone() else likeMsgIv.visible()
        if (shareState == "0") shareMsgIv.gone() else shareMsgIv.visible()
        if (inviteState == "0") inviteMsgIv.gone() else inviteMsgIv.visible()
    }
}
