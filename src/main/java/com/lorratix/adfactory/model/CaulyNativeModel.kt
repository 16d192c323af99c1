package com.lorratix.adfactory.model

/**
 * Only rootLayout is required; each view id defaults to null.
 */
data class CaulyNativeModel(
    val rootLayout: Int,
    val rootLayoutId: Int? = null,
    val callToActionId: Int? = null,
    val mediaId: Int? = null,
    val headlineId: Int? = null,
    val subtitleId: Int? = null,
    val bodyId: Int? = null,
    val appIconId: Int? = null
)
