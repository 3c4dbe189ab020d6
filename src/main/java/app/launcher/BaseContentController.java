/*
 * Base for launcher content sections. It resolves its collaborators lazily from Koin, joins the
 * content service and event bus in attachToBus, and leaves them in detachFromBus. It keeps a list
 * of home items that updateItems rewraps in place. When it is the launcher's current mode,
 * updateState publishes either the home state or its own sessions to the shared state holder.
 * attachToBus must run before detachFromBus, which cancels the scope that attachToBus creates;
 * equality and hashing go by the payload key.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public abstract class BaseContentController extends SplitFilter
        implements KoinComponent, BusListener {

    /**
     * Each collaborator below is resolved from Koin on its first getValue. PUBLICATION mode lets
     * racing threads run the initializer, but every caller gets the first value stored.
     */
    public final Lazy stateHolder = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new StateHolderLazy(this, null, null));
    public final Lazy contextLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new ContextLazy(this, null, null));
    public final Lazy prefs = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new SharedPrefsLazy(this, null, null));
    public final Lazy manager = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new ManagerLazy(this, null, null));
    public final Lazy repository = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new RepositoryLazy(this, null, null));
    public final Lazy serviceLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new ServiceLazy(this, null, null));
    public final Lazy bus = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new BusLazy(this, null, null));
    public final Lazy listStore = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new ListStoreLazy(this, null, null));

    /**
     * Always true here, so subclasses change what getAttached and getEnabled report only by
     * overriding those getters.
     */
    public final boolean attached = true;
    public final BaseContentController parent;
    public boolean loading;
    public final boolean enabled = true;
    /**
     * Identity of this controller: equals compares keys by reference, hashCode hashes the key, and
     * toString and the detach cancellation message print it.
     */
    public final Payload key;
    public List<HomeItem> items = new ArrayList<>(0);
    public final AppComponent appComponent;
    /**
     * Published to the state holder by updateState when this controller is the active mode and is
     * not a HomeScreen.
     */
    public List<?> sessions = Collections.emptyList();
    /**
     * Null until attachToBus creates it; detachFromBus cancels it.
     */
    public CoroutineScope session;

    public BaseContentController(AppComponent appComponent, Payload payload, int[] types,
                                  boolean inverted, BaseContentController parent) {
        super(types, inverted);
        this.appComponent = appComponent;
        this.key = payload;
        this.parent = parent;
    }

    /**
     * Bits of defaults override arguments: 4 swaps in an empty type array, 8 forces inverted to
     * false, and 16 replaces parent with the root controller. For defaults = 20 (4|16), the filter
     * gets no types, inverted is kept and parent becomes appComponent.rootController.getRoot().
     */
    public BaseContentController(AppComponent appComponent, Payload payload, int[] types,
                                  boolean inverted, BaseContentController parent,
                                  int defaults) {
        this(appComponent, payload,
                (defaults & 4) != 0 ? new int[0] : types,
                (defaults & 8) != 0 ? false : inverted,
                (defaults & 16) != 0 ? appComponent.rootController.getRoot() : parent);
    }

    public final Context getContext() {
        return (Context) this.contextLazy.getValue();
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefs.getValue();
    }

    public final LauncherModeProvider getManager() {
        return (LauncherModeProvider) this.manager.getValue();
    }

    public final Repository getRepository() {
        return (Repository) this.repository.getValue();
    }

    public final StateHolder getStateHolder() {
        return (StateHolder) this.stateHolder.getValue();
    }

    public final ContentService getService() {
        return (ContentService) this.serviceLazy.getValue();
    }

    public final EventBus getBus() {
        return (EventBus) this.bus.getValue();
    }

    public final NotificationDotsController getListStore() {
        return (NotificationDotsController) this.listStore.getValue();
    }

    public final CoroutineScope getSession() {
        return this.session;
    }

    public void attachToBus() {
        // An empty, non-inverted filter matches nothing, so it is not registered.
        if (!((this.allowedTypes != null && this.allowedTypes.length == 0) && !this.includeAll)) {
            getService().register(this);
        }
        // A fresh scope is made on each attachment; detachFromBus cancels whatever scope was
        // stored here.
        this.session = ConstructorMarker.createScope();
        getBus().listeners.add(this);
    }

    public boolean canMove(int from, int to) {
        return false;
    }

    public void detachFromBus() {
        // The cancellation message puts the key between two fixed fragments, so a cancelled scope
        // can be traced to its controller.
        StringBuilder sb = new StringBuilder("AQb/wh61duYceEYBbp8[");
        sb.append(this.key);
        sb.append("] KQL52A+yavEr");
        ConstructorMarker.checkState(getSession(), new CancellationException(sb.toString()));
        // Unregistering from the service runs unconditionally, unlike the guarded registration in
        // attachToBus.
        getBus().listeners.remove(this);
        getService().unregister(this);
    }

    @Override
    public void onBusAttached(EventBus eventBus) {
    }

    @Override
    public void onBusDetached(EventBus eventBus) {
    }

    public void onFabHidden(FloatingActionButton fab) {
    }

    public boolean canShowFab(FloatingActionButton fab, float expand) {
        return false;
    }

    public SectionTitle getTitle() {
        return null;
    }

    /**
     * True only when the manager's current mode equals this controller, which by equals means it
     * holds the same key object.
     */
    public final boolean isManagerActive() {
        return Objects.equals(getManager().getMode(), this);
    }

    /**
     * Rewraps every grid entry whose shortcut matches either list. Example: items [header, grid
     * with sessionKey s1, grid with id 7] with sessionKeys [s1] and no ids replace only index 1,
     * and notifyItemChanged(1) follows only if this is the active mode.
     */
    public final void updateItems(List<SessionKey> sessionKeys, List<InfoId> itemIds) {
        // Read once before the loop, so every notification in one call follows the same activity
        // check.
        boolean active = isManagerActive();
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            HomeItem contentItem = this.items.get(i);
            if (!(contentItem instanceof GridEntry)) {
                continue;
            }
            // A grid entry's key is the shortcut it shows.
            GridEntry entry = (GridEntry) contentItem;
            BaseShortcutItem shortcut = entry.getKey();
            if (sessionKeys.contains(shortcut.sessionKey) || itemIds.contains(shortcut.id)) {
                // The replacement goes in at the same index, so the size and positions stay fixed
                // during the loop. The cast requires appComponent to be a LauncherContext whenever
                // an entry matches.
                this.items.set(i, getListStore().wrapItem((LauncherContext) this.appComponent, entry));
                if (active) {
                    getManager().notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void applyFilter(SplitUpdate splitUpdate,
                          List<? extends BaseShortcutItem> previousItems,
                          List<? extends BaseShortcutItem> currentItems,
                          Collection<? extends BaseShortcutItem> addedItems,
                          Collection<? extends BaseShortcutItem> removedItems,
                          boolean refresh) {
    }

    /**
     * The holder is reset on every call; only the active mode then publishes what should be shown.
     */
    public final void updateState() {
        getStateHolder().reset();
        if (!isManagerActive()) {
            return;
        }
        StateHolder stateHolder = getStateHolder();
        if (this instanceof HomeScreen) {
            if (!stateHolder.homeActive) {
                // Compared first so an equal value is not set again.
                if (!Objects.equals(stateHolder.stateLive.getValue(), stateHolder.homeState)) {
                    stateHolder.stateLive.setValue(stateHolder.homeState);
                }
                stateHolder.homeActive = true;
            }
        } else {
            // Clearing homeActive here makes a later HomeScreen call publish homeState again.
            stateHolder.currentController = this;
            stateHolder.homeActive = false;
            if (!Objects.equals(stateHolder.stateLive.getValue(), this.sessions)) {
                stateHolder.stateLive.setValue(this.sessions);
            }
        }
    }

    public Drawable getIcon() {
        return null;
    }

    public void resetLoading() {
        this.loading = false;
    }

    /**
     * With a parent, ownership is checked against that parent; a controller without one asks the
     * manager about its default owner.
     */
    public boolean hasOwner() {
        if (this.parent != null) {
            return getManager().isOwnedBy(this.parent);
        }
        return getManager().hasDefaultOwner();
    }

    public boolean getAttached() {
        return this.attached;
    }

    public boolean canSwipeRefresh() {
        return false;
    }

    public void onFabShown(FloatingActionButton fab) {
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        // For example, a key that prints as P1 gives Ls(P1).
        StringBuilder sb = new StringBuilder("Ls(");
        sb.append(this.key);
        sb.append(')');
        return sb.toString();
    }

    /**
     * updateState runs before the repository removal, so the holder is reset while this controller
     * is still registered there. The manager then refreshes this controller's items with the flag
     * set to true.
     */
    public void release() {
        updateState();
        getRepository().remove(this);
        getManager().refreshItems(this.items, true);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BaseContentController)) {
            return false;
        }
        // Keys are compared by reference, so two controllers with equal but distinct payload
        // objects are not equal.
        return this.key == ((BaseContentController) other).key;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key);
    }

    @Override
    public Koin getKoin() {
        // Delegates to KoinComponent's default implementation; the producers use this instance's
        // root scope for any holder that is not a KoinScopeComponent.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
