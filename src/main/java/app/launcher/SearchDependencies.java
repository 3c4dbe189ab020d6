package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/** What the home screen's search needs: the app that answers web searches. */
public final class SearchDependencies {
    /**
     * Built once per dependencies object, so its users share one provider.
     */
    public final SearchAppProvider provider;

    public SearchDependencies(Context context, SharedPreferences preferences, Analytics analytics) {
        this.provider = new SearchAppProvider(context);
    }
}
