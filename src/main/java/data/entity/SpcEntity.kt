package data.entity

// A row of tb_spc (a link's rank).
data class SpcEntity(
    @JvmField var spcId: Int = 0,
    @JvmField var appLinkId: Int = 0,
    @JvmField var linkId: Int = 0,
    @JvmField var spcType: Int = 0,
    @JvmField var rank: Int = 0,
)
