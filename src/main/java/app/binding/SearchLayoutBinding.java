/*
 * Inflates the search screen and gathers its back and search-go layouts, text input, empty-result
 * text, banner container, recycler view and bottom playback controls. Apart from the nested
 * PlaybackControlsBinding.bind, which throws when a control is missing, the lookups are unchecked
 * and may leave fields null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zentatia.trot.R;

public final class SearchLayoutBinding {
  private final LinearLayout rootView;

  public final ConstraintLayout backCl;

  public final LinearLayout bannerLayout;

  public final PlaybackControlsBinding playerBinding;

  public final RecyclerView recycler;

  public final TextView emptyText;

  public final ConstraintLayout searchGoCl;

  public final EditText searchInput;

  public SearchLayoutBinding(LinearLayout rootView,
      ConstraintLayout backCl, LinearLayout bannerLayout,
      PlaybackControlsBinding playerBinding, RecyclerView recycler,
      TextView emptyText, ConstraintLayout searchGoCl,
      EditText searchInput) {
    this.rootView = rootView;
    this.backCl = backCl;
    this.bannerLayout = bannerLayout;
    this.playerBinding = playerBinding;
    this.recycler = recycler;
    this.emptyText = emptyText;
    this.searchGoCl = searchGoCl;
    this.searchInput = searchInput;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchLayoutBinding inflate(LayoutInflater inflater) {
    // The search layout's root must be a LinearLayout; otherwise this cast throws
    // ClassCastException before any child lookup.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_search, null, false);
    // The constructor takes views by position: emptyText comes from search_empty_tv and
    // searchInput from search_input_et, and bottom_play_box is bound through the checked
    // PlaybackControlsBinding.bind.
    return new SearchLayoutBinding(root,
        (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.back_cl),
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.banner_layout),
        PlaybackControlsBinding.bind(ViewBindings.findChildViewById(root, R.id.bottom_play_box)),
        (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerview),
        (TextView) ViewBindings.findChildViewById(root, R.id.search_empty_tv),
        (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.search_go_cl),
        (EditText) ViewBindings.findChildViewById(root, R.id.search_input_et));
  }
}
