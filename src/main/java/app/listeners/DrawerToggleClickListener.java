package app.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.binding.DrawerBinding;

import com.zentatia.trot.view.activity.MainActivity;

/**
 * Opens the start-side drawer when it is closed and does nothing when it is open.
 */
public final class DrawerToggleClickListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    public DrawerToggleClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View it) {
        MainActivity activity = this.mainActivity;
        DrawerBinding binding = activity.binding;
        // 8388611 is Gravity.START.
        View drawerView = binding.drawer.d(8388611); // START
        // Returns early only when the drawer exists and is already open.
        if (!(drawerView != null ? !DrawerLayout.k(drawerView) : true)) {
            return;
        }
        DrawerBinding binding2 = activity.binding;
        DrawerLayout drawerLayout = binding2.drawer;
        View drawerView2 = drawerLayout.d(8388611); // START
        if (drawerView2 == null) {
            // Reached only when no start-side drawer view exists in the layout.
            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.i(8388611));
        }
        drawerLayout.m(drawerView2);
    }
}
