/*
 * Inflates the main screen layout and gathers its root, drawer, navigation view and app bar
 * section into one object. The app bar view is handed to MainContentBinding.bind, which in turn
 * binds the tab pager inside it, so views across the whole screen are reached through this one
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.zentatia.trot.R;

public final class DrawerBinding {
  private final ConstraintLayout rootView;

  public final MainContentBinding appBarHome;

  public final DrawerLayout drawer;

  public final NavigationView navigationView;

  public DrawerBinding(ConstraintLayout rootView, MainContentBinding appBarHome,
      DrawerLayout drawer, NavigationView navigationView) {
    this.rootView = rootView;
    this.appBarHome = appBarHome;
    this.drawer = drawer;
    this.navigationView = navigationView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DrawerBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root itself, unattached, for the
    // caller to place on screen.
    View root = inflater.inflate(R.layout.activity_main, null, false);
    return new DrawerBinding((ConstraintLayout) root,
        MainContentBinding.bind(ViewBindings.findChildViewById(root, R.id.app_bar_home)),
        (DrawerLayout) ViewBindings.findChildViewById(root, R.id.drawer),
        (NavigationView) ViewBindings.findChildViewById(root, R.id.navigation_view));
  }
}
