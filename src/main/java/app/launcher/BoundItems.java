package app.launcher;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Items whose views are bound to a home activity; a new home activity drops the old links. */
public final class BoundItems {
    /**
     * Weak references, so an entry keeps neither an item nor its activity alive.
     */
    public final List<WeakReference<Item>> references = new ArrayList<>();

    /** An item holding the activity that shows it. */
    public interface Item {
        Activity getHost();

        void setHost(Activity host);
    }
}
