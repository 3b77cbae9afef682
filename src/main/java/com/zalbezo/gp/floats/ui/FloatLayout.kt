/*
 * A floating ball for one Activity that can be dragged, snaps to the nearer side edge on release
 * and opens a menu popup when tapped. The ball's window parameters are restored from preferences
 * when the view is built. A drag then moves the window directly, and a release records the chosen
 * side and position. A snap-back itself is handed to the main-thread handler instead of being
 * applied here. A touch-down cancels the pending heartbeat task, and closing the popup schedules a
 * new one 20 ms later.
 */
package com.zalbezo.gp.floats.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.account.bind.AccountClickListener
import app.account.bind.FloatHeartbeatTask
import app.account.bind.FloatLayoutFactory
import app.account.bind.FloatLayoutHandler
import app.account.bind.FloatFbClickListener
import app.account.bind.FloatCustomerClickListener
import app.account.bind.FloatInfoClickListener
import app.account.bind.FloatHideClickListener
import app.account.bind.NewsClickListener
import app.tracking.AdjustTracker
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.notch.utils.ScreenUtil
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.ScreenUtils
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.SpUtils
import java.util.Locale
import java.util.Timer
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility", "InflateParams")
class FloatLayout(@JvmField val activity: Activity) : FrameLayout(activity) {

    private var popupWindow: PopupWindow? = null
    private var isDragging = false // 是否正在拖拽
    /**
     * Finger offset inside the view at ACTION_DOWN. It is subtracted from the raw screen point so
     * that the window's top-left corner follows the finger. Both values are reset to 0 after every
     * release.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    /**
     * Set only on a release after a drag. On the left side it is the ball's left x; on the right
     * side it is the finger's raw x. It feeds slideDistance when snapping.
     */
    var dragStartX = 0f
    private var screenWidth = 0 // 屏幕宽度
    /**
     * Last raw screen touch point. After a drag ends, rawX is overwritten with the snap target
     * rather than the finger position.
     */
    private var rawX = 0f
    private var rawY = 0f
    var isDisplayRight = false // 当前是否显示在右侧
    private var spareInt = 0
    private var edgeMargin = 0
    /**
     * Set by updateNewsPoint. While it is true, moving or tapping the ball switches the background
     * to the side-specific dot drawable.
     */
    private var hasNewsPoint = false

    // 定时器
    private var timer: Timer? = null
    private var timerTask: FloatHeartbeatTask? = null

    // 是否正在触摸状态
    @JvmField var isTouching = false

    //layout view
    private var popupView: View? = null
    private var mainLayout: LinearLayout? = null
    private var fbLayout: LinearLayout? = null
    private var customerLayout: LinearLayout? = null
    private var accountLayout: LinearLayout? = null
    private var infoLayout: LinearLayout? = null
    private var hideLayout: LinearLayout? = null
    lateinit var windowManager: WindowManager
    /**
     * Because gravity is LEFT|TOP, x and y here are the window's top-left corner in screen pixels.
     */
    lateinit var windowManagerParams: WindowManager.LayoutParams

    lateinit var floatButton: LinearLayout

    private var customerPointIv: ImageView? = null
    lateinit var accountPointIv: ImageView
    /**
     * The half animations are public for outside use. The re-half pair is played at the start of a
     * touch when shouldPlayReleaseAnim is set.
     */
    var animHalfLeft: Animation? = null
    private var animReHalfLeft: Animation? = null
    var animHalfRight: Animation? = null
    private var animReHalfRight: Animation? = null

    @JvmField var isPressed = false // 是否按下
    var slideOffset = 0 // 位移偏移点
    /**
     * Assigned only on the snapping path of updatePosition: offset 0, and distance equal to
     * dragStartX minus the snap target.
     */
    var slideDistance = 0f // 滑动距离
    /**
     * Cleared as soon as a snap starts. While it is false, a tap does not open the popup.
     */
    var isPopupEnabled = true // 是否允许弹出popupWindow
    var shouldPlayReleaseAnim = false // 是否需要在触摸时触发还原动画

