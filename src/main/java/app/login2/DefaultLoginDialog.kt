/*
 * Builds and shows a full-screen, non-cancelable login dialog as soon as it is constructed. It
 * fills the account fields from shared preferences and may log in automatically with the last used
 * method. Button clicks go to listener objects that receive this dialog, and login work runs
 * through authManager, which reports back through the callback methods overridden here.
 * onLoginSuccess stores the account state that initAutoLogin reads on the next construction.
 * onError shows the message and notifies loginListener. Every preference flag is stored as the
 * string "1" or "0".
 */
package app.login2

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import app.callback.ActionCallback
import app.callback.MessageCallback
import app.callback.ResultCallback
import app.countdown.CountdownDialog
import app.floatwindow.FloatWindowController
import app.login.EmptyCoroutine
import app.login.GoogleLoginCallback
import app.login.LocalCurrencyCoroutine
import app.login.LoginManager
import app.login.noOpErrorCoroutine
import app.login.userLoginTrackCoroutine
import app.tracking.AdjustTracker
import com.zalbezo.common.R as CommonR
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.listener.OnLoginListener
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.widget.CommonDialog
import com.zalbezo.gp.widget.LoadingView
import garvetra.PayBackListLoader
import ui.dialog.ExitDialog

/**
 * 登录类
 *
 */
