package data.dao

import data.entity.GroupEntity

// The tb_group DAO (AppDatabase.groupDao(), implemented by GroupDao).
interface GroupOperations {
    fun getAllFromRAM(): List<GroupEntity>

    /**
     * Used after clear(), so the table then holds exactly these rows.
     */
    fun insert(groups: List<GroupEntity>)

    fun clear()
}
