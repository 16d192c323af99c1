package app.ui.listener

import androidx.recyclerview.widget.RecyclerView

/** A tap on a list row, by its position in the adapter's list. */
fun interface ItemClickListener { fun onItemClick(position: Int) }

/** A tap on a row's heart. */
fun interface ItemFavClickListener { fun onItemFavClick(position: Int) }

/** A touch on a row's drag handle. */
fun interface ItemDragStartListener { fun onStartDrag(holder: RecyclerView.ViewHolder) }

/** A dragged row was dropped. */
fun interface MovedCompletionListener { fun onMovedCompletion() }
