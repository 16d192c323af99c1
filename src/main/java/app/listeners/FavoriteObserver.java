/*
 * Keeps the fav flag of every search result, and of the activity's current link, in line with a
 * newly delivered list of favorite entities, then redraws the search list. Each link is cleared
 * first and then set from entries whose appLinkId matches, so a link with no matching entry ends
 * unmarked.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import data.entity.FavoriteEntity;

import com.zentatia.trot.model.dataVo.LinkVo;
import com.zentatia.trot.view.activity.SearchActivity;

import java.util.Iterator;
import java.util.List;

public final class FavoriteObserver implements Observer {
    private final SearchActivity searchActivity;

    public FavoriteObserver(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        List favArr = (List) obj;
        SearchActivity activity = this.searchActivity;
        
        Iterator<LinkVo> it = activity.allLinks.iterator();
        
        while (it.hasNext()) {
            LinkVo next = it.next();
            LinkVo itemObj = next;
            
            // Clearing before the scan means only entries in the new list decide the flag. With
            // duplicate ids the last matching entry wins, and a favType other than 1 or 2 leaves
            // the flag false.
            itemObj.fav = false;
            
            LinkVo currentLink = activity.currentLink;
            if (currentLink != null) {
                // Reset on each pass; with an empty list it stays cleared only when allLinks is
                // non-empty.
                currentLink.fav = false;
            }
            
            for (FavoriteEntity item : (List<FavoriteEntity>) favArr) {
                // state 1 marks a favorite, state 2 clears it
                if (itemObj.appLinkId == item.appLinkId) {
                    if (item.favType == 1) {
                        itemObj.fav = true;
                    } else if (item.favType == 2) {
                        itemObj.fav = false;
                    }
                }
                
                // The current link is matched against every entry on each outer pass with the same
                // result each time, so its final flag follows the same rule as the rows.
                LinkVo aCurrentLink = activity.currentLink;
                if (aCurrentLink != null && aCurrentLink.appLinkId == item.appLinkId) {
                    if (item.favType == 1) {
                        aCurrentLink.fav = true;
                    } else if (item.favType == 2) {
                        aCurrentLink.fav = false;
                    }
                }
            }
        }
        
        // Skipped when no adapter is set. The whole list is refreshed because the flag of any row
        // may have changed.
        RecyclerView.Adapter adapter = activity.searchAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
