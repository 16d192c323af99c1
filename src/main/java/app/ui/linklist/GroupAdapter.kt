/*
 * Binds each GroupEntity in a GroupArray to a grid cell that shows the group's name and its
 * groupImg image, loaded with Glide. Cell taps go through AdItemSelectListener, which is built
 * with the holder and this adapter. The adapter's onItemClickListener is exposed as a JVM field.
 */
package app.ui.linklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import arrays.GroupArray
import app.ui.listener.ItemClickListener
import com.bumptech.glide.Glide
import com.lorratix.adfactory.internal.ads.view.AdItemSelectListener
import com.zentatia.trot.R

/** Group grid cells: the group's image and name; a tap reports the group's position. */
class GroupAdapter(
    private val context: Context,
    private val groups: GroupArray,
    @JvmField val onItemClickListener: ItemClickListener
) : RecyclerView.Adapter<GroupAdapter.GroupViewHolder>() {

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val holder = GroupViewHolder(LayoutInflater.from(context).inflate(GroupViewHolder.layoutResId, parent, false))
        // The listener is set once per created holder, not on each bind, so a recycled cell keeps
        // it. The listener gets the holder rather than a fixed position.
        holder.itemView.setOnClickListener(AdItemSelectListener(1, holder, this))
        return holder
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.nameTv.text = group.name
        // Glide drops any earlier load into the same ImageView, so a recycled cell does not end up
        // showing the previous group's image.
        Glide.with(context).load(group.groupImg).into(holder.groupIv)
    }

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val groupIv: ImageView = view.findViewById(R.id.group_iv)
        val nameTv: TextView = view.findViewById(R.id.group_name_tv)

        companion object {
            @JvmField
            val layoutResId = R.layout.item_group
        }
    }
}
