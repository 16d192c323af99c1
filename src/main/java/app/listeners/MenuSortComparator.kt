package app.listeners

import com.zentatia.trot.model.dataVo.MenuVo

/** Orders menus by descending sort key. */
object MenuSortComparator: Comparator<MenuVo> {
  /**
   * Arguments are swapped to sort descending, e.g. keys 1, 3, 2 become 3, 2, 1.
   */
  override fun compare(left: MenuVo, right: MenuVo): Int = right.sortKey.compareTo(left.sortKey)
}
