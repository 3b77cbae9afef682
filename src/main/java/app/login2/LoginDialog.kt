/*
 * Builds and at once shows a full-screen login dialog that the back key cannot dismiss, runs the
 * login paths from it and reacts to their results. The constructor inflates the layout, applies
 * saved preferences to the widgets, attaches checkbox and click listeners, starts a local currency
 * lookup and may then start an automatic login. LoginManager calls receive this object as their
 * callback, so onComplete and onCancel show and hide the loading view, onLoginSuccess records the
 * session and closes the dialog, and onError shows a message while the dialog stays open. Checkbox
 * choices and the last successful login are kept in SpUtils preferences between launches.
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
import app.callback.ActionCallback
import app.callback.MessageCallback
import app.callback.ResultCallback
import app.countdown.CountdownDialog
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import ui.dialog.ExitDialog
import app.floatwindow.FloatWindowController
import app.login.EmptyCoroutine
import app.login.GoogleLoginCallback
import app.login.LocalCurrencyCoroutine
import app.login.LoginManager
import app.login.noOpErrorCoroutine
import app.login.userLoginTrackCoroutine
import garvetra.PayBackListLoader
import app.tracking.AdjustTracker
import com.zalbezo.common.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.listener.OnLoginListener
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.widget.CommonDialog
import com.zalbezo.gp.widget.LoadingView
import com.zalbezo.gp.widget.MaterialDialog

/**
 * Implements the three callback interfaces so LoginManager and the coroutines can report back to
 * one object; constructing an instance is enough to put the dialog on screen.
 */
