/*
 * Builds and immediately shows a full-screen account-center dialog over the given Activity, then
 * acts as the CheckBindPhoneView that each entry's click listener receives. Construction runs in a
 * fixed order: window setup and view lookup, then the Back-key handler, then the entry listeners,
 * each handed its layout and this object. Which entries appear and what the title says is decided
 * once, from shared-preference values read while the view is built. Listeners reach the dialog,
 * loading view, context and the server, role and SDK ids only through the overridden getters.
 */
package app.account.bind

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import account.coroutines.CoreHolder
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import app.events.CheckBindPhoneView
import com.zalbezo.common.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.widget.LoadingView

//浮点账户中心
class FloatAccountDialog(
    @JvmField val activity: Activity,
    @JvmField val serverId: String,
    @JvmField val roleId: String,
    @JvmField val sdkUid: String
) : CheckBindPhoneView {
    //关闭
    private lateinit var closeIv: ImageView

    //绑定手机
    private lateinit var bindPhoneLayout: RelativeLayout

    //客服支持
    private lateinit var customerLayout: RelativeLayout

    //修改密码
    private lateinit var updatePwdLayout: RelativeLayout

    //支付
    private lateinit var payLayout: RelativeLayout

    //标题
    private lateinit var titleText: TextView

    //游客绑定
    private lateinit var userTourBindingLayout: RelativeLayout

    //普通绑定
    private lateinit var userEyouBindingLayout: RelativeLayout


    /**
     * Property initializers above the init block run before it, so the dialog, loading view and
     * both flag strings already exist when initView uses them.
     */
    @JvmField val dialog = Dialog(activity, R.style.CommonDialogStyle)
    val helper = CoreHolder()
    @JvmField val loadingView = LoadingView(activity)

    /**
     * Preference flags are stored as the strings "0" and "1" and compared by value, so any other
     * stored text matches neither.
     */
    val offValue = "0"
    val onValue = "1"

    init {
        // Must stay first because it assigns every lateinit view, and binding listeners to an
        // unassigned view would throw. It also calls show, so the dialog is visible before any
        // listener is attached.
        initView()
        bindKeyListener()
        bindClickListeners()
    }

    override fun getLoadingView() = loadingView
    /**
     * Both states are fixed here, "1" for the password state and "0" for the phone-binding state,
     * and are not read from preferences.
     */
    override fun getUpdatePwdState() = onValue
    override fun getBindPhoneState() = offValue
    override fun getSdkUid() = sdkUid
    override fun getRoleId() = roleId
    override fun getServerId() = serverId
    override fun getDialog() = dialog
    override fun getContext() = activity

    private fun bindKeyListener() {
        // The dialog is not cancelable, so Back would otherwise do nothing. This closes it on a
        // non-repeated Back event and returns false, so the event is not reported as consumed.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
                dialog.dismiss()
            }
            false
        }
    }

    private fun bindClickListeners() {
        // Each entry listener gets the layout it is attached to, plus this object for the ids and
        // dialog.
        closeIv.setOnClickListener { dialog.dismiss() }
        userTourBindingLayout.setOnClickListener(TourBindClickListener(userTourBindingLayout, this))
        userEyouBindingLayout.setOnClickListener(
            EyouBindClickListener(userEyouBindingLayout, this)
        )
        bindPhoneLayout.setOnClickListener(CheckBindPhoneClickListener(bindPhoneLayout, this))
        customerLayout.setOnClickListener(CustomerServiceClickListener(customerLayout, this))
        userTourBindingLayout.setOnClickListener(TourClickListener(userTourBindingLayout, this))
        userEyouBindingLayout.setOnClickListener(BindSuccessClickListener(userEyouBindingLayout, this))
        updatePwdLayout.setOnClickListener(UpdatePwdCheckClickListener(updatePwdLayout, this))
        payLayout.setOnClickListener(MorePayClickListener(payLayout, this))
    }

    private fun initView() {
        DialogWindowHelper.getWindowAttributes(dialog).apply {
            windowAnimations = R.style.DialogAnimation
        }
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_float_account)
        dialog.setCancelable(false)
        // Re-reads the attributes after the content is set, then adds the hidden-navigation,
        // hidden-status-bar and immersive flags before writing them back.
        val params = DialogWindowHelper.getWindowAttributes(dialog)
        params.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION     // 隐藏虚拟导航栏
                or View.SYSTEM_UI_FLAG_FULLSCREEN                          // 隐藏状态栏
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        DialogWindowAttrsHelper.setWindowAttributes(dialog, params)
        // Also sets decor flags so the layout extends under the hidden bars, and so the bars stay
        // hidden with sticky immersive behaviour.
        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  // 保持屏幕不变
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or  // 布局内容占满全屏
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or                    // 隐藏虚拟导航栏
                View.SYSTEM_UI_FLAG_FULLSCREEN or                         // 隐藏状态栏
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        closeIv = dialog.findViewById<ImageView>(com.zalbezo.eyousdklib.R.id.iv_close)
        bindPhoneLayout = dialog.findViewById<RelativeLayout>(com.zalbezo.eyousdklib.R.id.bind_phone_rl)
        customerLayout = dialog.findViewById<RelativeLayout>(com.zalbezo.eyousdklib.R.id.customer_rl)
        updatePwdLayout = dialog.findViewById<RelativeLayout>(com.zalbezo.eyousdklib.R.id.update_pwd_rl)
        payLayout = dialog.findViewById<RelativeLayout>(com.zalbezo.eyousdklib.R.id.pay_rl)
        titleText = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_title)
        userTourBindingLayout = dialog.findViewById<RelativeLayout>(com.zalbezo.eyousdklib.R.id.user_tour_binding_rl)
        userEyouBindingLayout = dialog.findViewById<RelativeLayout>(com.zalbezo.eyousdklib.R.id.user_eyou_binding_rl)

        // The pay entry appears only when the stored value is exactly "1". A missing key falls
        // back to "0" and hides it. Reading throws if a non-String was stored under this key.
        val isFree = SpUtils.getSpValue(activity, "paymentflag", offValue)
        if (isFree == onValue) {
            payLayout.visible()
        } else {
            payLayout.gone()
        }
        val userId = SpUtils.getSpValue(activity, "userId", "")
        // Example: an empty or missing userId gives the plain title, while userId "1024" gives the
        // title followed by "(ID:1024)".
        if (StringUtils.isNullOrEmpty(userId)) {
            titleText.setText(activity.getString(com.zalbezo.eyousdklib.R.string.float_account_title_text))
        } else {
            titleText.setText(
                activity.getString(com.zalbezo.eyousdklib.R.string.float_account_title_text) + "(ID:" + userId + ")"
            )
        }
        //判断游客登录还是普通登录，控制绑定按钮的显示与隐藏
        val isTour = SpUtils.getSpValue(activity, "istour", offValue)
        val isEyouBind = SpUtils.getSpValue(activity, "eyou_is_bound", offValue)
        LogUtil.d("isTour:$isTour,isEyouBind:$isEyouBind")
        // The tour entry shows only when istour is exactly "1". The ordinary binding entry shows
        // only while eyou_is_bound is "0" or missing. Example: istour "0" with eyou_is_bound "1"
        // hides both entries.
        if (isTour == onValue) {
            userTourBindingLayout.visible()
        } else {
            userTourBindingLayout.gone()
        }
        if (isEyouBind == offValue) {
            userEyouBindingLayout.visible()
        } else {
            userEyouBindingLayout.gone()
        }
        dialog.show()
    }
}
