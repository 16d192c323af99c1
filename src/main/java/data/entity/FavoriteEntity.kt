package data.entity

// A row of tb_fav; favType 1 = favourite, 2 = cleared; ord is the user's order (nOrd).
data class FavoriteEntity(
    @JvmField var id: Int = 0,
    @JvmField var appLinkId: Int = 0,
    @JvmField var name: String = "",
    @JvmField var strIcon: String = "",
    @JvmField var favType: Int = 0,
    @JvmField var link: String = "",
    @JvmField var strTime: String = "",
    @JvmField var score: Int = 0,
    @JvmField var groupId: Int = 0,
    @JvmField var lyricsId: Int = 0,
    @JvmField var selected: Boolean = false,
    @JvmField var groupName: String = "",
    @JvmField var lowerTitle: String = "",
    @JvmField var ord: Int = 0,
    @JvmField var favorite: Int = 0,
    @JvmField var favoriteSend: Int = 0,
    @JvmField var playSendTime: Int = 0,
)
