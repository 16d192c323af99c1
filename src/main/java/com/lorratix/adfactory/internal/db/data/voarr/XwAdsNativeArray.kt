/*
 * Holds native ad records, such as those XwAdsArray.convert produces, and makes the list
 * Parcelable. It writes an element count and then each record's own parcel form. The Creator
 * builds instances through the parcel constructor.
 */
package com.lorratix.adfactory.internal.db.data.voarr

import android.os.Parcel
import android.os.Parcelable
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsNative

class XwAdsNativeArray : ArrayList<XwVoAdsNative>, Parcelable {

    constructor() : super()

    // Items are not restored from the parcel; the list starts empty.
    constructor(parcel: Parcel) : super()

    override fun contains(element: XwVoAdsNative): Boolean { return super.contains(element) }
    override fun indexOf(element: XwVoAdsNative): Int { return super.indexOf(element) }
    override fun lastIndexOf(element: XwVoAdsNative): Int { return super.lastIndexOf(element) }
    override fun removeAt(index: Int): XwVoAdsNative { return super.removeAt(index) }
    override val size: Int get() = super.size

    /**
     * Writing the count before the elements tells a reader how many native entries follow. With
     * zero items, only the count is written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt (size)
        for (a in 0 until size) {
            get (a).writeToParcel (dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel goes through the parcel constructor, and newArray gives a null-filled array
     * of the given size.
     */
    companion object CREATOR : Parcelable.Creator<XwAdsNativeArray> {
        override fun createFromParcel(parcel: Parcel): XwAdsNativeArray {
            return XwAdsNativeArray (parcel)
        }

        override fun newArray(size: Int): Array<XwAdsNativeArray?> {
            return arrayOfNulls(size)
        }
    }


}
