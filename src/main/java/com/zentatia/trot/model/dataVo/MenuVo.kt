/*
 * A menu entry that Gson maps by its SerializedName keys and that can also be passed as a
 * Parcelable. The Parcel constructor is the parcel reader: each property initializer consumes the
 * next value in declaration order. writeToParcel must therefore write values in exactly that
 * order. equals, hashCode and toString are written by hand over all ten properties. The companion
 * CREATOR hands creation to a MenuVoCreator instance.
 */
package com.zentatia.trot.model.dataVo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MenuVo(parcel: Parcel) : Parcelable {

    /**
     * Because each initializer reads from the parcel as it runs, reordering these properties
     * changes which value each one receives.
     */
    @SerializedName("res_code")
    val resCode = parcel.readInt()

    /**
     * A null String read from the parcel becomes an empty String here, as it does for menuName,
     * iconUrl and clickLink.
     */
    @SerializedName("res_msg")
    val resMsg = parcel.readString() ?: ""

    @SerializedName("menu_name")
    val menuName = parcel.readString() ?: ""

    @SerializedName("icon_url")
    val iconUrl = parcel.readString() ?: ""

    @SerializedName("act")
    val act = parcel.readInt()

    @SerializedName("click_link")
    val clickLink = parcel.readString() ?: ""

    /**
     * packageName is the only property kept nullable, so equals compares it null-safely and
     * hashCode counts a null as 0.
     */
    @SerializedName("package_name")
    val packageName = parcel.readString()

    @SerializedName("seq")
    val seq = parcel.readInt()

    @SerializedName("sort_key")
    val sortKey = parcel.readInt()

    /**
     * menuId is the only var, yet equals and hashCode include it. Changing it on an instance
     * stored in a HashSet or used as a map key would leave that entry unfindable.
     */
    @SerializedName("menu_id")
    var menuId = parcel.readInt()

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is MenuVo)
            return false

        return (resCode == other.resCode)
                && (resMsg == other.resMsg)
                && (menuName == other.menuName)
                && (iconUrl == other.iconUrl)
                && (act == other.act)
                && (clickLink == other.clickLink)
                && (packageName == other.packageName)
                && (seq == other.seq)
                && (sortKey == other.sortKey)
                && (menuId == other.menuId)
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next property's hash. For
        // example, with resCode = 1, the running value is 31 + resMsg.hashCode() after the second
        // line.
        var result = resCode
        result = 31 * result + resMsg.hashCode()
        result = 31 * result + menuName.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + act
        result = 31 * result + clickLink.hashCode()
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + seq
        result = 31 * result + sortKey
        result = 31 * result + menuId
        return result
    }

    override fun toString(): String {
        return "MenuVo(res_code=$resCode, res_msg=$resMsg, menu_name=$menuName, icon_url=$iconUrl, act=$act, click_link=$clickLink, package_name=$packageName, seq=$seq, sort_key=$sortKey, menu_id=$menuId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes values in the same order the property initializers read them, so a round-trip
     * restores every property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resCode)
        parcel.writeString(resMsg)
        parcel.writeString(menuName)
        parcel.writeString(iconUrl)
        parcel.writeInt(act)
        parcel.writeString(clickLink)
        parcel.writeString(packageName)
        parcel.writeInt(seq)
        parcel.writeInt(sortKey)
        parcel.writeInt(menuId)
    }

    class MenuVoCreator : Parcelable.Creator<MenuVo> {
        override fun createFromParcel(parcel: Parcel): MenuVo {
            return MenuVo(parcel)
        }

        override fun newArray(size: Int): Array<MenuVo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Delegating to a MenuVoCreator instance keeps the CREATOR name that Android's parcel lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<MenuVo> by MenuVoCreator()
}
