/*
 * Opens an app's store listing. It first aims the market URI at the given store package; if no
 * activity handles that, it switches to the web listing for any browser.
 */
package com.zalbezo.gp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object MarketTools {

    private const val GOOGLE_PLAY = "com.android.vending"

    /**
     * 打开应用商店的应用详情页，marketPkg 为商店包名；商店不存在时用浏览器打开。
     */
    @JvmStatic
    fun startMarket(context: Context, packageName: String, marketPkg: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // Restricting the intent to marketPkg makes resolveActivity return null when that store is
        // not installed.
        intent.setPackage(marketPkg)
        // NEW_TASK lets a non-Activity Context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) == null) {
            intent.setPackage(null)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        }
        context.startActivity(intent)
    }

    /**
     * Has no JvmStatic, so Java callers reach it through MarketTools.INSTANCE.
     */
    fun startGooglePlay(context: Context, packageName: String) = startMarket(context, packageName, GOOGLE_PLAY)
}
