/*
 * Robolectric tests that drive the home activity the way a user would, through taps, key events,
 * intents and broadcasts. Each test starts from a fresh launcher process with three launchable
 * apps installed, a home activity set up from the home intent, and onboarding flags that leave
 * only the hide-apps tip due. Much of the app's work runs off the main thread, so the tests poll
 * with idleFor, which advances both the main looper and the real clock, until the result shows.
 * Helpers lay the shared home list out at 1080 by 1920 px, find views by their text, treat the
 * latest shown dialog as the current sheet, and make the user a Pro owner by putting a purchase
 * into the billing store and running the purchase sync.
 */
package dralalio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.role.RoleManager;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.content.pm.UserInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import dralalio.launcher.notification.NotificationListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launcher.AppComponent;
import app.launcher.BillingConnection;
import app.launcher.DeviceInfo;
import app.launcher.Purchase2;
import app.launcher.PurchaseController;
import app.launcher.PurchaseDao;
import app.launcher.PurchaseSyncKt;
import app.launcher.AppListSection;
import app.launcher.AppLookup;
import app.launcher.LauncherContext;
import app.launcher.AppOptionsAdapter;
import app.launcher.AppEntry;
import app.launcher.ClockItem;
import app.launcher.HiddenAppsPreference;
import app.launcher.HiddenAppsSection;
import app.launcher.HomeItem;
import app.launcher.ItemAdapter;
import app.launcher.ItemListPage;
import app.launcher.ItemRepository;
import app.launcher.QuickReplyController;
import app.launcher.ItemTile;
import app.launcher.LauncherModeProvider;
import app.launcher.Payload;
import app.launcher.PromptFactory;
import app.launcher.Normalizer;
import app.launcher.ResultViewHolder;
import app.launcher.SearchState;
import app.launcher.TileAdapter;
import app.launcher.WidgetSectionViewHolder;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.shortcut.RecordingLauncherApps;
import dralalio.launcher.ui.HomeActivity;

