/*
 * Binds a LinearLayout root holding seven timer option text views, with ids running from
 * timer_10_btn to timer_120_btn, and four further text views. bind does every lookup against the
 * given root and passes the results positionally to the constructor. Nothing is checked, so an
 * absent id leaves its field null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.zentatia.trot.R;

/**
 * 4개의 텍스트 뷰를 노출하는 뷰 바인딩 객체
 */
public final class QuadTextBinding {
  private final LinearLayout rootView;

  public final TextView timer10Btn;

  public final TextView timer15Btn;

  public final TextView timer30Btn;

  public final TextView timer45Btn;

  public final TextView timer60Btn;

  public final TextView timer90Btn;

  public final TextView timer120Btn;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  /**
   * All eleven views are TextViews, so the compiler cannot catch a swapped argument; the argument
   * order alone decides which field gets which view.
   */
  public QuadTextBinding(LinearLayout rootView, TextView timer10Btn,
      TextView timer15Btn, TextView timer30Btn, TextView timer45Btn,
      TextView timer60Btn, TextView timer90Btn, TextView timer120Btn,
      TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
    this.rootView = rootView;
    this.timer10Btn = timer10Btn;
    this.timer15Btn = timer15Btn;
    this.timer30Btn = timer30Btn;
    this.timer45Btn = timer45Btn;
    this.timer60Btn = timer60Btn;
    this.timer90Btn = timer90Btn;
    this.timer120Btn = timer120Btn;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuadTextBinding bind(View root) {
    // The last four ids map by position: timer_close_tv to firstText, timer_cancel_tv to
    // secondText, timer_remain_tv to thirdText and timer_end_tv to fourthText, so renaming a field
    // does not change the view it holds.
    return new QuadTextBinding((LinearLayout) root,
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_10_btn),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_15_btn),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_30_btn),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_45_btn),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_60_btn),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_90_btn),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_120_btn),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_close_tv),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_cancel_tv),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_remain_tv),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer_end_tv));
  }
}
