package app.binding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding {
  public final LinearLayout tabContainer;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  /**
   * The tab layout and the view pager are kept side by side here so callers can link them.
   */
  public TabPagerBinding(LinearLayout tabContainer,
      TabLayout tabLayout, ViewPager2 viewPager) {
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
