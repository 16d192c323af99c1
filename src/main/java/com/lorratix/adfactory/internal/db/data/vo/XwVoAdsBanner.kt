/*
 * Holds one banner ad as a Gson-mapped Parcelable record. It can be built from JSON through the
 * serialized names, copied from an XwVoAds, or rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order of ints and strings, because Parcel data carries no field
 * names.
 */
package com.lorratix.adfactory.internal.db.data.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * When no argument is given, every Int field defaults to -1 and every String to an empty string.
 * The JSON key package is stored in strPackage.
 */
data class XwVoAdsBanner(

    @SerializedName("ad_seq")
    var ad_seq: Int = -1,

    @SerializedName("title")
    var title: String = "",

    @SerializedName("stitle")
    var stitle: String = "",

    @SerializedName("ad_type")
    var ad_type: Int = -1,

    @SerializedName("action")
    var action: Int = -1,

    @SerializedName("size_type")
    var size_type: Int = -1,

    @SerializedName("weight")
    var weight: Int = -1,

    @SerializedName("icon_url")
    var icon_url: String = "",

    @SerializedName("image_url")
    var image_url: String = "",

    @SerializedName("click_url")
    var click_url: String = "",

    @SerializedName("package")
    var strPackage: String = "",

    @SerializedName("min_os")
    var min_os: Int = -1,

    @SerializedName("max_os")
    var max_os: Int = -1,

    @SerializedName("min_ver")
    var min_ver: Int = -1,

    @SerializedName("max_ver")
    var max_ver: Int = -1,
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Copies the XwVoAds fields one to one. Only title, stitle, icon_url and image_url fall back
     * to an empty string when null; the other values pass through unchanged.
     */
    constructor(ads: XwVoAds): this(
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
     * Reads values in exactly the order writeToParcel writes them. A null string read back becomes
     * an empty string, so no field comes back null.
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
    ) {
    }

    /**
     * Any change to these writes needs the matching change in the Parcel constructor. Otherwise
     * later fields are read from the wrong slots.
     */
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

    companion object CREATOR : Parcelable.Creator<XwVoAdsBanner> {
        override fun createFromParcel(parcel: Parcel): XwVoAdsBanner {
            return XwVoAdsBanner(parcel)
        }

        override fun newArray(size: Int): Array<XwVoAdsBanner?> {
            return arrayOfNulls(size)
        }
    }
}
