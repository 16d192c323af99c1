/*
 * Holds a required root layout id plus optional child view ids, each of which defaults to null
 * when not given.
 */
package com.lorratix.adfactory.model

data class AdmobNativeModel(
    val rootLayout: Int,
    val mediaViewId: Int? = null,
    val headlineViewId: Int? = null,
    val bodyViewId: Int? = null,
    val callToActionViewId: Int? = null,
    val iconViewId: Int? = null,
    val priceViewId: Int? = null,
    val startRatingViewId: Int? = null,
    val storeViewId: Int? = null,
    val adChoiceViewId: Int? = null
)
