/*
 * Holds a required rootLayout and seven optional view ids; unlike the Appnext model, it has no
 * rootLayoutId.
 */
package com.lorratix.adfactory.model

data class FacebookNativeModel(
    val rootLayout: Int,
    val mediaViewId: Int? = null,
    val headlineViewId: Int? = null,
    val subtitleViewId: Int? = null,
    val callToActionId: Int? = null,
    val optionViewId: Int? = null,
    val bodyViewId: Int? = null,
    val iconViewId: Int? = null
)
