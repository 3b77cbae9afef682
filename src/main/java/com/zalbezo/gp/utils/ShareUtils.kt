/*
 * Shares an existing image file through the system chooser. The file is exposed as a content URI
 * from the FileProvider whose authority is the package name plus .fileprovider.
 */
package com.zalbezo.gp.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object ShareUtils {

    /**
     * 通过系统分享发送图片文件。
     */
    @JvmStatic
    fun shareImage(context: Context, picFile: String) {
        val file = File(picFile)
        // A missing file is only logged, and nothing is shown to the user.
        if (!file.exists()) {
            LogUtil.d("shareImage file not found:$picFile")
            return
        }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        // The read grant lets the receiving app open the content URI.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK on the chooser lets a non-Activity Context start it.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