class DefaultLoginDialog(
    val activity: Activity,
    val loginListener : OnLoginListener
) : MessageCallback, ActionCallback, ResultCallback {

    lateinit var registerTv: TextView
    lateinit var touristLoginTv: TextView
    lateinit var loginTv: TextView
    lateinit var forgetPwdTv: TextView
    lateinit var usernameEt: EditText
    lateinit var pwdEt: EditText
    lateinit var remPwdCb: CheckBox
    lateinit var autoLoginCb: CheckBox
    /**
     * Field initializers declared above init run before it, so this dialog exists by the time
     * initDialog configures it.
     */
    val dialog: Dialog = Dialog(activity, CommonR.style.CommonDialogStyle)
    /**
     * Shown from the back-key handler set in trackingReport.
     */
    val exitDialog: ExitDialog = ExitDialog(activity)
    lateinit var fbLoginTv: TextView
    lateinit var googleLoginTv: TextView
    lateinit var pwdDisplayIv: ImageView
    var pwdVisible = false
    /**
     * Used by auto login, the Google callback and the local-currency coroutine, each of which is
     * handed this dialog as its callback target.
     */
    val authManager = LoginManager()
    val loadingView = LoadingView(activity)
    /**
     * Flag values written to and compared against the re_pwd and auto_default_login preferences.
     */
    val ON = "1"
    val OFF = "0"
    /**
     * Order matters: initDialog assigns every lateinit view, so it must run before initView,
     * initEvent and initAutoLogin touch them. initEvent installs the checkbox listeners before
     * initAutoLogin sets autoLoginCb, so any state change there writes "auto_default_login" back.
     */
    init {
        initDialog()
        trackingReport()
        initView()
        initEvent()
        loadLocalCurrency()
        initAutoLogin()
    }
    /**
     * Only logs; no state in this class changes when the currency lookup succeeds or fails.
     */
    override fun onSuccess() {
        LogUtil.d("GetLocalCurrency Success")
    }

    override fun onTrackSuccess() {
        LogUtil.d("userLoginTrack Success")
    }

    override fun onFailure() {
        LogUtil.d("GetLocalCurrency Error:检测不到local失败")
    }

    fun initView() {
        val androidId =DeviceUtils.getAndroidId(activity).orEmpty()
        val settingId = DeviceUtils.getSettingId(activity).toString()
        //如果已存在用户名
        var name: String? = null
        // An empty Android ID, or one equal to the all-zero UUID string, falls back to the
        // settings id.
        if (!StringUtils.isNullOrEmpty(androidId) && androidId != "00000000-0000-0000-0000-000000000000"){
            // The chosen device id is also the default for the lookup, so with no stored username
            // the field shows that id.
            name = SpUtils.getSpValue(activity, "username", androidId)
        }else{
            name = SpUtils.getSpValue(activity, "username", settingId)
        }
        usernameEt.setText(name)

        // Encrypted so that the decrypt call below returns the plain default text when no password
        // has been stored yet.
        val defaultPwd = AESEncode().encrypt("<default-password>")
        val pwd = SpUtils.getSpValue(activity, "password", defaultPwd)
        //check如果之前是ON的
        val spValue = SpUtils.getSpValue(activity, "re_pwd", ON)
        if (spValue == ON) {
            remPwdCb.isChecked = true
            pwdEt.setText(AESEncode().decrypt(pwd))
        } else {
            remPwdCb.isChecked = false
            pwdEt.setText("")
        }
    }
    /**
     * 初始化自动登录状态，满足条件时按上次的登录方式自动登录。
     */
    fun initAutoLogin() {
        // A login starts only when isChangeAccount is "0", is_first_show_login_dialog is no longer
        // "0" and auto_default_login is ON. onLoginSuccess writes the first two, so after one
        // successful login the next construction logs in again with the stored loginType. Every
        // other branch only syncs the checkbox.
        val isChangeAccount = SpUtils.getSpValue(activity,"isChangeAccount","0")
        val isAutoLogin = SpUtils.getSpValue(activity, "auto_default_login", ON)
        val isFirstShowLoginDialog = SpUtils.getSpValue(activity,"is_first_show_login_dialog","0")
        LogUtil.d("initAutoLogin,isChangeAccount:$isChangeAccount")
        LogUtil.d("initAutoLogin,isAutoLogin:$isAutoLogin")
        LogUtil.d("initAutoLogin,isFirstShowLoginDialog:$isFirstShowLoginDialog")
        if(isChangeAccount == "0"){
            if(isFirstShowLoginDialog == "0"){
                if(isAutoLogin == ON) {
                    autoLoginCb.isChecked = true
                }else{
                    autoLoginCb.isChecked = false
                }
            }else{
                if(isAutoLogin == ON) {
                    autoLoginCb.isChecked = true
                    val loginType = SpUtils.getSpValue(activity,"loginType","eyouLogin")
                    LogUtil.d("initAutoLogin,LoginType:$loginType")
                    // An unrecognised loginType starts no login and leaves the dialog waiting for
                    // input.
                    when (loginType){
                        "eyouLogin" -> {
                            // Both values default to empty strings here; orEmpty turns a null
                            // decrypt result into an empty password.
                            val username = SpUtils.getSpValue(activity,"username","")
                            val password = SpUtils.getSpValue(activity,"password","")
                            val decrypt = AESEncode().decrypt(password)
                            authManager.accountLogin(activity,username,decrypt.orEmpty(),this)
                        }
                        "fbLogin" -> {
                            authManager.facebookLogin(activity,this)
                        }
                        "TouristLogin" -> {
                            authManager.touristLogin(activity,this)
                        }
                        "googleLogin" -> {
                            GoogleServiceManager.getGoogleLoginInfo(activity,GoogleLoginCallback(activity, this,authManager))
                        }
                        else -> {}
                    }
                } else {
                    autoLoginCb.isChecked = false
                }
            }
        }else{
            if(isAutoLogin == ON) {
                autoLoginCb.isChecked = true
            }else{
                autoLoginCb.isChecked = false
            }
        }
    }
    /**
     * onCancel is the only place in this class that dismisses the loading view shown here.
     */
    override fun onComplete() {
        loadingView.show()
    }

    override fun onTrackError(error: String) {
        LogUtil.d("userLoginTrack error:$error")
    }

    override fun onCancel() {
        loadingView.dismiss()
    }
    fun trackingReport(){
        LaunchMonitor.getInstance(activity).track("sdk_show_completed")
        //go2.处理游戏的sdk_show_completed
        AdjustTracker.getInstance(activity).trackEvent("sdk_show_completed",activity.getString(R.string.adjust_sdk_show_completed))

        //悬浮窗控制：isFloatRemove 是删除悬浮窗的标志，isShowFloat 控制是否显示悬浮窗，默认不显示
        if(!activity.isFinishing){
            // Both flags must match: the window is not removed ("0") and display is on ("1").
            // Missing keys default to "0", so nothing happens. Hide then show re-displays an
            // already visible window.
            if((SpUtils.getSpValue(activity, "isFloatRemove", "0")?.toString() == "0")&&SpUtils.getSpValue(activity,"isShowFloat","0")=="1"){
                FloatWindowController.getInstance(activity).hide()
                FloatWindowController.getInstance(activity).show()
            }
        }
        // repeatCount 0 ignores auto-repeat while back is held. Returning false leaves the event
        // unconsumed, but the dialog is non-cancelable, so back opens the exit dialog without
        // closing this one.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
                if (!activity.isFinishing){
                    exitDialog.dialog.show()
                }
            }
            return@setOnKeyListener false
        }
    }
    fun initEvent() {
         // 复选框--选择是否记住密码
        remPwdCb.setOnCheckedChangeListener { _, _ ->
            if (remPwdCb.isChecked) {
                SpUtils.putSpValue(activity, "re_pwd", ON)
            } else {
                SpUtils.putSpValue(activity, "re_pwd", OFF)
            }
        }
         // 复选框--选择是否自动登录
        autoLoginCb.setOnCheckedChangeListener { _, _ ->
            if (autoLoginCb.isChecked) {
                SpUtils.putSpValue(activity, "auto_default_login", ON)
            } else {
                SpUtils.putSpValue(activity, "auto_default_login", OFF)
            }
        }
        // Each click listener is given its own view and this dialog.
        forgetPwdTv.setOnClickListener(ShowForgetPwdClickListener(forgetPwdTv,this))
        loginTv.setOnClickListener(DeviceLoginClickListener(loginTv,this))
        registerTv.setOnClickListener(ShowRegisterClickListener(registerTv,this))
        fbLoginTv.setOnClickListener(FacebookLoginClickListener(fbLoginTv,this))
        googleLoginTv.setOnClickListener(GoogleLoginClickListener(googleLoginTv,this))
        touristLoginTv.setOnClickListener(TourLoginClickListener(touristLoginTv,this))
         // 密码开关按钮点击事件
        pwdDisplayIv.setOnClickListener(PasswordToggleClickListener(pwdDisplayIv,this))
     }

    fun loadLocalCurrency() {
        // Started during construction, with this dialog passed in as the target for the lookup
        // result.
        activity.launchCoroutine({ LocalCurrencyCoroutine(authManager, activity, this@DefaultLoginDialog).run() }, { EmptyCoroutine().run(it) }, false)
    }
    fun initDialog() {
        // 设置弹窗动画
        val layoutParams = DialogWindowHelper.getWindowAttributes(dialog)
        layoutParams.windowAnimations = CommonR.style.DialogAnimation
        // The keyboard stays hidden until a field is focused, and the layout resizes for it.
        // requestWindowFeature must stay ahead of setContentView, because Android rejects feature
        // requests once content has been added.
        DialogSoftInputHelper.setSoftInputMode(dialog,
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // 隐藏标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 加载并设置布局
        dialog.setContentView(R.layout.dialog_default_login)
        dialog.setCancelable(false)
        val windowAttributes = DialogWindowHelper.getWindowAttributes(dialog)
        // 设置全屏沉浸式，隐藏导航栏和状态栏
        windowAttributes.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogWindowAttrsHelper.setWindowAttributes(dialog, windowAttributes)
        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // These lookups only work after setContentView. Each id must resolve to a view of the
        // declared field type, or the assignment fails with a cast exception.
        loginTv = dialog.findViewById(R.id.tv_login)
        registerTv = dialog.findViewById(R.id.tv_reg)
        touristLoginTv = dialog.findViewById(R.id.tv_tourist_login)
        forgetPwdTv = dialog.findViewById(R.id.tv_forget_pwd)
        usernameEt = dialog.findViewById(R.id.et_username)
        pwdEt = dialog.findViewById(R.id.et_pwd)
        remPwdCb = dialog.findViewById(R.id.cb_re_pwd)
        autoLoginCb = dialog.findViewById(R.id.cb_auto_login)
        fbLoginTv = dialog.findViewById(R.id.tv_fb_login)
        pwdDisplayIv = dialog.findViewById(R.id.iv_pwd_display)
        googleLoginTv = dialog.findViewById(R.id.tv_google_login)
        // For both switches, any value other than "1", including the missing-key default "0",
        // hides the entry.
        val isLoginBtn = SpUtils.getSpValue(activity, "isLoginBtn", "0")
        // 开关：游客登录是否显示
        if(isLoginBtn == "1"){
            touristLoginTv.visible()
        }else{
            touristLoginTv.gone()
        }
        val googleLoginFlag = SpUtils.getSpValue(activity, "googleloginflag", "0")
        // 开关：google登录入口是否显示
        if(googleLoginFlag == "1"){
            googleLoginTv.visible()
        }else{
            googleLoginTv.gone()
        }
        // The dialog is shown before the fields are filled and the listeners attached. Those steps
        // run after initDialog returns.
        dialog.show()
    }

    /**
     * Runs in a fixed order. It reports the login first, then stores userId, loginType,
     * isChangeAccount "0" and is_first_show_login_dialog "1" for the next initAutoLogin. Then it
     * dismisses the dialog before telling loginListener, and only afterwards starts the countdown
     * dialog and the pay-back loader.
     */
    override fun onLoginSuccess(loginType: String, userId: String) {
        LaunchMonitor.getInstance(activity).loginTrack(userId,loginType)
        //go2.处理游戏的sdk_login_completed
        activity.launchCoroutine({ authManager.userLoginTrackCoroutine(authManager, activity, userId, this@DefaultLoginDialog) }, { noOpErrorCoroutine(it) }, false)
        // Adjust 上报事件
        AdjustTracker.getInstance(activity).trackEvent("sdk_login_completed",activity.getString(R.string.adjust_sdk_login_completed))
        AdjustTracker.getInstance(activity).trackEvent("af_login",activity.getString(R.string.adjust_af_login))


        //登录成功后，登录类型记录在本地以便游戏角色
        SpUtils.putSpValue(activity, "userId", userId)
        SpUtils.putSpValue(activity, "loginType", loginType)
        SpUtils.putSpValue(activity, "isChangeAccount", "0")
        activity.toastShort(activity.getString(R.string.login_success_text))
        SpUtils.putSpValue(activity,"is_first_show_login_dialog","1")
        // Only Facebook logins fetch extra profile data, which is delivered to a
        // FacebookInfoListener built with this dialog.
        if (loginType == "fbLogin"){
            FacebookManager.getUserInfo(FacebookInfoListener(this))
        }
        //登录成功后直接销毁登录Dialog
        dialog.dismiss()
        //然后再调用成功接口
        loginListener.onLoginSuccessful(userId)

        val isCountDown = SpUtils.getSpValue(activity, "isCountDown", "0")
        LogUtil.d("isCountDown:$isCountDown")
        // The countdown dialog is created only when the stored flag is exactly "1".
        if (isCountDown == "1"){
            CountdownDialog(activity)
        }
        PayBackListLoader(activity,"0","0",userId)
    }

    /**
     * The error dialog is shown and loginListener is told at once, without waiting for confirm.
     * The login dialog is not dismissed here and stays open.
     */
    override fun onError(error: String) {
        CommonDialog.Builder(activity)
            .setMessage(error)
            .setMessageColor(Color.BLACK)
            .setPositiveButton(activity.getString(R.string.confirm_text),DialogInterface.OnClickListener{ dialog, _ ->
                dialog.dismiss()
            })
            .create().show()
        // 回调登录失败
        loginListener.onLoginFailed(error)
    }
}
