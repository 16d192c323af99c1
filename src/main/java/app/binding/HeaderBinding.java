/*
 * Groups a top layout, a title text view and a bottom layout given by the caller; it looks nothing
 * up itself.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 2개의 레이아웃과 텍스트가 들어있는 레이아웃 바인딩 객체
 */
public final class HeaderBinding {
  public final LinearLayout topLayout;

  public final TextView titleText;

  public final LinearLayout bottomLayout;

  public HeaderBinding(LinearLayout topLayout,
      TextView titleText, LinearLayout bottomLayout) {
    this.topLayout = topLayout;
    this.titleText = titleText;
    this.bottomLayout = bottomLayout;
  }
}
