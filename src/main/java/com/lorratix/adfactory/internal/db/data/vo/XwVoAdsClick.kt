/*
 * Records one click on an ad as a Gson-mapped Parcelable. The XwVoAds constructor copies the ad's
 * identifying fields, encodes akey through XwEncrypt.encodeText and stamps the creation time. The
 * Parcel constructor and writeToParcel mirror each other: four ints, then three strings.
 */
package com.lorratix.adfactory.internal.db.data.vo

import android.os.Parcel
import android.os.Parcelable
import com.lorratix.adfactory.internal.lib.XwEncrypt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.google.gson.annotations.SerializedName

/**
 * click_seq defaults to 0, while the other Int fields default to -1.
 */
data class XwVoAdsClick(

    @SerializedName("click_seq")
    var click_seq: Int = 0,

    @SerializedName("ad_seq")
    var ad_seq: Int = -1,

    @SerializedName("ad_type")
    var ad_type: Int = -1,

    @SerializedName("action")
    var action: Int = -1,

    @SerializedName("akey")
    var akey: String = "",

    @SerializedName("package")
    var strPackage: String = "",

    @SerializedName("createTime")
    var createTime: String = ""

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * akey is stored only in its encoded form. createTime is taken when this constructor runs, as
     * yyyy-MM-dd HH:mm:ss on a 24-hour clock in the default time zone.
     */
    constructor(ads: XwVoAds, akey: String, click_seq: Int = 0) : this(
        click_seq,
        ads.ad_seq,
        ads.ad_type,
        ads.action,
        XwEncrypt.encodeText(akey),
        ads.strPackage,
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(Calendar.getInstance().time)
    )

    /**
     * Reads in the same order writeToParcel writes. A null string becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(click_seq)
        parcel.writeInt(ad_seq)
        parcel.writeInt(ad_type)
        parcel.writeInt(action)
        parcel.writeString(akey)
        parcel.writeString(strPackage)
        parcel.writeString(createTime)
    }

    companion object CREATOR : Parcelable.Creator<XwVoAdsClick> {
        override fun createFromParcel(parcel: Parcel): XwVoAdsClick {
            return XwVoAdsClick(parcel)
        }

        override fun newArray(size: Int): Array<XwVoAdsClick?> {
            return arrayOfNulls(size)
        }
    }
}
