package com.lorratix.adfactory.model

/**
 * admob id 정보
 */

data class XwNewAdmobInfo(
    val mainBannerKey: String,
    val etcBannerKey: String,
    val startPopupKey: String,
    val playPopupKey: String,
    val listNativeKey: String,
    val playNativeKey: String,
    val exitNativeKey: String
)
