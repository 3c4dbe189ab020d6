package app.launcher;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.koin.java.KoinJavaComponent;

/** Which launcher page is showing (home, search, all apps), and the activities currently resumed. */
public class LauncherModeProvider {
    /** A resumed launcher activity that can bring the home screen forward. */
    public interface Listener {
        void launchHomeScreen();
    }

    // BaseActivity adds itself in onResume and removes itself in onPause.
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    // Written by HomeActivity to debounce home presses and to reset the page after a long stop.
    public long lastHomePressTime;
    public long lastStartTime;
    /**
     * Boxed so that null can mean no stop has been recorded yet.
     */
    public Long lastStopTime;
    public boolean started;

    // The home list's adapter, set by the home screen that fills it; the drag callback moves its rows.
    public RecyclerView.Adapter<?> recyclerViewAdapter;
    /**
     * Made with the provider itself, since recyclerViewAdapter is still unset when this field is
     * initialised.
     */
    public final ItemTouchHelper.Callback itemTouchHelperCallback = new HomeItemTouchCallback(this);

    /**
     * Volatile so that getPayload and next see a page set on another thread; events carries the
     * same value to observers.
     */
    private volatile Payload mode = Payload.HOME;
    // The content controller whose items the home list shows.
    private BaseContentController controller;

    /** The content controller whose items the list shows now, or null before the home screen is made. */
    public BaseContentController getMode() {
        return controller;
    }

    public BaseContentController getController() {
        return controller;
    }

    public void setController(BaseContentController controller) {
        this.controller = controller;
    }

    /**
     * Throws when owner is null; a null controller only gives false.
     */
    public boolean isOwnedBy(BaseContentController owner) {
        return owner.equals(controller);
    }

    public boolean hasDefaultOwner() {
        // True once any controller has been set; nothing here clears it.
        return controller != null;
    }

    /** The home list's adapter as the home screen fills it. */
    public ItemAdapter getAdapter() {
        return (ItemAdapter) recyclerViewAdapter;
    }

    /** Lays the list out again, e.g. after the widget row changed size. */
    public void updateLayout() {
        // updateLayout and scrollToPosition need an ItemAdapter to be set; only reset checks the
        // adapter's type first.
        RecyclerView list = getAdapter().getRecyclerView();
        if (list != null) {
            list.requestLayout();
        }
    }

    public void scrollToPosition(int position) {
        RecyclerView list = getAdapter().getRecyclerView();
        if (list != null) {
            list.scrollToPosition(position);
        }
    }

    /** Stops the list's scroll and brings it back to its top. */
    public void reset() {
        // The type check makes reset do nothing before the home screen sets an ItemAdapter.
        RecyclerView list = recyclerViewAdapter instanceof ItemAdapter ? getAdapter().getRecyclerView() : null;
        if (list != null) {
            list.stopScroll();
            list.scrollToPosition(0);
        }
    }

    public void notifyItemChanged(int position) {
        // Does nothing before an adapter is set.
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyItemChanged(position);
        }
    }

    /** Shows items again after a controller let them go; the whole list is rebound. */
    public void refreshItems(List<?> items, boolean animate) {
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    // The page shown, posted on each change (the home activity observes it).
    public final MutableLiveData<Payload> events = new MutableLiveData<>(Payload.HOME);

    // The home item selected by a long press, or null; home presses open search only with nothing selected.
    public BaseShortcutItem selectedItem;

    // Handles the home activity's floating button, set by the home screen that owns the button's action.
    public FabGestureListener.Target fabTarget;

    public Payload getPayload() {
        return mode;
    }

    /** Shows the given page. */
    public void switchTo(Payload page) {
        // Set at once so that next and getPayload see the new page; postValue reaches observers
        // later on the main thread, and of several quick posts only the last arrives.
        mode = page;
        events.postValue(page);
    }

    /** The page after the current one in the order home, all apps, search. */
    public Payload next() {
        // Cycles HOME, ALL, SEARCH, then HOME again; any other page also leads to HOME.
        switch (mode) {
            case HOME: return Payload.ALL;
            case ALL: return Payload.SEARCH;
            default: return Payload.HOME;
        }
    }

    /** Shows page (an item-picking page) over the launcher's pages, as the list's content until back closes it. */
    public void showPage(BaseContentController page) {
        // AppComponent is looked up from Koin on every call.
        KoinJavaComponent.<AppComponent>get(AppComponent.class).contentNavigator.push(page);
    }

    /** Opens the all-apps page; animate is not used yet. */
    public void showAllApps(boolean animate) {
        switchTo(Payload.ALL);
    }

    /** Opens the item at the given position of the home list, as a tap on it would. */
    public void launchAt(HomeRecyclerController workspace, int position) {
        // Null when the row at position is not laid out, for example off screen; then nothing
        // opens.
        RecyclerView.ViewHolder holder = workspace.getRecyclerView().findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.performClick();
        }
    }

    /** The launcher's own icon was opened from another launcher: back to the home page. */
    public void onLauncherIntent() {
        returnHome(true);
    }

    public Payload getLauncherMode() {
        return mode;
    }

    /** Opens the all-apps page (the drawer). */
    public void openAllApps() {
        switchTo(Payload.ALL);
    }

    /**
     * Opens page number page of the Pro offer, which lists the store's offers: the returned request shows it as a sheet over the view
     * it was asked from (null without one); animate is not used yet.
     */
    public PageRequest openPage(boolean animate, int page) {
        return new PageRequest(view -> {
            // Nothing is shown until the caller runs the request's callback.
            KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).showSimpleSheet(false, builder -> {
                builder.setTitle(dralalio.launcher.R.string.purchase_pro_title);
                builder.setContentView(dralalio.launcher.R.layout.dialog_content_pro_offers, (controller, content) -> {
                    // The inflated content is cast to LinearLayout and the owner's activity to
                    // BaseActivity.
                    new ProOffersView((android.widget.LinearLayout) content, (BaseActivity) controller.owner.getActivity());
                    return kotlin.Unit.INSTANCE;
                });
                builder.setNegativeButton(dralalio.launcher.R.string.button_cancel, null);
                return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    /** A page being opened; callback finishes it from the view it was asked from. */
    public static final class PageRequest {
        public final kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> callback;

        public PageRequest(kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> callback) {
            this.callback = callback;
        }
    }

    /** Runs a task of the shown page (an icon load, say) off the main thread. */
    public void execute(Runnable task) {
        // Dispatched straight to the IO pool with no scope, so no page's cancellation stops the
        // task.
        kotlinx.coroutines.Dispatchers.getIO().dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, task);
    }

    public void openSearch() {
        switchTo(Payload.SEARCH);
    }

    public void open() {
        openSearch();
    }

    public void goHome() {
        switchTo(Payload.HOME);
    }

    /** Asks in the hide-apps sheet, as the hide-apps prompt asks; its "Hide apps" button opens the hide-apps page (BLACKLIST). */
    public void setHideAppsEnabled(boolean clear) {
        AppComponent app = KoinJavaComponent.get(AppComponent.class);
        AsyncTasks.CoroutineLaunchers.launch(app.navigationController, clear, null, new HideAppsSheetSetup(app, null), 2, null);
    }

    /** The media section's music-apps settings. */
    public MusicAppsSettings getMusicAppsSettings() {
        // A new settings object on each call, over the SharedPreferences from Koin.
        return new MusicAppsSettings(KoinJavaComponent.get(SharedPreferences.class));
    }

    /** Goes back to the home page, with or without the page animation. */
    public void returnHome(boolean animate) {
        goHome();
    }
}
