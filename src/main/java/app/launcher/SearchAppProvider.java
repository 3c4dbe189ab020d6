package app.launcher;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

/** The app that answers web searches from the home screen's search. */
public final class SearchAppProvider {
    private final Context context;

    public SearchAppProvider(Context context) {
        this.context = context;
    }

    /**
     * Resolves anew on each call, so an app installed or removed since the last call is reflected.
     */
    public Config getConfig() {
        // The probe carries an empty query, like the search the toolbar later sends; it resolves
        // to null when no app handles it.
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "");
        return new Config(intent.resolveActivity(context.getPackageManager()) != null);
    }

    /** Whether some installed app handles web searches. */
    public static final class Config {
        private final boolean available;

        public Config(boolean available) {
            this.available = available;
        }

        public boolean isAvailable() {
            return available;
        }
    }
}
