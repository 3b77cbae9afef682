/*
 * Builds the invite tab of a gift panel. It inflates its layout, shows invite entries through
 * InviteListAdapter and loads that list as soon as it is constructed. Loading goes through
 * launchCoroutine, which runs fetchInviteList with this view as the FbInviteListListener and sends
 * failures to onInviteListError. The init block sets the call order: views are looked up first,
 * then the list is wired and the first load starts, and then click listeners are attached. Tapping
 * any list item opens a Facebook invite that carries inviteMessage.
 */
package com.zalbezo.gp.fbactivity.ui

import app.adapter.InviteListAdapter
import android.app.Activity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fblistener.FbInviteListListener
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.network.launchCoroutine
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import app.gift.GiftInviteExplainClick
import app.gift.GiftInviteFacebookListener
import app.log.FBShareController
import app.log.onInviteListError
import app.log.fetchInviteList

/**
 * 分享有礼-邀请
 */
class GiftInviteView(
    @JvmField val activity: Activity,
    private val serverId: String,
    private val roleId: String,
    private val sdkUid: String,
    private val cText: String,
    imageLoader: ImageLoader,
    option: DisplayImageOptions
) : LinearLayout(activity), FbInviteListListener {
    lateinit var mInviteRv: RecyclerView
    lateinit var mLoadingLayout: RelativeLayout
    lateinit var mShowDataLayout: LinearLayout
    lateinit var mExplainTv: TextView
    lateinit var progressBar: ProgressBar
    lateinit var inviteFriendsTv: TextView

    private val presenter = FBShareController()
    val adapter = InviteListAdapter(imageLoader, option)
    var saveInvite = false
    var inviteMessage = ""
    @JvmField var explain = ""
    var inviteSaved = false
    var activeId = ""

    init {
        initViews()
        setupRecyclerView()
        bindListeners()
    }

    private fun setupRecyclerView() {
        mInviteRv.layoutManager = LinearLayoutManager(activity)
        mInviteRv.adapter = adapter
        // This runs during construction, so the first fetch passes an empty fbId. The activeId it
        // passes is still "", because property initializers run before the init block.
        loadInviteList("", activeId)
    }

    private fun bindListeners() {
        mExplainTv.setOnClickListener(GiftInviteExplainClick(mExplainTv, this))
        // All three click arguments are ignored, so every item starts the same invite.
        // inviteMessage is read at tap time, so later changes to it are picked up.
        adapter.setOnItemClickListener { _, _, _ ->
            FacebookManager.inviteFacebook(activity, inviteMessage, GiftInviteFacebookListener(this))
        }
    }

    private fun initViews() {
        // Inflating with a null root drops the layout params set on the XML root; addView then
        // gives the view WRAP_CONTENT in both directions.
        val view = activity.layoutInflater.inflate(R.layout.invite_gift_view, null)
        addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        mInviteRv = view.findViewById(R.id.rv_invite)
        mLoadingLayout = view.findViewById(R.id.loading_ll)
        mShowDataLayout = view.findViewById(R.id.show_data_ll)
        mExplainTv = view.findViewById(R.id.tv_explain)
        progressBar = view.findViewById(R.id.pgb_loading)
        inviteFriendsTv = view.findViewById(R.id.tv_invite_friends)
    }

    /**
     * saveInvite is read each time a fetcher is built, so a change takes effect on the next load.
     */
    fun loadInviteList(fbId: String, activeId: String) {
        // Show the loading state while the invite list is fetched
        mLoadingLayout.visible()
        mShowDataLayout.gone()
        launchCoroutine(
            activity,
            { fetchInviteList(presenter, activity, serverId, roleId, sdkUid, saveInvite, fbId, activeId, cText, this@GiftInviteView) },
            { onInviteListError(this, it) },
            true
        )
    }
}
