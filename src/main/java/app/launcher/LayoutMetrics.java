package app.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.content.SharedPreferences;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dralalio.launcher.R;
import org.koin.java.KoinJavaComponent;

/** The home screen's layout measures: the window insets, the activity height and the paddings worked out from them. */
public final class LayoutMetrics {
    /** Told when the measures change. */
    public interface Listener {
        void onHeightChanged(LayoutMetrics metrics);

        void onImeInsetChanged(LayoutMetrics metrics);
    }

    public final Context context;
    public final SharedPreferences prefs;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    // The density the icon size was last applied for.
    public float density;
    public WindowInsetsCompat lastInsets;
    // The status, navigation, caption and cutout insets.
    public Insets systemInsets = Insets.NONE;
    public Insets gestureInsets = Insets.NONE;
    public int imeBottom;
    public int activityHeight;
    public int toolbarBoxMargin;
    public int toolbarHeight;
    public int homeTopPadding;
    public int favoritesTopPadding;
    // Runs with the keyboard's show and hide animations; null when nothing follows them.
    public WindowInsetsAnimationCompat.Callback insetsAnimationCallback;
    // The height the home list leaves at its top for the header, set as the home activity lays it out.
    public int headerHeight;

    public LayoutMetrics(Context context, SharedPreferences preferences) {
        this.context = context;
        this.prefs = preferences;
    }

    public AdaptiveIconSettings getIconSettings() {
        return KoinJavaComponent.get(AdaptiveIconSettings.class);
    }

    /** Whether the widget shows above the clock instead of below it. */
    public boolean getSwapClockWithWidget() {
        // False when the key has never been set.
        return prefs.getBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false);
    }

    /** Adds listener; with notifyNow it is told the current measures at once. */
    public void addListener(Listener listener, boolean notifyNow) {
        listeners.add(listener);
        if (notifyNow) {
            // Only onHeightChanged is called at once; onImeInsetChanged waits for the next real
            // change.
            listener.onHeightChanged(this);
        }
    }

    /** The search toolbar's height: its box and the margins above and below it. */
    public int computeToolbarHeight() {
        // For example, a 168 px box with a 12 px margin gives 192.
        return context.getResources().getDimensionPixelSize(R.dimen.material56) + 2 * toolbarBoxMargin;
    }

    /** The space between the status bar and the home list's top padding. */
    public int availableTopSpace() {
        // Never negative: padding 100 under an 80 px status bar gives 20, and padding 60 gives 0.
        return Math.max(0, homeTopPadding - systemInsets.top);
    }

    /** Keeps the favourites' top padding between the status bar and the home top padding. */
    public int clampFavoritesPadding(int padding) {
        // The status bar bound wins when homeTopPadding is below it: status bar 80, home padding
        // 60 and padding 70 give 80.
        return Math.max(systemInsets.top, Math.min(padding, homeTopPadding));
    }

    /** The activity's height. */
    public int getScreenHeight() {
        return activityHeight;
    }

    /** What covers the bottom of the screen: the navigation bar, or the keyboard when it is taller. */
    public int getBottomInset() {
        // The two overlap at the bottom, so only the larger counts: a 48 px bar and a 900 px
        // keyboard give 900.
        return Math.max(systemInsets.bottom, imeBottom);
    }

    /** The area popups may use: below the status bar, down to the screen's bottom. */
    public Rect getBounds() {
        // The rect is empty until activityHeight is set, because its bottom is then above its top.
        return new Rect(0, systemInsets.top, context.getResources().getDisplayMetrics().widthPixels, activityHeight);
    }

    /** The margin a popup keeps from the top of its bounds. */
    public int getPadding() {
        return toolbarBoxMargin;
    }
}
