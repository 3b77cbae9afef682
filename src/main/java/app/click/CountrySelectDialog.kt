/*
 * Shows a full-screen, non-cancelable country picker dialog as soon as it is constructed. The
 * constructor binds views, wires the list adapter and starts loading countries with the dialog
 * itself as listener, then sets close and retry clicks. Picks reach the caller through
 * DialogCountryListener, while the close icon and back key dismiss and report onComplete instead.
 */
package app.click

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.country.CountryGroupAdapter
import com.zalbezo.common.R
import country.CountrySelectLoader
import ui.callback.CountrySelectCallback
import ui.callback.CountrySelectListener

class CountrySelectDialog(val activity: Activity, val onCountrySelectListener: CountrySelectCallback) :
    CountrySelectListener {

    lateinit var mCloseIv: ImageView
    lateinit var mCountrySelectRv: RecyclerView
    val mDialog = Dialog(activity, R.style.CommonDialogStyle)

    //创建适配器处理rv
    lateinit var mAdapter: CountryGroupAdapter

    val countryLoader = CountrySelectLoader()

    lateinit var mShowDataLL: LinearLayout

    lateinit var mNetErrorLL: LinearLayout

    lateinit var mLoadingLL: LinearLayout

    /**
     * Order matters: initViews assigns the lateinit views the other two setups use, so calling
     * them first throws UninitializedPropertyAccessException.
     */
    init {
        initViews()
        setupRecyclerView()
        setupClickListeners()
    }
    fun setupRecyclerView() {
        mDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                // Only an event with repeatCount 0 acts, so holding back does not dismiss and
                // report again on each repeat.
                if (event.repeatCount == 0) {  // 防止长按返回键导致多次触发
                    mDialog.dismiss()
                    onCountrySelectListener.onComplete()
                }
            }
            // Returning false leaves the key unconsumed; setCancelable(false) keeps the default
            // back handling from cancelling the dialog.
            false
        })

        // The adapter gets a DialogCountryListener, so a pick dismisses this dialog before the
        // caller hears of it.
        mAdapter = CountryGroupAdapter(DialogCountryListener(this))
        mCountrySelectRv.layoutManager = LinearLayoutManager(activity)
        mCountrySelectRv.adapter = mAdapter
        countryLoader.loadCountryList(activity, this)
    }

    fun setupClickListeners() {
        mCloseIv.setOnClickListener {
            mDialog.dismiss()
            onCountrySelectListener.onComplete()
        }

        // The network-error pane gets the retry listener, which receives both the pane and this
        // dialog.
        mNetErrorLL.setOnClickListener(CountryRetryClickListener(mNetErrorLL,this))
    }

    fun initViews() {
        val window = mDialog.window!!
        val layoutParams = window.attributes
        layoutParams.windowAnimations = R.style.DialogAnimation
        // 设置软键盘滚动方式
        val softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        window.setSoftInputMode(softInputMode)

        //隐藏标题
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // requestWindowFeature must come before setContentView; Android throws once content is
        // set.
        mDialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_country_select)

        // Touch-outside and plain back cancellation are off; closing goes through the close icon
        // or the key listener.
        mDialog.setCancelable(false)

        // 获取窗口参数
        val params = window.attributes

        // 设置全屏标志
        params.apply {
            systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        window.attributes = params


        // 设置窗口布局
        window.apply {
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // 最后两个一般都带
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }


        mCloseIv = mDialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        mCountrySelectRv = mDialog.findViewById(com.zalbezo.eyousdklib.R.id.rv_country_select)
        mShowDataLL = mDialog.findViewById(com.zalbezo.eyousdklib.R.id.show_data_ll)
        mNetErrorLL = mDialog.findViewById(com.zalbezo.eyousdklib.R.id.net_error_rl)
        mLoadingLL = mDialog.findViewById(com.zalbezo.eyousdklib.R.id.loading_ll)
        // The dialog is shown at the end of initViews, so it is visible before the adapter and
        // listeners are attached in the constructor.
        mDialog.show()

    }

}
