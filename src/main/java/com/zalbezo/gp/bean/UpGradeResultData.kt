/*
 * Reply with switch flags such as googleloginflag and isShowFloat, plus uprDesc, isUpdate and
 * urlBuildid, the three strings that UpGradeView.showUpgradeDialog takes.
 */
package com.zalbezo.gp.bean

data class UpGradeResultData(
    val status: String? = null,
    val code: String? = null,
    val googleloginflag: String? = null,
    val isShowFloat: String? = null,
    val isShowContact: String? = null,
    val isLoginBtn: String? = null,
    val infoflag: String? = null,
    val isShowAddAccount: String? = null,
    val isCountDown: String? = null,
    val switch: String? = null,
    val uprDesc: String? = null,
    val isUpdate: String? = null,
    val urlBuildid: String? = null
)
