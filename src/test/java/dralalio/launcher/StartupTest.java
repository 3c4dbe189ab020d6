/*
 * Tests the app's start-up under Robolectric: a first boot, migration from an older stored
 * version, a rejected boot state and a database upgrade. Before each test, newProcess clears the
 * statics of LauncherApplication and AppInitializer, so each test behaves like a new process.
 * start(Application) initializes the app through the companion and fetches the component. It then
 * polls the main looper until the stored version reads 505. Both helpers are public and static, so
 * other tests can start the app the same way; teardown terminates the application.
 */
package dralalio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launcher.AppComponent;
import app.launcher.AppInitializer;
import app.launcher.AsyncTasks;
import app.launcher.GestureComponents;
import app.launcher.ItemDatabase;
import app.launcher.LayoutMetrics;
import app.launcher.SearchDependencies;
import app.launcher.WeatherManager;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.widget.WidgetManager;

/** J01: the manifest's Application builds the app on first use, through AppStartup and the Koin modules. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Preference keys the start-up writes: after a first boot BOOT_STATE holds 1, and a stored 2
     * makes get throw.
     */
    private static final String BOOT_STATE = "dralalio.launcher.key.BOOT_STATE";
    private static final String VERSION_NAME = "dralalio.launcher.key.VERSION_NAME";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Cleared before each test, or the values left by an earlier test in the same JVM would
        // remain.
        newProcess();
    }

    /** Each test is a new process start: the statics of an earlier test's process go. */
    public static void newProcess() {
        LauncherApplication.initialized = false;
        LauncherApplication.pendingStartup = null;
        LauncherApplication.instance = null;
        AppInitializer.sInstance = null;
    }

    @After
    public void tearDown() {
        app.onTerminate();
    }

    private AppComponent start() {
        return start(app);
    }

    /** Starts the app as the manifest does and waits for the start-up's end. */
    public static AppComponent start(Application app) {
        // initialize must come before get; unknownBootStateFails calls get alone.
        LauncherApplication.Companion.initialize(app);
        AppComponent component = LauncherApplication.get(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The start-up's steps run on background threads and post back to the main looper: wait up to 10 s.
        for (int i = 0; i < 1000 && prefs.getInt(VERSION_NAME, 0) != 505; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait becomes an AssertionError, so the test fails instead of
                // going on with a partial start-up.
                throw new AssertionError(e);
            }
        }
        return component;
    }

    @Test
    public void firstBootSetsUpTheWorkspace() {
        // A fresh set of preferences is the precondition for taking the first-boot path.
        assertFalse(prefs.contains(BOOT_STATE));
        AppComponent component = start();
        assertNotNull(component);
        assertEquals(1, prefs.getInt(BOOT_STATE, 0));
        assertEquals(505, prefs.getInt(VERSION_NAME, 0));
        // What the activities inject resolves from the one container the start-up began.
        assertNotNull(KoinJavaComponent.get(ItemDatabase.class));
        assertNotNull(KoinJavaComponent.get(WeatherManager.class));
        assertNotNull(KoinJavaComponent.get(AsyncTasks.class));
        assertNotNull(KoinJavaComponent.get(LayoutMetrics.class));
        assertNotNull(KoinJavaComponent.get(SearchDependencies.class));
        assertNotNull(KoinJavaComponent.get(GestureComponents.class));
        assertNotNull(KoinJavaComponent.get(WidgetManager.class));
    }

    @Test
    public void olderVersionRunsTheMigrationSteps() {
        // commit writes synchronously, so the older version and the two flags are stored before
        // start reads them.
        prefs.edit().putInt(BOOT_STATE, 1).putInt(VERSION_NAME, 400)
                .putBoolean("dralalio.launcher.key.USE_ROUND_ICONS", true)
                .putBoolean("dralalio.launcher.key.WALLPAPER_IS_PRIMARY_TEXT_COLOR_LIGHT", true).commit();
        start();
        assertEquals(505, prefs.getInt(VERSION_NAME, 0));
        // Going from version 400 to 505 runs the migration, which removes both of these keys.
        assertFalse(prefs.contains("dralalio.launcher.key.USE_ROUND_ICONS"));
        assertFalse(prefs.contains("dralalio.launcher.key.WALLPAPER_IS_PRIMARY_TEXT_COLOR_LIGHT"));
    }

    @Test
    public void unknownBootStateFails() {
        prefs.edit().putInt(BOOT_STATE, 2).commit();
        // A stored boot state of 2 makes get throw IllegalStateException without initialize being
        // called.
        assertThrows(IllegalStateException.class, () -> LauncherApplication.get(app));
    }

    /** J39: a version 2 database loses, on its upgrade, the stale feed rows (section 0, id 9, not item type 0) and keeps the rest. */
    @Test
    public void upgradingAVersion2DatabaseDeletesOnlyTheStaleFeedRows() {
        // The file is built under another name and renamed only after it is closed at version 2,
        // so Database opens a complete old file and upgrades it.
        java.io.File file = app.getDatabasePath("old-" + dralalio.launcher.savesystem.Database.NAME);
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE Feed (type INTEGER NOT NULL, id INTEGER NOT NULL, item_type INTEGER NOT NULL)");
        // Row (0, 9, 1) is section 0, id 9 and item type 1, so it is stale and goes. Row (0, 9, 0)
        // has item type 0, and row (3, 9, 1) is in section 3, so both stay.
        old.execSQL("INSERT INTO Feed VALUES (0, 9, 1), (0, 9, 0), (3, 9, 1)");
        old.setVersion(2);
        old.close();
        file.renameTo(app.getDatabasePath(dralalio.launcher.savesystem.Database.NAME));
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (app.launcher.FeedSettings.Entry entry : new dralalio.launcher.savesystem.Database(app).appItems().findAll()) {
            // The expected strings show that itemId reads as the id and the item type joined by a
            // bar, so row (3, 9, 1) prints as 3/9|1.
            rows.add(entry.sectionIndex + "/" + entry.itemId);
        }
        // The list comparison also checks that the rows come back in their inserted order.
        assertEquals(java.util.Arrays.asList("0/9|0", "3/9|1"), rows);
    }
}
