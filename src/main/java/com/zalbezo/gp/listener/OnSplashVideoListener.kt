/*
 * Callback that SplashView.showWithListener calls after the splash dialog closes, on both the
 * completion and error paths.
 */
package com.zalbezo.gp.listener

interface OnSplashVideoListener {
    fun onCompletion()
}
