/*
 * Mutable holder for app and user keys, two version numbers and gaid.
 */
package com.lorratix.adfactory.model

data class XwAdsInfo(
    var app_key: String,
    var user_key: String,
    val version: Int,
    var ad_ver: Int,
    var gaid: String
)
