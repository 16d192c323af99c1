/*
 * Shows favourite links as rows the user can reorder, and keeps each row's ord equal to its list
 * position during a drag. Rows reuse LinkAdapter.LinkViewHolder with the drag handle made visible.
 * ItemDragCallback calls onItemMove for each step of a drag and onMovedCompletion when the row is
 * dropped, which is passed on to movedCompletionListener. Taps on a row and on its heart go
 * through AdItemClickListener and AdItemActionListener, each built with the holder and this
 * adapter.
 */
package app.ui.linklist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ItemClickListener
import app.ui.listener.ItemDragStartListener
import app.ui.listener.ItemFavClickListener
import app.ui.listener.MovedCompletionListener
import com.lorratix.adfactory.internal.ads.view.AdItemActionListener
import com.lorratix.adfactory.internal.ads.view.AdItemClickListener
import com.zentatia.trot.R
import com.zentatia.trot.model.arr.LinkArray
import java.util.Collections

/**
 * Favourite rows with a drag handle; a move swaps the rows and renumbers their order.
 */
class FavoriteLinkAdapter(
    private val context: Context,
    private val links: LinkArray,
    @JvmField val onItemClickListener: ItemClickListener,
    @JvmField val onItemFavClickListener: ItemFavClickListener,
    private val dragStartListener: ItemDragStartListener,
    private val movedCompletionListener: MovedCompletionListener
) : RecyclerView.Adapter<FavoriteLinkAdapter.FavoriteViewHolder>() {

    override fun getItemCount(): Int = links.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val holder = FavoriteViewHolder(LayoutInflater.from(context).inflate(FavoriteViewHolder.layoutResId, parent, false))
        holder.dragIv.visibility = View.VISIBLE
        holder.itemView.setOnClickListener(AdItemClickListener(1, holder, this))
        holder.favIv.setOnClickListener(AdItemActionListener(1, holder, this))
        // A drag starts on the first touch of the handle, since ItemDragCallback turns off
        // long-press drag. Returning false leaves the touch for the view's other handling.
        holder.dragIv.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) dragStartListener.onStartDrag(holder)
            false
        }
        return holder
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.show(links[position])
    }

    fun onItemMove(from: Int, to: Int) {
        Collections.swap(links, from, to)
        // Every row is renumbered after each swap. With rows A, B, C, swapping 0 and 2 gives C.ord
        // 0, B.ord 1 and A.ord 2.
        links.forEachIndexed { i, vo -> vo.ord = i }
        notifyItemMoved(from, to)
    }

    fun onMovedCompletion() {
        movedCompletionListener.onMovedCompletion()
    }

    class FavoriteViewHolder(view: View) : LinkAdapter.LinkViewHolder(view) {
        companion object {
            @JvmField
            val layoutResId = R.layout.item_link
        }
    }
}
