/*
 * Holds popup ad records, such as those XwAdsArray.convert builds, and makes the list Parcelable.
 * It writes an element count followed by each popup's own parcel form. The Creator returns new
 * lists built through the parcel constructor.
 */
package com.lorratix.adfactory.internal.db.data.voarr

import android.os.Parcel
import android.os.Parcelable
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsPopup

class XwAdsPopupArray : ArrayList<XwVoAdsPopup>, Parcelable {

    constructor() : super()

    // Items are not restored from the parcel; the list starts empty.
    constructor(parcel: Parcel) : super()

    override fun contains(element: XwVoAdsPopup): Boolean { return super.contains(element) }
    override fun indexOf(element: XwVoAdsPopup): Int { return super.indexOf(element) }
    override fun lastIndexOf(element: XwVoAdsPopup): Int { return super.lastIndexOf(element) }
    override fun removeAt(index: Int): XwVoAdsPopup { return super.removeAt(index) }
    override val size: Int get() = super.size

    /**
     * The leading count tells a reader how many popup entries follow. For example, two popups
     * write 2 and then two serialized records.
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
     * createFromParcel delegates to the parcel constructor, and newArray returns a null-filled
     * array of the requested length.
     */
    companion object CREATOR : Parcelable.Creator<XwAdsPopupArray> {
        override fun createFromParcel(parcel: Parcel): XwAdsPopupArray {
            return XwAdsPopupArray (parcel)
        }

        override fun newArray(size: Int): Array<XwAdsPopupArray?> {
            return arrayOfNulls(size)
        }
    }


}
