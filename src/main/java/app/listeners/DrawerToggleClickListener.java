/*
 * Opens the main activity's navigation drawer from the start edge when its toggle view is tapped,
 * fetching the drawer through the activity's binding on every click.
 */
package app.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zentatia.trot.view.activity.MainActivity;

public final class DrawerToggleClickListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    public DrawerToggleClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View it) {
        MainActivity activity = this.mainActivity;
        DrawerLayout drawerLayout = activity.getBinding().drawer;
        // This only ever opens the drawer; a tap while it is already open does nothing.
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
