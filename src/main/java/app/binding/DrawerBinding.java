package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Connects the drawer layout and its navigation view to the nested main content binding.
 */
public final class DrawerBinding {
  public final MainContentBinding content;

  public final DrawerLayout drawer;

  public final NavigationView navigation;

  /**
   * The constraint layout root is accepted but not kept; callers reach the views only through the
   * three fields.
   */
  public DrawerBinding(ConstraintLayout rootView, MainContentBinding content,
      DrawerLayout drawer, NavigationView navigation) {
    this.content = content;
    this.drawer = drawer;
    this.navigation = navigation;
  }
}
