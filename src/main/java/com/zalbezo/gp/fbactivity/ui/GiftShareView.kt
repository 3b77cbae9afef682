/*
 * Builds the share tab of the gift panel. It inflates share_gift_view, asks FBShareController for
 * share data once at construction, and then attaches click handlers to the explain text and the
 * share button. The view passes itself to the controller as the FbShareListener. Its fields
 * shareLink, shareExplain, sendState, isShared and isGiftSent are public and mutable, so other
 * code can read and change them.
 */
package com.zalbezo.gp.fbactivity.ui

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.listener.FbShareListener
import com.zalbezo.eyousdklib.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import app.gift.GiftShareExplainClick
import app.gift.GiftShareFacebookClick
import app.log.FBShareController

/**
 * 分享有礼-share
 */
class GiftShareView(
    @JvmField val activity: Activity,
    val serverId: String,
    val roleId: String,
    val sdkUid: String,
    val cText: String,
    val imageLoader: ImageLoader,
    val option: DisplayImageOptions
) : LinearLayout(activity), FbShareListener {
    lateinit var loadingLayout: RelativeLayout
    lateinit var showDataLayout: LinearLayout
    lateinit var shareGiftIv: ImageView
    lateinit var mExplainTv: TextView
    lateinit var mShareGiftBtn: Button

    val presenter = FBShareController()
    @JvmField var shareLink = ""
    @JvmField var shareExplain = ""
    var sendState = ""
    var isShared = false
    var isGiftSent = false

    /**
     * initViews must precede loadShareInfo and bindListeners, which use the lateinit views it assigns.
     * isShared is already false when loadShareInfo reads it here.
     */
    init {
        initViews()
        loadShareInfo()
        bindListeners()
    }

    private fun loadShareInfo() {
        // Unlike the invite and like tabs, this request is not wrapped in launchCoroutine, and
        // nothing switches loadingLayout or showDataLayout here.
        presenter.requestShare(activity, serverId, roleId, sdkUid, "", isShared, cText, this)
    }

    private fun bindListeners() {
        mExplainTv.setOnClickListener(GiftShareExplainClick(mExplainTv, this))
        // Both handlers receive the clicked widget and this view itself.
        mShareGiftBtn.setOnClickListener(GiftShareFacebookClick(mShareGiftBtn, this))
    }

    private fun initViews() {
        val view = activity.layoutInflater.inflate(R.layout.share_gift_view, null)
        addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        loadingLayout = view.findViewById(R.id.loading_ll)
        showDataLayout = view.findViewById(R.id.show_data_ll)
        shareGiftIv = view.findViewById(R.id.iv_share_gift)
        mExplainTv = view.findViewById(R.id.tv_explain)
        mShareGiftBtn = view.findViewById(R.id.btn_share_gift)
    }
}
