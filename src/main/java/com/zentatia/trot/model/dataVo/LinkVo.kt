package com.zentatia.trot.model.dataVo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Room stores all constructor fields except bSelected; adding a field here also needs a matching
 * write and read in the parcel methods.
 */
@Entity(tableName = "nengine_link_local_tb")
data class LinkVo(
    @PrimaryKey
    var nAppLinkId: Int = 0,     // 앱 링크 아이디
    var nGroupId: Int = 0,       // 그룹 아이디
    var nLinkId: Int = 0,        // 아이템 아이디
    var nOrd: Int = 0,           // 정렬
    var strIcon: String = "",   // 아이템 썸네일
    var strTitle: String = "",  // 아이템 이름
    var nMediaType: Int = 0,     // 미디어 타입
    var nPlayType: Int = 0,      // 플레이 타입
    var nPlayMode: Int = 0,      // 플레이 모드
    var nSortType: Int = 0,      // 정렬 타입
    var strLink: String = "",   // 컨텐츠 정보
    var strTime: String = "",   // 시간 정보
    var nScore: Int = 0,         // 점수 정보
    var nMin: Int = 0,           // 최소 범위
    var nMax: Int = 0,           // 최대 범위
    var nCheckMode: Int = 0,     // 채점 모드 정보
    var strChatKey: String = "",// 채팅 키
    var lyricsId: Int = 0,      // 가사 아이디
    var nNo: Int = 0,            // NO
    var strGroupName: String = "", //그룹명
    var bFav: Boolean = false,   // 즐겨찾기 여부
    @Ignore
    var bSelected: Boolean = false,  // 선택 여부 (DB에 넣지 않음)
    var strLowerTitle: String = "", // 아이템 이름 소문자
    var strAdsTag: String? = "", //광고타입태그
) : Parcelable {

    // 다른 항목의 모든 값을 복사
    fun copyFrom(tb: LinkVo) {
        nAppLinkId = tb.nAppLinkId
        nGroupId = tb.nGroupId
        nLinkId = tb.nLinkId
        nOrd = tb.nOrd
        strIcon = tb.strIcon
        strTitle = tb.strTitle
        nMediaType = tb.nMediaType
        nPlayType = tb.nPlayType
        nPlayMode = tb.nPlayMode
        nSortType = tb.nSortType
        strLink = tb.strLink
        strTime = tb.strTime
        nScore = tb.nScore
        nMin = tb.nMin
        nMax = tb.nMax
        nCheckMode = tb.nCheckMode
        strChatKey = tb.strChatKey
        lyricsId = tb.lyricsId
        nNo = tb.nNo
        strGroupName = tb.strGroupName
        bFav = tb.bFav
        bSelected = tb.bSelected
        strLowerTitle = tb.strLowerTitle
        strAdsTag = tb.strAdsTag
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written nullable, but every string except strAdsTag is read back with !!, so
     * only strAdsTag may hold null across a parcel round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(nAppLinkId)
        out.writeInt(nGroupId)
        out.writeInt(nLinkId)
        out.writeInt(nOrd)
        out.writeString(strIcon)
        out.writeString(strTitle)
        out.writeInt(nMediaType)
        out.writeInt(nPlayType)
        out.writeInt(nPlayMode)
        out.writeInt(nSortType)
        out.writeString(strLink)
        out.writeString(strTime)
        out.writeInt(nScore)
        out.writeInt(nMin)
        out.writeInt(nMax)
        out.writeInt(nCheckMode)
        out.writeString(strChatKey)
        out.writeInt(lyricsId)
        out.writeInt(nNo)
        out.writeString(strGroupName)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        out.writeInt(if (bFav) 1 else 0)
        // bSelected is carried through the parcel even though Room ignores it, so selection state
        // survives passing between screens but not a database round trip.
        out.writeInt(if (bSelected) 1 else 0)
        out.writeString(strLowerTitle)
        out.writeString(strAdsTag)
    }

    companion object CREATOR : Parcelable.Creator<LinkVo> {
        override fun createFromParcel(parcel: Parcel): LinkVo {
            // Reads fields in exactly the order writeToParcel writes them; inserting, removing or
            // reordering a field on one side only shifts every later read and corrupts the object.
            return LinkVo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LinkVo?> {
            return arrayOfNulls(size)
        }
    }
}
