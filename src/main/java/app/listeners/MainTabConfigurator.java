/*
 * Supplies tab titles as the mediator sets up each tab of the main activity: position 0 gets tab1,
 * 1 gets tab2 and 2 gets tab3.
 */
package app.listeners;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zentatia.trot.R;
import com.zentatia.trot.view.activity.MainActivity;

public final class MainTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    private final MainActivity mainActivity;

    public MainTabConfigurator(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Context context = this.mainActivity;
        
        // Any other position keeps the text the tab already had, so a page beyond the third needs
        // its own case here.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    tab.setText(context.getString(R.string.tab3));
                }
            } else {
                tab.setText(context.getString(R.string.tab2));
            }
        } else {
            tab.setText(context.getString(R.string.tab1));
        }
    }
}
