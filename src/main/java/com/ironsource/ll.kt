/*
 * c() creates the xl unit, passes this ll to it, and from then on ll forwards the unit's callbacks
 * to its ol listener. c() has to run before a(il) or b(), because both use the lateinit
 * nativeAdUnit and would otherwise throw UninitializedPropertyAccessException. Load failures reach
 * onNativeAdLoadFailed. Callbacks arriving through j and l reach listener.j and listener.b only
 * when c() on the callback is non-null, and m ends in q, which forwards nothing.
 */
package com.ironsource

import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.logger.IronSourceError

class ll(
    private val listener: ol,
    private val adTools: k1_2,
    private val nativeAdProperties: vl
) : n_2(), zl, f2 {
    private lateinit var nativeAdUnit: xl

    private fun a(adTools: k1_2, nativeAdProperties: vl): xl {
        IronLog.INTERNAL.verbose()

        // The config is built by yl.z.a from nativeAdProperties and the value returned by the
        // inherited no-argument a() chain.
        val nativeAdConfig = yl.z.a(nativeAdProperties, this@ll.a().a())
        // Passing this lets the new unit call back into ll.
        return xl(adTools, nativeAdConfig, this)
    }

    override fun a(adUnitCallback: p1_2, error: IronSourceError) {
        f(adUnitCallback, error)
    }

    fun a(nativeAdBinder: il) {
        nativeAdUnit.a(ql(nativeAdBinder))
    }

    fun b() {
        nativeAdUnit.d()
    }

    fun c() {
        // Each call replaces nativeAdUnit with a new unit built from the constructor's adTools and
        // properties.
        nativeAdUnit = a(this@ll.adTools, this@ll.nativeAdProperties)
        nativeAdUnit.a(this@ll)
    }

    /**
     * The error parameter is nullable here, but the override above passes a non-null one.
     */
    fun f(adUnitCallback: p1_2, error: IronSourceError?) {
        listener.onNativeAdLoadFailed(error)
    }

    override fun j(adUnitCallback: p1_2) {
        o(adUnitCallback)
    }

    override fun l(adUnitCallback: p1_2) {
        p(adUnitCallback)
    }

    override fun m(adUnitCallback: p1_2) {
        q(adUnitCallback)
    }

    fun o(adUnitCallback: p1_2) {
        adUnitCallback.c()?.let { adInfo ->
            listener.j(adInfo)
        }
    }

    fun p(adUnitCallback: p1_2) {
        adUnitCallback.c()?.let { adInfo ->
            listener.b(adInfo)
        }
    }

    fun q(adUnitCallback: p1_2) {
        // Impressions are not forwarded to the listener
    }
}
