/*
 * Holds one native ad's fields. Gson fills them from the JSON keys in each @SerializedName, or
 * they are copied from an XwVoAds. Parcelable lets an instance be passed between Android
 * components. Unset fields stay -1 or "". The parcel constructor must read values in exactly the
 * order writeToParcel writes them.
 */
package com.lorratix.adfactory.internal.db.data.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Gson or a caller can leave any field out and still get a usable
 * object.
 */
data class XwVoAdsNative(
    @SerializedName("ad_seq") var ad_seq: Int = -1,                    // 광고 순번.
    @SerializedName("title") var title: String = "",                   // 광고 제목.
    @SerializedName("stitle") var stitle: String = "",                 // 광고 설명.
    @SerializedName("ad_type") var ad_type: Int = -1,                  // Ad 광고 속성
    @SerializedName("action") var action: Int = -1,                    // 광고 액션
    @SerializedName("size_type") var size_type: Int = -1,              // 이미지 사이즈
    @SerializedName("weight") var weight: Int = -1,                    // 광고 순위
    @SerializedName("icon_url") var icon_url: String = "",             // 아이콘 이미지 URL.
    @SerializedName("image_url") var image_url: String = "",           // 이미지 URL.
    @SerializedName("click_url") var click_url: String = "",           // 클릭 URL.
    @SerializedName("package") var strPackage: String = "",            // Ad 패키지
    @SerializedName("min_os") var min_os: Int = -1,                    // 해당 광고 지원 OS 최소 버전
    @SerializedName("max_os") var max_os: Int = -1,                    // 해당 광고 지원 OS 최대 버전
    @SerializedName("min_ver") var min_ver: Int = -1,                  // 최소 버전
    @SerializedName("max_ver") var max_ver: Int = -1                   // 최대 버전
) : Parcelable {

    /**
     * A null title, stitle, icon_url or image_url from XwVoAds becomes "" here; click_url and
     * strPackage are passed on without that fallback.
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
        ads.max_ver
    )

    /**
     * Reads the values in writeToParcel's order: one int, two strings, four ints, four strings,
     * four ints. A null string read back becomes "".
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
        parcel.readInt()
    )

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any added or reordered field must change here and in the parcel constructor at the same
     * position, or values are read into the wrong fields.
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

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<XwVoAdsNative> {
        override fun createFromParcel(parcel: Parcel): XwVoAdsNative {
            return XwVoAdsNative(parcel)
        }

        /**
         * Gives back a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<XwVoAdsNative?> {
            return arrayOfNulls(size)
        }
    }

}