    //账号状态值
    @JvmField var serverId = "0"
    @JvmField var roleId = "0"
    @JvmField var sdkUid = "0"
    /**
     * The string "0" for accountState hides the account entry in the popup and shows the customer
     * entry instead.
     */
    @JvmField var accountState = "0"

    private lateinit var floatView: FloatLayout

    /**
     * Preference flag stored as "0"/"1". While it is "0", the restored Y gets an extra half-screen
     * offset, once.
     */
    private val firstInitKey = "IS_FIRST_INIT" // 是否首次初始化

    // 是否处于被隐藏到边缘的状态
    var isEdgeHidden = false

    /**
     * Set on a release after a drag and cleared at the start of every touch. It switches
     * updatePosition from direct moves to the handler path.
     */
    var isSnapping = false


    /**
     * Kotlin runs initializers in declaration order, so handler below is still unassigned while
     * initLayout runs and must not be used there.
     */
    init {
        initLayout()
    }

    /**
     * Bound to the main looper, so its messages and delayed runnables run on the UI thread.
     */
    @JvmField val handler = FloatLayoutHandler(this, Looper.getMainLooper())

    private fun initLayout() {
        this.floatView = this
        windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManagerParams = WindowManager.LayoutParams()
        val layoutInflater = LayoutInflater.from(activity)
        // Inflating with this as root attaches the layout straight into this FrameLayout.
        val floatLayout = layoutInflater.inflate(R.layout.float_window, this)
        floatButton = floatLayout.findViewById(R.id.float_eyou_ll)
        isDragging = false
        // Margin in pixels depends on ScreenUtils.isLandscape.
        edgeMargin = if (ScreenUtils.isLandscape(activity)) 20 else 12
        screenWidth = ScreenUtils.getScreenWidth(activity)

        windowManagerParams!!.let {
            it.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
            it.format = PixelFormat.RGBA_8888
            // Not focusable, so key input stays with the activity. Not touch-modal, so touches
            // outside the ball reach the windows behind it.
            it.flags =
                it.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_FULLSCREEN
            it.gravity = Gravity.LEFT or Gravity.TOP
            // Example for the first launch in portrait with screen size 1080x2340 and a saved Y of
            // 0: y becomes 0 + 1080/2 = 540. In landscape, half the height is added instead.
            if (SpUtils.getSpValue(activity, firstInitKey, "0").toString() == "0") {
                val screenSize = ScreenUtil.getScreenSize(activity)
                val screenWidth = screenSize[0]
                val screenHeight = screenSize[1]
                LogUtil.d("screenWidth:$screenWidth")
                LogUtil.d("screenHeight:$screenHeight")
                if (ScreenUtil.isPortrait(activity)) {
                    it.x = SpUtils.getFloatX(activity).toInt()
                    it.y = SpUtils.getFloatY(activity).toInt() + screenWidth / 2
                    // Each restore takes the saved X once and then stores 0. The saved Y is
                    // rewritten with the y actually applied.
                    SpUtils.setFloatX(activity, 0f)
                    SpUtils.setFloatY(activity, it.y.toFloat())
                } else {
                    it.x = SpUtils.getFloatX(activity).toInt()
                    it.y = SpUtils.getFloatY(activity).toInt() + screenHeight / 2
                    SpUtils.setFloatX(activity, 0f)
                    SpUtils.setFloatY(activity, it.y.toFloat())
                }
                SpUtils.putSpValue(activity, firstInitKey, "1")
            } else {
                it.x = SpUtils.getFloatX(activity).toInt()
                it.y = SpUtils.getFloatY(activity).toInt()
                SpUtils.setFloatX(activity, 0f)
                SpUtils.setFloatY(activity, it.y.toFloat())
            }
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        this.animHalfLeft =
            AnimationUtils.loadAnimation(activity, R.anim.float_half_left)
        this.animReHalfLeft =
            AnimationUtils.loadAnimation(activity, R.anim.float_re_half_left)
        this.animHalfRight =
            AnimationUtils.loadAnimation(activity, R.anim.float_half_right)
        this.animReHalfRight =
            AnimationUtils.loadAnimation(activity, R.anim.float_re_half_right)

        // The side is restored from preferences, so the first release animation and the popup
        // direction match the last session.
        this.isDisplayRight = SpUtils.isDisplayRight(activity)
    }

    /**
     * 有新的news时，悬浮球加小红点
     */
    fun updateNewsPoint() {
        SpUtils.putSpValue(context, "isNews", true)
        hasNewsPoint = true
        if (isEdgeHidden) {
            if (isDisplayRight)
                floatButton!!.setBackgroundResource(R.drawable.ic_float_right_point)
            else
                floatButton!!.setBackgroundResource(R.drawable.ic_float_left_point)
        } else {
            floatButton!!.setBackgroundResource(R.drawable.ic_eyou_float)
        }
    }

    /**
     * The first tap ever sends the function_button event to both trackers once, guarded by the
     * isFirstInstalled flag. Later taps only log.
     */
    private fun showPopupWindow() {
        val isFirstInstalled = SpUtils.getSpValue(activity, "isFirstInstalled", "0")
        LogUtil.d("showPopupWindow:isFirstInstalled:$isFirstInstalled")
        if (isFirstInstalled == "0") {
            LogUtil.d("showPopupWindow:First FloatBall Click")
            SpUtils.putSpValue(activity, "isFirstInstalled", "1")
            LaunchMonitor.getInstance(activity).track("function_button")
            AdjustTracker.getInstance(activity)
                .trackEvent("function_button", activity.getString(R.string.adjust_function_button))
        } else {
            LogUtil.d("showPopupWindow:NotFirstInstalled")
        }
        floatButton!!.setBackgroundResource(R.drawable.ic_eyou_float)
        // The side is re-read from the "is_right" preference, so the popup opens on the side the
        // last snap saved.
        this.isDisplayRight = SpUtils.getSpValue(activity, "is_right", false)

        val currentLanguage = Locale.getDefault().language
        LogUtil.d("CurrentLanguage:$currentLanguage")

        // For the language codes "ar" and "ug" the layouts are mirrored. A ball on the right uses
        // the _left layout, and a ball on the left uses the _right layout.
        if (currentLanguage == "ar") {
            if (isDisplayRight) {
                this.popupView = View.inflate(context, R.layout.float_popup_window_left, null)
            } else {
                this.popupView = View.inflate(context, R.layout.float_popup_window_right, null)
            }
        } else {
            if (currentLanguage == "ug") {
                if (isDisplayRight) {
                    this.popupView = View.inflate(context, R.layout.float_popup_window_left, null)
                } else {
                    this.popupView = View.inflate(context, R.layout.float_popup_window_right, null)
                }
            } else {
                if (isDisplayRight) {
                    this.popupView = View.inflate(context, R.layout.float_popup_window_right, null)
                } else {
                    this.popupView = View.inflate(context, R.layout.float_popup_window_left, null)
                }
            }
        }

        this.mainLayout = popupView!!.findViewById<View>(R.id.ll_float_main) as LinearLayout
        this.hideLayout = popupView!!.findViewById<View>(R.id.ll_float_hide) as LinearLayout
        this.fbLayout = popupView!!.findViewById<View>(R.id.ll_float_fb) as LinearLayout
        this.customerLayout = popupView!!.findViewById<View>(R.id.ll_float_customer) as LinearLayout
        this.accountLayout = popupView!!.findViewById<View>(R.id.ll_float_account) as LinearLayout
        this.customerPointIv =
            popupView!!.findViewById<View>(R.id.iv_customer_point) as ImageView
        this.accountPointIv =
            popupView!!.findViewById<View>(R.id.iv_account_point) as ImageView
        this.infoLayout = popupView!!.findViewById<View>(R.id.ll_float_info) as LinearLayout

        // Only when accountState is "0" are the account and customer entries forced. Otherwise
        // they keep their visibility from the layout XML.
        if (accountState == "0") {
            gone(accountLayout!!)
            visible(customerLayout!!)
            if (SpUtils.getSpValue(activity, "isNews", false)) {
                visible(customerPointIv!!)
            } else {
                gone(customerPointIv!!)
            }
        }
        // The account dot follows isNews in every account state.
        if (SpUtils.getSpValue(activity, "isNews", false)) {
            visible(accountPointIv!!)
        } else {
            gone(accountPointIv!!)
        }

        //添加点击事件
        mainLayout!!.setOnClickListener(NewsClickListener(mainLayout!!, this))
        // Each listener receives its own entry view plus this layout, so the menu actions can
        // reach back into the ball.
        hideLayout!!.setOnClickListener(FloatHideClickListener(hideLayout!!, this))
        fbLayout!!.setOnClickListener(FloatFbClickListener(fbLayout!!, this))
        accountLayout!!.setOnClickListener(AccountClickListener(accountLayout!!, this))
        customerLayout!!.setOnClickListener(FloatCustomerClickListener(customerLayout!!, this))
        infoLayout!!.setOnClickListener(FloatInfoClickListener(infoLayout!!, this))

        // A popup still showing is closed first, so only the newest one stays reachable.
        popupWindow?.dismiss()
        // Turning off clipping lets the popup extend past the screen bounds
        // next to the ball.
        popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
            isClippingEnabled = false
            // The popup is pinned to the screen side the ball sits on, with no offset, and slides
            // in with the matching animation style.
            if (isDisplayRight) {
                animationStyle = com.zalbezo.common.R.style.popupWindowRightAnimation
                showAtLocation(floatView, Gravity.RIGHT, 0, 0)
            } else {
                animationStyle = com.zalbezo.common.R.style.popupWindowLeftAnimation
                showAtLocation(floatView, Gravity.LEFT, 0, 0)
            }
        }
    }

