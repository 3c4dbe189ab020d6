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
        /** The device can lock its screen for the launcher: the accessibility service from Android 9, a root shell before. */
        public final boolean lockScreenCapable;
        /** Whether any app may be suggested for hiding (else only system apps), a Pro feature. */
        public final boolean hideAllowed;
        /** The Sesame integration, a Pro feature. */
        public final boolean sesameSupported;
        /** Widgets in pop-ups, a Pro feature. */
        public final boolean hasWidgetSupport;
        /** Pro is owned (the media switch and the swipe-up page need it). */
        public final boolean proEnabled;
        /** The item options sheet offers the Pro offer's row, while Pro is not owned. */
        public final boolean showProScreen;

        public Features(boolean pro) {
            // Always true, whatever the licence state.
            this.lockScreenCapable = true;
            this.hideAllowed = pro;
            this.sesameSupported = pro;
            this.hasWidgetSupport = pro;
            this.proEnabled = pro;
            // Always the opposite of pro.
            this.showProScreen = !pro;
        }

        public boolean isHideAllowed() {
            return hideAllowed;
        }
    }

    /** The Pro offer's row: its title and summary, and the tap that opens the offer. */
    public static final class ProInfo {
        public final CharSequence title;
        public final CharSequence summary;
        public final android.view.View.OnClickListener button;

        public ProInfo(CharSequence title, CharSequence summary, android.view.View.OnClickListener button) {
            this.title = title;
            this.summary = summary;
            this.button = button;
        }
    }

    /** Told when the billing data has been refreshed. */
    public interface BillingListener {
        void onBillingUpdated();
    }

    /** The store's sku ids of the pro products: a yearly and a monthly subscription and a one-time purchase. */
    public static final class SkuSet {
        public final String primarySku;
        public final String secondarySku;
        public final String tertiarySku;

        public SkuSet(String primarySku, String secondarySku, String tertiarySku) {
            this.primarySku = primarySku;
            this.secondarySku = secondarySku;
            this.tertiarySku = tertiarySku;
        }
    }

    // The skus offered when the remote config names none.
    private final SkuSet defaultSkus = new SkuSet("pro_sub_yearly", "pro_sub_monthly", "pro_lifetime");

    // The sale the remote config offers, with its own skus and end; none until set.
    private volatile SkuConfig skuConfig;

    // Google Play billing's client; a stand-in that never connects.
    private final BillingConnection client = new BillingConnection();

    /**
     * Null until the first getStatus call creates it under the instance lock.
     */
    private PurchaseManager status;

    // The store's purchases; billing is a stand-in that returns none.
    private final PurchaseController purchaseSource = new PurchaseController();

    // Nothing bought until the stored purchases say otherwise (promptStatusOf, on each refresh of the repository).
    private volatile PromptVisitor promptStatus = new PromptVisitor(false, false, false, false, false);

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop runs over
     * them, without a lock.
     */
    private final List<PromptListener> promptListeners = new CopyOnWriteArrayList<>();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public SkuSet getDefaultSkus() {
        return defaultSkus;
    }

    public SkuConfig getSkuConfig() {
        return skuConfig;
    }

    public void setSkuConfig(SkuConfig skuConfig) {
        // Volatile, so a value set on one thread is seen on others without a lock.
        this.skuConfig = skuConfig;
    }

    public BillingConnection getClient() {
        return client;
    }

    /** Connects the billing client. */
    public BillingConnection getConnector() {
        return client;
    }

    /** The purchase verification with the backend, whose state the purchase screen shows. */
    public synchronized PurchaseManager getStatus() {
        // Created lazily under synchronized, so concurrent callers share one PurchaseManager and
        // one repository listener.
        if (status == null) {
            android.content.Context context = getAppComponent();
            PurchaseRepository repository = new PurchaseRepository(context, new PurchaseDao(context));
            // Registered before the manager is built, so every later refresh of the repository
            // re-derives the prompt state.
            repository.addListener(() -> onPurchasesChanged(repository));
            status = new PurchaseManager(new BackendClient(), repository);
        }
        return status;
    }

    /** Opens the store's purchase flow for the sku over activity. */
    public void launchBilling(android.app.Activity activity, com.android.billingclient.api.SkuDetails details, String oldSku) throws dralalio.launcher.util.BRException {
        // A BRException from the client reaches the caller unchanged.
        client.launchBillingFlow(activity, details, oldSku);
    }

    public PurchaseController getPurchaseSource() {
        return purchaseSource;
    }

    /** What the sku sells: the two subscriptions are PRO_SUB, the one-time purchase PRO_IAP, anything else UNKNOWN. */
    public ProductType productTypeOf(String sku) {
        // Only the default skus are recognised; a null sku throws.
        if (sku.equals(defaultSkus.primarySku) || sku.equals(defaultSkus.secondarySku)) {
            return ProductType.PRO_SUB;
        }
        return sku.equals(defaultSkus.tertiarySku) ? ProductType.PRO_IAP : ProductType.UNKNOWN;
    }

    /** The application context, as Koin holds it. */
    public android.content.Context getAppComponent() {
        return org.koin.java.KoinJavaComponent.get(android.content.Context.class);
    }

    /** Derives the state from the stored purchases again and tells the listeners when it changed. */
    private void onPurchasesChanged(PurchaseRepository repository) {
        PromptVisitor next;
        try {
            // A database failure is only logged; the current state stays and no listener is told.
            next = promptStatusOf(repository.getDao().getAll());
        } catch (android.database.SQLException e) {
            Logger.logException(e);
            return;
        }
        if (next.equals(promptStatus)) {
            return;
        }
        // The state is set before listeners run, so a listener reading getPromptStatus sees the
        // new value.
        promptStatus = next;
        for (PromptListener listener : promptListeners) {
            listener.onPromptChanged(next);
        }
    }

    /**
     * The state the stored purchases give. A row is owned once the store completed it (0x01), it was acknowledged (0x02)
     * and the backend verified it (0x04, which only its acknowledgement sets); while the store still returns it (no 0x08)
     * an owned subscription or one-time purchase is Pro, after that an owned subscription has expired. A pending row
     * counts until its three days are up.
     */
    public PromptVisitor promptStatusOf(List<Purchase2> rows) {
        boolean subscribed = false;
        boolean bought = false;
        boolean lapsed = false;
        boolean pending = false;
        boolean finished = false;
        for (Purchase2 row : rows) {
            int flags = row.getFlags();
            ProductType type = productTypeOf(row.getSku());
            // All of 0x01, 0x02 and 0x04 must be set. For example, flags 0x07 is owned and active,
            // 0x0F is owned but gone, and 0x03 is not owned.
            if ((flags & 0x07) == 0x07) {
                boolean gone = (flags & 0x08) != 0;
                subscribed |= !gone && type == ProductType.PRO_SUB;
                bought |= !gone && type == ProductType.PRO_IAP;
                lapsed |= gone && type == ProductType.PRO_SUB;
            }
            // A pending row counts even without the owned bits.
            pending |= row.isPending() && !row.isExpired();
            // Any row the store completed counts here, whether owned or not.
            finished |= (flags & 0x01) != 0;
        }
        // lapsed is cleared when an active subscription also exists. One gone and one active
        // subscription row therefore give subscribed true and lapsed false.
        return new PromptVisitor(subscribed, bought, lapsed && !subscribed, pending, finished);
    }

    public PromptVisitor getPromptStatus() {
        return promptStatus;
    }

    /** True only when the purchase data holds a pro purchase or subscription. */
    public boolean isPro() {
        // Reads only the cached state; the store is not asked.
        return promptStatus.hasAny;
    }

    /** What the licence state unlocks. */
    public Features getFeatures() {
        // A new Features on every call, built from the state at that moment.
        return new Features(isPro());
    }

    public void registerPromptListener(PromptListener listener) {
        // With mask 2, the listener never hears the current state at once, only later changes.
        addPromptListener(this, listener, false, 2);
    }

    public void unregisterPromptListener(PromptListener listener) {
        promptListeners.remove(listener);
    }

    /** Adds listener; notifyNow, left at its default false by bit 2 of mask, also tells it the current state. */
    public static void addPromptListener(DeviceInfo deviceInfo, PromptListener listener, boolean notifyNow, int mask) {
        // Duplicates are not checked, so a listener added twice is told twice.
        deviceInfo.promptListeners.add(listener);
        // Bit 2 of mask overrides notifyNow; for example, mask 2 with notifyNow true still sends
        // nothing now.
        if ((mask & 2) == 0 && notifyNow) {
            listener.onPromptChanged(deviceInfo.promptStatus);
        }
    }

    public static void registerListener(DeviceInfo deviceInfo, PromptListener listener, boolean notifyNow, int mask) {
        addPromptListener(deviceInfo, listener, notifyNow, mask);
    }

    /** The Pro offer's row, whose tap opens page number page of the offer (animated when animate). */
    public ProInfo queryFeature(boolean animate, int page) {
        android.content.Context context = getAppComponent();
        // The summary is always null, and the title is read again on every call.
        return new ProInfo(context.getText(dralalio.launcher.R.string.purchase_pro_title), null,
                view -> org.koin.java.KoinJavaComponent.<LauncherModeProvider>get(LauncherModeProvider.class).openPage(animate, page).callback.invoke(view));
    }

    /** Opens the Pro offer from source (a view, or null); bit 1 of mask leaves source null. */
    public void requestUpgrade(android.view.View source, int mask) {
        // This always opens page 0 without animation. Mask 1 passes null in place of source.
        org.koin.java.KoinJavaComponent.<LauncherModeProvider>get(LauncherModeProvider.class).openPage(false, 0).callback.invoke((mask & 1) != 0 ? null : source);
    }

    /** The sheets the upgrade flow shows in. */
    public AsyncTasks getTasks() {
        return org.koin.java.KoinJavaComponent.get(AsyncTasks.class);
    }
}
