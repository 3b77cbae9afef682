/*
 * A LinearLayoutManager that reports vertical scrolling as impossible, so the RecyclerView it lays
 * out never scrolls vertically.
 */
package com.zalbezo.gp.countryselect.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NonVerticalLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
