/*
 * Binds like entries into list rows: each row is inflated from like_list_item, and
 * onBindViewHolder hands the work to bindLikeItem, which loads the logo through the shared
 * ImageLoader, fills the title and content texts and styles the reach button by the item's
 * completion flag.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.FBLikeItem
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

class LikeListAdapter(
    imageLoader: ImageLoader,
    option: DisplayImageOptions
) : BaseQuickAdapter<FBLikeItem, QuickViewHolder>() {

    private val loader = imageLoader
    private val displayOptions = option

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.like_list_item, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FBLikeItem?) {
        bindLikeItem(holder, item)
    }

    /**
     * Public so a caller can fill a holder itself; the holder must contain the four views of
     * like_list_item, and a null item passes null to the loader and text setters.
     */
    fun bindLikeItem(holder: QuickViewHolder, item: FBLikeItem?){
        val likeIcon = holder.getView<ImageView>(R.id.iv_like)
        val likeTitle = holder.getView<TextView>(R.id.tv_like_title)
        val likeDirection = holder.getView<TextView>(R.id.tv_like_direction)
        val likeReach = holder.getView<Button>(R.id.btn_like_reach)
        loader.displayImage(item?.logo, likeIcon, displayOptions)
        likeTitle.setText(item?.title)
        likeDirection.setText(item?.content)
        // Both states keep the same background; "0" shows like_incompleted in fb_unlike_color, "1"
        // shows like_completed in fb_like_color, and any other value leaves the button unchanged.
        when(item?.complete){
            "0" ->{
                likeReach.setBackgroundResource(R.drawable.ic_fb_like_reach)
                likeReach.setText(context.getText(R.string.like_incompleted))
                likeReach.setTextColor(context.resources.getColor(com.zalbezo.common.R.color.fb_unlike_color))
            }
            "1" ->{
                likeReach.setBackgroundResource(R.drawable.ic_fb_like_reach)
                likeReach.setText(context.getText(R.string.like_completed))
                likeReach.setTextColor(context.resources.getColor(com.zalbezo.common.R.color.fb_like_color))
            }
        }

    }
}