/** J02–J04, J22, J25: the home activity after the first boot, its Home press, deep links and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * The Robolectric application; tests read the package manager, system services and started
     * activities through its shadows.
     */
    private Application app;
    /**
     * restartProcess and labelColor replace this controller and the activity it built, so the
     * tests re-read activity and pages after either one.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    /**
     * Each new activity has its own page switcher, so this is re-read after every rebuild.
     */
    private LauncherModeProvider pages;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartupTest.newProcess();
        // The apps are installed before StartupTest.start, so the first boot finds all three and
        // puts them on home, where they show sorted by label.
        Start.installLaunchableApp(app, "com.example.notes", "Notes");
        Start.installLaunchableApp(app, "com.example.calendar", "Calendar");
        Start.installLaunchableApp(app, "com.example.music", "Music");
        // The tips bundle (64) was opened; of its tips only hide apps (8) is still due.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("dralalio.launcher.key.ONBOARDING_FLAGS", 3000L - 8 + 64).commit();
        // The first boot's start-up ends before the home activity shows.
        StartupTest.start(app);
        // setup() takes the activity through create, start and resume with the intent the system
        // sends for the home screen.
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        activity = controller.get();
        // Reports window focus to the activity, as the system does once the window shows.
        activity.onWindowFocusChanged(true);
        pages = activity.launcherModeProvider;
        // Lets the start-up's posted work and the first home list settle, in 400 ms of both looper
        // time and wall time.
        idleFor(400);
    }

    @After
    public void forgetWhatTheStandInsHold() {
        // These static collections outlive the test instance, so a purchase, an offer or a search
        // shortcut left in them would carry over into the next test.
        PurchaseController.store.clear();
        BillingConnection.offers.clear();
        ninja.sesame.lib.bridge.v1.SesameFrontend.shortcuts.clear();
    }

    /**
     * The test's own purchase of sku: the store returns it (unless it is gone from the store) and the row its verified,
     * acknowledged purchase leaves is stored; then the app's sync takes them in, as at each start.
     */
    private void ownPro(String sku, boolean inTheStore) throws Exception {
        // Subscription skus are told apart by their prefix; the JSON's autoRenewing field and the
        // stored row's flags both follow from this.
        boolean subscription = sku.startsWith("pro_sub");
        if (inTheStore) {
            // The billing library's Purchase parses this JSON. The sku doubles as the purchase
            // token, so each sku's purchase is a distinct one.
            PurchaseController.store.add(new com.android.billingclient.api.Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"" + sku
                    + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + sku + "\",\"acknowledged\":true,\"autoRenewing\":"
                    + subscription + "}", "signature"));
        }
        // What the acknowledgement writes: the store's bits (0x41 or 0x01) with 0x0F.
        new PurchaseDao(app).insertAll(Arrays.asList(new Purchase2(sku, sku, 1, "GPA.2", null, subscription ? 0x4F : 0x0F)));
        // The repository the app's DeviceInfo holds, so the sync writes where the app reads its
        // Pro status.
        app.launcher.PurchaseRepository repository = KoinJavaComponent.<DeviceInfo>get(DeviceInfo.class).getStatus().getRepository();
        // runBlocking holds the test thread until the sync has taken in the store's purchases. The
        // lambda is the suspend block, and its continuation is passed to sync explicitly.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> PurchaseSyncKt.sync(repository, PurchaseController.store, continuation));
        // Lets the main-thread work the sync posted run before the caller checks the screen.
        idleFor(100);
    }

    @After
    public void tearDown() {
        // restartProcess also calls this, then starts a new process and a new activity within the
        // same test.
        controller.pause().stop().destroy();
        app.onTerminate();
        // The system unbinds the notification listener a test connected.
        NotificationListener.instance = null;
    }

    // The home-press guards read the wall clock, which Robolectric leaves running in app code.
    private void idleFor(long millis) {
        // Runs every main-looper task that falls due within the span on Robolectric's looper
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            // Sleeps for the same span, so wall-clock reads in app code move at least as far as
            // the looper clock. An interrupt fails the test rather than cutting the wait short.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void pressHome() {
        // Delivers a home intent to the running activity, as a Home press does. The 400 ms keep
        // two calls outside the 300 ms window in which a second press counts once.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idleFor(400);
    }

    private void open(String uri) {
        // Deep links arrive as VIEW intents to the running activity; idleFor(0) runs only the work
        // that is already due.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        idleFor(0);
    }

    @Test
    public void homeScreenShowsTheClockTheFavouritesAndTheFloatingButton() {
        RecyclerView list = activity.workspace.getRecyclerView();
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        // The clock header is the list's first row and a tip its last row, with the favourites in
        // between.
        assertTrue(adapter.getList().get(0) instanceof ClockItem);
        // Favourites come sorted by label rather than in the order the apps were installed.
        assertEquals(Arrays.asList("Calendar", "Music", "Notes"), favourites());
        assertTrue(adapter.getList().get(adapter.getItemCount() - 1) instanceof PromptFactory.Tile);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
    }

    @Test
    public void allAppsListsTheAppsByLabel() {
        // allAppsEntries waits until three app rows exist and keeps only the AppEntry rows.
        List<String> labels = new ArrayList<>();
        for (AppEntry entry : allAppsEntries()) labels.add(entry.getLabel());
        // The launcher's own entries follow the apps.
        assertEquals(Arrays.asList("Calendar", "Music", "Notes"), labels.subList(0, 3));
    }

    private List<CharSequence> favourites() {
        // Reads the adapter's data rather than the views, so it needs no layout and also counts
        // rows that lie off screen.
        List<CharSequence> favourites = new ArrayList<>();
        for (HomeItem row : ((ItemAdapter) activity.workspace.getRecyclerView().getAdapter()).getList()) {
            if (row instanceof ItemTile) favourites.add(((ItemTile) row).getItem().getLabel());
        }
        return favourites;
    }

    /** The all-apps page's app rows, once it has loaded them. */
    private List<AppEntry> allAppsEntries() {
        // Three is the number of apps that setUp installs.
        return allAppsEntries(3);
    }

    private List<AppEntry> allAppsEntries(int count) {
        // Switches the shared list to the all-apps page on each call, so a caller on another page
        // is brought back to it.
        activity.getLayoutController().showAllApps(false);
        List<AppEntry> entries = new ArrayList<>();
        // The page loads its rows off the main thread: wait up to 5 s for them.
        for (int i = 0; i < 500 && entries.size() < count; i++) {
            // Each pass rebuilds the list from the adapter the list holds at that moment. After
            // 500 passes the helper returns whatever it has, and the caller's assertion fails.
            idleFor(10);
            entries.clear();
            // The cast fails if the list does not hold the all-apps adapter.
            TileAdapter page = (TileAdapter) activity.workspace.getRecyclerView().getAdapter();
            for (Object row : page.currentSection().getItems()) {
                if (row instanceof AppEntry) entries.add((AppEntry) row);
            }
        }
        return entries;
    }

    @Test
    public void digitOneLaunchesTheFirstItem() {
        // Key 1 launches the first favourite; with the favourites sorted by label, that is
        // Calendar.
        activity.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        idleFor(0);
        // getNextStartedActivity consumes the intent it returns, so later checks see only
        // activities started after this one.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.calendar", launched.getComponent().getPackageName());
    }

    private void pressKey(int keyCode, int metaState) {
        // This KeyEvent constructor takes down time, event time, action, key code, repeat count
        // and meta state; the meta state carries Ctrl.
        activity.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
        idleFor(0);
    }

    @Test
    public void ctrlBOpensAllAppsTabTheNextPageAndCtrlSTheSettings() {
        // Ctrl+B switches to the all-apps page; each Tab then moves one page along the cycle of
        // all apps, search and home.
        pressKey(KeyEvent.KEYCODE_B, KeyEvent.META_CTRL_ON);
        assertEquals(Payload.ALL, pages.getPayload());
        pressKey(KeyEvent.KEYCODE_TAB, 0);
        assertEquals(Payload.SEARCH, pages.getPayload());
        pressKey(KeyEvent.KEYCODE_TAB, 0);
        assertEquals(Payload.HOME, pages.getPayload());
        // Ctrl+S starts the settings activity instead of switching page, so the test checks the
        // intent that was started.
        pressKey(KeyEvent.KEYCODE_S, KeyEvent.META_CTRL_ON);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The options sheet's Settings row opens them too.
        tile("Calendar").performLongClick();
        // shownSheet waits, then checks that the latest dialog shows the text; tap climbs from the
        // text view up to the row that has the click listener.
        tap(findText(shownSheet("Settings").getWindow().getDecorView(), "Settings"));
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePressFromAnotherPageReturnsHome() {
        pages.openSearch();
        // The home press brings the user back from the search page.
        pressHome();
        assertEquals(Payload.HOME, pages.getPayload());
    }

    @Test
    public void homePressOnTheHomePageOpensSearchOnlyWithHomeSearch() {
        // While the home-search setting is unset, a press on the home page stays on home.
        pressHome();
        assertEquals(Payload.HOME, pages.getPayload());
        // commit writes synchronously, so the next press already reads the new setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("dralalio.launcher.key.HOME_SEARCH", true).commit();
        pressHome();
        assertEquals(Payload.SEARCH, pages.getPayload());
        // A second press within 300 ms counts once.
        pages.goHome();
        // These two intents are sent with no idle between them. The second falls inside the 300 ms
        // window and is dropped, so search stays open instead of going home again.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertEquals(Payload.SEARCH, pages.getPayload());
    }

    @Test
    public void searchDeepLinksOpenSearchAndTheAgendaLinkLoadsTodaysScreenTime() throws Exception {
        // A link on another host, or on the right host without the app-link path, leaves the page
        // on home.
        open("https://other.example/app-link/search");
        open("https://links.example/search");
        assertEquals(Payload.HOME, pages.getPayload());
        // The app's own scheme opens search directly.
        open("launcher://search");
        assertEquals(Payload.SEARCH, pages.getPayload());
        pages.goHome();
        open("https://links.example/app-link/search");
        assertEquals(Payload.SEARCH, pages.getPayload());
        // The agenda link loads today's screen time for the header.
        long now = System.currentTimeMillis();
        // One usage record for the music app that ends now, with 300 000 ms (five minutes) in the
        // foreground; the cache must report exactly that figure.
        shadowOf(app.getSystemService(android.app.usage.UsageStatsManager.class)).addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_BEST,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.music")
                        .setFirstTimeStamp(now - 1_000).setLastTimeStamp(now).setTotalTimeInForeground(300_000).build());
        // The same cache the app fills, so the test can poll its info field.
        app.launcher.UsageStatsInfo.Cache cache = KoinJavaComponent.<app.launcher.LauncherContext>get(app.launcher.LauncherContext.class).calendarViewModel.cacheStore;
        assertEquals(null, cache.info);
        open("launcher://agenda");
        // Screen time loads off the main thread: up to 200 rounds, each with a 10 ms real sleep
        // and 10 ms of looper time.
        for (int i = 0; i < 200 && cache.info == null; i++) {
            Thread.sleep(10);
            idleFor(10);
        }
        assertEquals(300_000, cache.info.screenTimeMillis);
    }

    /** Types text as a hardware keyboard would, key by key; keys that no view takes go to the activity's default key mode. */
    private void type(String text) {
        // Robolectric's activity keeps the default key mode to itself: hand it to the platform's key handling.
        ReflectionHelpers.setField(activity, "mDefaultKeyMode", shadowOf(activity).getDefaultKeymode());
        // A new empty buffer with its cursor at 0 replaces whatever buffer the activity held
        // before.
        SpannableStringBuilder typed = new SpannableStringBuilder();
        Selection.setSelection(typed, 0);
        ReflectionHelpers.setField(activity, "mDefaultKeySsb", typed);
        for (char c : text.toCharArray()) {
            // Maps each character to its key code by name, so 'c' gives KEYCODE_C. Only characters
            // whose upper case names a key code, such as letters and digits, work here.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
            // Down and up go through dispatchKeyEvent, so focus handling and the default key mode
            // apply, unlike the direct onKeyDown calls in pressKey.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            idleFor(0);
        }
    }

    /** The titles of the search page's rows, once the last query's matches are in. */
    private List<String> searchResults() {
        // The matches are in once the state's text equals the normalized query. The loop below
        // waits up to 2 s for that.
        SearchState state = activity.searchController.getResults().target;
        String text = KoinJavaComponent.<Normalizer>get(Normalizer.class).normalize(state.query, false);
        for (int i = 0; i < 200 && !state.text.equals(text); i++) idleFor(10);
        List<String> titles = new ArrayList<>();
        // Lays the list out so its rows have views; only rows within the 1920 px are read.
        RecyclerView list = laidOutList();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows that are not results, such as the store-search row's neighbours or headers, are
            // skipped by the type of their view holder.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof ResultViewHolder) {
                titles.add(((ResultViewHolder) list.getChildViewHolder(list.getChildAt(i))).titleView.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void typingListsTheMatchingAppsAThirdLetterNarrowsAndTheStoreSearchesTheQuery() {
        // Installing the package alone sends no broadcast, so the next line tells the launcher as
        // the system would.
        Start.installLaunchableApp(app, "com.example.camera", "Camera");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
        // Its entry joins the three apps and the launcher's three.
        allAppsEntries(7);
        pages.goHome();
        idleFor(0);
        // Keys typed on home, with no field focused, open search with the typed text as the query.
        type("ca");
        assertEquals(Payload.SEARCH, pages.getPayload());
        // Both apps whose labels start with ca match, followed by the row that searches the store.
        assertEquals(Arrays.asList("Calendar", "Camera", "Search for more apps"), searchResults());
        // The third letter narrows the query to cal, which Camera no longer matches.
        type("l");
        assertEquals(Arrays.asList("Calendar", "Search for more apps"), searchResults());
        tap(findText(laidOutList(), "Search for more apps"));
        // The store row searches the store for the query typed so far.
        assertEquals("market://search?q=cal", shadowOf(app).getNextStartedActivity().getDataString());
        // Enter opens the first app found.
        activity.searchController.getSearchField().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("com.example.calendar", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // An empty query shows the page's default list.
        activity.searchController.getSearchField().setText("");
        // Clearing the field swaps the page's default adapter back onto the list off the main
        // thread; the loop polls up to 2 s for it.
        for (int i = 0; i < 200 && activity.workspace.getRecyclerView().getAdapter() != pages.recyclerViewAdapter; i++) idleFor(10);
        assertEquals(pages.recyclerViewAdapter, activity.workspace.getRecyclerView().getAdapter());
    }

    @Test
    public void searchIgnoresCaseAndAccentsOrdersByWhereTheMatchStartsAndWidensAgain() {
        pages.openSearch();
        idleFor(0);
        EditText field = activity.searchController.getSearchField();
        // N matches Notes at its start and Calendar in the middle of the word, and the match at
        // the start ranks first.
        field.setText("N");
        assertEquals(Arrays.asList("Notes", "Calendar", "Search for more apps"), searchResults());
        // The accented ó is normalized to o, so Nó still matches Notes; Calendar has no "no" in
        // it.
        field.setText("Nó");
        assertEquals(Arrays.asList("Notes", "Search for more apps"), searchResults());
        // Deleting a letter widens the results again, rather than filtering only the previous
        // matches.
        field.setText("N");
        assertEquals(Arrays.asList("Notes", "Calendar", "Search for more apps"), searchResults());
        // Leaving the page forgets the query.
        pages.goHome();
        idleFor(0);
        assertEquals("", field.getText().toString());
    }

    /** Flings the floating button up, fast. */
    private void flingFab() {
        long start = android.os.SystemClock.uptimeMillis();
        // Down at y 100, then five moves 10 ms apart of 120 px each, up to y -500: about 12 px per
        // ms upward.
        activity.fab.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 5; i++) {
            activity.fab.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, 50, 100 - 120 * i, 0));
        }
        // The up event repeats the last move's position, so the fling's speed comes from the moves
        // alone.
        activity.fab.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, 50, -500, 0));
        idleFor(0);
    }

    /** The floating button's first tap: its set-up sheet, then the row of its tap-action page. */
    private void tapOnTheFabsSetUpPage(String row) {
        // The first tap on a button with no action set shows its set-up sheet, and Okay on that
        // sheet opens the tap-action page on the home list.
        activity.fab.performClick();
        tap(findText(shownSheet("Tap action").getWindow().getDecorView(), "Okay"));
        // The page's rows load asynchronously. findText returns null until the row exists, and the
        // lookup after the loop fails if the row never appears.
        for (int i = 0; i < 200 && findText(laidOutList(), row) == null; i++) idleFor(10);
        findText(laidOutList(), row).performClick();
    }

    /** Picks the floating button's tap action on its set-up page and comes back home once it is stored. */
    private void pickFabTapAction(String label) {
        tapOnTheFabsSetUpPage(label);
        ItemRepository sections = KoinJavaComponent.get(ItemRepository.class);
        // The pick is stored off the main thread; the repository's all section stays empty until
        // then.
        for (int i = 0; i < 200 && sections.all().items.isEmpty(); i++) idleFor(10);
        // Back leaves the set-up page, and goHome then makes sure the home page shows.
        activity.onBackPressed();
        pages.goHome();
    }

    @Test
    public void theFloatingButtonsFirstTapSetsItUpATapOpensThePickedPageAFlingTheDrawerAndALongPressItsSettings() throws Exception {
        // Before any pick it shows the launcher's icon, which loads off the main thread.
        for (int i = 0; i < 200 && activity.fab.getDrawable() == null; i++) {
            // Real sleeps, and not just looper time, let the icon's background load finish.
            Thread.sleep(5);
            idleFor(10);
        }
        assertTrue(activity.fab.getDrawable() != null);
        // Its tap action page offers the quick actions: Search is picked.
        pickFabTapAction("Search");
        idleFor(0);
        // With Search picked as the tap action, a tap opens the search page.
        activity.fab.performClick();
        assertEquals(Payload.SEARCH, pages.getPayload());
        pages.goHome();
        idleFor(0);
        // A fling up opens the all-apps drawer, whatever the tap action is.
        flingFab();
        assertEquals(Payload.ALL, pages.getPayload());
        pages.goHome();
        idleFor(0);
        // The long press: the picked item's options and the button's rows; the swipe-up action asks a free user to upgrade.
        activity.fab.performLongClick();
        // Swipe-up action is a Pro row, so a free user gets the upgrade sheet, which names the
        // row.
        tap(findText(shownSheet("Use the Launcher icon").getWindow().getDecorView(), "Swipe-up action"));
        assertTrue(findText(shownSheet("Pro benefits").getWindow().getDecorView(), "Swipe-up action · Launcher Pro") != null);
        // Back closes the upgrade sheet before the next long press.
        activity.onBackPressed();
        activity.fab.performLongClick();
        // The Tap action row reopens the quick-action page, which is recognized by its Voice
        // assistant row.
        tap(findText(shownSheet("Use the Launcher icon").getWindow().getDecorView(), "Tap action"));
        for (int i = 0; i < 200 && findText(laidOutList(), "Voice assistant") == null; i++) idleFor(10);
        assertTrue(findText(laidOutList(), "Voice assistant") != null);
    }

    @Test
    public void aFreeUserChoosingAWidgetForAPageIsOfferedPro() {
        // For a free user, choosing a widget on the set-up page leads straight to the upgrade
        // sheet.
        tapOnTheFabsSetUpPage("Select widget");
        assertTrue(findText(shownSheet("Pro benefits").getWindow().getDecorView(), "Select widget · Launcher Pro") != null);
    }

    @Test
    public void anOwnersPickOnTheSwipeUpActionPageIsWhatAFlingUpLaunches() throws Exception {
        // Lifetime Pro, so that the swipe-up action can be changed.
        ownPro("pro_lifetime", true);
        pickFabTapAction("Search");
        idleFor(0);
        activity.fab.performLongClick();
        tap(findText(shownSheet("Use the Launcher icon").getWindow().getDecorView(), "Swipe-up action"));
        for (int i = 0; i < 200 && findText(laidOutList(), "Voice assistant") == null; i++) idleFor(10);
        // Voice assistant becomes the swipe-up action. It is stored in the pinned section, which
        // the loop below waits for.
        findText(laidOutList(), "Voice assistant").performClick();
        ItemRepository sections = KoinJavaComponent.get(ItemRepository.class);
        for (int i = 0; i < 200 && sections.pinned().items.isEmpty(); i++) idleFor(10);
        activity.onBackPressed();
        pages.goHome();
        idleFor(0);
        // The fling now starts the voice command instead of opening the drawer, so the page stays
        // home.
        flingFab();
        assertEquals(Payload.HOME, pages.getPayload());
        assertEquals(Intent.ACTION_VOICE_COMMAND, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void anOwnersWidgetChosenOnTheFloatingButtonsPageGoesIntoANewPopUpWhichItsTapShows() throws Exception {
        // A widget provider in the test's own package, labelled Test widget, so the picker has
        // exactly one entry to show.
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new ComponentName(app.getPackageName(), "dralalio.launcher.TestWidget");
        info.providerInfo = new android.content.pm.ActivityInfo();
        info.providerInfo.packageName = app.getPackageName();
        info.providerInfo.name = "dralalio.launcher.TestWidget";
        info.providerInfo.nonLocalizedLabel = "Test widget";
        info.providerInfo.applicationInfo = app.getApplicationInfo();
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(app);
        // Registered both for this user's profile and in the global list, so either way of listing
        // providers finds it.
        shadowOf(widgets).addInstalledProvidersForProfile(Process.myUserHandle(), info);
        shadowOf(widgets).addInstalledProvider(info);
        ownPro("pro_lifetime", true);
        // The chosen widget goes into a new pop-up, the page's pick.
        tapOnTheFabsSetUpPage("Select widget");
        tap(findText(shownSheet("Test widget").getWindow().getDecorView(), "Test widget"));
        // The system asks the user to allow the bind; the user allows it.
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = null;
        // Binding asks the system for permission: the launcher starts that request for a result,
        // and this loop waits up to 2 s for it.
        for (int i = 0; i < 200 && bind == null; i++) {
            idleFor(10);
            bind = shadowOf(activity).getNextStartedActivityForResult();
        }
        // Binds the id that the request named, as the system does once the user allows it, then
        // returns RESULT_OK to the activity.
        shadowOf(widgets).bindAppWidgetId(bind.intent.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1), info.provider);
        shadowOf(activity).receiveResult(bind.intent, android.app.Activity.RESULT_OK, null);
        ItemRepository sections = KoinJavaComponent.get(ItemRepository.class);
        // The new pop-up is stored off the main thread; the loop waits until the all section holds
        // it.
        for (int i = 0; i < 200 && sections.all().items.isEmpty(); i++) idleFor(10);
        assertEquals("Test widget", sections.all().items.get(0).getLabel().toString());
        activity.onBackPressed();
        pages.goHome();
        idleFor(0);
        activity.fab.performClick();
        // The pop-up shows through posted work, so 100 ms of idling lets it appear.
        idleFor(100);
        // The floating button's tap opens the pop-up, which shows the widget.
        ViewGroup popUp = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // Exactly one child, and that child is the widget's host view.
        assertEquals(1, popUp.getChildCount());
        assertTrue(popUp.getChildAt(0) instanceof android.appwidget.AppWidgetHostView);
    }

    @Test
    public void withTheSwipeUpExpandingAFlingUpFlipsTheCoinToItsStartAndEndSounds() {
        // The coin flip is offered where the home role is.
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
        List<String> played = new ArrayList<>();
        // Each media player the app prepares reports a 100 ms clip and records its source, so
        // played counts the sounds started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        pickFabTapAction("Flip a coin");
        // The expanding swipe-up is turned on after the pick; the commit is synchronous.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("dralalio.launcher.key.FAB_SWIPE_UP_EXPANDS", true).commit();
        idleFor(0);
        flingFab();
        // Waits up to 3 s of looper time for two sounds, one at the start of the flip and one at
        // its end.
        for (int i = 0; i < 300 && played.size() < 2; i++) idleFor(10);
        assertEquals(2, played.size());
        // The flip plays over home, and the page does not change.
        assertEquals(Payload.HOME, pages.getPayload());
    }

    @Test
    public void hidingAnAppInTheHideListMovesItToTheHiddenAppsPageAndUncheckingBringsItBack() {
        // Waits for the all-apps page to load its apps before switching pages.
        allAppsEntries();
        // BLACKLIST is the hidden-apps page's payload.
        pages.switchTo(Payload.BLACKLIST);
        idleFor(0);
        // The hidden-apps page's floating button opens the hide list; a tap on an app hides it.
        activity.fab.performClick();
        // In the hide list Calendar's row is a checkbox, and a click toggles whether it is hidden.
        findText(laidOutList(), "Calendar").performClick();
        activity.onBackPressed();
        idleFor(0);
        HiddenAppsPreference hiddenApps = KoinJavaComponent.get(HiddenAppsPreference.class);
        // Back from the hide list leaves the hidden-apps page's own adapter on the list.
        assertTrue(activity.workspace.getRecyclerView().getAdapter() instanceof ItemListPage.RowAdapter);
        List<CharSequence> labels = new ArrayList<>();
        // displayedItems is read from the preference holder rather than the views, so no layout is
        // needed.
        for (Object row : hiddenApps.displayedItems) {
            if (row instanceof AppEntry) labels.add(((AppEntry) row).getLabel());
        }
        assertEquals(Arrays.asList("Calendar"), labels);
        pages.goHome();
        idleFor(0);
        // A hidden app leaves the favourites too.
        assertEquals(Arrays.asList("Music", "Notes"), favourites());
        // Unchecking it in the hide list brings it back.
        pages.switchTo(Payload.BLACKLIST);
        activity.fab.performClick();
        // The same row, clicked again, unchecks the app.
        findText(laidOutList(), "Calendar").performClick();
        activity.onBackPressed();
        pages.goHome();
        idleFor(0);
        assertEquals(Arrays.asList("Calendar", "Music", "Notes"), favourites());
    }

    @Test
    public void anOwnersHideListSuggestsEveryAppBeforeTheWholeList() throws Exception {
        // Owning Pro changes what the hide list suggests above the full list.
        ownPro("pro_lifetime", true);
        pages.switchTo(Payload.BLACKLIST);
        idleFor(0);
        activity.fab.performClick();
        idleFor(100);
        // The header, the three apps suggested (a free user gets only system apps there), then all three.
        assertEquals(7, laidOutList().getAdapter().getItemCount());
        // findText returns the first Calendar in tree order, the one among the suggestions; hiding
        // it there also takes its tile off home.
        findText(laidOutList(), "Calendar").performClick();
        activity.onBackPressed();
        pages.goHome();
        idleFor(0);
        assertEquals(Arrays.asList("Music", "Notes"), favourites());
    }

    private RecyclerView laidOutList() {
        return laidOutList(activity);
    }

    /** The home list, laid out so that its rows have views to press. */
    public static RecyclerView laidOutList(HomeActivity activity) {
        RecyclerView list = activity.workspace.getRecyclerView();
        // Exactly 1080 by 1920 px, so each call binds the same rows. Rows below 1920 px get no
        // views, and findText misses them until the list is scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private View tile(String label) {
        return tile(activity, label);
    }

    /** The view of the home tile with the label, or null. */
    public static View tile(HomeActivity activity, String label) {
        RecyclerView list = laidOutList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // getBindingAdapterPosition maps the child view back to its row in the adapter's list,
            // and the row tells whether it is a favourite tile.
            HomeItem row = ((ItemAdapter) list.getAdapter()).getList().get(holder.getBindingAdapterPosition());
            // contentEquals compares characters, so a label that is a spanned CharSequence still
            // matches the plain string.
            if (row instanceof ItemTile && label.contentEquals(((ItemTile) row).getItem().getLabel())) return holder.itemView;
        }
        return null;
    }

    /** Makes a pop-up of the app's tile with the name; returns the naming sheet once the page picking its apps shows. */
    private Dialog createPopUp(String label, String name) {
        // The Advanced row leads to the app's edit sheet, whose row reads Edit followed by the
        // label.
        tapAdvancedRow(label, "Edit " + label);
        findText(shownSheet("Pop-ups").getWindow().getDecorView(), "Create pop-up").performClick();
        // The naming sheet's field starts out holding the app's label; findText finds it by that
        // text before it is replaced with the new name.
        Dialog naming = shownSheet("Create pop-up");
        ((EditText) findText(naming.getWindow().getDecorView(), label)).setText(name);
        // Create pop-up is tapped twice in turn: once in the Pop-ups sheet to open the naming
        // sheet, and once in the naming sheet to confirm it.
        findText(naming.getWindow().getDecorView(), "Create pop-up").performClick();
        // The folder is stored off the main thread: wait up to 2 s for the page picking its apps.
        for (int i = 0; i < 200 && activity.workspace.getRecyclerView().getAdapter() instanceof ItemAdapter; i++) idleFor(10);
        // Returned so that the caller can check that the naming sheet closed.
        return naming;
    }

    @Test
    public void aPopUpMadeWithANameAndTwoAppsShowsOnHomeAndOpensToThem() {
        Dialog naming = createPopUp("Calendar", "Work");
        assertFalse(naming.isShowing());
        // The page picking its apps: the app it was made from is checked; Music is checked too.
        assertTrue(((CheckBox) findText(laidOutList(), "Calendar")).isChecked());
        // Clicking Music's checkbox adds Music to the pop-up.
        findText(laidOutList(), "Music").performClick();
        activity.onBackPressed();
        // Back from the page stores the pop-up and leaves no sheet or popup presenter open.
        idleFor(100);
        assertEquals(null, activity.getPresenter());
        // The pop-up's tile carries the name given on the naming sheet.
        assertTrue(tile("Work").performClick());
        idleFor(100);
        View popUp = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(findText(popUp, "Calendar") != null);
        assertTrue(findText(popUp, "Music") != null);
        // Two children, one for each app held in the pop-up.
        assertEquals(2, ((ViewGroup) popUp).getChildCount());
        // Editing the pop-up opens the page picking its apps again, with its two apps checked.
        shadowOf(app).getLatestPopupWindow().dismiss();
        // The pop-up's edit sheet is found by its Edit row, and tapping that row opens the picking
        // page again.
        tile("Work").performLongClick();
        tap(findText(shownSheet("Edit Work").getWindow().getDecorView(), "Edit Work"));
        idleFor(100);
        assertTrue(((CheckBox) findText(laidOutList(), "Music")).isChecked());
        // Unchecking Music leaves Calendar alone in the pop-up.
        findText(laidOutList(), "Music").performClick();
        activity.onBackPressed();
        tile("Work").performClick();
        assertEquals(1, ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildCount());
        // The pop-up keeps its place before the apps after a restart.
        assertEquals(Arrays.asList("Work", "Calendar", "Music", "Notes"), favourites());
        // The order after the restart comes from what was stored, not from the views in memory.
        restartProcess();
        assertEquals(Arrays.asList("Work", "Calendar", "Music", "Notes"), favourites());
    }

    /** Long-presses the home tile and taps the Advanced row, then the row with the text. */
    private void tapAdvancedRow(String tile, String row) {
        // Each step waits 100 ms inside shownSheet, so the next sheet exists before it is
        // searched.
        tile(tile).performLongClick();
        tap(findText(shownSheet("Advanced").getWindow().getDecorView(), "Advanced"));
        tap(findText(shownSheet(row).getWindow().getDecorView(), row));
    }

    @Test
    public void theHideRowHidesTheAppOnceConfirmedAndTheUnhideRowBringsItBack() {
        tapAdvancedRow("Calendar", "Hide from app list");
        // A confirmation sheet asks first, and Sure confirms.
        findText(shownSheet("Sure").getWindow().getDecorView(), "Sure").performClick();
        idleFor(100);
        // Once the hide is confirmed, no sheet presenter remains.
        assertEquals(null, activity.getPresenter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Music", "Notes"), favourites());
        // All apps no longer lists it; the hidden-apps page does, and its Unhide row brings it back on home.
        assertEquals("Music", allAppsEntries(2).get(0).getLabel());
        // The hidden-apps page lists Calendar, and a long press on its row offers Unhide.
        pages.switchTo(Payload.BLACKLIST);
        idleFor(0);
        findText(laidOutList(), "Calendar").performLongClick();
        tap(findText(shownSheet("Unhide").getWindow().getDecorView(), "Unhide"));
        pages.goHome();
        idleFor(100);
        assertEquals(Arrays.asList("Calendar", "Music", "Notes"), favourites());
    }

    @Test
    public void theMediaSwitchAsksAFreeUserToUpgrade() {
        tapAdvancedRow("Calendar", "Music app");
        // shownSheet asserts that the upgrade sheet shows; its return value is not needed here.
        shownSheet("Launcher Pro");
        // A free user's choice stores nothing in the media section.
        assertTrue(KoinJavaComponent.<ItemRepository>get(ItemRepository.class).media().items.isEmpty());
    }

    @Test
    public void anOwnersMusicAppShowsInTheMusicSectionWhileHeadphonesArePlugged() throws Exception {
        ownPro("pro_lifetime", true);
        tapAdvancedRow("Music", "Music app");
        idleFor(100);
        // The media section now holds Music, but no music tile shows until headphones are plugged
        // in.
        assertEquals(1, KoinJavaComponent.<ItemRepository>get(ItemRepository.class).media().items.size());
        assertEquals(0, musicTiles());
        // The headset-plug broadcast's state extra is 1 when plugged in and 0 when unplugged; the
        // tile follows it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idleFor(100);
        assertEquals(1, musicTiles());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idleFor(100);
        assertEquals(0, musicTiles());
        // The music tile coming and going leaves the favourites unchanged.
        assertEquals(Arrays.asList("Calendar", "Music", "Notes"), favourites());
    }

    private int musicTiles() {
        // Counts in the adapter's data, so a tile that is off screen is counted too.
        int count = 0;
        for (HomeItem row : ((ItemAdapter) activity.workspace.getRecyclerView().getAdapter()).getList()) {
            if (row instanceof app.launcher.MusicItem) count++;
        }
        return count;
    }

    @Test
    public void longPressOnAFavouriteOpensItsOptionsSheet() {
        assertTrue(tile("Calendar").performLongClick());
        // The options sheet is recognized by its App info row.
        shownSheet("App info");
        // The sheet shows the item's option rows.
        AppOptionsAdapter options = ((WidgetSectionViewHolder) activity.getPresenter()).adapter;
        // The presenter is the sheet's view holder, whose adapter holds the option rows.
        assertTrue(options.getItemCount() > 0);
    }

    /** The view in the dialog's tree that shows text, or null. */
    public static View findText(View view, String text) {
        // Searches depth-first, with children in index order. The first view whose text equals the
        // given text wins, including TextView subclasses such as CheckBox and EditText.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // A view that is neither a match nor a group ends that branch of the search.
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row that holds the view. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The loop has no other stop: the view itself or one of its ancestors must have a click
        // listener.
        view.performClick();
    }

    private Dialog shownSheet(String text) {
        // Lets posted work show the dialog first. A latest dialog that has closed since, or that
        // lacks the text, fails the test.
        idleFor(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(findText(sheet.getWindow().getDecorView(), text) != null);
        return sheet;
    }

    @Test
    public void hideAppsTipOpensItsSheetAndItsButtonOpensTheHideList() {
        // The hide-apps tip's button.
        findText(laidOutList(), "Sure").performClick();
        // Sure is the hide-apps tip's button, and it opens this sheet.
        Dialog sheet = shownSheet("Tidy up your app list?");
        findText(sheet.getWindow().getDecorView(), "Hide apps").performClick();
        idleFor(100);
        assertFalse(sheet.isShowing());
        // The hide list shows over the hidden-apps page, with the apps to hide.
        assertEquals(Payload.BLACKLIST, pages.getPayload());
        RecyclerView list = laidOutList();
        // The list's adapter is the one held by the section the content navigator shows now, so
        // the hide list is what is on screen.
        assertTrue(list.getAdapter() == ((HiddenAppsSection) ((AppComponent) LauncherApplication.get(app)).contentNavigator.current.getValue()).adapter);
        for (String label : Arrays.asList("Calendar", "Music", "Notes")) assertTrue(findText(list, label) instanceof CheckBox);
    }

    @Test
    public void backClosesTheTopSheetAndTheOneBelowComesBack() {
        // Each call shows the same hide-apps sheet, so two calls stack two sheets, the second
        // hiding the first.
        pages.setHideAppsEnabled(false);
        Dialog below = shownSheet("Tidy up your app list?");
        pages.setHideAppsEnabled(false);
        Dialog top = shownSheet("Tidy up your app list?");
        assertFalse(below.isShowing());
        // Esc closes the top sheet as back does.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
        // Esc is sent as a down and an up event, as a keyboard sends it.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE));
        // After Esc, the latest shown dialog is a different one with the same text, the one from
        // below shown again.
        Dialog back = shownSheet("Tidy up your app list?");
        assertTrue(back != top);
        // Back on the remaining sheet cancels it rather than confirming it.
        back.onBackPressed();
        idleFor(100);
        assertFalse(back.isShowing());
        assertEquals(null, activity.getPresenter());
        // Cancelled, not confirmed: the page stays.
        assertEquals(Payload.HOME, pages.getPayload());
    }

    /** The launcher's process ends and starts again, and the home activity with it. */
    private void restartProcess() {
        // Ends the activity and the application as after a test, before the new process starts.
        tearDown();
        StartupTest.newProcess();
        StartupTest.start(app);
        // A new controller and activity; views and objects read before this point belong to the
        // old ones.
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        activity = controller.get();
        pages = activity.launcherModeProvider;
        idleFor(400);
    }

    @Test
    public void addingAnAllAppsEntryToFavouritesPutsItOnHomeForGood() {
        // An app installed after the first boot is listed with all apps, not on home.
        Start.installLaunchableApp(app, "com.example.maps", "Maps");
        // Installed before this restart, Maps is an app the launcher meets after its first boot,
        // so it goes to all apps only and not to home.
        restartProcess();
        assertEquals(Arrays.asList("Calendar", "Music", "Notes"), favourites());
        List<AppEntry> apps = allAppsEntries(4);
        // Sorted by label, Maps comes right after Calendar.
        assertEquals("Maps", apps.get(1).getLabel());
        RecyclerView list = laidOutList();
        // The long press is on the all-apps row, not on a home tile.
        assertTrue(findText(list, "Maps").performLongClick());
        Dialog sheet = shownSheet("Add to favorites");
        tap(findText(sheet.getWindow().getDecorView(), "Add to favorites"));
        idleFor(100);
        assertFalse(sheet.isShowing());
        assertEquals(Payload.HOME, pages.getPayload());
        assertEquals(Arrays.asList("Calendar", "Music", "Notes", "Maps"), favourites());
        // recreate keeps the process, so the favourite must survive both an activity rebuild and,
        // below, a process restart.
        controller.recreate();
        activity = controller.get();
        idleFor(100);
        assertEquals(Arrays.asList("Calendar", "Music", "Notes", "Maps"), favourites());
        restartProcess();
        assertEquals(Arrays.asList("Calendar", "Music", "Notes", "Maps"), favourites());
    }

    @Test
    public void tappingATileStartsItsAppAndAGoneAppGivesTheUnavailableMessage() {
        tile("Calendar").performClick();
        assertEquals("com.example.calendar", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        tile("Music").performClick();
        assertEquals("com.example.music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Music is gone before the launcher heard of it: its tile tells so.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an activity that no package provides fails, as it does
        // on a device. The package is removed without a broadcast, so the tile stays.
        shadowOf(app.getPackageManager()).removePackage("com.example.music");
        tile("Music").performClick();
        idleFor(0);
        // The failed start shows the unavailable message as a toast.
        assertEquals("The app is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallingAnAppTakesItsTileOffHomeAndAllApps() {
        // The system's LauncherApps no longer holds Music, and it says so.
        ShadowLauncherApps.reset();
        // After the reset LauncherApps holds no apps, so only Notes and Calendar are registered
        // again and Music is left out.
        Start.installLaunchableApp(app, "com.example.notes", "Notes");
        Start.installLaunchableApp(app, "com.example.calendar", "Calendar");
        shadowOf(app.getPackageManager()).removePackage("com.example.music");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.music")));
        // The removal broadcast is handled off the main thread; the loop waits until one favourite
        // is gone.
        for (int i = 0; i < 200 && favourites().size() > 2; i++) idleFor(10);
        assertEquals(Arrays.asList("Calendar", "Notes"), favourites());
        List<CharSequence> labels = new ArrayList<>();
        for (AppEntry entry : allAppsEntries(2)) labels.add(entry.getLabel());
        assertEquals(Arrays.asList("Calendar", "Notes"), labels.subList(0, 2));
        assertFalse(labels.contains("Music"));
    }

    @Test
    public void theAllAppsQuickActionTilesListTheRecentlyInstalledNewestFirstAndOpenSettings() {
        // Install times of 3000, 2000 and 1000 ms make the newest-first order Notes, Calendar,
        // Music.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.notes").firstInstallTime = 3000;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.calendar").firstInstallTime = 2000;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.music").firstInstallTime = 1000;
        allAppsEntries();
        findText(laidOutList(), "Recently installed").performClick();
        // The sheet lists them in one text, one label per line, newest first.
        shownSheet("Notes\nCalendar\nMusic");
        findText(laidOutList(), "Settings").performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The notification dot drawn after the tile's label, or null. */
    private Object dot(String label) {
        // Index 2 of the relative compound drawables is the end slot; null there means no dot.
        return ((TextView) ((ViewGroup) tile(label)).getChildAt(0)).getCompoundDrawablesRelative()[2];
    }

    @Test
    public void withoutAccessTheDotsPromptLeadsToTheAccessSettingsAndWithItAPostedNotificationDotsItsTile() {
        // Dots are turned on before the tip's button is looked for.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dralalio.launcher.key.NOTIFICATION_DOTS", true).commit();
        idleFor(100);
        // Great is the dots tip's button, and it opens the access prompt.
        findText(laidOutList(), "Great").performClick();
        tap(findText(shownSheet("See notifications in Launcher").getWindow().getDecorView(), "Enable"));
        assertEquals(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The user grants access; the system connects the listener and delivers a notification.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        // Access is granted in the secure setting before the listener connects, the order the
        // system follows.
        NotificationListener listener = connectedListener();
        StatusBarNotification posted = posted("com.example.calendar", 1, new Notification.Builder(app, "events").setContentTitle("Lunch").build());
        // The dot shows even though this ranking's showBadge is false and its importance is 0, as
        // the asserts below show.
        NotificationListenerService.RankingMap rankings = rankings(posted, false, 0);
        assertEquals(null, dot("Calendar"));
        listener.onNotificationPosted(posted, rankings);
        // Gives the dot's update 300 ms to reach the tile.
        idleFor(300);
        assertTrue(dot("Calendar") != null);
        assertEquals(null, dot("Music"));
        // Removing the notification takes the dot off again.
        listener.onNotificationRemoved(posted, rankings);
        idleFor(300);
        assertEquals(null, dot("Calendar"));
    }

    @Test
    public void aLongPressOnADottedTileOpensItsNotificationsWhereATapOpensOneAReplyGoesThroughItsInputAndASwipeCancelsIt() {
        NotificationListener listener = listenerWithDots();
        // The content intent broadcasts open and the reply action broadcasts reply. The reply
        // intent is mutable because the remote input's text is filled into it.
        android.app.PendingIntent open = android.app.PendingIntent.getBroadcast(app, 0, new Intent("open"), android.app.PendingIntent.FLAG_IMMUTABLE);
        android.app.PendingIntent reply = android.app.PendingIntent.getBroadcast(app, 1, new Intent("reply"), android.app.PendingIntent.FLAG_MUTABLE);
        Notification notification = new Notification.Builder(app, "chats").setContentTitle("Ann").setContentText("Lunch?")
                .setGroup("chat").setGroupSummary(true).setContentIntent(open)
                .addAction(new Notification.Action.Builder(null, "Reply", reply)
                        .addRemoteInput(new android.app.RemoteInput.Builder("text").setLabel("Reply").build()).build()).build();
        // A single notification, the group summary, so the popup shows the app's row at position 0
        // and the notification's row at position 1.
        RecyclerView rows = calendarsNotificationRows(listener, posted("com.example.calendar", 1, notification));
        QuickReplyController popup = (QuickReplyController) activity.getPresenter();
        // The app's row, then the notification's.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The content intent fired and is the first broadcast.
        assertEquals("open", shadowOf(app).getBroadcastIntents().get(0).getAction());
        popup.replyEditText.setText("On my way");
        // Send fills the remote input under the key text and fires the reply intent, the second
        // broadcast.
        popup.getSendButton().performClick();
        Intent sent = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("reply", sent.getAction());
        assertEquals("On my way", android.app.RemoteInput.getResultsFromIntent(sent).getCharSequence("text").toString());
        // The swipe callback is private to ItemTouchHelper, so reflection reaches it and the swipe
        // needs no touch events.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(popup.getItemTouchHelper(), "mCallback");
        // Swiping the app's row at position 0 leaves the listener with no active notifications.
        swipe.onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(0, listener.getActiveNotifications().length);
        // Closed, it leaves no swipe handling on the shared list.
        activity.onBackPressed();
        idleFor(300);
        // ItemTouchHelper attaches itself as an item decoration, so a count of zero shows it was
        // detached.
        assertEquals(0, rows.getItemDecorationCount());
    }

    @Test
    public void openingOneNotificationOfAGroupCancelsItButNotTheSummaryOrTheOthers() {
        NotificationListener listener = listenerWithDots();
        android.app.PendingIntent open = android.app.PendingIntent.getBroadcast(app, 0, new Intent("open"), android.app.PendingIntent.FLAG_IMMUTABLE);
        // Ids 1 to 3: the group summary, then two auto-cancel notifications whose content intent
        // broadcasts open.
        RecyclerView rows = calendarsNotificationRows(listener,
                posted("com.example.calendar", 1, new Notification.Builder(app, "chats").setContentTitle("Chats").setGroup("chat").setGroupSummary(true).build()),
                posted("com.example.calendar", 2, new Notification.Builder(app, "chats").setContentTitle("Ann").setGroup("chat").setAutoCancel(true).setContentIntent(open).build()),
                posted("com.example.calendar", 3, new Notification.Builder(app, "chats").setContentTitle("Bob").setGroup("chat").setAutoCancel(true).setContentIntent(open).build()));
        // The app's row, the summary's, then Ann's and Bob's: opening Ann's cancels it alone.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idleFor(100);
        // Auto-cancel removes only the opened notification; the summary and the third stay active.
        List<Integer> active = new ArrayList<>();
        for (StatusBarNotification posted : listener.getActiveNotifications()) active.add(posted.getId());
        assertEquals(Arrays.asList(1, 3), active);
    }

    /** The listener the system connects once notification dots are on and the access is granted. */
    private NotificationListener listenerWithDots() {
        // Dots on and access granted before connecting, as in the prompt test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dralalio.launcher.key.NOTIFICATION_DOTS", true).commit();
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        return connectedListener();
    }

    /** Calendar's notifications as the system posts them; a long press on its tile opens their pop-up, whose rows are laid out. */
    private RecyclerView calendarsNotificationRows(NotificationListener listener, StatusBarNotification... notifications) {
        for (StatusBarNotification posted : notifications) {
            // Also added as active on the shadow, so the listener's getActiveNotifications returns
            // them.
            shadowOf(listener).addActiveNotification(posted);
            // showBadge is true in these rankings and the importance is 0.
            listener.onNotificationPosted(posted, rankings(posted, true, 0));
        }
        idleFor(300);
        // With notifications posted, the long press opens their popup rather than the options
        // sheet.
        assertTrue(tile("Calendar").performLongClick());
        // Its rows are read off the main thread: wait up to 2 s for the popup.
        for (int i = 0; i < 200 && activity.getPresenter() == null; i++) idleFor(10);
        RecyclerView rows = ((QuickReplyController) activity.getPresenter()).getRecyclerView();
        // The height is AT_MOST 1920, so the popup's list can measure shorter than the screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** The notification listener as the system connects it once access is granted. */
    private static NotificationListener connectedListener() {
        // Only create() is run, with no binding; onListenerConnected is then called by hand, as
        // the system calls it after binding.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        return listener;
    }

    /** The notification as the system posts it for the package, in this user. */
    private static StatusBarNotification posted(String packageName, int id, Notification notification) {
        // The arguments after the id are tag null, uid 0, initial pid 0, score 0, the
        // notification, this user and post time 0.
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, 0, notification, Process.myUserHandle(), 0);
    }

    /** The system's ranking of the one posted notification (its ranking fields are hidden, hence reflection). */
    private static NotificationListenerService.RankingMap rankings(StatusBarNotification posted, boolean showBadge, int importance) {
        NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
        // mKey ties the ranking to the posted notification's key, and the map is looked up by that
        // key.
        ReflectionHelpers.setField(ranking, "mKey", posted.getKey());
        ReflectionHelpers.setField(ranking, "mShowBadge", showBadge);
        ReflectionHelpers.setField(ranking, "mImportance", importance);
        // The RankingMap constructor that takes a Ranking array is not public, so reflection calls
        // it.
        return ReflectionHelpers.callConstructor(NotificationListenerService.RankingMap.class,
                ReflectionHelpers.ClassParameter.from(NotificationListenerService.Ranking[].class, new NotificationListenerService.Ranking[] {ranking}));
    }

    /** Delivers a notification of the package to the listener the way the system does, with its ranking. */
    private static void deliver(NotificationListener listener, String packageName, int id, Notification notification) {
        // Default importance, for tests that do not need quiet or other levels.
        deliver(listener, packageName, id, notification, android.app.NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** Delivers it with the given importance; returns whether the summary holds it. */
    private static boolean deliver(NotificationListener listener, String packageName, int id, Notification notification, int importance) {
        StatusBarNotification posted = posted(packageName, id, notification);
        listener.onNotificationPosted(posted, rankings(posted, false, importance));
        // The listener's store is looked up by notification key; a missing entry means the
        // notification was not kept.
        app.launcher.NotificationStore.Entry held = listener.store.find(posted.getKey());
        // An entry counts as held only when its listener cancel reason is -4.
        return held != null && held.getListenerCancelReason() == -4;
    }

    /** Connects the listener and switches Calendar to the summary in its options sheet. */
    private NotificationListener calendarSwitchedToTheSummary() {
        NotificationListener listener = connectedListener();
        assertTrue(tile("Calendar").performLongClick());
        // The options sheet's Notification summary row switches Calendar to the summary.
        tap(findText(shownSheet("Notification summary").getWindow().getDecorView(), "Notification summary"));
        return listener;
    }

    @Test
    public void theSummaryHoldsTheSwitchedAppsAndQuietNotificationsButNotOngoingConversationsOrAlarms() {
        NotificationListener listener = calendarSwitchedToTheSummary();
        int normal = android.app.NotificationManager.IMPORTANCE_DEFAULT;
        // A plain notification from the switched app is held.
        assertTrue(deliver(listener, "com.example.calendar", 1, new Notification.Builder(app, "c").setContentTitle("Lunch").build(), normal));
        // An ongoing notification, a conversation in messaging style and an alarm all pass
        // through, even from the switched app.
        assertFalse(deliver(listener, "com.example.calendar", 2, new Notification.Builder(app, "c").setContentTitle("Sync").setOngoing(true).build(), normal));
        android.app.Person ann = new android.app.Person.Builder().setName("Ann").build();
        assertFalse(deliver(listener, "com.example.calendar", 3, new Notification.Builder(app, "c")
                .setStyle(new Notification.MessagingStyle(ann).addMessage("Hi", 0, ann)).build(), normal));
        assertFalse(deliver(listener, "com.example.calendar", 4, new Notification.Builder(app, "c").setContentTitle("Wake up")
                .setCategory(Notification.CATEGORY_ALARM).build(), normal));
        // Another app: only its quiet notifications are held.
        assertTrue(deliver(listener, "com.example.music", 5, new Notification.Builder(app, "m").setContentTitle("Tip").build(),
                android.app.NotificationManager.IMPORTANCE_LOW));
        // Music is not switched, so at default importance its notification is not held.
        assertFalse(deliver(listener, "com.example.music", 6, new Notification.Builder(app, "m").setContentTitle("New album").build(), normal));
    }

    @Test
    public void anAppSwitchedToTheSummaryHasItsNotificationsHeldUntilTheDigestWhichListsThemByTitle() {
        NotificationListener listener = calendarSwitchedToTheSummary();
        // Only Calendar is switched, so of these two deliveries exactly one is held.
        deliver(listener, "com.example.calendar", 1, new Notification.Builder(app, "events").setContentTitle("Lunch").setContentText("At noon").build());
        deliver(listener, "com.example.music", 2, new Notification.Builder(app, "songs").setContentTitle("New album").build());
        idleFor(100);
        // The held one is the only entry with the held reason.
        assertEquals(1, listener.store.withReason(-4).size());
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        // Until the set time only the clock summary is up; it opens nothing.
        Notification clock = shadowOf(notifications).getNotification(-1);
        assertEquals(null, clock.contentIntent);
        // The set time has come: the system posts the snoozed summary again, and the digest replaces it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("dralalio.launcher.key.LAST_NOTIFICATION_BATCH_CHECK_TIME", System.currentTimeMillis() - 8 * 3600_000L).commit();
        // The last check is moved eight hours (28 800 000 ms) back before the launcher's own
        // summary, id -1, comes back to the listener, so the digest is due.
        deliver(listener, app.getPackageName(), -1, clock);
        idleFor(100);
        // The digest's content intent is read back out of its pending intent and used to start the
        // digest activity.
        Intent digest = shadowOf(shadowOf(notifications).getNotification(-1).contentIntent).getSavedIntent();
        android.app.Activity batched = Robolectric.buildActivity(
                dralalio.launcher.notification.batching.BatchedNotificationsActivity.class, digest).setup().get();
        // The activity's content view is one ListView, with one row for the held notification.
        android.widget.ListView rows = (android.widget.ListView) ((ViewGroup) batched.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, rows.getAdapter().getCount());
        // Swapped in for the clock summary, it posts without sound too.
        assertEquals(androidx.core.app.NotificationCompat.GROUP_KEY_SILENT, shadowOf(notifications).getNotification(-1).getGroup());
        // A row is the title, a newline, then the app's label, a dot and the text.
        assertEquals("Lunch\nCalendar · At noon", rows.getAdapter().getItem(0));
    }

    /** A media session's controller for the package whose transport calls are recorded in calls, playing the song. */
    private static android.media.session.MediaController recordingController(String packageName, List<String> calls) throws Exception {
        return recordingController(packageName, "Song", calls);
    }

    private static android.media.session.MediaController recordingController(String packageName, String title, List<String> calls) throws Exception {
        // ISessionController is a hidden interface, so it is loaded by name to build a dynamic
        // proxy for it.
        Class<?> session = Class.forName("android.media.session.ISessionController");
        android.os.Binder binder = new android.os.Binder();
        // Object methods are answered from the binder or the package name. Every other call's name
        // goes into calls, so a pause or a play shows up there.
        Object proxy = java.lang.reflect.Proxy.newProxyInstance(session.getClassLoader(), new Class<?>[] {session}, (self, method, args) -> {
            switch (method.getName()) {
                case "asBinder": return binder;
                case "hashCode": return binder.hashCode();
                case "equals": return self == args[0];
                case "toString": return packageName;
                default: calls.add(method.getName());
            }
            // Primitive return types need a value, because null cannot be unboxed; other types get
            // null.
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            return null;
        });
        // The session token's constructor is hidden; it takes this process's uid and the proxy as
        // the controller binder.
        android.media.session.MediaSession.Token token = ReflectionHelpers.callConstructor(android.media.session.MediaSession.Token.class,
                ReflectionHelpers.ClassParameter.from(int.class, Process.myUid()), ReflectionHelpers.ClassParameter.from(session, proxy));
        android.media.session.MediaController controller = new android.media.session.MediaController(app(), token);
        // Package, metadata and playback state are set on the shadow, where the card reads them.
        shadowOf(controller).setPackageName(packageName);
        shadowOf(controller).setMetadata(new android.media.MediaMetadata.Builder().putString(android.media.MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(android.media.MediaMetadata.METADATA_KEY_ARTIST, "Artist").build());
        // The session starts out playing, so the card first shows the pause icon.
        shadowOf(controller).setPlaybackState(playback(android.media.session.PlaybackState.STATE_PLAYING));
        return controller;
    }

    private static android.media.session.PlaybackState playback(int state) {
        // Position 0 at normal speed 1.
        return new android.media.session.PlaybackState.Builder().setState(state, 0, 1f).build();
    }

    private static Application app() {
        // Static helpers cannot read the instance's app field.
        return RuntimeEnvironment.getApplication();
    }

    /** The media card's views on the home list, or null while there is none. */
    private app.launcher.MediaViewHolder mediaCard() {
        // Only laid-out views are searched, so a card below the first 1920 px would not be found.
        RecyclerView list = laidOutList();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof app.launcher.MediaViewHolder) {
                return (app.launcher.MediaViewHolder) list.getChildViewHolder(list.getChildAt(i));
            }
        }
        return null;
    }

    /** The home list's media cards' titles. */
    private List<String> mediaCards() {
        List<String> titles = new ArrayList<>();
        // Reads each MediaCardItem row's description title from the adapter's data.
        for (HomeItem row : ((ItemAdapter) laidOutList().getAdapter()).getList()) {
            if (row instanceof app.launcher.MediaCardItem) titles.add(String.valueOf(((app.launcher.MediaCardItem) row).description.getTitle()));
        }
        return titles;
    }

    private static Notification player(android.media.session.MediaController controller) {
        // A MediaStyle notification that names the controller's session token, the kind of player
        // notification the card needs.
        return new Notification.Builder(app(), "player").setStyle(new Notification.MediaStyle().setMediaSession(controller.getSessionToken())).build();
    }

    @Test
    public void theCardIsTheFirstSessionWhoseAppPostsAPlayerNotification() throws Exception {
        NotificationListener listener = connectedListener();
        List<String> calls = new ArrayList<>();
        android.media.session.MediaController music = recordingController("com.example.music", "Song", calls);
        android.media.session.MediaController notes = recordingController("com.example.notes", "Memo", calls);
        android.media.session.MediaSessionManager sessions = app.getSystemService(android.media.session.MediaSessionManager.class);
        // A session whose app posts no player notification gets no card.
        deliver(listener, "com.example.music", 1, new Notification.Builder(app, "player").setContentTitle("Song").build());
        // The music session is registered, but its app has posted only a plain notification.
        shadowOf(sessions).addController(music);
        idleFor(100);
        assertEquals(Arrays.asList(), mediaCards());
        // The second session's app posts one: its card.
        deliver(listener, "com.example.notes", 2, player(notes));
        shadowOf(sessions).addController(notes);
        idleFor(100);
        // The second session now qualifies, so its card shows even though its session was added
        // later.
        assertEquals(Arrays.asList("Memo"), mediaCards());
        // Once the first session's app posts one, its card takes the place.
        deliver(listener, "com.example.music", 3, player(music));
        // Once the first session's app posts a player notification, that session's card replaces
        // the other, and only one card is shown.
        idleFor(100);
        assertEquals(Arrays.asList("Song"), mediaCards());
    }

    @Test
    public void aPlayingSessionShowsItsCardWhoseButtonPausesAndPlaysAndWhichGoesWhenItStops() throws Exception {
        NotificationListener listener = connectedListener();
        List<String> calls = new ArrayList<>();
        android.media.session.MediaController controller = recordingController("com.example.music", calls);
        // The player notification is delivered first and the session added after it, so the
        // session already qualifies when it appears.
        deliver(listener, "com.example.music", 1, new Notification.Builder(app, "player").setContentTitle("Song")
                .setStyle(new Notification.MediaStyle().setMediaSession(controller.getSessionToken())).build());
        shadowOf(app.getSystemService(android.media.session.MediaSessionManager.class)).addController(controller);
        idleFor(100);
        app.launcher.MediaViewHolder card = mediaCard();
        assertEquals("Song", card.titleView.getText().toString());
        assertEquals("Artist", card.subtitleView.getText().toString());
        // While playing, the button shows the pause icon, and a click calls pause on the
        // controller.
        assertEquals(card.pauseIcon, card.playButton.getDrawable());
        card.playButton.performClick();
        assertEquals("pause", calls.get(calls.size() - 1));
        // The button bounces its scale, without turning.
        idleFor(100);
        assertEquals(0f, card.playButton.getRotation(), 0f);
        // With no notification or session screen to open, a tap on the card starts the player app.
        card.itemView.performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, player.getAction());
        assertEquals("com.example.music", player.getPackage());
        // Fires the controller's callbacks with a paused state, and the card switches its button
        // to play.
        shadowOf(controller).executeOnPlaybackStateChanged(playback(android.media.session.PlaybackState.STATE_PAUSED));
        idleFor(0);
        card = mediaCard();
        assertEquals(card.playIcon, card.playButton.getDrawable());
        card.playButton.performClick();
        assertEquals("play", calls.get(calls.size() - 1));
        // Playing again, then stopped both on the shadow and through the callbacks, so the card
        // sees stopped whichever of the two it reads.
        shadowOf(controller).executeOnPlaybackStateChanged(playback(android.media.session.PlaybackState.STATE_PLAYING));
        shadowOf(controller).setPlaybackState(playback(android.media.session.PlaybackState.STATE_STOPPED));
        shadowOf(controller).executeOnPlaybackStateChanged(playback(android.media.session.PlaybackState.STATE_STOPPED));
        idleFor(0);
        assertEquals(null, mediaCard());
    }

    /** The header's time line, as the system's 12/24 h setting is now: checked against the time before and after reading it. */
    private void assertHeaderTime(String pattern) {
        // The time is formatted before and after the header is read, so a minute turning over
        // between the reads still passes.
        String before = android.text.format.DateFormat.format(pattern, System.currentTimeMillis()).toString();
        // The clock row's first child is the header text, and its first line is the time.
        String shown = ((TextView) ((ViewGroup) laidOutList().getChildAt(0)).getChildAt(0)).getText().toString().split("\n")[0];
        String after = android.text.format.DateFormat.format(pattern, System.currentTimeMillis()).toString();
        assertTrue(shown + " is not " + before, shown.equals(before) || shown.equals(after));
    }

    @Test
    public void theHeaderFollowsTheSystems24HourSettingAndShowsTheDate() {
        // Only the system setting changes; the header follows once the looper has run.
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.TIME_12_24, "24");
        idleFor(0);
        assertHeaderTime("HH:mm");
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.TIME_12_24, "12");
        idleFor(0);
        assertHeaderTime("h:mm");
        // The second line is the date, in the EEE, MMM d pattern.
        String date = ((TextView) ((ViewGroup) laidOutList().getChildAt(0)).getChildAt(0)).getText().toString().split("\n")[1];
        assertEquals(android.text.format.DateFormat.format("EEE, MMM d", System.currentTimeMillis()).toString(), date);
        // A tap on the date opens the calendar app.
        tap(((ViewGroup) laidOutList().getChildAt(0)).getChildAt(0));
        // The calendar app opens through a selector intent with the calendar category, not through
        // a fixed package.
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
    }

    /** The calendar provider's instances: the events the test puts in (title, begin, end), whatever the query's window. */
    public static class TestCalendar extends android.content.ContentProvider {
        /**
         * Static, so a test fills it before the provider is set up and each query reads it; tests
         * clear it first.
         */
        static final List<Object[]> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows follow the projection's column order: title, begin and end come from the event
            // array, eventLocation is null and any other column is 0.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (Object[] event : events) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Index into the event array by column name, for example begin gives 1;
                    // columns the events lack give -1.
                    int column = Arrays.asList("title", "begin", "end").indexOf(projection[i]);
                    row[i] = column >= 0 ? event[column] : projection[i].equals("eventLocation") ? null : 0;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The app only queries this provider; the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String header() {
        // The clock row's text: time, then date, then any further lines.
        return ((TextView) ((ViewGroup) laidOutList().getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private void awaitHeader(String text) {
        // Waits up to 3 s; the assertion's message prints the header as it last was.
        for (int i = 0; i < 300 && !header().contains(text); i++) idleFor(10);
        assertTrue(header(), header().contains(text));
    }

    @Test
    public void anOwnersCalendarTipAsksForTheCalendarThenTheHeaderShowsTheNextEventInTheClocksFormat() throws Exception {
        // The event starts in an hour (3 600 000 ms) and lasts 30 minutes (1 800 000 ms).
        long begin = System.currentTimeMillis() + 3_600_000L;
        TestCalendar.events.clear();
        TestCalendar.events.add(new Object[]{"Standup", begin, begin + 1_800_000L});
        // Registers TestCalendar under the calendar authority, so the app's queries for instances
        // reach it.
        Robolectric.setupContentProvider(TestCalendar.class, android.provider.CalendarContract.AUTHORITY);
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.TIME_12_24, "24");
        ownPro("pro_lifetime", true);
        View tip = findText(laidOutList(), "See upcoming events on your home screen");
        // More is the tip's button, found among the tip text's siblings.
        findText((View) tip.getParent(), "More").performClick();
        idleFor(100);
        // Without the grant the header has no event; the system asks for the calendar.
        assertEquals(android.Manifest.permission.READ_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(header().contains("Standup"));
        // The permission is granted before the result is delivered, so checks made in the callback
        // see it granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        activity.onRequestPermissionsResult(5406, new String[]{android.Manifest.permission.READ_CALENDAR},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        awaitHeader("Standup · " + android.text.format.DateFormat.format("HH:mm", begin));
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.TIME_12_24, "12");
        // Switching to 12-hour time redraws the event time in the h:mm pattern.
        awaitHeader("Standup · " + android.text.format.DateFormat.format("h:mm", begin));
        // Once under way it says so.
        TestCalendar.events.set(0, new Object[]{"Standup", begin - 7_200_000L, begin});
        // Begin two hours back and end now, so the event is under way; notifyChange on the
        // calendar content URI makes the app query again.
        app.getContentResolver().notifyChange(android.provider.CalendarContract.CONTENT_URI, null);
        awaitHeader("Standup · Now");
    }

    @Test
    public void anOwnerTurningTheBatteryAndWeatherSettingsOnSeesTheBatteryLevelInTheHeader() throws Exception {
        // A sticky battery broadcast of level 42 on a scale of 100, so the header shows 42 %.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 42).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        ownPro("pro_lifetime", true);
        ActivityController<SettingsActivity> settings = openSettings();
        tap(findText(settings.get().getWindow().getDecorView(), "Battery"));
        // Enable on the Battery sheet turns the battery line on.
        tap(findText(shownSheet("Enable").getWindow().getDecorView(), "Enable"));
        // The weather turns on too, though no weather service is set.
        tap(findText(settings.get().getWindow().getDecorView(), "Weather"));
        tap(findText(shownSheet("Enable").getWindow().getDecorView(), "Enable"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("dralalio.launcher.key.WEATHER_ENABLED", false));
        settings.pause().stop().destroy();
        // The battery level sits on its own line after the clock text.
        awaitHeader("\nBattery 42 %");
    }

    @Test
    public void anOwnersHeaderShowsTheWeatherServiceForecastForTheSavedPlaceInTheChosenUnitsAndKeepsItWhenTheServiceIsGone() throws Exception {
        app.launcher.WeatherServer server = new app.launcher.WeatherServer();
        // Two places, each with its reading: 21.4 °C and clear sky for the first, 12 °C and
        // moderate rain for the second.
        server.put(48.85f, 2.35f, 21.4f, 800, "clear sky", "01d");
        server.put(51.51f, -0.13f, 12f, 501, "moderate rain", "10d");
        try {
            // The app finds its weather service through the backend setting, read at start.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dralalio.launcher.key.BACKEND_URL", server.url()).commit();
            restartProcess();
            ownPro("pro_lifetime", true);
            app.launcher.WeatherManager weather = KoinJavaComponent.get(app.launcher.WeatherManager.class);
            // A place is saved, so no device location is needed.
            weather.saveLocation(48.85, 2.35, "Paris");
            ActivityController<SettingsActivity> settings = openSettings();
            tap(findText(settings.get().getWindow().getDecorView(), "Weather"));
            tap(findText(shownSheet("Enable").getWindow().getDecorView(), "Enable"));
            settings.pause().stop().destroy();
            // This locale's units are Fahrenheit.
            awaitHeader("\n71° · clear sky");
            // 21.4 °C is 21.4 × 9 / 5 + 32 = 70.52 °F, shown above as 71°; the second place's 12
            // °C is 53.6 °F, shown as 54°.
            weather.saveLocation(51.51, -0.13, "London");
            awaitHeader("\n54° · moderate rain");
            // In metric units the same place shows 12°.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dralalio.launcher.key.USE_METRIC_UNITS", true).commit();
            awaitHeader("\n12° · moderate rain");
            // With the server stopped, the change of place cannot fetch, and the header keeps the
            // last forecast.
            server.stop();
            weather.saveLocation(48.85, 2.35, "Paris");
            idleFor(500);
            assertTrue(header(), header().endsWith("\n12° · moderate rain"));
        } finally {
            // Stopped again in finally, so a failure above still leaves no server running.
            server.stop();
        }
    }

    @Test
    public void anOwnerTurningTheWeatherOnWithoutAPlaceGetsTheDevicesLocationNamedByReverseGeocoding() throws Exception {
        app.launcher.WeatherServer server = new app.launcher.WeatherServer();
        server.put(48.85f, 2.35f, 21.4f, 800, "clear sky", "01d");
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dralalio.launcher.key.BACKEND_URL", server.url()).commit();
            restartProcess();
            ownPro("pro_lifetime", true);
            android.location.LocationManager locations = app.getSystemService(android.location.LocationManager.class);
            // Location is on, and the last network location lies at the coordinates of the
            // server's place.
            shadowOf(locations).setLocationEnabled(true);
            android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
            here.setLatitude(48.85);
            here.setLongitude(2.35);
            here.setTime(System.currentTimeMillis());
            shadowOf(locations).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, here);
            android.location.Address address = new android.location.Address(java.util.Locale.FRANCE);
            // The geocoder answers with this address, and its locality becomes the saved place
            // name.
            address.setLocality("Paris");
            shadowOf(KoinJavaComponent.<app.launcher.WeatherManager>get(app.launcher.WeatherManager.class).getGeocoder())
                    .setFromLocation(Arrays.asList(address));
            ActivityController<SettingsActivity> settings = openSettings();
            tap(findText(settings.get().getWindow().getDecorView(), "Weather"));
            tap(findText(shownSheet("Enable").getWindow().getDecorView(), "Enable"));
            idleFor(100);
            // The system asks for the location; the user allows it.
            android.app.Activity asked = shadowOf(settings.get()).getLastRequestedPermission() != null ? settings.get() : activity;
            // Either the settings screen or home may ask for the permission; whichever recorded
            // the request gets the result.
            assertEquals(android.Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            asked.onRequestPermissionsResult(5406, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
            // The name is saved off the main thread; the loop waits up to about 6 s.
            for (int i = 0; i < 300 && PreferenceManager.getDefaultSharedPreferences(app).getString("dralalio.launcher.key.WEATHER_LOCATION_NAME", null) == null; i++) {
                idleFor(10);
            }
            assertEquals("Paris", PreferenceManager.getDefaultSharedPreferences(app).getString("dralalio.launcher.key.WEATHER_LOCATION_NAME", null));
            settings.pause().stop().destroy();
            awaitHeader("\n71° · clear sky");
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPackAppAsksToApplyItsIconsAndOkSetsThePackWhoseIconsHomeShows() {
        installIconPack();
        // The pack's apply request names its package in the packageName extra.
        Intent apply = new Intent("dralalio.launcher.APPLY_ICONS").putExtra("packageName", "com.example.icons");
        ActivityController<dralalio.launcher.icon.ApplyIconPackActivity> asked = Robolectric.buildActivity(dralalio.launcher.icon.ApplyIconPackActivity.class, apply).setup();
        tap(findText(shownSheet("Apply this icon pack?").getWindow().getDecorView(), "Okay"));
        idleFor(100);
        assertEquals("com.example.icons", PreferenceManager.getDefaultSharedPreferences(app).getString("dralalio.launcher.key.ICON_PACK_PACKAGE", null));
        // Okay stores the pack and finishes the activity that asked.
        assertTrue(asked.get().isFinishing());
        // The pack maps Music to its orange dot; Notes, which it does not map, and Calendar, whose
        // drawable it lacks, keep their own icons.
        idleFor(100);
        // The pack's Music drawable is a GradientDrawable, and its colour is compared as an opaque
        // ARGB int.
        assertEquals(0xFFFF7A00, ((android.graphics.drawable.GradientDrawable) icon("Music")).getColor().getDefaultColor());
        for (String own : Arrays.asList("Notes", "Calendar")) {
            assertTrue(icon(own) != null && !(icon(own) instanceof android.graphics.drawable.GradientDrawable));
        }
    }

    /** Installs the test icon pack app, Icons (target/iconpack.apk). */
    private void installIconPack() {
        android.content.pm.PackageInfo pack = new android.content.pm.PackageInfo();
        pack.packageName = "com.example.icons";
        pack.applicationInfo = new android.content.pm.ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        pack.applicationInfo.nonLocalizedLabel = "Icons";
        // Both source directories point at the built pack file, so its resources can be loaded
        // from it; the install sends no broadcast.
        pack.applicationInfo.sourceDir = pack.applicationInfo.publicSourceDir = new java.io.File("target/iconpack.apk").getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(pack);
    }

    @Test
    public void theIconPackSettingListsTheInstalledPackAndChoosingItOrDefaultRedrawsHome() {
        installIconPack();
        ActivityController<SettingsActivity> settings = openSettings();
        tap(findText(settings.get().getWindow().getDecorView(), "Icon pack"));
        // Default, the built-in dots, the installed pack (not the other apps), more.
        List<String> rows = texts(shownSheet("Icons").getWindow().getDecorView());
        // Texts that are empty are dropped before comparing.
        rows.removeIf(String::isEmpty);
        assertEquals(Arrays.asList("Icon pack", "Default", "Dots", "Icons", "More"), rows);
        tap(findText(shownSheet("Icons").getWindow().getDecorView(), "Icons"));
        idleFor(100);
        assertEquals(0xFFFF7A00, ((android.graphics.drawable.GradientDrawable) icon("Music")).getColor().getDefaultColor());
        tap(findText(settings.get().getWindow().getDecorView(), "Icon pack"));
        // Default clears the stored pack package, so home draws the apps' own icons again.
        tap(findText(shownSheet("Icons").getWindow().getDecorView(), "Default"));
        idleFor(100);
        settings.pause().stop().destroy();
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("dralalio.launcher.key.ICON_PACK_PACKAGE", null));
        assertFalse(icon("Music") instanceof android.graphics.drawable.GradientDrawable);
    }

    @Test
    public void editIconOrNameOffersProToAFreeUserAndLetsAnOwnerGiveOneAppAPacksIconAndANameThatStay() throws Exception {
        tapAdvancedRow("Music", "Edit icon or name");
        View offer = shownSheet("Pro benefits").getWindow().getDecorView();
        // A free user's upgrade sheet has no Icon pack row.
        assertTrue(findText(offer, "Icon pack") == null);
        tap(findText(offer, "Cancel"));
        ownPro("pro_lifetime", true);
        installIconPack();
        tapAdvancedRow("Music", "Edit icon or name");
        tap(findText(shownSheet("Icon pack").getWindow().getDecorView(), "Icon pack"));
        tap(findText(shownSheet("Icons").getWindow().getDecorView(), "Icons"));
        idleFor(100);
        // Only Music takes the pack's orange dot; the launcher's pack stays the default.
        assertEquals(0xFFFF7A00, iconPixel("Music", 0.5f));
        // Notes is either not a bitmap icon or not orange at its centre; the && keeps iconPixel
        // from casting an icon that is not a bitmap.
        assertFalse(icon("Notes") instanceof app.launcher.BitmapIcon && iconPixel("Notes", 0.5f) == 0xFFFF7A00);
        tapAdvancedRow("Music", "Edit icon or name");
        Dialog sheet = shownSheet("Okay");
        ((EditText) findText(sheet.getWindow().getDecorView(), "Music")).setText("Tunes");
        // The name field started out holding the current label, Music, and was set to Tunes before
        // Okay.
        tap(findText(sheet.getWindow().getDecorView(), "Okay"));
        idleFor(100);
        // The renamed tile keeps its place, so the favourites are not re-sorted by the new name.
        assertEquals(Arrays.asList("Calendar", "Tunes", "Notes"), favourites());
        restartProcess();
        // After the restart the tile is found by its new name and still has the pack's icon.
        assertEquals(0xFFFF7A00, iconPixel("Tunes", 0.5f));
        // Default drops the app's icon, and an empty name gives back the app's own.
        tapAdvancedRow("Tunes", "Edit icon or name");
        tap(findText(shownSheet("Icon pack").getWindow().getDecorView(), "Icon pack"));
        tap(findText(shownSheet("Icons").getWindow().getDecorView(), "Default"));
        tapAdvancedRow("Tunes", "Edit icon or name");
        sheet = shownSheet("Okay");
        ((EditText) findText(sheet.getWindow().getDecorView(), "Tunes")).setText("");
        tap(findText(sheet.getWindow().getDecorView(), "Okay"));
        idleFor(100);
        // The emptied name gives Music back, and the tile returns to its own icon.
        assertEquals(Arrays.asList("Calendar", "Music", "Notes"), favourites());
        assertFalse(icon("Music") instanceof app.launcher.BitmapIcon && iconPixel("Music", 0.5f) == 0xFFFF7A00);
    }

    /** The icon drawn before the home tile's label. */
    private android.graphics.drawable.Drawable icon(String label) {
        return ((TextView) ((ViewGroup) tile(label)).getChildAt(0)).getCompoundDrawablesRelative()[0];
    }

    /**
     * Each pair is a sku and its offer title; the Pro screen lists each offer as its title, a dot
     * and the price.
     */
    private static final String[][] OFFERS = {{"pro_sub_yearly", "Yearly"}, {"pro_sub_monthly", "Monthly"}, {"pro_lifetime", "Lifetime"}};

    /** The store offers the three Pro products, each at €2. */
    private void offerPro() throws Exception {
        for (String[] offer : OFFERS) {
            // SkuDetails parsed from JSON, all typed as subscriptions and each at the same price.
            BillingConnection.offers.put(offer[0], new com.android.billingclient.api.SkuDetails(
                    "{\"productId\":\"" + offer[0] + "\",\"type\":\"subs\",\"title\":\"" + offer[1] + "\",\"price\":\"€2\"}"));
        }
    }

    @Test
    public void ctrlPAndTheProRowOpenTheProScreenWithTheStoresOffersWhereBuyingEndsNotBoughtAndTheUserStaysFree() throws Exception {
        offerPro();
        pressKey(KeyEvent.KEYCODE_P, KeyEvent.META_CTRL_ON);
        // The Pro screen shows every offer; Yearly is the one waited for.
        Dialog pro = shownSheet("Yearly · €2");
        for (String[] offer : OFFERS) assertTrue(findText(pro.getWindow().getDecorView(), offer[1] + " · €2") != null);
        findText(pro.getWindow().getDecorView(), "Lifetime · €2").performClick();
        // The purchase backend refuses the sku check: the purchase ends not completed.
        for (int i = 0; i < 200 && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Purchase not completed") == null; i++) {
            // Real sleeps as well as looper time, because the purchase check runs off the main
            // thread.
            Thread.sleep(10);
            idleFor(10);
        }
        shownSheet("Purchase not completed");
        // The user is still not Pro after the failed purchase.
        assertFalse(KoinJavaComponent.<DeviceInfo>get(DeviceInfo.class).isPro());
        // The options sheet's Pro row opens the same offers.
        assertTrue(tile("Calendar").performLongClick());
        tap(findText(shownSheet("Launcher Pro").getWindow().getDecorView(), "Launcher Pro"));
        shownSheet("Monthly · €2");
    }

    @Test
    public void theProScreenShowsAnExpiredSubscriptionsNoticeAnOwnedSubscriptionWithItsManageButtonAndAnOwnedPurchase() throws Exception {
        offerPro();
        // Stored but absent from the store: a yearly subscription that has lapsed and does not
        // make the user Pro.
        ownPro("pro_sub_yearly", false);
        assertFalse(KoinJavaComponent.<DeviceInfo>get(DeviceInfo.class).isPro());
        pressKey(KeyEvent.KEYCODE_P, KeyEvent.META_CTRL_ON);
        View page = shownSheet("Your subscription is cancelled.").getWindow().getDecorView();
        assertTrue(findText(page, "*Resubscribe to keep Pro.") != null);
        // The page follows the purchases: a subscription the store returns, whose store page the manage button opens.
        ownPro("pro_sub_monthly", true);
        // The screen updates in place; page is the same decor view that was read before.
        assertTrue(findText(page, "Launcher Pro is yours with your subscription.") != null);
        findText(page, "Manage subscription").performClick();
        idleFor(100);
        // The manage link ends with the sku and the app's package as query parameters.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("?sku=pro_sub_monthly&package=dralalio.launcher"));
        // The subscription is gone from the store; a one-time purchase is Pro for good.
        PurchaseController.store.clear();
        ownPro("pro_lifetime", true);
        // With the lifetime purchase in the store and the monthly subscription gone, the screen
        // shows ownership for good.
        assertTrue(findText(page, "Launcher Pro is yours for good.") != null);
    }

    @Test
    public void aNewIconShapeOrSizeRedrawsTheHomeIcons() {
        // A point 12 % in from the top-left corner, checked before and after the shape changes.
        assertTrue(iconPixel("Notes", 0.12f) != 0);
        // The icon's width before the change; at 120 % it must be 1.2 times this, within 2 px.
        int size = icon("Notes").getBounds().width();
        ActivityController<SettingsActivity> settings = openSettings();
        tap(findText(settings.get().getWindow().getDecorView(), "Icon shape"));
        // The shape sheet is found by its current choice, Squircle, and Circle is tapped on it.
        tap(findText(shownSheet("Squircle").getWindow().getDecorView(), "Circle"));
        idleFor(100);
        tap(findText(settings.get().getWindow().getDecorView(), "Icon size"));
        tap(findText(shownSheet("120 %").getWindow().getDecorView(), "120 %"));
        idleFor(100);
        settings.pause().stop().destroy();
        // The squircle covered that corner; the circle leaves it clear.
        assertEquals(0, iconPixel("Notes", 0.12f));
        assertEquals(size * 1.2f, icon("Notes").getBounds().width(), 2f);
        restartProcess();
        assertEquals(size * 1.2f, icon("Notes").getBounds().width(), 2f);
    }

    /** The pixel of the tile's icon at the fraction of its size from the top left corner. */
    private int iconPixel(String label, float at) {
        // Throws if the icon is not a BitmapIcon; at 0.5 reads the centre pixel.
        android.graphics.Bitmap bitmap = ((app.launcher.BitmapIcon) icon(label)).bitmap;
        return bitmap.getPixel((int) (bitmap.getWidth() * at), (int) (bitmap.getHeight() * at));
    }

    @Test
    public void aPurchaseTheStoreReturnsIsStoredButTheRefusingBackendLeavesTheUserFree() throws Exception {
        // An unacknowledged, auto-renewing yearly purchase, put in the store before the restart so
        // the start-up sync finds it.
        PurchaseController.store.add(new com.android.billingclient.api.Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"pro_sub_yearly\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":false,\"autoRenewing\":true}", "signature"));
        try {
            restartProcess();
            DeviceInfo deviceInfo = KoinJavaComponent.get(DeviceInfo.class);
            // Waits up to about 6 s, with real sleeps, for the backend check to record an error.
            for (int i = 0; i < 300 && deviceInfo.getStatus().getLastError() == null; i++) {
                Thread.sleep(10);
                idleFor(10);
            }
            // The row is stored even though verification failed.
            List<Purchase2> rows = deviceInfo.getStatus().getRepository().getDao().getAll();
            assertEquals(1, rows.size());
            assertEquals("pro_sub_yearly", rows.get(0).getSku());
            // Purchased and auto-renewing, not acknowledged: the backend refused to verify it.
            assertEquals(0x41, rows.get(0).getFlags());
            assertTrue(deviceInfo.getStatus().getLastError() != null);
            assertFalse(deviceInfo.isPro());
        } finally {
            PurchaseController.store.clear();
        }
    }

    @Test
    public void optingInQueuesTheReportAndRequestMyDataShowsTheBackendsLinkOrItsRefusal() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings();
        tap(findText(settings.get().getWindow().getDecorView(), "Digital wellbeing research"));
        // The research sheet's Device usage row opts in.
        tap(findText(shownSheet("Device usage").getWindow().getDecorView(), "Device usage"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("dralalio.launcher.key.ADVANCED_USAGE_ANALYTICS_ENABLED", false));
        // Leaving home queues the report.
        controller.pause();
        // Pausing the home activity enqueues exactly one unique work under this name.
        assertEquals(1, androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("CustomIconUploadWork.OneTime").get().size());
        controller.resume();
        java.io.File reports = new java.io.File(app.getFilesDir(), "firestore/usage_reports");
        // Both servers read the report folder the app writes; they differ only in their second
        // argument, 0 and 3600.
        app.launcher.TakeoutServer server = new app.launcher.TakeoutServer(reports, 0);
        app.launcher.TakeoutServer late = new app.launcher.TakeoutServer(reports, 3600);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dralalio.launcher.key.BACKEND_URL", server.url()).commit();
            // Before any upload, the backend has nothing for this device.
            assertEquals("No data about you has been processed.", requestMyData());
            // Once the report was uploaded, as the queued work does, the backend answers its link.
            KoinJavaComponent.<app.launcher.UsageReportUploader>get(app.launcher.UsageReportUploader.class).upload();
            // The upload is called directly instead of waiting for the queued work.
            assertEquals("Open the link to view the data collected about your device.", requestMyData());
            // Its Open link shows what the backend recorded under the report id.
            assertEquals(server.url() + "/takeout/" + server.requests.keySet().iterator().next(), shadowOf(app).getNextStartedActivity().getDataString());
            // A backend whose clock is an hour ahead refuses the request.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dralalio.launcher.key.BACKEND_URL", late.url()).commit();
            // The new backend setting takes effect on the next request, with no restart.
            assertEquals("Your device clock is not in sync. Set the date and time automatically, then try again.", requestMyData());
        } finally {
            server.stop();
            late.stop();
        }
        settings.pause().stop().destroy();
    }

    /** Taps Request my data in the analytics sheet on top and gives the message of the dialog that answers it, which it then closes. */
    private String requestMyData() throws InterruptedException {
        // Counts the dialogs shown so far, so only dialogs shown after the tap are read as
        // answers.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Request my data"));
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            idleFor(10);
            for (Dialog answer : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
                // Its texts are the title, the message and the buttons; the last one closes it.
                List<String> texts = texts(answer.getWindow().getDecorView());
                // An answer is recognized by its title; other dialogs are passed over.
                if (answer.isShowing() && Arrays.asList("Request my data", "Your data is ready").contains(texts.get(0))) {
                    // On a ready answer, Open link starts the viewer, whose intent the caller then
                    // reads; on any other answer the last button closes the dialog.
                    if (texts.get(0).equals("Your data is ready")) tap(findText(answer.getWindow().getDecorView(), "Open link"));
                    else tap(findText(answer.getWindow().getDecorView(), texts.get(texts.size() - 1)));
                    idleFor(100);
                    // The second text is the answer's message.
                    return texts.get(1);
                }
            }
        }
        // After 300 rounds of about 20 ms each, some 6 s, with no answer, the test fails.
        throw new AssertionError("no answer");
    }

    private static List<String> texts(View view) {
        // Collects the text of every TextView depth-first in child order, empty texts included.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    @Test
    public void theWeatherBatteryFontSettingsLetAFreeUserOnlyKeepThemOffOrSeePro() {
        ActivityController<SettingsActivity> settings = openSettings();
        // Each of the three rows opens a sheet on which Keep disabled leaves the setting off for a
        // free user.
        for (String row : Arrays.asList("Weather", "Battery", "Hybrid font")) {
            tap(findText(settings.get().getWindow().getDecorView(), row));
            tap(findText(shownSheet("Keep disabled").getWindow().getDecorView(), "Keep disabled"));
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("dralalio.launcher.key.WEATHER_ENABLED", false));
        // The Pro font's dialog offers a free user Pro in place of Apply.
        tap(findText(settings.get().getWindow().getDecorView(), "Pro font"));
        // The preview sentence identifies the font dialog.
        List<String> font = texts(shownSheet("The quick brown fox jumps over the lazy dog").getWindow().getDecorView());
        assertTrue(font.toString(), font.contains("Pro benefits") && !font.contains("Apply"));
        settings.pause().stop().destroy();
    }

    @Test
    public void theProFontAnOwnerAppliesIsTheHomeLabelsTypefaceOnceHomeStartsAgain() throws Exception {
        ownPro("pro_lifetime", true);
        ActivityController<SettingsActivity> settings = openSettings();
        tap(findText(settings.get().getWindow().getDecorView(), "Pro font"));
        tap(findText(shownSheet("Apply").getWindow().getDecorView(), "Apply"));
        settings.pause().stop().destroy();
        // Back on home, the activity starts again for the font.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        // restartProcess builds the new activity; the typeface then comes from the app's font
        // manager.
        restartProcess();
        android.graphics.Typeface font = KoinJavaComponent.<LauncherContext>get(LauncherContext.class).fontManager.typeface;
        assertTrue(font != null);
        // The label has the very same Typeface instance, not merely an equal one.
        assertSame(font, ((TextView) ((ViewGroup) tile("Notes")).getChildAt(0)).getTypeface());
    }

    @Test
    public void theWorkAppsTilePausesAManagedProfileAndTurnsItOnAgainAndTheListsFollow() {
        // User 10 is added as a managed profile of user 0, named Work.
        shadowOf(app.getSystemService(UserManager.class)).addProfile(0, 10, "Work", UserInfo.FLAG_MANAGED_PROFILE);
        // Mail is installed for the work profile only.
        Start.installLaunchableApp(app, "com.example.mail", "Mail", UserHandle.of(10));
        restartProcess();
        // Waiting for six entries makes sure that Mail and the toggle have both loaded.
        assertTrue(labels(allAppsEntries(6)).containsAll(Arrays.asList("Mail", "Pause work apps")));
        findText(laidOutList(), "Pause work apps").performClick();
        // Pausing takes Mail off the list; the loop waits until it is gone.
        for (int i = 0; i < 200 && labels(allAppsEntries(5)).contains("Mail"); i++) idleFor(10);
        assertTrue(app.getSystemService(UserManager.class).isQuietModeEnabled(UserHandle.of(10)));
        assertFalse(labels(allAppsEntries(5)).contains("Mail"));
        findText(laidOutList(), "Turn on work apps").performClick();
        for (int i = 0; i < 200 && !labels(allAppsEntries(6)).contains("Mail"); i++) idleFor(10);
        assertTrue(labels(allAppsEntries(6)).containsAll(Arrays.asList("Mail", "Pause work apps")));
        // Not the default home app: the toggle only says so.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, HomeActivity.class));
        // When the launcher is not the default home, the toggle only shows a toast and quiet mode
        // stays off.
        findText(laidOutList(), "Pause work apps").performClick();
        assertEquals("Shortcuts only work while Launcher is your default home app.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSystemService(UserManager.class).isQuietModeEnabled(UserHandle.of(10)));
    }

    private static List<CharSequence> labels(List<AppEntry> entries) {
        List<CharSequence> labels = new ArrayList<>();
        for (AppEntry entry : entries) labels.add(entry.getLabel());
        return labels;
    }

    @Test
    @Config(shadows = RecordingLauncherApps.class)
    public void anAppsShortcutIsListedInItsPopUpPageAndLaunchesFromThePopUp() throws Exception {
        // A shortcut of the Calendar package, which the launcher finds through LauncherApps.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(app.createPackageContext("com.example.calendar", 0), "new-event")
                .setShortLabel("New event").setIntent(new Intent(Intent.ACTION_INSERT)).build();
        // Marked dynamic, like a shortcut the app published at run time.
        shortcut.addFlags(ShortcutInfo.FLAG_DYNAMIC);
        shadowOf(app.getSystemService(LauncherApps.class)).addDynamicShortcut(shortcut);
        createPopUp("Calendar", "Plans");
        holdOnThePopUpPage("New event");
        tile("Plans").performClick();
        View popUp = shadowOf(app).getLatestPopupWindow().getContentView();
        findText(popUp, "New event").performClick();
        // RecordingLauncherApps records each shortcut it starts as package/id.
        assertEquals(Arrays.asList("com.example.calendar/new-event"), RecordingLauncherApps.started);
    }

    /** Checks the shortcut on the page picking a new pop-up's apps, and leaves the page once the pop-up holds it. */
    private void holdOnThePopUpPage(String shortcut) {
        // The page lists the app's shortcut once it has loaded it: wait up to 2 s.
        for (int i = 0; i < 200 && findText(laidOutList(), shortcut) == null; i++) idleFor(10);
        findText(laidOutList(), shortcut).performClick();
        // It is stored off the main thread before the pop-up holds it: wait up to 2 s.
        AppListSection page = (AppListSection) ((AppComponent) LauncherApplication.get(app)).contentNavigator.current.getValue();
        // Two items: the app the pop-up was made from and the checked shortcut.
        for (int i = 0; i < 200 && page.update.items.size() < 2; i++) idleFor(10);
        // Back stores the pop-up and returns home.
        activity.onBackPressed();
        idleFor(100);
    }

    @Test
    public void theRestartActionRestartsTheActivityWithTheNewSetting() {
        // Forces the German locale, which the restarted activity must pick up.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dralalio.launcher.key.FORCED_LOCALE", "de").commit();
        // Quick action 100, "Restart Launcher".
        KoinJavaComponent.<AppLookup>get(AppLookup.class).getItem(100)
                .launch((LauncherContext) LauncherApplication.get(app), activity.fab, null, null);
        idleFor(100);
        // The controller now holds a new activity instance.
        HomeActivity restarted = controller.get();
        assertTrue(restarted != activity);
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void switchingTheClockOffInTheSettingsTakesItOffHomeOnReturnAndHidingTheStatusBarNeedsPro() throws Exception {
        TextView header = (TextView) ((ViewGroup) laidOutList().getChildAt(0)).getChildAt(0);
        // With the clock on, the header has more than one line.
        assertTrue(header.getText().toString().contains("\n"));
        ActivityController<SettingsActivity> settings = openSettings();
        // Home is paused and stopped while settings shows, as when the user leaves home.
        controller.pause().stop();
        View clock = findText(settings.get().getWindow().getDecorView(), "Clock");
        tap(clock);
        idleFor(0);
        // The row now says Off.
        View row = findText(settings.get().getWindow().getDecorView(), "Clock");
        // The row's second child is its value text.
        assertEquals("Off", ((TextView) ((ViewGroup) row.getParent()).getChildAt(1)).getText().toString());
        tap(findText(settings.get().getWindow().getDecorView(), "Hide status bar"));
        idleFor(0);
        settings.pause().stop().destroy();
        // Back on home, through restart then resume, the header is rebuilt without the clock.
        controller.restart().resume();
        idleFor(100);
        header = (TextView) ((ViewGroup) laidOutList().getChildAt(0)).getChildAt(0);
        // Without the clock the header is a single line.
        assertFalse(header.getText().toString().contains("\n"));
        // The setting is on, but a free user keeps the status bar.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("dralalio.launcher.key.HIDE_STATUS_BAR", false));
        assertFalse(activity.getHideStatusBar());
        // Owning Pro hides it at once.
        ownPro("pro_lifetime", true);
        // ownPro runs the sync and idles, and the bar is then hidden without a restart.
        assertTrue(activity.getHideStatusBar());
    }

    @Test
    public void theLockSettingTurnsTheDoubleTapOnAndItLocksThroughTheAccessibilityServiceOrAsksForIt() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings();
        tap(findText(settings.get().getWindow().getDecorView(), "Lock screen"));
        tap(findText(shownSheet("I understand").getWindow().getDecorView(), "I understand"));
        settings.pause().stop().destroy();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false));
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The service is off: a double tap on the empty home screen asks for it again.
        doubleTapHome();
        // The service is still off, so the double tap shows the same explanation again.
        assertTrue(shownSheet("I understand").isShowing());
        shownSheet("I understand").dismiss();
        // The root workaround: the shell finds no root, so the same prompt shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND", true).commit();
        doubleTapHome();
        // The shell answers from its own thread.
        for (int i = 0; i < 300 && !ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idleFor(10);
        }
        assertTrue(shownSheet("I understand").isShowing());
        shownSheet("I understand").dismiss();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND", false).commit();
        // A set-up service is registered through its weak instance reference, as if the user had
        // enabled it, and finally clears the reference so later tests see no service.
        dralalio.launcher.lock_screen.LockScreenService service = Robolectric.setupService(dralalio.launcher.lock_screen.LockScreenService.class);
        dralalio.launcher.lock_screen.LockScreenService.setInstanceRef(new java.lang.ref.WeakReference<>(service));
        try {
            doubleTapHome();
            // The double tap performs the lock-screen global action exactly once.
            assertEquals(Arrays.asList(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());
        } finally {
            dralalio.launcher.lock_screen.LockScreenService.setInstanceRef(null);
        }
    }

    /** Taps twice, 100 ms apart, on the home list's empty space at its bottom. */
    private void doubleTapHome() {
        RecyclerView list = laidOutList();
        long start = android.os.SystemClock.uptimeMillis();
        for (long at : new long[]{start, start + 100}) {
            // Down and up at (500, 1900), near the bottom of the 1920 px list where no row is;
            // each tap lasts 20 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 500, 1900, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 500, 1900, 0));
        }
        idleFor(0);
    }

    /** Ctrl+S on home, and the settings screen it starts. */
    private ActivityController<SettingsActivity> openSettings() {
        pressKey(KeyEvent.KEYCODE_S, KeyEvent.META_CTRL_ON);
        // Builds the settings activity from the intent that Ctrl+S started; callers destroy it
        // themselves.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Drags a finger on the home list from y by dy in five steps of 10 ms, then lifts it. */
    private void drag(float y, float dy) {
        RecyclerView list = laidOutList();
        long start = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 500, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five equal steps of y + dy × i / 5, for example 312, 324 and so on up to 360 for y
            // 300 and dy 60.
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, 500, y + dy * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, 500, y + dy, 0));
        idleFor(0);
    }

    @Test
    @Config(shadows = RecordingStatusBarManager.class)
    public void aFastFlingDownOnTheListOpensTheShadeAndASlowDragDoesNot() {
        // A static counter on the status-bar-manager shadow, reset because it outlives tests.
        RecordingStatusBarManager.expanded = 0;
        // 60 px in 50 ms, 1.2 px per ms, is too slow; 900 px in 50 ms, 18 px per ms, opens the
        // shade once.
        drag(300, 60);
        assertEquals(0, RecordingStatusBarManager.expanded);
        drag(300, 900);
        assertEquals(1, RecordingStatusBarManager.expanded);
    }

    /** Sets a wallpaper of one colour, and the system tells the wallpaper's colours to their listeners. */
    private void setWallpaper(int color) throws Exception {
        // A 64 by 64 bitmap filled with the one colour.
        Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(color);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        manager.setBitmap(wallpaper);
        // The manager's hidden globals object takes colour changes, and calling its listener
        // method by reflection delivers the change for the system wallpaper.
        Object globals = ReflectionHelpers.getStaticField(WallpaperManager.class, "sGlobals");
        ReflectionHelpers.callInstanceMethod(globals, "onWallpaperColorsChanged",
                ReflectionHelpers.ClassParameter.from(WallpaperColors.class, WallpaperColors.fromBitmap(wallpaper)),
                ReflectionHelpers.ClassParameter.from(int.class, WallpaperManager.FLAG_SYSTEM),
                ReflectionHelpers.ClassParameter.from(int.class, 0));
        // The colours are read off the main thread: wait up to 2 s for the home screen to follow.
        HomeActivity before = controller.get();
        // A colour change makes the home activity finish; the loop waits up to 2 s for that.
        for (int i = 0; i < 200 && !before.isFinishing(); i++) idleFor(10);
    }

    /** The colour of a favourite's label on the home screen, once the home screen is (re)built. */
    private int labelColor() {
        // If a restart intent was started, a new controller and activity are built from it and
        // replace the test's fields.
        Intent restart = shadowOf(app).getNextStartedActivity();
        if (restart != null) {
            controller = Robolectric.buildActivity(HomeActivity.class, restart).setup();
            activity = controller.get();
            idleFor(100);
        }
        // Music's label colour, read after layout.
        return ((TextView) HomeActivityTest.findText(laidOutList(), "Music")).getCurrentTextColor();
    }

    @Test
    public void aLightWallpaperGivesDarkHomeTextAndADarkOneLightText() throws Exception {
        setWallpaper(Color.WHITE);
        // Luminance below 0.5 means dark text on the white wallpaper; above 0.5, light text on the
        // black one.
        assertTrue(Color.luminance(labelColor()) < 0.5f);
        setWallpaper(Color.BLACK);
        assertTrue(Color.luminance(labelColor()) > 0.5f);
    }

    @Test
    public void theExpiredBuildShowsTheUpdatePromptWhoseButtonOpensTheStoreOrTheReleasesLink() {
        View update = findText(laidOutList(), "Update");
        assertTrue(findText(laidOutList(), "An update is available") != null);
        // No store app: the releases link.
        update.performClick();
        assertEquals("https://releases.example/launcher/releases", shadowOf(app).getNextStartedActivity().getDataString());
        // With the store installed, its page.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        // A store activity that takes VIEW intents with the market scheme and the details host, so
        // the update intent resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addDataScheme("market");
        details.addDataAuthority("details", null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, details);
        // The same button now opens the store's details page for this package.
        update.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(store, page.getComponent());
        assertEquals("market://details?id=dralalio.launcher", page.getDataString());
    }

    @Test
    public void installingTheSearchAppShowsItsProPromotionWhoseSheetKeepsItDisabledForAFreeUser() {
        assertEquals(null, findText(laidOutList(), "Search app integration comes with Pro"));
        Start.installLaunchableApp(app, "ninja.sesame.app.edge", "Sesame");
        // The broadcast tells the launcher of the new package, and the launcher adds its promotion
        // tip.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:ninja.sesame.app.edge")));
        idleFor(100);
        assertTrue(findText(laidOutList(), "Search app integration comes with Pro") != null);
        findText(laidOutList(), "More").performClick();
        // For a free user the sheet offers Pro, not the integration's switch.
        Dialog sheet = shownSheet("Pro benefits");
        assertTrue(findText(sheet.getWindow().getDecorView(), "Enable") == null);
        tap(findText(sheet.getWindow().getDecorView(), "Keep disabled"));
        idleFor(100);
        // Keep disabled also takes the tip off home.
        assertEquals(null, findText(laidOutList(), "Search app integration comes with Pro"));
    }

    @Test
    public void anOwnerEnablesTheSearchAppIntegrationWhoseShortcutShowsInSearchForItsWordsAndLaunches() throws Exception {
        enableTheSearchAppWithAShortcutForNotes();
        // Typing on home opens search, where the search app's shortcut matches by its label.
        type("groc");
        assertEquals(Arrays.asList("Groceries list", "Search for more apps"), searchResults());
        tap(findText(laidOutList(), "Groceries list"));
        assertEquals("notes://groceries", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPopUpMadeFromAnAppOffersTheSearchAppsShortcutForItWhichItHoldsAndLaunches() throws Exception {
        enableTheSearchAppWithAShortcutForNotes();
        // Notes is the shortcut's package, so the picking page of a pop-up made from Notes offers
        // the shortcut.
        createPopUp("Notes", "Lists");
        holdOnThePopUpPage("Groceries list");
        tile("Lists").performClick();
        tap(findText(shadowOf(app).getLatestPopupWindow().getContentView(), "Groceries list"));
        assertEquals("notes://groceries", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** An owner turns the search app's integration on from its tip; the search app has a shortcut for Notes. */
    private void enableTheSearchAppWithAShortcutForNotes() throws Exception {
        ownPro("pro_lifetime", true);
        Start.installLaunchableApp(app, "ninja.sesame.app.edge", "Sesame");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:ninja.sesame.app.edge")));
        idleFor(100);
        // Scrolls the home list 600 px at a time, up to 20 times, until the tip has a view.
        for (int i = 0; i < 20 && findText(laidOutList(), "Connect your search app") == null; i++) laidOutList().scrollBy(0, 600);
        // More sits on the tip's own row, next to its text.
        findText((View) findText(laidOutList(), "Connect your search app").getParent(), "More").performClick();
        tap(findText(shownSheet("Enable").getWindow().getDecorView(), "Enable"));
        idleFor(100);
        // A search-app shortcut for Notes whose one action views the groceries link, added to the
        // static list the app reads its shortcuts from.
        ninja.sesame.lib.bridge.v1.SesameShortcut shortcut = new ninja.sesame.lib.bridge.v1.SesameShortcut();
        shortcut.id = "groceries";
        shortcut.packageName = "com.example.notes";
        shortcut.plainLabel = "Groceries list";
        ninja.sesame.lib.bridge.v1.ShortcutAction action = new ninja.sesame.lib.bridge.v1.ShortcutAction();
        action.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("notes://groceries"));
        shortcut.actions = Arrays.asList(action);
        ninja.sesame.lib.bridge.v1.SesameFrontend.shortcuts.add(shortcut);
        // Back to the top, so later lookups see the first rows.
        laidOutList().scrollToPosition(0);
    }

    @Test
    public void withAnotherDefaultHomeTheSetAsDefaultTipOpensTheHomeChooser() {
        assertEquals(null, findText(laidOutList(), "Set Launcher as your home app"));
        // Another launcher becomes the default home; the launcher's next check sees it.
        ComponentName other = new ComponentName("com.example.otherhome", "com.example.otherhome.Home");
        // Another home activity with the MAIN, HOME and DEFAULT filter, made the preferred home
        // over this launcher.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY,
                new ComponentName[]{other, new ComponentName(app, HomeActivity.class)}, other);
        // The check runs once a day: resuming again the same day shows nothing new.
        controller.pause().resume();
        idleFor(0);
        assertEquals(null, findText(laidOutList(), "Set Launcher as your home app"));
        // A new process runs the check again, and the tip now shows.
        restartProcess();
        View tip = findText(laidOutList(), "Set Launcher as your home app");
        ((ViewGroup) tip.getParent()).getChildAt(1).performClick();
        assertEquals(android.provider.Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** The texts of the tips on the home list, in their order. */
    private List<String> tips() {
        List<String> tips = new ArrayList<>();
        for (HomeItem row : ((ItemAdapter) activity.workspace.getRecyclerView().getAdapter()).getList()) {
            if (row instanceof PromptFactory.Tile) tips.add(((PromptFactory.Tile) row).text.toString());
        }
        return tips;
    }

    @Test
    public void owningProBringsTheProTipsAndTakesTheProRowsAway() throws Exception {
        List<CharSequence> labels = new ArrayList<>();
        // Six entries, among them the launcher's Pro row, which a free user sees in all apps.
        for (AppEntry entry : allAppsEntries(6)) labels.add(entry.getLabel());
        assertTrue(labels.contains("Launcher Pro"));
        pages.goHome();
        idleFor(0);
        // A yearly subscription in the store makes the user Pro.
        ownPro("pro_sub_yearly", true);
        assertTrue(tips().containsAll(Arrays.asList("See upcoming events on your home screen",
                "Show the weather on your home screen", "Your music, one tap away")));
        labels.clear();
        // One entry fewer once Pro is owned: the Pro row is gone.
        for (AppEntry entry : allAppsEntries(5)) labels.add(entry.getLabel());
        assertFalse(labels.contains("Launcher Pro"));
        pages.goHome();
        idleFor(0);
        assertTrue(tile("Calendar").performLongClick());
        assertTrue(findText(shownSheet("App info").getWindow().getDecorView(), "Launcher Pro") == null);
    }

    @Test
    public void theSettingsTipOpensTheSettings() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("dralalio.launcher.key.ONBOARDING_FLAGS", 3000L - 512 + 64).commit();
        // The restart makes start-up read the new onboarding flags.
        restartProcess();
        View tip = findText(laidOutList(), "Long-press the empty space to open settings.");
        findText((View) tip.getParent(), "Great").performClick();
        idleFor(100);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFewTipsBringTheirTipsInOrderAndATipActedOnStaysGoneAfterARestart() {
        // A first boot: no tip done but those the launcher starts with.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("dralalio.launcher.key.ONBOARDING_FLAGS", 3000L).commit();
        restartProcess();
        // At first only the update prompt and the tips bundle show.
        assertEquals(Arrays.asList("An update is available", "A few tips to get started"), tips());
        // Show me how opens the bundle, which its own tips replace.
        findText(laidOutList(), "Show me how").performClick();
        idleFor(0);
        List<String> tips = tips();
        assertFalse(tips.contains("A few tips to get started"));
        int hide = tips.indexOf("Tidy up your app list?");
        int alphabet = tips.indexOf("The alphabet can be moved to the left side.");
        // The hide-apps tip comes after the first tip and before the alphabet tip.
        assertTrue(0 < hide && hide < alphabet);
        // This is the first Okay on the laid-out list; the asserts show it belongs to the alphabet
        // tip.
        findText(laidOutList(), "Okay").performClick();
        idleFor(0);
        assertFalse(tips().contains("The alphabet can be moved to the left side."));
        restartProcess();
        // The dismissal is stored, so after the restart that tip stays gone while the hide-apps
        // tip, never acted on, remains.
        assertFalse(tips().contains("The alphabet can be moved to the left side."));
        assertTrue(tips().contains("Tidy up your app list?"));
    }
}
