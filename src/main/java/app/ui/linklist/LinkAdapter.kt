/*
 * Shows a LinkArray as three kinds of row chosen by playType: ordinary link rows, a 98 row that
 * hosts the caller's adView, and an empty 100 row. Link rows report taps on the row and on its
 * heart by position. Ad and empty rows use a bare FrameLayout. isAdEnabled hides the ad without
 * removing its row.
 */
package app.ui.linklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ItemClickListener
import app.ui.listener.ItemFavClickListener
import com.zentatia.trot.R
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo

/**
 * Link rows; a row of playType 98 hosts the list native ad (adView) and one of 100 is an empty
 * separator.
 */
class LinkAdapter(
    private val context: Context,
    private val links: LinkArray,
    private val onItemClickListener: ItemClickListener,
    private val onItemFavClickListener: ItemFavClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var isAdEnabled = true
    var adView: ViewGroup? = null

    override fun getItemCount(): Int = links.size

    override fun getItemViewType(position: Int): Int =
        links[position].playType.let { if (it == 98 || it == 100) it else 0 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != 0) {
            val box = FrameLayout(context)
            box.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(box) {}
        }
        val holder = LinkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_link, parent, false))
        // A position of -1 means the holder is not bound to a row at the moment, so the tap is
        // ignored.
        holder.itemView.setOnClickListener { if (holder.bindingAdapterPosition != -1) onItemClickListener.onItemClick(holder.bindingAdapterPosition) }
        holder.favIv.setOnClickListener { if (holder.bindingAdapterPosition != -1) onItemFavClickListener.onItemFavClick(holder.bindingAdapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LinkViewHolder) {
            holder.show(links[position])
            return
        }
        val box = holder.itemView as FrameLayout
        // The box is emptied on every bind. A recycled 98 box then drops the ad when ads are off
        // or adView is null, and a 100 row stays blank.
        box.removeAllViews()
        val ad = adView
        if (links[position].playType == 98 && isAdEnabled && ad != null) {
            (ad.parent as? ViewGroup)?.removeView(ad)
            box.addView(ad)
        }
    }

    /** One link row (item_link): title, group, time and heart; drag and delete are shown by the adapters that use them. */
    open class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTv: TextView = view.findViewById(R.id.link_title_tv)
        val groupTv: TextView = view.findViewById(R.id.link_group_tv)
        val timeTv: TextView = view.findViewById(R.id.link_time_tv)
        val favIv: ImageView = view.findViewById(R.id.fav_iv)
        val dragIv: ImageView = view.findViewById(R.id.drag_iv)
        val deleteIv: ImageView = view.findViewById(R.id.delete_iv)

        fun show(vo: LinkVo) {
            titleTv.text = vo.strTitle
            groupTv.text = vo.strGroupName
            timeTv.text = vo.strTime
            favIv.setImageResource(if (vo.fav) R.drawable.ic_fav_on else R.drawable.ic_fav_off)
        }
    }
}
