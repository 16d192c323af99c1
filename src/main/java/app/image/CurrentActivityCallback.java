package app.image;

import app.enums.EnumOrdinals;
import app.events.Listeners;
import app.loading.Loader;
import app.loading.Reporter;
import app.target.AdTarget;

public final class CurrentActivityCallback implements Listeners.Action {

    public CurrentActivityCallback(AdTarget.Callback callback, Loader loader, Reporter reporter) {
    }

    public static int[] _values() {
        return EnumOrdinals.values(8);
    }

    @Override
    public void invoke(Object activity) {

        // only checks the listener type
        ((AdTarget) activity).getClass();
    }
}
