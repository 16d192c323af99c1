/*
 * Carries an app key, ad version, gaid and OS version, mapped from JSON by Gson and passed between
 * Android components as a Parcelable. A value not supplied stays -1 or empty.
 */
package com.lorratix.adfactory.internal.db.data.vo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class XwVoAppInfo(
    @SerializedName("app_key") var app_key: String = "",
    @SerializedName("ad_ver") var ad_ver: Int = -1,
    @SerializedName("gaid") var gaid: String = "",
    @SerializedName("os_ver") var os_ver: Int = -1
) : Parcelable {

    /**
     * Reads string, int, string, int, in the order writeToParcel writes them, and a null string
     * becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app_key)
        parcel.writeInt(ad_ver)
        parcel.writeString(gaid)
        parcel.writeInt(os_ver)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XwVoAppInfo> {
        override fun createFromParcel(parcel: Parcel): XwVoAppInfo {
            return XwVoAppInfo(parcel)
        }

        override fun newArray(size: Int): Array<XwVoAppInfo?> {
            return arrayOfNulls(size)
        }
    }
}
