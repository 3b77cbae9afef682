/*
 * Has only a success path: the user arrives as a raw JSONObject.
 */
package com.zalbezo.gp.facebook

import org.json.JSONObject

/**
 * Facebook /me 用户信息
 */
interface OnFacebookUserInfoListener {
    fun onSuccess(user: JSONObject)
}
