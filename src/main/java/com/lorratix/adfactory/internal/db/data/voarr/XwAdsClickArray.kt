/*
 * Holds click records as an ArrayList that meets the Parcelable contract without carrying any
 * data. The banner, popup and native lists instead write a count and then their elements.
 */
package com.lorratix.adfactory.internal.db.data.voarr

import android.os.Parcel
import android.os.Parcelable
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick

class XwAdsClickArray : ArrayList<XwVoAdsClick>, Parcelable {

    constructor() : super()

    // Items are not restored from the parcel; the list starts empty.
    constructor(parcel: Parcel) : super()

    /**
     * These overrides just forward to ArrayList and add nothing.
     */
    override fun contains(element: XwVoAdsClick): Boolean { return super.contains(element) }
    override fun indexOf(element: XwVoAdsClick): Int { return super.indexOf(element) }
    override fun lastIndexOf(element: XwVoAdsClick): Int { return super.lastIndexOf(element) }
    override fun removeAt(index: Int): XwVoAdsClick { return super.removeAt(index) }
    override val size: Int get() = super.size

    // Nothing is written for click lists.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both creator methods give empty results: createFromParcel returns a list with no items, and
     * newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<XwAdsClickArray> {
        override fun createFromParcel(parcel: Parcel): XwAdsClickArray {
            return XwAdsClickArray (parcel)
        }

        override fun newArray(size: Int): Array<XwAdsClickArray?> {
            return arrayOfNulls(size)
        }
    }


}