    /**
     * Nulling the field keeps a later showPopupWindow from dismissing an already closed popup.
     * After that, the heartbeat is scheduled again.
     */
    private fun dismissPopupAndRestartTimer() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
            popupWindow = null
        }
        this.startTimer()
    }

    /**
     * Clears the pressed state and creates a fresh Timer that runs one FloatHeartbeatTask 20 ms
     * later. ACTION_DOWN dereferences timer, so this must run before the first touch.
     */
    fun startTimer() {
        this.isPressed = false

        // 创建新的定时器
        this.timer = Timer().apply {
            timerTask = FloatHeartbeatTask(this@FloatLayout)
            schedule(timerTask, 20) // 20 毫秒后执行一次
        }
    }

    /**
     * During a drag, the window is moved to the finger right away. After a release with snapping
     * set, only y and the slide values are prepared, and a delayed handler message carries the
     * rest.
     */
    private fun updatePosition() {
        if (isSnapping) {
            this.isPopupEnabled = false
            // Example, left release with the finger at 300 and an offset of 40: dragStartX is 260,
            // rawX is 0, and slideDistance is 260.
            this.slideDistance = this.dragStartX - this.rawX
            this.slideOffset = 0
            this.windowManagerParams!!.y = (this.rawY - this.touchOffsetY).toInt()
            // Sends message 2 after 16 ms, roughly one frame at 60 Hz.
            this.handler.postDelayed({
                this.handler.sendEmptyMessage(2)
            }, 16)
        } else {
            val newX = rawX - touchOffsetX
            val newY = rawY - touchOffsetY
            windowManagerParams!!.x = newX.toInt()
            windowManagerParams!!.y = newY.toInt()

            // updateViewLayout throws if this view is not currently attached to the window
            // manager. The exception is caught so a stray move cannot crash the app.
            try {
                windowManager!!.updateViewLayout(this, windowManagerParams)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        isTouching = true // 标记触摸开始
        isSnapping = false // 重置贴边状态
        dragStartX = 0f // 重置拖拽起始位置
        rawX = event.rawX // 底层2（视作当前触点的实时位置）
        rawY = event.rawY

        // 触摸开始时立即恢复边缘状态
        if (this.shouldPlayReleaseAnim) {
            this.shouldPlayReleaseAnim = false // 标记为正常状态

            // 播放完整的恢复动画
            this.floatButton!!.startAnimation(if (isDisplayRight) this.animReHalfRight else this.animReHalfLeft)
        }

        when (event.action) { // 各表意常量值：down-0 up-1 move-2 cancel-3
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                // 记录点击位置（触摸点相对于悬浮球左上角的偏移）
                touchOffsetX = event.x // 底层1（视作当前触点在view内的相对位置X）
                touchOffsetY = event.y
                this.isPressed = true
                // Cancels the pending heartbeat so it cannot fire while the finger is down.
                this.timer!!.cancel() // 取消之前的定时器
                if (this.timerTask != null) {
                    this.timerTask!!.cancel()
                    this.timerTask = null
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // A move counts as a drag only past 5 px from the down point. Example: down at
                // x=30 and a move to x=37 gives 7 > 5, so a drag starts.
                val isMove =
                    if (abs((event.x - touchOffsetX).toInt()) > 5 || abs((event.y - touchOffsetY).toInt()) > 5) {
                        true
                    } else {
                        false
                    }
                if (isMove) {
                    isDragging = true
                    if (hasNewsPoint) {
                        if (isDisplayRight)
                            floatButton!!.setBackgroundResource(R.drawable.ic_float_right_point)
                        else
                            floatButton!!.setBackgroundResource(R.drawable.ic_float_left_point)
                    }
                    updatePosition()
                }
            }

            MotionEvent.ACTION_UP -> {
                isTouching = false
                val half = screenWidth / 2
                // A release after a drag snaps the ball, while a release with no movement counts
                // as a tap.
                if (this.isDragging) {
                    isSnapping = true
                    isDragging = false
                    // The side is decided by the finger's raw x against half the screen width.
                    // Example: width 1080 gives half 540, so a release at 540 still snaps left.
                    if (rawX <= half) { //左侧
                        dragStartX = rawX - touchOffsetX
                        rawX = 0f
                        isDisplayRight = false
                    } else { //右侧
                        dragStartX = rawX
                        // 设置rawX为屏幕右侧外部
                        rawX = (screenWidth + touchOffsetX) + this.width
                        isDisplayRight = true
                    }
                    // The snap target, the window's top y and the side are stored before moving,
                    // and initLayout restores them next time.
                    SpUtils.setFloatX(activity, rawX)
                    SpUtils.setFloatY(activity, rawY - touchOffsetY)
                    SpUtils.setDisplayRight(activity, isDisplayRight)
                    updatePosition()
                } else {
                    if (hasNewsPoint) {
                        if (isDisplayRight)
                            floatButton!!.setBackgroundResource(R.drawable.ic_float_right_point)
                        else
                            floatButton!!.setBackgroundResource(R.drawable.ic_float_left_point)
                    }
                    if (isPopupEnabled) {
                        this.showPopupWindow()
                    }
                }
                touchOffsetY = 0f
                // Both offsets are cleared so the next gesture starts from a fresh ACTION_DOWN
                // offset.
                touchOffsetX = touchOffsetY
            }

        }
        return true
    }

    /**
     * The companion supplies instances through SingletonHolder with FloatLayoutFactory as its
     * creator.
     */
    companion object : SingletonHolder<FloatLayout, Activity>(FloatLayoutFactory) {
        /**
         * JvmStatic exposes the private dismiss-and-restart step as a static method for Java
         * callers, such as the menu listeners.
         */
        @JvmStatic
        fun dismissPopupAndRestartTimer(floatLayout: FloatLayout) = floatLayout.dismissPopupAndRestartTimer()
    }
}
