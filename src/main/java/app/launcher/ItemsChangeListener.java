/*
 * Callback that receives lists of string items when items are added or removed.
 */
package app.launcher;

import java.util.List;

public interface ItemsChangeListener {
    void onItemsAdded(List<String> items);

    void onItemsRemoved(List<String> items);
}
