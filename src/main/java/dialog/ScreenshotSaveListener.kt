/*
 * Closes its dialog, draws the register dialog's registerLayout into a bitmap and saves it to the
 * album as a PNG.
 */
package dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import com.zalbezo.gp.utils.ImageSaveUtil

/**
 * <p>文件描述：截取注册布局并保存到相册<p>
 */
class ScreenshotSaveListener(val registerDialog: RegisterDialog) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        val registerLayoutBitmap = ImageSaveUtil.getViewBitmap(registerDialog.registerLayout)
        // With no bitmap, nothing is saved and no message is shown.
        if (registerLayoutBitmap != null) {
            ImageSaveUtil.saveAlbum(registerDialog.activity, registerLayoutBitmap, Bitmap.CompressFormat.PNG, 70, true)
        }
    }

}
