/*
 * Builds the like tab of the same gift panel. It inflates like_gift_view, shows liked entries
 * through LikeListAdapter and fetches that list once, during construction. The fetch runs inside
 * launchCoroutine with this view as the FbLikeListListener, and errors go to onLikeListError.
 * Unlike the invite tab, the list has no item click; instead the like text and the explain text
 * each get a click handler that holds this view. likeLink and explain are public @JvmField fields,
 * so Java code can read and write them directly.
 */
package com.zalbezo.gp.fbactivity.ui

import app.adapter.LikeListAdapter
import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fblistener.FbLikeListListener
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.network.launchCoroutine
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import app.gift.GiftLikeExplainClick
import app.gift.GiftLikeFacebookClick
import app.log.FBShareController
import app.log.onLikeListError
import app.log.fetchLikeList

/**
 * 分享有礼-喜欢
 */
class GiftLikeView(
    @JvmField val activity: Activity,
    private val serverId: String,
    private val roleId: String,
    private val sdkUid: String,
    private val cText: String,
    imageLoader: ImageLoader,
    option: DisplayImageOptions
) : LinearLayout(activity), FbLikeListListener {
    lateinit var mLikeRv: RecyclerView
    lateinit var mLoadingLayout: RelativeLayout
    lateinit var mShowDataLayout: LinearLayout
    lateinit var mLikeTv: TextView
    lateinit var mExplainTv: TextView

    private val presenter = FBShareController()
    val adapter = LikeListAdapter(imageLoader, option)
    @JvmField var likeLink = ""
    @JvmField var explain = ""

    init {
        initViews()
        // Order matters here: setupLikeList and bindListeners use the lateinit views that
        // initViews assigns, and setupLikeList also starts the fetch.
        setupLikeList()
        bindListeners()
    }

    private fun setupLikeList() {
        mLikeRv.layoutManager = LinearLayoutManager(activity)
        mLikeRv.adapter = adapter
        // loadLikeList is private and takes no arguments, so this is the only load; this class has
        // no way to refresh the list.
        loadLikeList()
    }

    private fun loadLikeList() {
        // Show the loading state while the like list is fetched
        mLoadingLayout.visible()
        mShowDataLayout.gone()
        launchCoroutine(
            activity,
            { fetchLikeList(presenter, activity, serverId, roleId, sdkUid, cText, this@GiftLikeView) },
            { onLikeListError(this, it) },
            true
        )
    }

    private fun bindListeners() {
        mLikeTv.setOnClickListener(GiftLikeFacebookClick(mLikeTv, this))
        mExplainTv.setOnClickListener(GiftLikeExplainClick(mExplainTv, this))
    }

    private fun initViews() {
        // Inflating with a null root drops the XML root's own layout params; the WRAP_CONTENT
        // params passed to addView replace them.
        val view = activity.layoutInflater.inflate(R.layout.like_gift_view, null)
        addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        mLikeRv = view.findViewById(R.id.rv_like)
        mLoadingLayout = view.findViewById(R.id.loading_ll)
        mShowDataLayout = view.findViewById(R.id.show_data_ll)
        mLikeTv = view.findViewById(R.id.tv_like)
        mExplainTv = view.findViewById(R.id.tv_explain)
    }
}
