/*
 * Feeds page views to a ViewPager in the order add received them, using each View itself as the
 * page key.
 */
package com.zalbezo.gp.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 分享有礼各页（View）的适配器，按 add 的顺序排列。
 */
class GiftPagerAdapter(context: Context) : PagerAdapter() {

    private val pages = ArrayList<View>()

    fun add(page: View) {
        pages.add(page)
        // Tells the pager the count changed. Without this call the pager keeps its old page count.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(pages[position])
        return pages[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
