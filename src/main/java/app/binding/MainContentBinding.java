package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zentatia.trot.R;

/**
 * 탭 페이저와 두 레이아웃을 담은 뷰 바인딩 객체
 */
public final class MainContentBinding {
  public final TabPagerBinding contentHome;

  public final ConstraintLayout openDrawerCl;

  public final ConstraintLayout searchBtn;

  /**
   * Nests the tab pager binding so its tab layout and view pager are reached through contentHome.
   */
  public MainContentBinding(TabPagerBinding contentHome, ConstraintLayout openDrawerCl,
      ConstraintLayout searchBtn) {
    this.contentHome = contentHome;
    this.openDrawerCl = openDrawerCl;
    this.searchBtn = searchBtn;
  }

  public static MainContentBinding bind(View root) {
    return new MainContentBinding(
        TabPagerBinding.bind(ViewBindings.findChildViewById(root, R.id.content_home)),
        (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.open_drawer_cl),
        (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.search_btn));
  }
}
