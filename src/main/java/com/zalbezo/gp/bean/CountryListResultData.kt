/*
 * Wraps the country groups; list is null when it is not set.
 */
package com.zalbezo.gp.bean

data class CountryListResultData(val list: List<CountrySelectList>? = null)
