/*
 * Holds a required rootLayout plus optional view ids, each null unless given.
 */
package com.lorratix.adfactory.model

data class AppnextNativeModel(
    val rootLayout: Int,
    val rootLayoutId: Int? = null,
    val mediaViewId: Int? = null,
    val headlineViewId: Int? = null,
    val ratingViewId: Int? = null,
    val bodyViewId: Int? = null,
    val iconViewId: Int? = null
)
