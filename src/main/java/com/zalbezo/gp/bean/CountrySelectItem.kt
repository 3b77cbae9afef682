package com.zalbezo.gp.bean

/**
 * codeKey 为国际区号，其余为各语言的国家名（idKey 为印尼语）。
 */
data class CountrySelectItem(
    val codeKey: String? = null,
    val idKey: String? = null,
    val zhKey: String? = null,
    val enKey: String? = null,
    val esKey: String? = null,
    val ptKey: String? = null,
    val ruKey: String? = null,
    val arKey: String? = null,
    val thKey: String? = null
)
