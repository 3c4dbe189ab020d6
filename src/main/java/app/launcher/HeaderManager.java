package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The header the launcher's pages leave room for, and what the pages show as the licence stands; pages subscribe to both. */
public class HeaderManager {
    /** A page told when the header changes, and (as a licence listener) when the licence state does. */
    public interface PromptListener extends DeviceInfo.PromptListener {
        void onHeaderChanged(HeaderState state);
    }

    /** What the pages show: the optional launcher entry is offered while Pro is not owned. */
    public static final class Options {
        public final boolean showExtraEntry;

        public Options(boolean showExtraEntry) {
            this.showExtraEntry = showExtraEntry;
        }
    }

    private final DeviceInfo deviceInfo;
    private final List<PromptListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a state set on one thread is seen by readers on another. It starts at height 0.
     */
    private volatile HeaderState headerState = new HeaderState(0);

    public HeaderManager(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public HeaderState getHeaderState() {
        return headerState;
    }

    /** Keeps the header as laid out now and tells the pages when it changed. */
    public void setHeaderState(HeaderState state) {
        // Only a change of height counts: a new state with the same height is dropped and
        // listeners are not told.
        if (state.header == headerState.header) {
            return;
        }
        // Stored before listeners run, so getHeaderState inside a callback already returns the new
        // state.
        headerState = state;
        for (PromptListener listener : listeners) {
            listener.onHeaderChanged(state);
        }
    }

    public Options getOptions() {
        // Built fresh on each call from the licence state, so it always matches isPro at call
        // time.
        return new Options(!deviceInfo.isPro());
    }

    public void subscribe(PromptListener listener) {
        listeners.add(listener);
        // The same object also listens for licence changes. Subscribing twice adds it twice to the
        // header list.
        deviceInfo.registerPromptListener(listener);
    }
}
