package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TextRowBinding {
  public final LinearLayout container;

  public final TextView label;

  /**
   * Only container and label are kept; firstText, lastText and the root are accepted and dropped.
   */
  public TextRowBinding(ConstraintLayout rootView, TextView firstText,
      LinearLayout container, TextView label, TextView lastText) {
    this.container = container;
    this.label = label;
  }

}
