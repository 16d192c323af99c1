/*
 * Binds the tab layout, view pager and banner layout found under a given root; MainContentBinding
 * reaches it through its content_home view. Lookups are scoped to that root, so the banner_layout
 * id used by other layouts resolves to the one inside it, and unmatched ids leave fields null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zentatia.trot.R;

public final class TabPagerBinding {
  public final LinearLayout bannerLayout;

  public final TabLayout tabLayout;

  public final ViewPager2 viewpager;

  public TabPagerBinding(LinearLayout bannerLayout,
      TabLayout tabLayout, ViewPager2 viewpager) {
    this.bannerLayout = bannerLayout;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  public static TabPagerBinding bind(View root) {
    return new TabPagerBinding(
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.banner_layout),
        (TabLayout) ViewBindings.findChildViewById(root, R.id.tab_layout),
        (ViewPager2) ViewBindings.findChildViewById(root, R.id.viewpager));
  }
}
