package app.launcher;

import java.util.List;

import org.koin.java.KoinJavaComponent;

/** The service content controllers register with while attached: item section changes, item changes, the home items and widget slot. */
public class ContentService {
    // The item the home screen's floating button launches (page 0, kind 10): the last one picked on its tap action page.
    private final ItemSlot fabSlot = new ItemSlot(0, 10);

    public ItemSlot getFabSlot() {
        List<BaseShortcutItem> picked = KoinJavaComponent.<ItemRepository>get(ItemRepository.class).all().items;
        // The slot is refreshed on every call from the repository: an empty list clears it to
        // null, otherwise the last item in the list fills it. The same slot object is always
        // returned.
        fabSlot.setItem(picked.isEmpty() ? null : picked.get(picked.size() - 1));
        return fabSlot;
    }

    /** The items the home screen holds now. */
    public static final class State {
        public final List<? extends BaseShortcutItem> items;

        public State(List<? extends BaseShortcutItem> items) {
            this.items = items;
        }
    }

    /**
     * A listener registered here must be unregistered with the same instance.
     */
    public void register(SplitListener listener) {
        KoinJavaComponent.<ItemRepository>get(ItemRepository.class).registerListener(listener);
    }

    public void unregister(SplitListener listener) {
        KoinJavaComponent.<ItemRepository>get(ItemRepository.class).unregisterListener(listener);
    }

    public void registerListener(ItemListener listener) {
        KoinJavaComponent.<ItemDatabase>get(ItemDatabase.class).addListener(listener);
    }

    public void unregisterListener(ItemListener listener) {
        KoinJavaComponent.<ItemDatabase>get(ItemDatabase.class).removeListener(listener);
    }

    public State getState() {
        // A new State is built on every call, holding the workspace items read at that moment.
        return new State(KoinJavaComponent.<ItemDatabase>get(ItemDatabase.class).getWorkspaceItems());
    }

    public WidgetSlot getWidgetSlot() {
        WidgetSlot slot = KoinJavaComponent.<WidgetSettings>get(WidgetSettings.class).favoritesSlot;
        // After a restart the favourites widget comes back from the store (a pop-up's widgets carry flag 128).
        if (!slot.isOccupied()) {
            for (WidgetTile tile : KoinJavaComponent.<WidgetStore>get(WidgetStore.class).tilesIn(0)) {
                // The first tile on page 0 without flag 128 fills the slot. When every tile has
                // the flag, the slot stays empty.
                if ((tile.getFlags() & 128) == 0) {
                    slot.setWidget(tile);
                    break;
                }
            }
        }
        return slot;
    }
}
