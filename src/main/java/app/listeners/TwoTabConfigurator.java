/*
 * Supplies tab titles for a two-page layout of the main activity: position 0 gets tab1 and
 * position 1 gets tab3, so the tab2 title is not used. Other positions keep their existing text.
 */
package app.listeners;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zentatia.trot.R;
import com.zentatia.trot.view.activity.MainActivity;

public final class TwoTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    private final MainActivity mainActivity;

    public TwoTabConfigurator(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Context context = this.mainActivity;
        
        if (position != 0) {
            if (position == 1) {
                tab.setText(context.getString(R.string.tab3));
            }
        } else {
            tab.setText(context.getString(R.string.tab1));
        }
    }
}
