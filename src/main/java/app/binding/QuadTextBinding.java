package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 4개의 텍스트 뷰를 노출하는 뷰 바인딩 객체
 */
public final class QuadTextBinding {
  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  /**
   * Of the eleven TextViews passed in, only the last four are stored; the seven label views are
   * dropped.
   */
  public QuadTextBinding(LinearLayout rootView, TextView firstLabel,
      TextView secondLabel, TextView thirdLabel, TextView fourthLabel,
      TextView fifthLabel, TextView sixthLabel, TextView seventhLabel,
      TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }
}
