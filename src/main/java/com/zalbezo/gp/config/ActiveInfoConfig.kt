package com.zalbezo.gp.config

/**
 * 活动配置开关，由 getActiveInfo 的返回值生成。
 */
class ActiveInfoConfig(
    val isFbShow: Boolean,
    val isMorePayShow: Boolean,
    val isFbEffectShow: Boolean,
    val isEvalShow: Boolean,
    val isShareShow: Boolean,
    val isInviteShow: Boolean,
    val isLikeShow: Boolean,
    val isBbsShow: Boolean,
    val isFbGroupShow: Boolean,
    val isDeleteAccountShow: Boolean,
    val isOfflineActivityShow: Boolean,
    val isReserved: Boolean
)
