package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The pro licence state from purchases, with listeners told when it changes. */
public class DeviceInfo {
    /** Told when the licence state changes. */
    /** Told when the screen's insets or the home layout change. */
    public interface Listener {
        void onInsetsChanged();

        void onLayoutChanged(LayoutChange change);
    }

    public interface PromptListener {
        void onPromptChanged(PromptVisitor status);
    }

    /** The features the licence state unlocks. */
    public static final class Features {
        /** The lock-screen action, a Pro feature. */
        public final boolean lockScreenCapable;

        public Features(boolean pro) {
            this.lockScreenCapable = pro;
        }
    }

    /** Told when the billing data has been refreshed. */
    public interface BillingListener {
        void onBillingUpdated();
    }

    // Nothing bought until the billing sync hands in real purchase data.
    private volatile PromptVisitor promptStatus = new PromptVisitor(false, false, false, false, false);

    private final List<PromptListener> promptListeners = new CopyOnWriteArrayList<>();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public PromptVisitor getPromptStatus() {
        return promptStatus;
    }

    /** True only when the purchase data holds a pro purchase or subscription. */
    public boolean isPro() {
        return promptStatus.hasAny;
    }

    /** What the licence state unlocks. */
    public Features getFeatures() {
        return new Features(isPro());
    }

    public void registerPromptListener(PromptListener listener) {
        addPromptListener(this, listener, false, 2);
    }

    public void unregisterPromptListener(PromptListener listener) {
        promptListeners.remove(listener);
    }

    /** Adds listener; notifyNow, left at its default false by bit 2 of mask, also tells it the current state. */
    public static void addPromptListener(DeviceInfo deviceInfo, PromptListener listener, boolean notifyNow, int mask) {
        deviceInfo.promptListeners.add(listener);
        if ((mask & 2) == 0 && notifyNow) {
            listener.onPromptChanged(deviceInfo.promptStatus);
        }
    }

    public static void registerListener(DeviceInfo deviceInfo, PromptListener listener, boolean notifyNow, int mask) {
        addPromptListener(deviceInfo, listener, notifyNow, mask);
    }
}