class LoginDialog constructor(
    val activity: Activity,
    onLoginListener: OnLoginListener,

) : MessageCallback, ActionCallback, ResultCallback {
    val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)
    /**
     * Receives the final outcome: onLoginSuccessful with the user id after the dialog is
     * dismissed, or onLoginFailed with the error text.
     */
    val callback: OnLoginListener = onLoginListener
    val materialDialog = MaterialDialog(activity)
    private val exitDialog: ExitDialog = ExitDialog(activity)
    /**
     * Shared by initAutoLogin, the coroutines and the listeners that are given this dialog; every
     * login call in this class passes this object as its callback.
     */
    val loginPresenter: LoginManager =LoginManager()
    /**
     * Shown by onComplete and dismissed by onCancel.
     */
    private val loadingView: LoadingView = LoadingView(activity)
    private lateinit var registerTv: TextView
    private lateinit var touristLoginTv: TextView
    private lateinit var loginTv: TextView
    private lateinit var forgetPwdTv: TextView
    lateinit var usernameEdit: EditText
    lateinit var pwdEdit: EditText
    private lateinit var remPwdCb: CheckBox
    private lateinit var autoLoginCb: CheckBox
    private lateinit var fbLoginTv: TextView
    private lateinit var googleLoginTv: TextView
    lateinit var pwdDisplayIv: ImageView
    /**
     * Public and mutable, so objects handed this dialog can read and change it.
     */
    var pwdVisible=false

    /**
     * Preference flags such as re_pwd and auto_default_login are stored as these two strings.
     */
    private val YES = "1"
    private val NO = "0"

    init {
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested after content exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_login)
        // Not cancelable, so neither the back key nor an outside tap dismisses it; back is handled
        // by the key listener below.
        dialog.setCancelable(false)
        // immersive full screen with hidden navigation bar
        val windowAttributes = DialogWindowHelper.getWindowAttributes(dialog)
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

        loginTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_login)
        registerTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_reg)
        touristLoginTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_tourist_login)
        forgetPwdTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_forget_pwd)
        usernameEdit = dialog.findViewById<EditText>(com.zalbezo.eyousdklib.R.id.et_username)
        pwdEdit = dialog.findViewById<EditText>(com.zalbezo.eyousdklib.R.id.et_pwd)
        remPwdCb = dialog.findViewById<CheckBox>(com.zalbezo.eyousdklib.R.id.cb_re_pwd)
        autoLoginCb = dialog.findViewById<CheckBox>(com.zalbezo.eyousdklib.R.id.cb_auto_login)
        fbLoginTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_fb_login)
        pwdDisplayIv = dialog.findViewById<ImageView>(com.zalbezo.eyousdklib.R.id.iv_pwd_display)
        googleLoginTv = dialog.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_google_login)
        // The tourist button is visible only when the stored flag is exactly "1"; a missing key
        // reads as "0" and hides it.
        if ("1" == SpUtils.getSpValue(activity, "isLoginBtn", "0")) {
            touristLoginTv.visible()
        } else {
            touristLoginTv.gone()
        }

        // Same rule for the Google button, driven by googleloginflag.
        if (SpUtils.getSpValue(activity,"googleloginflag","0")=="1"){
            googleLoginTv.visible()
        }else{
            googleLoginTv.gone()
        }
        // Shown before the listeners are attached and before initView fills in the fields.
        dialog.show()

        LaunchMonitor.getInstance(activity).track("sdk_show_completed")
        //adjust打点
        AdjustTracker.getInstance(activity).trackEvent(
            "sdk_show_completed",activity.getString(com.zalbezo.eyousdklib.R.string.adjust_sdk_show_completed))

        // The float window is redrawn only while the activity is alive, isFloatRemove is "0" and
        // isShowFloat is "1"; it is hidden and shown again each time this dialog is constructed.
        if (!activity.isFinishing){
            val isFloatRemove= SpUtils.getSpValue(activity,"isFloatRemove","0").toString()

            if (isFloatRemove=="0") {
                if (SpUtils.getSpValue(activity, "isShowFloat", "0") == "1") {
                    FloatWindowController.getInstance(activity).hide()
                    FloatWindowController.getInstance(activity).show()//显示浮标
                }
            }
        }
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
             // back key shows the exit dialog, the key is never consumed
              if (keyCode == KeyEvent.KEYCODE_BACK) {
                  // repeatCount 0 skips the auto-repeated events sent while back is held down.
                  if (event?.repeatCount == 0 && !activity.isFinishing) {
                      exitDialog.dialog.show()
                  }
              }
            // Because the dialog is not cancelable, the default handling that follows does not
            // close it.
            false
        })

        // initView runs before the checkbox listeners exist, so checking remPwdCb there does not
        // write re_pwd back.
        initView()

        // Each toggle is saved at once, so the choice persists even if no login follows.
        remPwdCb.setOnCheckedChangeListener { compoundButton, checked ->
            if (remPwdCb.isChecked) {
                SpUtils.putSpValue(activity,"re_pwd",YES)
            } else {
                SpUtils.putSpValue(activity,"re_pwd",NO)
            }
        }
        autoLoginCb.setOnCheckedChangeListener { compoundButton, checked ->
            if (autoLoginCb.isChecked) {
                SpUtils.putSpValue(activity, "auto_default_login", YES);
            } else {
                SpUtils.putSpValue(activity, "auto_default_login", NO);
            }
        }

        // Each listener gets its view and this dialog.
        forgetPwdTv.setOnClickListener(ShowForgetPwdButtonListener(forgetPwdTv,this))
        loginTv.setOnClickListener(LoginButtonListener(loginTv,this))
        registerTv.setOnClickListener(ShowRegisterButtonListener(registerTv,this))
        fbLoginTv.setOnClickListener(FacebookLoginButtonListener(fbLoginTv,this))
        googleLoginTv.setOnClickListener(GoogleLoginButtonListener(googleLoginTv,this))
        touristLoginTv.setOnClickListener(TourLoginButtonListener(touristLoginTv,this))
        pwdDisplayIv.setOnClickListener(PasswordToggleListener(pwdDisplayIv,this))

        // Fetches the local currency in the background with this dialog handed over as the
        // callback object; failures go to EmptyCoroutine.
        launchCoroutine(activity, { LocalCurrencyCoroutine(loginPresenter,activity,this@LoginDialog).run() }, { EmptyCoroutine().run(it) },false)

        // Runs after the listeners exist, so setting autoLoginCb here also rewrites
        // "auto_default_login": a stored YES stays YES, and any other stored value is saved as NO.
        initAutoLogin()
    }

        override fun onSuccess() {
            LogUtil.d("GetLocalCurrency Success")

        }

        override fun onFailure() {
            LogUtil.d("GetLocalCurrency Error:检测不到local失败")
        }

        override fun onTrackSuccess() {
            LogUtil.d("userLoginTrack Success")
        }

        override fun onTrackError(error: String) {
            LogUtil.d("userLoginTrack error:$error")
        }

    private fun initAutoLogin(){
        val isChangeAccount = SpUtils.getSpValue(activity, "isChangeAccount", "0")
        // Defaults to NO, so when the key was never saved no automatic login starts.
        val isAutoLogin = SpUtils.getSpValue(activity, "auto_default_login", NO)
        LogUtil.d("initAutoLogin,isChangeAccount:" + isChangeAccount)
        LogUtil.d("initAutoLogin,isAutoLogin:" + isAutoLogin)

        // Example: isChangeAccount "0", auto_default_login "1" and loginType "fbLogin" check the
        // box and start facebookLogin right away; when isChangeAccount is anything else, only the
        // box is set and no login starts.
        if (isChangeAccount == "0" ) {
            if (isAutoLogin == YES) {
                // 直接进行登录
                autoLoginCb.isChecked = true
                val loginType = SpUtils.getSpValue(activity, "loginType", "eyouLogin")
                LogUtil.d("initAutoLogin,LoginType:" + loginType)
                // A loginType that matches none of the branches starts no login, but the box stays
                // checked.
                when (loginType) {
                    "eyouLogin" -> {
                        val username = SpUtils.getSpValue(activity, "username", "").toString()
                        val password = SpUtils.getSpValue(activity, "password", "").toString()
                        // The password is stored encrypted. A null decrypt is sent on as an empty
                        // password, which accountLogin refuses.
                        val pwd: String? = AESEncode().decrypt(password)
                        // Replays the stored username with the decrypted stored password.
                        loginPresenter.accountLogin(activity, username, pwd.orEmpty(), this)
                    }
                    "TouristLogin" -> {
                        loginPresenter.touristLogin(activity,this)
                    }
                    "fbLogin" -> {
                        loginPresenter.facebookLogin(activity,this)
                    }"googleLogin" -> {
                    // Google login goes through GoogleServiceManager, and GoogleLoginCallback gets
                    // both this dialog and loginPresenter to pass the result on.
                    GoogleServiceManager.getGoogleLoginInfo(activity, GoogleLoginCallback(activity,this,loginPresenter))
                }

                }
            } else {
                autoLoginCb.isChecked = false
            }
        } else {
            if (isAutoLogin == YES) {
                // 默认勾选自动登录键
                autoLoginCb.isChecked = true
            } else {
                autoLoginCb.isChecked = false
            }
        }


    }

    private fun initView(){
        // The username is restored every time; the password only when re_pwd is YES, which is also
        // the default when re_pwd was never saved.
        var username = SpUtils.getSpValue(activity, "username", "")
        usernameEdit.setText(username)
        val password: String?
        val flag = SpUtils.getSpValue(activity, "re_pwd", YES)
        password = SpUtils.getSpValue(activity, "password", "")
        if (flag == YES) {
            remPwdCb.isChecked = true
            // A null decrypt result leaves the field empty, since TextView treats null text as
            // empty.
            val decryptPwd: String? = AESEncode().decrypt(password)
            pwdEdit.setText(decryptPwd)
        } else {
            remPwdCb.isChecked = false
            pwdEdit.setText("")
        }
    }

    override fun onCancel() {
        loadingView.dismiss()
    }

    override fun onComplete() {
        loadingView.show()
    }

    /**
     * Order: tracking, saving the session, toast, dismissing the dialog, notifying the listener,
     * an optional countdown dialog, then PayBackListLoader.
     */
    override fun onLoginSuccess(loginType: String, userId: String) {
        // 登录成功
        LaunchMonitor.getInstance(activity).loginTrack(userId,loginType)

        // The login track runs in the background and reports to onTrackSuccess or onTrackError;
        // errors from launching go to noOpErrorCoroutine.
        launchCoroutine(activity, { loginPresenter.userLoginTrackCoroutine(loginPresenter,activity,userId,this@LoginDialog) }, { noOpErrorCoroutine(it) },false)

        AdjustTracker.getInstance(activity).trackEvent("sdk_login_completed",activity.getString(com.zalbezo.eyousdklib.R.string.adjust_sdk_login_completed))
        AdjustTracker.getInstance(activity).trackEvent("af_login",activity.getString(com.zalbezo.eyousdklib.R.string.adjust_af_login))

        SpUtils.putSpValue(activity, "userId", userId)
        // Saved so the next initAutoLogin replays the same login type.
        SpUtils.putSpValue(activity, "loginType", loginType)

        // Resetting isChangeAccount to "0" allows the next construction to log in automatically
        // when auto_default_login is YES.
        SpUtils.putSpValue(activity, "isChangeAccount", "0")
        activity.toastShort(activity.getString(com.zalbezo.eyousdklib.R.string.login_success_text))

        if (loginType=="fbLogin"){
            // Only a Facebook login asks for the user's profile.
            FacebookManager.getUserInfo(FbUserInfoListener(this))
        }

        // Dismissed before the listener is notified and before any countdown dialog is created.
        dialog.dismiss()


        callback.onLoginSuccessful(userId)
        val countDown=SpUtils.getSpValue(activity,"isCountDown","0")
        LogUtil.d("isCountDown:$countDown")
        // The countdown dialog appears only when isCountDown is exactly "1".
        if (countDown=="1"){
            CountdownDialog(activity)
        }

        PayBackListLoader(activity,"0","0",userId)


    }
    /**
     * The login dialog stays open so the user can retry; the confirm button closes only the error
     * dialog.
     */
    override fun onError(error: String) {
        CommonDialog.Builder(activity)
            .setMessage(error)
            .setMessageColor(Color.BLACK)
            .setPositiveButton(
                activity.getString(com.zalbezo.eyousdklib.R.string.confirm_text)
            ){ d, _ -> d.dismiss()}
            .create().show()

       // The listener is told after the error dialog is shown, with the same message text.
       callback.onLoginFailed(error)
    }
}
