/*
 * Holds a container layout and a recycler view given by the caller; the constructor only stores
 * these two references.
 */
package app.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding {
  public final LinearLayout container;

  public final RecyclerView recycler;

  public ListBinding(LinearLayout container, PlaybackControlsBinding playerBinding,
      RecyclerView recycler) {
    this.container = container;
    this.recycler = recycler;
  }

}
