/*
 * Search-screen button handler that opens LinkPlayActivity for the selected link, or shows the
 * play guide toast when no link is selected.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zentatia.trot.R;
import com.zentatia.trot.view.activity.LinkPlayActivity;
import com.zentatia.trot.view.activity.SearchActivity;

public final class OpenLinkPlayClickListener implements View.OnClickListener {
    private final SearchActivity searchActivity;

    public OpenLinkPlayClickListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onClick(View it) {
        SearchActivity activity = this.searchActivity;
        if (activity.currentLink == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.play_guide), Toast.LENGTH_SHORT).show();
        } else {
            // The intent carries only VIEW_TYPE set to 2; the selected link itself is not put into
            // it.
            Intent intent = new Intent(activity, LinkPlayActivity.class);
            intent.putExtra("VIEW_TYPE", 2);
            activity.startActivity(intent);
        }
    }
}
