/*
 * Robolectric tests of AddItemActivity, driven by a pin request built through reflection. The
 * request wraps a dynamic proxy of the hidden IPinItemRequest interface, and the proxy counts each
 * accept call in accepted. Each test starts from a freshly started launcher in setUp. Shortcut
 * tests press the sheet's callbacks or its dialog button. Widget tests first go through pinWidget,
 * which plays out the system's bind-permission round trip, then use the home widget's options
 * sheet to remove, replace or resize it. Background work is awaited by idling the main looper and
 * sleeping in bounded loops. newProcess restarts the launcher so a test can check what persisted.
 */
package dralalio.launcher.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.launcher.BaseShortcutItem;
import app.launcher.ItemRepository;
import androidx.recyclerview.widget.RecyclerView;
import dralalio.launcher.HomeActivityTest;
import dralalio.launcher.ui.HomeActivity;
import app.launcher.ShortcutEntity;
import app.launcher.LauncherContext;
import app.launcher.DialogPosition;
import app.launcher.DialogResult;
import app.launcher.EventBus2;
import app.launcher.ItemAdapter;
import app.launcher.WidgetHostManager;
import app.launcher.CrashReportWriter;
import app.launcher.CrashSessionManager;
import app.launcher.WidgetSettings;
import app.launcher.WidgetTile;
import dralalio.launcher.widget.WidgetManager;
import java.lang.ref.WeakReference;
import app.launcher.ItemDatabase;
import app.launcher.SimpleSheetController;
import b.ShortcutItem;
import dralalio.launcher.R;
import dralalio.launcher.StartupTest;
import dralalio.launcher.core.LauncherApplication;

