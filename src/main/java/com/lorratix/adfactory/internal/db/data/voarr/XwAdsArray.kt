/*
 * Holds a list of general ad records and makes it Parcelable by writing an element count followed
 * by each record's own parcel form. Its three convert methods copy the same records into banner,
 * popup or native lists and replace whatever the target held, so one fetched list can feed any of
 * the three ad kinds.
 */
package com.lorratix.adfactory.internal.db.data.voarr

import android.os.Parcel
import android.os.Parcelable
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsBanner
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsNative
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsPopup

class XwAdsArray : ArrayList<XwVoAds>, Parcelable {

    constructor() : super()

    // Items are not restored from the parcel; the list starts empty.
    constructor(parcel: Parcel) : super()

    /**
     * These overrides only pass through to ArrayList and change no behaviour.
     */
    override fun contains(element: XwVoAds): Boolean { return super.contains(element) }
    override fun indexOf(element: XwVoAds): Int { return super.indexOf(element) }
    override fun lastIndexOf(element: XwVoAds): Int { return super.lastIndexOf(element) }
    override fun removeAt(index: Int): XwVoAds { return super.removeAt(index) }
    override val size: Int get() = super.size

    /**
     * Writes the count first, then each element through its own writeToParcel, so the layout after
     * the count is whatever XwVoAds writes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt (size)
        for (a in 0 until size) {
            get(a).writeToParcel (dest, flags)
        }
    }

    /**
     * Clears the target before filling it, so two calls leave one copy, not two. A null title,
     * stitle, icon_url or image_url becomes an empty string, and every other field is copied as
     * is, in the same order: three records give three banners at indexes 0 to 2.
     */
    fun convert(arr : XwAdsBannerArray) {
        arr.clear ()
        var item : XwVoAds
        for (i in 0 until size) {
            item = get (i)
            arr.add (XwVoAdsBanner(
                item.ad_seq, item.title ?: "", item.stitle ?: "",
                item.ad_type, item.action, item.size_type, item.weight,
                item.icon_url ?: "", item.image_url ?: "", item.click_url,
                item.strPackage, item.min_os, item.max_os, item.min_ver, item.max_ver))
        }
    }

    /**
     * Same clearing and field mapping as the banner version, producing popup records.
     */
    fun convert(arr : XwAdsPopupArray) {
        arr.clear ()
        var item : XwVoAds
        for (i in 0 until size) {
            item = get (i)
            arr.add (XwVoAdsPopup(
                    item.ad_seq, item.title ?: "", item.stitle ?: "",
                    item.ad_type, item.action, item.size_type, item.weight,
                    item.icon_url ?: "", item.image_url ?: "", item.click_url,
                    item.strPackage, item.min_os, item.max_os, item.min_ver, item.max_ver))
        }
    }

    fun convert(arr : XwAdsNativeArray) {
        arr.clear ()
        var item : XwVoAds
        for (i in 0 until size) {
            item = get (i)
            arr.add (XwVoAdsNative(
                    item.ad_seq, item.title ?: "", item.stitle ?: "",
                    item.ad_type, item.action, item.size_type, item.weight,
                    item.icon_url ?: "", item.image_url ?: "", item.click_url,
                    item.strPackage, item.min_os, item.max_os, item.min_ver, item.max_ver))
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XwAdsArray> {
        override fun createFromParcel(parcel: Parcel): XwAdsArray {
            return XwAdsArray (parcel)
        }

        override fun newArray(size: Int): Array<XwAdsArray?> {
            return arrayOfNulls(size)
        }
    }


}
