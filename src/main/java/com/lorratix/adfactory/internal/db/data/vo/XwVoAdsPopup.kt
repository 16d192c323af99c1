/*
 * Holds one popup ad, filled by Gson from the JSON keys in its SerializedName tags, copied from an
 * XwVoAds, or rebuilt from a Parcel to pass between Android components. writeToParcel and the
 * Parcel constructor must handle the fifteen values in the same order and types.
 */
package com.lorratix.adfactory.internal.db.data.vo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to -1 or an empty string, so a value not supplied keeps that sentinel
 * instead of null.
 */
data class XwVoAdsPopup(
    @SerializedName("ad_seq") var ad_seq: Int = -1,
    @SerializedName("title") var title: String = "",
    @SerializedName("stitle") var stitle: String = "",
    @SerializedName("ad_type") var ad_type: Int = -1,
    @SerializedName("action") var action: Int = -1,
    @SerializedName("size_type") var size_type: Int = -1,
    @SerializedName("weight") var weight: Int = -1,
    @SerializedName("icon_url") var icon_url: String = "",
    @SerializedName("image_url") var image_url: String = "",
    @SerializedName("click_url") var click_url: String = "",
    @SerializedName("package") var strPackage: String = "",
    @SerializedName("min_os") var min_os: Int = -1,
    @SerializedName("max_os") var max_os: Int = -1,
    @SerializedName("min_ver") var min_ver: Int = -1,
    @SerializedName("max_ver") var max_ver: Int = -1,
) : Parcelable {

    /**
     * Copies an XwVoAds field by field, turning a null title, stitle, icon_url or image_url into
     * an empty string.
     */
    constructor(ads: XwVoAds) : this(
        ads.ad_seq,
        ads.title ?: "",
        ads.stitle ?: "",
        ads.ad_type,
        ads.action,
        ads.size_type,
        ads.weight,
        ads.icon_url ?: "",
        ads.image_url ?: "",
        ads.click_url,
        ads.strPackage,
        ads.min_os,
        ads.max_os,
        ads.min_ver,
        ads.max_ver,
    )

    /**
     * Reads values in exactly the order writeToParcel writes them, and a null string becomes
     * empty. Adding, removing or reordering a field on only one side would shift every later
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ad_seq)
        parcel.writeString(title)
        parcel.writeString(stitle)
        parcel.writeInt(ad_type)
        parcel.writeInt(action)
        parcel.writeInt(size_type)
        parcel.writeInt(weight)
        parcel.writeString(icon_url)
        parcel.writeString(image_url)
        parcel.writeString(click_url)
        parcel.writeString(strPackage)
        parcel.writeInt(min_os)
        parcel.writeInt(max_os)
        parcel.writeInt(min_ver)
        parcel.writeInt(max_ver)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the CREATOR name to rebuild instances. newArray returns an
     * array of the given size holding only nulls.
     */
    companion object CREATOR : Parcelable.Creator<XwVoAdsPopup> {
        override fun createFromParcel(parcel: Parcel): XwVoAdsPopup {
            return XwVoAdsPopup(parcel)
        }

        override fun newArray(size: Int): Array<XwVoAdsPopup?> {
            return arrayOfNulls(size)
        }
    }
}
