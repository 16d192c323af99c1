package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 탭 페이저와 두 레이아웃을 담은 뷰 바인딩 객체
 */
public final class MainContentBinding {
  public final TabPagerBinding tabBinding;

  public final ConstraintLayout mainLayout;

  public final ConstraintLayout secondaryLayout;

  /**
   * Nests the tab pager binding so its tab layout and view pager are reached through tabBinding.
   */
  public MainContentBinding(TabPagerBinding tabBinding, ConstraintLayout mainLayout,
      ConstraintLayout secondaryLayout) {
    this.tabBinding = tabBinding;
    this.mainLayout = mainLayout;
    this.secondaryLayout = secondaryLayout;
  }
}
