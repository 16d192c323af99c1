package data.dao

import data.entity.SpcEntity

// The tb_spc DAO (AppDatabase.spcDao(), implemented by SpcDao).
interface SpcOperations {
    fun getAllFreshFlags(): List<SpcEntity>

    /**
     * Used after clear(), so the table then holds exactly these rows.
     */
    fun insert(ranks: List<SpcEntity>)

    fun clear()
}
