/*
 * Binds a ConstraintLayout root with cancel and exit text views, a message text view and an ads
 * container. bind looks each one up under the root without checks, so absent views leave null
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zentatia.trot.R;

public final class TextRowBinding {
  private final ConstraintLayout rootView;

  public final TextView cancelTv;

  public final LinearLayout exitAdsContainer;

  public final TextView label;

  public final TextView exitTv;

  public TextRowBinding(ConstraintLayout rootView, TextView cancelTv,
      LinearLayout exitAdsContainer, TextView label, TextView exitTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.exitAdsContainer = exitAdsContainer;
    this.label = label;
    this.exitTv = exitTv;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * label is filled from exit_msg_tv; three of the four views are TextViews, so their order in the
   * constructor call decides which field holds which view.
   */
  public static TextRowBinding bind(View root) {
    return new TextRowBinding((ConstraintLayout) root,
        (TextView) ViewBindings.findChildViewById(root, R.id.cancel_tv),
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.exit_ads_container),
        (TextView) ViewBindings.findChildViewById(root, R.id.exit_msg_tv),
        (TextView) ViewBindings.findChildViewById(root, R.id.exit_tv));
  }
}
