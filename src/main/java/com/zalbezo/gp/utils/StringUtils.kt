/*
 * Text helpers: a null-or-empty test, an email pattern check on trimmed input, a
 * currency-to-region lookup and form-body encoding.
 */
package com.zalbezo.gp.utils

import java.net.URLEncoder
import java.util.Currency
import java.util.Locale

object StringUtils {

    @JvmStatic
    fun isNullOrEmpty(str: String?): Boolean = str == null || str.isEmpty()

    @JvmStatic
    fun isEmail(email: String): Boolean =
        Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(email.trim())

    /**
     * 支付币种对应的地区代码（如 TWD -> TW），未知币种原样返回。
     */
    @JvmStatic
    fun getCurrencyRegion(currency: String): String {
        // Collects the country of every available locale whose currency code matches. Locales
        // without a country, or whose currency lookup throws, are skipped.
        val countries = Locale.getAvailableLocales().filter {
            it.country.isNotEmpty() && runCatching { Currency.getInstance(it).currencyCode }.getOrNull() == currency
        }.map { it.country }
        // For USD several countries match, and US wins because USD starts with it. An unknown code
        // matches none and comes back unchanged.
        return countries.firstOrNull { currency.startsWith(it) } ?: countries.firstOrNull() ?: currency
    }

    /**
     * 拼接参数为 key=value&key=value（value 经 URL 编码）。
     */
    @JvmStatic
    fun spliceParam(params: Map<String, Any?>): String =
        params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value.toString(), "UTF-8") }
}
