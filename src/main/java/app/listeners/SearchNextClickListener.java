/*
 * Next button on the search screen: skips to the following track through the running PlayService,
 * or shows the play guide toast when no service instance exists.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zentatia.trot.R;
import com.zentatia.trot.service.PlayService;
import com.zentatia.trot.view.activity.SearchActivity;

public final class SearchNextClickListener implements View.OnClickListener {
    private final SearchActivity searchActivity;

    public SearchNextClickListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onClick(View it) {
        SearchActivity activity = this.searchActivity;
        PlayService playService = PlayService.instance;
        if (playService == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.play_guide), Toast.LENGTH_SHORT).show();
        } else {
            // The choice of track is left entirely to the service; this handler passes it no list
            // or index.
            playService.playNext();
        }
    }
}
