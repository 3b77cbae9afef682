/*
 * Binds invite entries into list rows: each row is inflated from invite_list_item, its icon is
 * loaded through the shared ImageLoader with the given options, and its texts and invite button
 * follow the item's count, content and completion flag.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.FBInviteItem
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

class InviteListAdapter(
    imageLoader: ImageLoader,
    option: DisplayImageOptions
) : BaseQuickAdapter<FBInviteItem, QuickViewHolder>() {

    /**
     * Both are fixed at construction and reused for every bound row.
     */
    private val loader = imageLoader
    private val displayOptions = option

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.invite_list_item, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FBInviteItem?) {

        val inviteIcon = holder.getView<ImageView>(R.id.iv_invite)
        val countText = holder.getView<TextView>(R.id.tv_people_count)
        val contentText = holder.getView<TextView>(R.id.tv_invite_content)
        val button = holder.getView<TextView>(R.id.btn_invite)

        loader.displayImage(item?.targetlogo, inviteIcon, displayOptions)
        // The count is joined with a localized suffix, so a targetnum of "3" shows as "3" followed
        // by invite_people_text.
        countText.setText(item?.targetnum + context.getString(R.string.invite_people_text))
        contentText.setText(item?.packcomtent)

        // Only "0" (send style) and "1" (already-sent style) restyle the button; any other value,
        // or a null item, leaves its background and text as they were.
        when(item?.complete){
            "0" ->{
                button.setBackgroundResource(R.drawable.bg_fb_invite_btn_send_styles)
                button.setText(context.getText(R.string.invite_peo_send))
            }
            "1" ->{
                button.setBackgroundResource(R.drawable.bg_fb_invite_btn_sended_styles)
                button.setText(context.getText(R.string.invite_peo_hadsend))
            }
        }

    }

}
