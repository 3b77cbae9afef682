/*
 * Binds one country per row, showing its code and its name in the device language, picked from the
 * item's per-language fields. The language is read from the default Locale at each bind, so a
 * locale change shows on the next bind. A tap on the row container is handled by
 * CountrySelectClickListener, which receives the container, this adapter and the item.
 */
package app.country

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.CountrySelectItem
import java.util.Locale
import ui.callback.CountrySelectCallback

class CountryItemAdapter(
    @JvmField val listener: CountrySelectCallback
) : BaseQuickAdapter<CountrySelectItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CountrySelectItem?) {
        val code = holder.getView<TextView>(R.id.tv_country_code)
        // With a null item the text becomes the string "null", because toString is called on the
        // null result of the safe call.
        code.text = item?.codeKey.toString()
        val name = holder.getView<TextView>(R.id.tv_country_name)
        val container = holder.getView<RelativeLayout>(R.id.country_select_rl)

        // Indonesian appears here as "in", the code that Java's Locale returns for it. Any
        // language not listed falls back to the English name, the same field used for "en".
        when (Locale.getDefault().language.toString()) {
            "in" -> {
                name.text = item?.idKey.toString()
            }

            "zh" -> {
                name.text = item?.zhKey.toString()
            }

            "en" -> {
                name.text = item?.enKey.toString()
            }

            "es" -> {
                name.text = item?.esKey.toString()
            }

            "pt" -> {
                name.text = item?.ptKey.toString()
            }

            "ru" -> {
                name.text = item?.ruKey.toString()
            }

            "ar" -> {
                name.text = item?.arKey.toString()
            }

            "th" -> {
                name.text = item?.thKey.toString()
            }

            else -> {
                name.text = item?.enKey.toString()
            }
        }

        container.setOnClickListener(CountrySelectClickListener(container, this, item))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_country_layout, parent)
    }
}
