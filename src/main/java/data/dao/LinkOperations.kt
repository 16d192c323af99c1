package data.dao

import com.zentatia.trot.model.dataVo.LinkVo

// The tb_link DAO (AppDatabase.linkDao(), implemented by LinkDao).
interface LinkOperations {
    fun getAllFromRAM(): List<LinkVo>

    /**
     * Used after clear(), so the table then holds exactly these rows.
     */
    fun insert(links: List<LinkVo>)

    fun clear()
}
