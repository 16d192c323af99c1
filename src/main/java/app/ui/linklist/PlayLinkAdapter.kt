/*
 * Shows the player's playlist as link rows, with the delete icon visible and the selected row
 * highlighted. The row, its heart and its delete icon each report the tapped position to their own
 * listener, which decides what playing, saving a favourite or deleting does.
 */
package app.ui.linklist

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ItemClickListener
import app.ui.listener.ItemFavClickListener
import com.zentatia.trot.R
import com.zentatia.trot.model.arr.LinkArray

/** Player playlist rows: a tap plays, the heart saves a favourite, delete removes; the playing row is highlighted. */
class PlayLinkAdapter(
    private val activity: Activity,
    private val links: LinkArray,
    private val playClickListener: ItemClickListener,
    private val favClickListener: ItemFavClickListener,
    private val deleteClickListener: ItemClickListener
) : RecyclerView.Adapter<LinkAdapter.LinkViewHolder>() {

    override fun getItemCount(): Int = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkAdapter.LinkViewHolder {
        val holder = LinkAdapter.LinkViewHolder(activity.layoutInflater.inflate(R.layout.item_link, parent, false))
        holder.deleteIv.visibility = View.VISIBLE
        // The position is read when the tap happens, not when the holder is created, so it stays
        // correct after rows move or are removed. A position of -1 means there is no row, and the
        // tap is dropped.
        holder.itemView.setOnClickListener { if (holder.bindingAdapterPosition != -1) playClickListener.onItemClick(holder.bindingAdapterPosition) }
        holder.favIv.setOnClickListener { if (holder.bindingAdapterPosition != -1) favClickListener.onItemFavClick(holder.bindingAdapterPosition) }
        holder.deleteIv.setOnClickListener { if (holder.bindingAdapterPosition != -1) deleteClickListener.onItemClick(holder.bindingAdapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: LinkAdapter.LinkViewHolder, position: Int) {
        val vo = links[position]
        holder.show(vo)
        holder.itemView.setBackgroundResource(if (vo.selected) R.color.row_selected else android.R.color.transparent)
    }
}
