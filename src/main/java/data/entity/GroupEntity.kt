package data.entity

// A row of tb_group.
data class GroupEntity(
    @JvmField var id: Int = 0,
    @JvmField var name: String = "",
    @JvmField var sortKey: String = "",
    @JvmField var groupImg: String = "",
    @JvmField var mediaType: Int = 0,
    @JvmField var showMode: Int = 0,
)
