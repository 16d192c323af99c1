/*
 * A row of tb_link that can also be passed between Android components as a Parcelable. copyFrom
 * overwrites an existing instance in place from another one. writeToParcel and createFromParcel
 * form a positional pair, so each must handle the same fields in the same order. Booleans travel
 * through the parcel as the ints 1 and 0. The companion object is the Parcelable CREATOR and also
 * offers copy, which builds a new instance instead of mutating one.
 */
package com.zentatia.trot.model.dataVo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of tb_link (the field names are what callers read, the column names are in @ColumnInfo);
 * adding a field here also needs a matching write and read in the parcel methods.
 */
@Entity(tableName = "tb_link")
data class LinkVo(
    @PrimaryKey
    @ColumnInfo(name = "nAppLinkId") @JvmField var appLinkId: Int = 0,     // 앱 링크 아이디
    @ColumnInfo(name = "nGroupId") @JvmField var groupId: Int = 0,       // 그룹 아이디
    @ColumnInfo(name = "nLinkId") @JvmField var linkId: Int = 0,        // 아이템 아이디
    @ColumnInfo(name = "nOrd") @JvmField var ord: Int = 0,           // 정렬
    @JvmField var strIcon: String = "",   // 아이템 썸네일
    @JvmField var strTitle: String = "",  // 아이템 이름
    @ColumnInfo(name = "nMediaType") @JvmField var mediaType: Int = 0,     // 미디어 타입
    @ColumnInfo(name = "nPlayType") @JvmField var playType: Int = 0,      // 플레이 타입
    @ColumnInfo(name = "nPlayMode") @JvmField var playMode: Int = 0,      // 플레이 모드
    @ColumnInfo(name = "nSortType") @JvmField var sortType: Int = 0,      // 정렬 타입
    @JvmField var strLink: String = "",   // 컨텐츠 정보
    @JvmField var strTime: String = "",   // 시간 정보
    @ColumnInfo(name = "nScore") @JvmField var score: Int = 0,         // 점수 정보
    @ColumnInfo(name = "nMin") @JvmField var min: Int = 0,           // 최소 범위
    @ColumnInfo(name = "nMax") @JvmField var max: Int = 0,           // 최대 범위
    @ColumnInfo(name = "nCheckMode") @JvmField var checkMode: Int = 0,     // 채점 모드 정보
    @JvmField var strChatKey: String = "",// 채팅 키
    @JvmField var lyricsId: Int = 0,      // 가사 아이디
    @ColumnInfo(name = "nNo") @JvmField var no: Int = 0,            // NO
    @JvmField var strGroupName: String = "", //그룹명
    @ColumnInfo(name = "bFav") @JvmField var fav: Boolean = false,   // 즐겨찾기 여부
    @ColumnInfo(name = "bSelected") @JvmField var selected: Boolean = false,  // 선택 여부
    @JvmField var strLowerTitle: String = "", // 아이템 이름 소문자
    @JvmField var strAdsTag: String? = "", //광고타입태그
) : Parcelable {

    // 다른 항목의 모든 값을 복사
    fun copyFrom(tb: LinkVo) {
        // Every constructor property is assigned, including the primary key appLinkId, so the
        // target takes on the source's row identity as well as its content. A property added to
        // the constructor must also be added here, or it keeps its old value after the copy.
        appLinkId = tb.appLinkId
        groupId = tb.groupId
        linkId = tb.linkId
        ord = tb.ord
        strIcon = tb.strIcon
        strTitle = tb.strTitle
        mediaType = tb.mediaType
        playType = tb.playType
        playMode = tb.playMode
        sortType = tb.sortType
        strLink = tb.strLink
        strTime = tb.strTime
        score = tb.score
        min = tb.min
        max = tb.max
        checkMode = tb.checkMode
        strChatKey = tb.strChatKey
        lyricsId = tb.lyricsId
        no = tb.no
        strGroupName = tb.strGroupName
        fav = tb.fav
        selected = tb.selected
        strLowerTitle = tb.strLowerTitle
        strAdsTag = tb.strAdsTag
    }

    // Returns 0 because none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Values are written in constructor order because createFromParcel reads them back by position
    // with no field names. Swapping two neighbouring Int writes would not raise an error; it would
    // just exchange those two values on the receiving side.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(appLinkId)
        out.writeInt(groupId)
        out.writeInt(linkId)
        out.writeInt(ord)
        out.writeString(strIcon)
        out.writeString(strTitle)
        out.writeInt(mediaType)
        out.writeInt(playType)
        out.writeInt(playMode)
        out.writeInt(sortType)
        out.writeString(strLink)
        out.writeString(strTime)
        out.writeInt(score)
        out.writeInt(min)
        out.writeInt(max)
        out.writeInt(checkMode)
        out.writeString(strChatKey)
        out.writeInt(lyricsId)
        out.writeInt(no)
        out.writeString(strGroupName)
        // Each Boolean is written as 1 or 0, and the reader decodes it with != 0. For example, fav
        // = true writes 1, which reads back as true.
        out.writeInt(if (fav) 1 else 0)
        out.writeInt(if (selected) 1 else 0)
        out.writeString(strLowerTitle)
        // strAdsTag is the only nullable field, and writeString accepts its null.
        out.writeString(strAdsTag)
    }

    // The object is named CREATOR so Android finds it as the static creator field that Parcelable
    // requires.
    companion object CREATOR : Parcelable.Creator<LinkVo> {
        /**
         * Delegates to the generated data-class copy, so it returns a new instance with equal
         * field values and leaves src unchanged, unlike copyFrom.
         */
        fun copy(src: LinkVo): LinkVo = src.copy()

        override fun createFromParcel(parcel: Parcel): LinkVo {
            // Arguments match constructor parameters by position, in declaration order. The !! on
            // each String read relies on writeToParcel having written non-null Strings for those
            // fields. The last read, strAdsTag, has no !! because that field may be null.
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
