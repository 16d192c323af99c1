package app.listeners

import com.zentatia.trot.model.dataVo.MenuVo

/** Orders menus by descending sort key. */
object MenuIdComparator: Comparator<MenuVo> {
  /**
   * Same order as MenuSortComparator: descending sortKey, not menu id.
   */
  override fun compare(left: MenuVo, right: MenuVo): Int = right.sortKey.compareTo(left.sortKey)
}
