package app.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the search screen views: the search bar with its input field, a result list, an empty
 * state text and the shared playback controls.
 */
public final class SearchLayoutBinding {
  public final ConstraintLayout rootLayout;

  public final LinearLayout header;

  public final PlaybackControlsBinding playerBinding;

  public final RecyclerView recycler;

  public final TextView emptyText;

  public final ConstraintLayout searchBar;

  public final EditText searchInput;

  /**
   * The outer LinearLayout root is not stored, while rootLayout is a separate ConstraintLayout
   * field.
   */
  public SearchLayoutBinding(LinearLayout rootView,
      ConstraintLayout rootLayout, LinearLayout header,
      PlaybackControlsBinding playerBinding, RecyclerView recycler,
      TextView emptyText, ConstraintLayout searchBar,
      EditText searchInput) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.playerBinding = playerBinding;
    this.recycler = recycler;
    this.emptyText = emptyText;
    this.searchBar = searchBar;
    this.searchInput = searchInput;
  }
}
