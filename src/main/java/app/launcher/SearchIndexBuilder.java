/*
 * Builds the app search index off the main thread. Constructing an instance posts its run onto the
 * database dispatcher. The run reads every stored entry and groups them under the normalized
 * label, or the title when there is no label. It then publishes the map with one volatile write,
 * so readers see either the old map or the complete new one. A failure is logged and leaves the
 * previous index in place.
 */
package app.launcher;

import dralalio.launcher.savesystem.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import org.koin.java.KoinJavaComponent;

/** Rebuilds the app search index (normalized title to the stored entries) from the app entries, on the database thread. */
public final class SearchIndexBuilder implements Runnable {
    /** The last index built; empty until the first build ends. */
    public static volatile Map<String, List<AppEntity>> index = Collections.emptyMap();

    public SearchIndexBuilder() {
        // Creating an instance schedules the build; nothing else has to be called.
        AuthHolder.dbDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, this);
    }

    @Override
    public void run() {
        try {
            Normalizer normalizer = KoinJavaComponent.get(Normalizer.class);
            Map<String, List<AppEntity>> built = new HashMap<>();
            Database database = KoinJavaComponent.get(Database.class);
            for (AppEntity entity : database.items().findAll()) {
                String title = entity.getLabel() != null ? entity.getLabel() : entity.getTitle();
                String key = normalizer.normalize(title, false);
                // Entries whose names normalize alike share one list, in findAll order.
                List<AppEntity> entries = built.get(key);
                if (entries == null) {
                    entries = new ArrayList<>();
                    built.put(key, entries);
                }
                entries.add(entity);
            }
            // The map is assigned only after the loop ends, never while half built.
            index = built;
        } catch (RuntimeException e) {
            ErrorLogKt.logError(e, null);
        }
    }
}
