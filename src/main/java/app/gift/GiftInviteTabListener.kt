/*
 * Switches the gift dialog to its invite page (pager index 2) and highlights only the invite tab.
 * Clicks within 800 ms of the last accepted one are ignored unless the view is Checkable.
 */
package app.gift

import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

internal class GiftInviteTabListener(private val layout: View, private val giftDialog: GiftDialog)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime: Long = System.currentTimeMillis()
        val lastClickTime = layout.getLastClickTime()
        // Debounce example: if the last accepted click was at 1000 ms, a click at 1500 is ignored
        // (500 is not > 800) and a click at 1900 goes through.
        if (currentTime - lastClickTime > 800 || layout is Checkable) {
            layout.setLastClickTime(currentTime)
            giftDialog.giftVp.currentItem = 2
            giftDialog.likeRl.setBackgroundResource(R.drawable.pic_share_gift_nor)
            giftDialog.shareRl.setBackgroundResource(R.drawable.pic_share_gift_nor)
            giftDialog.inviteRl.setBackgroundResource(R.drawable.pic_share_gift_sel)
        }
    }
}
