/*
 * Shows pay-back items as rows of item_pay_back_layout. Each row has a one-based number, the
 * product text, and an operation button. The button's background, text and clickability depend on
 * whether the item's repayStatus, as a string, equals "0".
 */
package app.pay.payback

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.PayBackListResultItem

/**
 * 补单 adapter
 */
class PayBackAdapter : BaseQuickAdapter<PayBackListResultItem,QuickViewHolder>(){
    // 支付成功待补单
    val pendingRepayStatus: String = "0"

    /**
     * item may be null. Then the product shows "null" and the row takes the completed style, since
     * "null" never equals pendingRepayStatus.
     */
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: PayBackListResultItem?
    ) {
        val tvOrder = holder.getView<TextView>(R.id.tv_pay_back_order)
        val tvProduct = holder.getView<TextView>(R.id.tv_pay_back_product)
        val tvOperation = holder.getView<TextView>(R.id.tv_pay_back_operation)

        // Numbering is the holder position plus one, so the first row shows 1.
        tvOrder.text = (holder.position + 1).toString()
        tvProduct.text = item?.product.toString()
        // The test compares string forms, so any repayStatus whose toString() is "0" counts as
        // pending, whatever its declared type.
        if(item?.repayStatus.toString() == pendingRepayStatus) {
            tvOperation.setTextColor(Color.WHITE)
            tvOperation.background = context.resources.getDrawable(R.drawable.bg_pay_back_yellow)
            tvOperation.setText(R.string.pay_back_text)
            // Only pending rows are clickable, so only they can fire the tv_pay_back_operation
            // child listener that PayBackDialog registers.
            tvOperation.setClickable(true)
        }else{
            // Both branches set color, background, text and clickability, so a recycled row never
            // keeps the look of the item it showed before.
            tvOperation.setTextColor(Color.WHITE)
            tvOperation.background = context.resources.getDrawable(R.drawable.bg_pay_back_grey)
            tvOperation.setText(R.string.pay_back_complete_text)
            tvOperation.setClickable(false)
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Every view type inflates the same layout; viewType and context are not used.
        return QuickViewHolder(R.layout.item_pay_back_layout, parent)
    }
}
