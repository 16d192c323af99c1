package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of a layout with a cover image, a title, a list and an embedded playback
 * controls binding; the root view passed in is not kept as a field.
 */
public final class RecyclerLayoutBinding {
  public final ImageView cover;

  public final LinearLayout container;

  public final PlaybackControlsBinding playerBinding;

  public final RecyclerView recycler;

  public final TextView title;

  /**
   * Each argument is assigned unchanged; nothing here checks for null.
   */
  public RecyclerLayoutBinding(LinearLayout rootView, ImageView cover,
      LinearLayout container, PlaybackControlsBinding playerBinding,
      RecyclerView recycler, TextView title) {
    this.cover = cover;
    this.container = container;
    this.playerBinding = playerBinding;
    this.recycler = recycler;
    this.title = title;
  }

}
