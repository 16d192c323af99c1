/*
 * Inflates a layout with a cover image, a top title, a banner container, a recycler view and a
 * bottom play box, and binds the box through PlaybackControlsBinding.bind. That nested bind is the
 * only checked step: the other lookups may yield null, while a missing control inside the box
 * makes inflate throw NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zentatia.trot.R;

/**
 * Holds the views of a layout with a cover image, a title, a list and an embedded playback
 * controls binding.
 */
public final class RecyclerLayoutBinding {
  private final LinearLayout rootView;

  public final ImageView cover;

  public final LinearLayout container;

  public final PlaybackControlsBinding playerBinding;

  public final RecyclerView recycler;

  public final TextView title;

  public RecyclerLayoutBinding(LinearLayout rootView, ImageView cover,
      LinearLayout container, PlaybackControlsBinding playerBinding,
      RecyclerView recycler, TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.container = container;
    this.playerBinding = playerBinding;
    this.recycler = recycler;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater) {
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_group_link, null, false);
    // container comes from banner_layout and title from top_title_tv; bottom_play_box must be a
    // LinearLayout holding all nine required controls, or the nested bind fails.
    return new RecyclerLayoutBinding(root,
        (ImageView) ViewBindings.findChildViewById(root, R.id.cover_iv),
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.banner_layout),
        PlaybackControlsBinding.bind(ViewBindings.findChildViewById(root, R.id.bottom_play_box)),
        (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerview),
        (TextView) ViewBindings.findChildViewById(root, R.id.top_title_tv));
  }
}
