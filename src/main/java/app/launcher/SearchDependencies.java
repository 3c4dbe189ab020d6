package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/** What the home screen's search needs, as the home activity reads it (no member is used yet). */
public final class SearchDependencies {
    public SearchDependencies(Context context, SharedPreferences preferences, Analytics analytics) {
    }
}
