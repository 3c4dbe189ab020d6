package app.launcher;

import android.content.SharedPreferences;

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
    public Long lastStopTime;
    public boolean started;

    // The home list's adapter, set by the home screen that fills it; the drag callback moves its rows.
    public RecyclerView.Adapter<?> recyclerViewAdapter;
    public final ItemTouchHelper.Callback itemTouchHelperCallback = new HomeItemTouchCallback(this);

    private volatile Payload mode = Payload.HOME;

    public Payload getPayload() {
        return mode;
    }

    public Payload getLauncherMode() {
        return mode;
    }

    /** Opens the all-apps page (the drawer). */
    public void openAllApps() {
        mode = Payload.ALL;
    }

    public void openSearch() {
        mode = Payload.SEARCH;
    }

    public void open() {
        openSearch();
    }

    public void goHome() {
        mode = Payload.HOME;
    }

    /** Opens the hide-apps page (BLACKLIST), as the hide-apps prompt asks; animate is not used yet. */
    public void setHideAppsEnabled(boolean animate) {
        mode = Payload.BLACKLIST;
    }

    /** The media section's music-apps settings. */
    public MusicAppsSettings getMusicAppsSettings() {
        return new MusicAppsSettings(KoinJavaComponent.get(SharedPreferences.class));
    }

    /** Goes back to the home page, with or without the page animation. */
    public void returnHome(boolean animate) {
        goHome();
    }
}