/** A pin request from another app: the confirmation sheet, accepting a shortcut into the item model or a widget into the favorites slot, dismissing. */
@RunWith(RobolectricTestRunner.class)
public class PinRequestTest {
    private Application app;
    /**
     * How many times the fake request's accept was called. JUnit 4 makes a new instance for each
     * test method, so it starts at zero in every test.
     */
    private final int[] accepted = new int[1];
    /**
     * Strong reference for the length of the test: WidgetManager's host list only holds a
     * WeakReference, which could otherwise be cleared before the bind completes.
     */
    private WidgetHostManager host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Same two steps newProcess performs after terminating; here there is no earlier run to
        // terminate.
        StartupTest.newProcess();
        StartupTest.start(app);
    }

    @After
    public void tearDown() {
        // Terminates after each test, as newProcess does before restarting, so the next test's
        // start sees a terminated application.
        app.onTerminate();
    }

    private LauncherApps.PinItemRequest request(int type, ShortcutInfo shortcut) throws Exception {
        // Shortcut requests carry no widget provider, so the provider answer is null.
        return request(type, shortcut, null);
    }

    private LauncherApps.PinItemRequest request(int type, ShortcutInfo shortcut, AppWidgetProviderInfo widget) throws Exception {
        // The binder interface behind PinItemRequest is hidden from the public SDK, so it is
        // loaded by name.
        Class<?> inner = Class.forName("android.content.pm.IPinItemRequest");
        // The proxy answers isValid and accept with true and counts each accept, hands back the
        // given shortcut or provider, and returns null for every other method.
        Object proxy = Proxy.newProxyInstance(inner.getClassLoader(), new Class<?>[]{inner}, (p, m, a) -> {
            switch (m.getName()) {
                case "isValid":
                    return true;
                case "accept":
                    accepted[0]++;
                    return true;
                case "getShortcutInfo":
                    return shortcut;
                case "getAppWidgetProviderInfo":
                    return widget;
                default:
                    return null;
            }
        });
        // PinItemRequest has no public constructor; its declared (IPinItemRequest, int)
        // constructor is opened with setAccessible and fed the proxy and the request type.
        Constructor<LauncherApps.PinItemRequest> c = LauncherApps.PinItemRequest.class.getDeclaredConstructor(inner, int.class);
        c.setAccessible(true);
        return c.newInstance(proxy, type);
    }

    private AddItemActivity open(LauncherApps.PinItemRequest request) {
        // The same confirm-pin action is used for widget requests too; the activity tells them
        // apart by the request type.
        Intent intent = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT);
        // A null request leaves the extra out entirely, which is the case the first test checks.
        if (request != null) intent.putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, request);
        // setup() takes the activity through create, start and resume, so the sheet exists when
        // this returns.
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class, intent).setup().get();
        // Runs tasks the activity posted to the main thread during startup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ShortcutInfo shortcut() {
        // The id "call-mom" and label "Call Mom" are what later assertions expect in the stored
        // item, the workspace row and the recorded launch.
        return new ShortcutInfo.Builder(app, "call-mom").setShortLabel("Call Mom")
                .setIntent(new Intent(Intent.ACTION_VIEW)).build();
    }

    @Test
    public void missingRequestFinishesWithTheErrorToastAndItsErrorIsReported() throws Exception {
        // With no request extra the activity finishes at once, before any sheet is shown.
        assertTrue(open(null).isFinishing());
        assertEquals(app.getString(R.string.error_unknown), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The crash session keeps the error, reported on a worker.
        java.util.List<CrashReportWriter.Report> reports = CrashSessionManager.current.reporter.reports;
        // Polls at most 200 times 10 ms, about 2 s, until the worker has written a report; the
        // first report is then checked.
        for (int i = 0; i < 200 && reports.isEmpty(); i++) Thread.sleep(10);
        assertEquals("Pin item request null", reports.get(0).throwable.getMessage());
    }

    @Test
    public void acceptedShortcutIsStored() throws Exception {
        AddItemActivity activity = open(request(LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT, shortcut()));
        assertFalse(activity.isFinishing());
        // The presenter is the sheet shown for the request; its model holds the title, layout and
        // callbacks the test calls directly.
        SimpleSheetController sheet = (SimpleSheetController) activity.getPresenter();
        assertNotNull(sheet);
        assertTrue(sheet.viewModel.position == DialogPosition.ADD_ITEM);
        assertEquals(app.getText(R.string.app_options_add_to_home_screen).toString(), sheet.model.title.toString());

        // Inflated against rootView without attaching, so layout params resolve as they would
        // inside the sheet.
        View content = LayoutInflater.from(activity).inflate(sheet.model.contentViewLayoutRes, activity.rootView, false);
        assertEquals(R.layout.dialog_content_shortcut_preview, sheet.model.contentViewLayoutRes);
        // Calling the content callback is what binds the preview, so the label is only present
        // after it.
        sheet.model.onContentViewInitialized.invoke(sheet, content);
        assertEquals("Call Mom", ((TextView) content.findViewById(R.id.content_text_view)).getText().toString());

        ItemDatabase items = KoinJavaComponent.get(ItemDatabase.class);
        List<BaseShortcutItem> added = new ArrayList<>();
        // The listener is registered before the positive button so the item added by it cannot be
        // missed.
        items.addListener((a, c, r) -> added.addAll(a));
        ((kotlin.jvm.functions.Function3) sheet.model.onPositiveButtonPressed).invoke(sheet, content, null);
        // Exactly one accept: the positive button accepts the request once.
        assertEquals(1, accepted[0]);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The home intent targets this launcher's own package rather than asking the system to
        // choose.
        assertEquals(app.getPackageName(), home.getPackage());

        // The model tells its listeners of the new shortcut item; the row is in the workspace table.
        for (int i = 0; i < 500 && added.isEmpty(); i++) {
            // Idles the looper on every round because the model may post its listener callback to
            // the main thread; at most 500 times 20 ms, about 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, added.size());
        ShortcutItem item = (ShortcutItem) added.get(0);
        assertEquals("call-mom", item.getShortcutId());
        assertEquals("Call Mom", item.getTitle());
        // One workspace row proves the item was written to storage, not only announced to
        // listeners.
        List<ShortcutEntity> rows = ((LauncherContext) LauncherApplication.get(app)).getDatabase().workspace().findAll();
        assertEquals(1, rows.size());
        assertEquals(app.getPackageName(), rows.get(0).packageName);
        assertEquals("call-mom", rows.get(0).shortcutId);

        // Only this close, not the positive button, finishes the activity.
        sheet.model.onDialogClosed.invoke(sheet, DialogResult.POSITIVE);
        assertTrue(activity.isFinishing());
    }

    private HomeActivity home() {
        // Returns the activity rather than its controller, so the home stays alive; startHome
        // returns the controller for callers that tear it down.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    @Config(shadows = RecordingLauncherApps.class)
    public void confirmedShortcutShowsOnHomeLaunchesAndStaysAfterARestart() throws Exception {
        open(request(LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT, shortcut()));
        // Clicks the real "Okay" button in the shown dialog instead of invoking the model's
        // callbacks as the other shortcut tests do.
        HomeActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay").performClick();
        // The shortcut is stored off the main thread: wait up to 5 s for it among the favourites.
        ItemRepository items = KoinJavaComponent.get(ItemRepository.class);
        for (int i = 0; i < 500 && items.favorites().items.size() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        HomeActivity home = home();
        // Tapping the tile goes through LauncherApps, which RecordingLauncherApps replaces for
        // this test, so the launch is recorded as "package/id".
        assertTrue(HomeActivityTest.tile(home, "Call Mom").performClick());
        assertEquals(Arrays.asList(app.getPackageName() + "/call-mom"), RecordingLauncherApps.started);
        // A new process shows it again.
        newProcess();
        // Looks the tile up in a new home after the restart, so it must come from storage.
        assertNotNull(HomeActivityTest.tile(home(), "Call Mom"));
    }

    @Test
    public void dismissedRequestIsNotAccepted() throws Exception {
        AddItemActivity activity = open(request(LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT, shortcut()));
        SimpleSheetController sheet = (SimpleSheetController) activity.getPresenter();
        // A NEGATIVE close finishes the activity without ever calling accept.
        sheet.model.onDialogClosed.invoke(sheet, DialogResult.NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(0, accepted[0]);
    }

    @Test
    public void widgetWithoutProviderIsNotAccepted() throws Exception {
        // A widget-type request whose proxy returns no provider info.
        AddItemActivity activity = open(request(LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET, null));
        SimpleSheetController sheet = (SimpleSheetController) activity.getPresenter();
        // The widget preview layout is chosen from the request type even though there is no
        // provider.
        assertEquals(R.layout.dialog_content_widget_preview, sheet.model.contentViewLayoutRes);
        ((kotlin.jvm.functions.Function3) sheet.model.onPositiveButtonPressed).invoke(sheet, activity.rootView, null);
        sheet.model.onDialogClosed.invoke(sheet, DialogResult.POSITIVE);
        // The finish is posted rather than immediate: the activity is still running until the
        // looper is idled.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // With no provider the request is never accepted.
        assertEquals(0, accepted[0]);
    }

    /** A widget pinned from the provider (label) is bound to the favourites slot: the user allows the bind. */
    private AppWidgetProviderInfo provider(String name, String label) {
        // Builds a provider in the launcher's own package; nonLocalizedLabel gives the label that
        // lists and settings read back, e.g. "Test widget".
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app.getPackageName(), name);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = app.getPackageName();
        info.providerInfo.name = name;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = app.getApplicationInfo();
        return info;
    }

    private AppWidgetProviderInfo pinWidget(String name, String label) throws Exception {
        AppWidgetProviderInfo info = provider(name, label);

        AddItemActivity activity = open(request(LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET, null, info));
        // What the home activity provides while it runs: the widget host and itself as the activity. The
        // manager holds the host weakly, as home does, so the test keeps it for the bind.
        WidgetManager widgets = KoinJavaComponent.get(WidgetManager.class);
        // The host shares the manager's listener counter, like the one home creates.
        host = new WidgetHostManager(app, widgets.getListenerCounter());
        widgets.getHostRefs().add(new WeakReference<>(host));
        // Published as the current activity, so the bind's permission request is started from this
        // activity and its result comes back here.
        KoinJavaComponent.<EventBus2>get(EventBus2.class).activity.setValue(new WeakReference<>(activity));

        SimpleSheetController sheet = (SimpleSheetController) activity.getPresenter();
        ((kotlin.jvm.functions.Function3) sheet.model.onPositiveButtonPressed).invoke(sheet, activity.rootView, null);
        // The positive press alone does not start the bind; the close with POSITIVE follows as in
        // the other tests.
        sheet.model.onDialogClosed.invoke(sheet, DialogResult.POSITIVE);
        // Without the bind permission the system asks the user; the user allows it.
        // Up to 30 s: the first test of a fresh sandbox loads the whole bind path on a busy machine.
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = null;
        // Polls at most 1500 times 20 ms; getNextStartedActivityForResult removes what it returns,
        // so the bind intent is taken once.
        for (int i = 0; i < 1500 && bind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            bind = shadowOf(activity).getNextStartedActivityForResult();
        }
        // The activity stays open while the user is being asked for permission.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertFalse(activity.isFinishing());
        // The system binds the id once the user allows it.
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        // Binds the id the launcher allocated, read from the bind intent; -1 would only be used if
        // the extra were missing.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), info.provider);
        // Delivers the user's approval as RESULT_OK to the activity that asked.
        shadowOf(activity).receiveResult(bind.intent, android.app.Activity.RESULT_OK, null);
        // Waits up to 500 times 20 ms, about 10 s, for the activity to finish once the bound
        // widget is stored.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // The pinned widget's request is accepted exactly once.
        assertEquals(1, accepted[0]);
        // Returned so callers can also register it as an installed provider.
        return info;
    }

    @Test
    public void acceptedWidgetIsBoundToTheFavoritesSlot() throws Exception {
        pinWidget("dralalio.launcher.TestWidget", "Test widget");
        // The favourites slot now holds a WidgetTile for the pinned provider.
        WidgetTile tile = (WidgetTile) KoinJavaComponent.<WidgetSettings>get(WidgetSettings.class).favoritesSlot.widget;
        assertNotNull(tile);
        // The home list shows it, and again after a new process.
        assertTrue(homeShowsAWidget());
        newProcess();
        // Checked again after a restart, so the widget was persisted.
        assertTrue(homeShowsAWidget());
        // Its options sheet removes it once confirmed, for good.
        org.robolectric.android.controller.ActivityController<HomeActivity> home = startHome();
        tapWidgetOption(home.get(), "Remove");
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // Removal asks for confirmation first; nothing is removed until "Remove" in that dialog is
        // tapped.
        assertNotNull(HomeActivityTest.findText(confirm.getWindow().getDecorView(), "Remove widget?"));
        HomeActivityTest.tap(HomeActivityTest.findText(confirm.getWindow().getDecorView(), "Remove"));
        // Polls at most 200 times 10 ms, about 2 s, until the home list has no widget row.
        for (int i = 0; i < 200 && showsAWidget(home.get()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(showsAWidget(home.get()));
        // The home is torn down before the restart so no activity from the old run remains.
        home.pause().stop().destroy();
        newProcess();
        // Still absent after a restart: the removal was persisted.
        assertFalse(homeShowsAWidget());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ConfiguringWidgetHost.class)
    public void replacingTheHomeWidgetOffersTheInstalledWidgetsAndShowsTheChosenOne() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> home = replaceTheHomeWidgetWithTheClock();
        // Its configure activity runs, and the widget is added once it returns.
        org.robolectric.shadows.ShadowActivity.IntentForResult configure = nextStartedForResult(home.get());
        // The chosen provider's configure component, set in replaceTheHomeWidgetWithTheClock, is
        // the activity started.
        assertEquals("dralalio.launcher.ClockSetup", configure.intent.getComponent().getClassName());
        WidgetSettings settings = KoinJavaComponent.get(WidgetSettings.class);
        // Only once configuration returns RESULT_OK is the widget expected in the slot.
        shadowOf(home.get()).receiveResult(configure.intent, android.app.Activity.RESULT_OK, null);
        // Polls at most about 2 s until the slot is filled.
        for (int i = 0; i < 200 && settings.favoritesSlot.widget == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Clock widget", settings.favoritesSlot.widget.getLabel());
        assertTrue(showsAWidget(home.get()));
        home.pause().stop().destroy();
        // It stays after a new process.
        newProcess();
        assertTrue(homeShowsAWidget());
        // The label read in a new process matches the chosen clock, not the earlier test widget.
        assertEquals("Clock widget", KoinJavaComponent.<WidgetSettings>get(WidgetSettings.class).favoritesSlot.widget.getLabel());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ConfiguringWidgetHost.class)
    public void aCancelledConfigurationAddsNoWidget() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> home = replaceTheHomeWidgetWithTheClock();
        // The configure activity is cancelled instead of confirmed.
        shadowOf(home.get()).receiveResult(nextStartedForResult(home.get()).intent, android.app.Activity.RESULT_CANCELED, null);
        WidgetSettings settings = KoinJavaComponent.get(WidgetSettings.class);
        // The widget is dropped with the error message.
        for (int i = 0; i < 200 && settings.favoritesSlot.widget == null && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, settings.favoritesSlot.widget);
        home.pause().stop().destroy();
    }

    /** Home's widget is replaced by a clock widget, chosen from the installed ones, whose bind is allowed; its configure activity starts. */
    private org.robolectric.android.controller.ActivityController<HomeActivity> replaceTheHomeWidgetWithTheClock() throws Exception {
        // A widget must already be on home for its options sheet to offer replacing it.
        AppWidgetProviderInfo test = pinWidget("dralalio.launcher.TestWidget", "Test widget");
        AppWidgetProviderInfo clock = provider("dralalio.launcher.ClockWidget", "Clock widget");
        // Giving the clock a configure component makes the flow start it after the bind.
        clock.configure = new ComponentName(app.getPackageName(), "dralalio.launcher.ClockSetup");
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Both providers are registered as installed for the current user so the chooser can list
        // them.
        shadowOf(widgets).addInstalledProvidersForProfile(android.os.Process.myUserHandle(), test);
        shadowOf(widgets).addInstalledProvidersForProfile(android.os.Process.myUserHandle(), clock);
        org.robolectric.android.controller.ActivityController<HomeActivity> home = startHome();
        tapWidgetOption(home.get(), "Replace widget");
        // Replacing asks for confirmation before the chooser opens.
        HomeActivityTest.tap(HomeActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Replace"));
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser lists both installed widgets.
        android.view.View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(HomeActivityTest.findText(chooser, "Test widget"));
        assertNotNull(HomeActivityTest.findText(chooser, "Clock widget"));
        // The clock is chosen; the user allows its bind, and home shows it.
        HomeActivityTest.tap(HomeActivityTest.findText(chooser, "Clock widget"));
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = nextStartedForResult(home.get());
        // The bind request names the clock's provider, proving the chosen entry was the one bound.
        assertEquals(clock.provider, bind.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        shadowOf(widgets).addInstalledProvider(clock);
        // Plays the system's part after the user allows: the requested id is bound to the clock.
        shadowOf(widgets).bindAppWidgetId(bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), clock.provider);
        shadowOf(home.get()).receiveResult(bind.intent, android.app.Activity.RESULT_OK, null);
        // Returned with the configure activity started but not yet answered; callers deliver its
        // result and tear the home down.
        return home;
    }

    @Test
    public void resizingAndFillingTheScreenWidthChangeTheHomeWidgetForGood() throws Exception {
        pinWidget("dralalio.launcher.TestWidget", "Test widget");
        org.robolectric.android.controller.ActivityController<HomeActivity> home = startHome();
        tapWidgetOption(home.get(), "Resize");
        com.google.android.material.slider.Slider slider = slider(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Sets a height 100 above the slider's lowest value, so it differs from the lowest
        // setting.
        int heightPx = (int) slider.getValueFrom() + 100;
        slider.setValue(heightPx);
        // The resize sheet is left open; the next option is reached by long-pressing the widget
        // again.
        tapWidgetOption(home.get(), "Fill screen width");
        HomeActivityTest.tap(HomeActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sure"));
        WidgetSettings settings = KoinJavaComponent.get(WidgetSettings.class);
        // Polls at most about 2 s until margin mode 1, the mode the width option sets here, is
        // stored.
        for (int i = 0; i < 200 && settings.favoritesSlot.widget.getMarginMode() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        home.pause().stop().destroy();
        // After a new process home shows the widget that tall, over the whole width.
        newProcess();
        home = startHome();
        RecyclerView list = HomeActivityTest.laidOutList(home.get());
        android.view.View shown = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last child holding a widget; the tiles before it are other rows.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof app.launcher.WidgetViewHolder) shown = list.getChildAt(i);
        }
        WidgetTile tile = KoinJavaComponent.<WidgetSettings>get(WidgetSettings.class).favoritesSlot.widget;
        assertEquals(1, tile.getMarginMode());
        // The tolerance is the display density: at density 2.0 and a height of 500, stored heights
        // from 498 to 502 pass.
        assertEquals(heightPx, (int) tile.getHeightPx(), app.getResources().getDisplayMetrics().density);
        android.appwidget.AppWidgetHostView view = ((app.launcher.WidgetViewHolder) list.getChildViewHolder(shown)).getHostView();
        // The host view's laid-out height is the stored height truncated to whole pixels.
        assertEquals((int) tile.getHeightPx(), view.getLayoutParams().height);
        // A negative start margin is what the test takes as the row spreading over the whole
        // width.
        assertTrue(((android.view.ViewGroup.MarginLayoutParams) shown.getLayoutParams()).getMarginStart() < 0);
        home.pause().stop().destroy();
    }

    private static com.google.android.material.slider.Slider slider(android.view.View view) {
        // Depth-first: returns the first Slider found in the view tree, or null if there is none.
        if (view instanceof com.google.android.material.slider.Slider) return (com.google.android.material.slider.Slider) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.google.android.material.slider.Slider found = slider(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The launcher's process ends and starts again. */
    private void newProcess() {
        // Terminates the running application first, so its components stop before the restart.
        app.onTerminate();
        StartupTest.newProcess();
        StartupTest.start(app);
    }

    /** The next activity started for a result from the activity, waited for up to 2 s. */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult nextStartedForResult(android.app.Activity activity) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = null;
        // At most 200 rounds of 10 ms, about 2 s; returns null if nothing was started for a result
        // by then.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        return started;
    }

    /** Long-presses the home widget and taps the row of its options sheet. */
    private static void tapWidgetOption(HomeActivity home, String row) {
        RecyclerView list = HomeActivityTest.laidOutList(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every widget row is long-pressed; the options sheet opened last is the one the row
            // is tapped in.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof app.launcher.WidgetViewHolder) list.getChildAt(i).performLongClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the row whose text matches in the most recent dialog, e.g. "Remove" or "Resize".
        HomeActivityTest.tap(HomeActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private org.robolectric.android.controller.ActivityController<HomeActivity> startHome() {
        // The controller is returned so callers can pause, stop and destroy the home when they are
        // done.
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static boolean showsAWidget(HomeActivity home) {
        // Scans the adapter's whole list, not just the laid-out children, for any WidgetItemEntry
        // row.
        for (Object row : ((ItemAdapter) home.workspace.getRecyclerView().getAdapter()).getList()) {
            if (row instanceof b.WidgetItemEntry) return true;
        }
        return false;
    }

    private boolean homeShowsAWidget() {
        org.robolectric.android.controller.ActivityController<HomeActivity> home = startHome();
        boolean shown = showsAWidget(home.get());
        // Torn down right after the check so no extra home outlives it.
        home.pause().stop().destroy();
        return shown;
    }
}
