/*
 * Describes one ad as Gson parses it from JSON, and lets it be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order, ints and strings alike.
 */
package com.lorratix.adfactory.internal.db.data.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class XwVoAds(
	@SerializedName("ad_seq") var ad_seq:Int = -1,
	@SerializedName("title") var title:String? = "",
	@SerializedName("stitle") var stitle:String? = "",
	@SerializedName("ad_type") var ad_type:Int = -1,
	@SerializedName("action") var action:Int = -1,
	@SerializedName("size_type") var size_type:Int = -1,
	@SerializedName("weight") var weight:Int = -1,
	@SerializedName("icon_url") var icon_url:String? = "",
	@SerializedName("image_url") var image_url:String? = "",
	@SerializedName("click_url") var click_url:String = "",
	@SerializedName("package") var strPackage:String = "",
	@SerializedName("min_os") var min_os:Int = -1,
	@SerializedName("max_os") var max_os:Int = -1,
	@SerializedName("min_ver") var min_ver:Int = -1,
	@SerializedName("max_ver") var max_ver:Int = -1
) : Parcelable {

	/**
	 * Reads fields in the order writeToParcel wrote them. A null title, stitle or URL is written
	 * as null and comes back as an empty string, so a round trip does not keep null.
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
	 * No file descriptors are written, so no flags are set.
	 */
	override fun describeContents(): Int {
		return 0
	}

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
	 * Android finds this object through the static CREATOR field that Parcelable requires, so its
	 * name must stay.
	 */
	companion object CREATOR : Parcelable.Creator<XwVoAds> {
		override fun createFromParcel(parcel: Parcel): XwVoAds {
			return XwVoAds(parcel)
		}

		override fun newArray(size: Int): Array<XwVoAds?> {
			return arrayOfNulls(size)
		}
	}

}
