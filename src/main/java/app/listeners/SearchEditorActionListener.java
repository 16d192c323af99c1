/*
 * Runs the search activity's filter when the keyboard sends the search action, and leaves every
 * other action to default handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zentatia.trot.view.activity.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchActivity searchActivity;

    public SearchEditorActionListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView it, int actionId, KeyEvent event) {
        SearchActivity activity = this.searchActivity;
        
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning false lets the text view handle other
        // actions itself.
        if (actionId != 3) {
            return false;
        }
        
        activity.filterSearch();
        return true;
    }
}
