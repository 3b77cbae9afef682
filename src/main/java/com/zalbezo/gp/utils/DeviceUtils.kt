/*
 * Supplies device identifiers: the system ANDROID_ID, and two ids that savedId creates once as
 * random UUIDs. Those two are kept in SpUtils storage, so they persist until app data is cleared.
 */
package com.zalbezo.gp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

object DeviceUtils {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * 本机安装时生成并保存的设备标识。
     */
    @JvmStatic
    fun getSettingId(context: Context): String? = savedId(context, "setting_id")

    /**
     * 广告标识（与广告服务无关时由本机生成并保存）。
     */
    @JvmStatic
    fun getAdvertId(context: Context): String? = savedId(context, "advert_id")

    private fun savedId(context: Context, key: String): String {
        // The String default picks getString in SpUtils. A key never saved returns that default
        // and triggers generation below.
        var id = SpUtils.getSpValue(context, key, "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            SpUtils.putSpValue(context, key, id)
        }
        return id
    }
}
