/*
 * Binds country groups as rows of a list, each showing the group title above an inner RecyclerView
 * of that group's countries. Each bind builds a fresh CountryItemAdapter and layout manager. All
 * of them share the one selection callback given to this adapter, so a country tap in any group
 * reaches the same listener.
 */
package app.country

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.CountrySelectList
import com.zalbezo.gp.countryselect.adapter.NonVerticalLinearLayoutManager
import ui.callback.CountrySelectCallback

class CountryGroupAdapter(onCountrySelectListener: CountrySelectCallback) :
    BaseQuickAdapter<CountrySelectList, QuickViewHolder>() {
    val listener: CountrySelectCallback = onCountrySelectListener

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CountrySelectList?) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item?.title
        val rvSelect = holder.getView<RecyclerView>(R.id.rv_country_select)
        // A new inner adapter per bind means a recycled row never keeps the countries of the group
        // it showed before.
        val itemAdapter = CountryItemAdapter(listener)
        rvSelect.apply {
            layoutManager = NonVerticalLinearLayoutManager(this@CountryGroupAdapter.context)
            itemAdapter.submitList(item?.items)
            adapter = itemAdapter
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.list_country_layout, parent)
    }
}
