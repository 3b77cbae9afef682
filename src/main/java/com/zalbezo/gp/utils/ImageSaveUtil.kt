/*
 * Turns a laid-out View into a Bitmap and writes bitmaps as image files. saveAlbum names the file
 * from the current time and format, inserts a MediaStore row and streams the compressed image into
 * it. If the insert yields no URI, it writes the file into app-specific storage instead.
 */
package com.zalbezo.gp.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import java.io.File
import java.io.FileOutputStream

object ImageSaveUtil {

    /**
     * 把 View 当前的内容绘制成 Bitmap，View 尚未测量时返回 null。
     */
    @JvmStatic
    fun getViewBitmap(view: View): Bitmap? {
        // Width and height are 0 before layout, and createBitmap rejects zero sizes, hence the
        // early null.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view takes about 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 保存图片到相册，返回是否保存成功。
     */
    @JvmStatic
    fun saveAlbum(context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean): Boolean {
        // For example, IMG_1700000000000.png for PNG. Every other format, WEBP included, gets .jpg
        // and image/jpeg.
        val name = "IMG_" + System.currentTimeMillis() + if (format == Bitmap.CompressFormat.PNG) ".png" else ".jpg"
        val saved = try {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, if (format == Bitmap.CompressFormat.PNG) "image/png" else "image/jpeg")
                // RELATIVE_PATH exists only from Q, so older versions let the provider choose the
                // folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                // saved takes compress's result. A null stream throws, is caught, and yields
                // false.
                context.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(format, quality, it) }
            } else {
                // Falls back to filesDir when external storage is unavailable.
                val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
                FileOutputStream(File(dir, name)).use { bitmap.compress(format, quality, it) }
            }
        } catch (e: Exception) {
            LogUtil.d("saveAlbum error:$e")
            false
        }
        // The bitmap is recycled even after a failed save, so the caller must not reuse it when
        // recycle is true.
        if (recycle) {
            bitmap.recycle()
        }
        return saved
    }
}
