/*
 * When built with defaults, data is an empty list and app is an empty FBAppItem, not null.
 */
package com.zalbezo.gp.bean

/**
 * 当前 Facebook 用户在各应用中的 id（ids_for_business）。
 */
data class FBIdForBusinessResultData(val data: List<FBIdItem> = emptyList())

data class FBIdItem(val id: String? = null, val app: FBAppItem = FBAppItem())

data class FBAppItem(val id: String? = null)
