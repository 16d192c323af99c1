package com.lorratix.adfactory.model

/**
 * Only rootLayout is required; each view id, callToAcion included, defaults to null.
 */
data class CaulyNativeModel(
    val rootLayout: Int,
    val rootLayoutId: Int? = null,
    val callToAcion: Int? = null,
    val mediaViewId: Int? = null,
    val headlineViewId: Int? = null,
    val subtitleViewId: Int? = null,
    val bodyViewId: Int? = null,
    val iconViewId: Int? = null
)
