/*
 * One titled group of CountrySelectItem entries; items may be null.
 */
package com.zalbezo.gp.bean

data class CountrySelectList(
    val title: String? = null,
    val items: List<CountrySelectItem>? = null
)
