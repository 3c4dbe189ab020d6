package dralalio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** The home activity starts after the first boot, runs its lifecycle, home and deep-link intents, keys, search, immersive mode and back, and is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** Registers a launcher action under its number (id position 6), as the launcher's own entries of the all-apps page are found. */
    static void registerAction(Application application, int number, String label) {
        app.launcher.LauncherAction action = new app.launcher.LauncherAction(
                new app.launcher.SessionKey(application.getPackageName(), android.os.Process.myUserHandle()),
                new app.launcher.InfoId(number, 6), label, null, 0, app.launcher.IconSource.DEFAULT, 0, application,
                org.koin.java.KoinJavaComponent.get(app.launcher.Analytics.class),
                org.koin.java.KoinJavaComponent.get(app.launcher.IconRepository.class),
                org.koin.java.KoinJavaComponent.get(dralalio.launcher.savesystem.Database.class),
                org.koin.java.KoinJavaComponent.get(app.launcher.AdaptiveIconSettings.class),
                org.koin.java.KoinJavaComponent.get(kotlinx.coroutines.CoroutineScope.class),
                org.koin.java.KoinJavaComponent.get(app.launcher.ProfileService.class)) {
            @Override
            public boolean isClearable() {
                return false;
            }

            @Override
            public void performAction(app.launcher.LauncherContext launcherContext, android.view.View view, app.launcher.ActionItem actionItem, android.os.Bundle bundle) {
            }
        };
        ((app.launcher.AppLookup) org.koin.java.KoinJavaComponent.get(app.launcher.AppLookup.class)).register(action);
    }

    /** Installs a package with one launchable activity, as LauncherApps lists it. */
    static void installApp(Application application, String packageName, String label) {
        try {
            android.content.pm.ApplicationInfo app = new android.content.pm.ApplicationInfo();
            app.packageName = packageName;
            app.name = label;
            app.nonLocalizedLabel = label;
            app.enabled = true;
            android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
            activity.packageName = packageName;
            activity.name = packageName + ".Main";
            activity.nonLocalizedLabel = label;
            activity.applicationInfo = app;
            activity.enabled = true;
            activity.exported = true;
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = app;
            info.activities = new android.content.pm.ActivityInfo[] {activity};
            shadowOf(application.getPackageManager()).installPackage(info);
            android.os.UserHandle user = android.os.Process.myUserHandle();
            Object internal = new android.content.pm.LauncherActivityInfoInternal(activity, new android.content.pm.IncrementalStatesInfo(false, 1f, 0L), user);
            java.lang.reflect.Constructor<android.content.pm.LauncherActivityInfo> ctor = android.content.pm.LauncherActivityInfo.class
                    .getDeclaredConstructor(android.content.Context.class, android.content.pm.LauncherActivityInfoInternal.class);
            ctor.setAccessible(true);
            android.content.pm.LauncherApps launcherApps = application.getSystemService(android.content.pm.LauncherApps.class);
            shadowOf(launcherApps).addActivity(user, ctor.newInstance(application, internal));
            shadowOf(launcherApps).addEnabledPackage(user, packageName);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeStarts() {
        Application application = RuntimeEnvironment.getApplication();
        String[] labels = {"Zebra", "Alpha", "Mango"};
        for (String label : labels) installApp(application, "com.test." + label.toLowerCase(), label);
        // A new process start, as in StartupTest.
        LauncherApplication.initialized = false;
        LauncherApplication.pendingStartup = null;
        LauncherApplication.instance = null;
        app.launcher.AppInitializer.sInstance = null;
        LauncherApplication.Companion.initialize(application);
        LauncherApplication.get(application);
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idle();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity a = c.get();
        // The home screen made at start-up fills the home list: the clock header and the first boot's favourites.
        app.launcher.ItemAdapter adapter = (app.launcher.ItemAdapter) a.launcherModeProvider.recyclerViewAdapter;
        org.junit.Assert.assertSame(adapter, a.workspace.getRecyclerView().getAdapter());
        org.junit.Assert.assertTrue(adapter.getList().stream().anyMatch(i -> i instanceof app.launcher.ClockItem));
        org.junit.Assert.assertTrue(adapter.getList().stream().anyMatch(i -> i instanceof app.launcher.ItemTile));
        org.junit.Assert.assertEquals(Integer.valueOf(1), a.getSettings().appearance.fabSize.getValue());
        org.junit.Assert.assertSame(a.launcherModeProvider.fabTarget, org.koin.java.KoinJavaComponent.get(app.launcher.HomeScreen.class));
        // The all-apps page lists the installed launchable apps by label, in order.
        // The page's own entries 20, 24 and 21 are launcher actions (QuickAction, still pending): stand-ins here.
        for (int number : new int[] {20, 24, 21}) registerAction(application, number, "Action " + number);
        a.launcherModeProvider.showAllApps(false);
        // The page reads its items off the main thread: wait for its rows.
        for (int i = 0; i < 200 && !(a.workspace.getRecyclerView().getAdapter() instanceof app.launcher.TileAdapter
                && a.workspace.getRecyclerView().getAdapter().getItemCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        androidx.recyclerview.widget.RecyclerView.Adapter<?> all = a.workspace.getRecyclerView().getAdapter();
        org.junit.Assert.assertTrue(all instanceof app.launcher.TileAdapter);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Object row : ((app.launcher.TileAdapter) all).currentSection().getItems()) {
            if (row instanceof app.launcher.AppEntry && labels.length > shown.size()) shown.add(((app.launcher.AppEntry) row).getLabel());
        }
        // By the labels LauncherApps gives (Robolectric's LauncherActivityInfo labels an activity with its package name), in order.
        java.util.List<String> expected = new java.util.ArrayList<>();
        for (android.content.pm.LauncherActivityInfo info : application.getSystemService(android.content.pm.LauncherApps.class)
                .getActivityList(null, android.os.Process.myUserHandle())) expected.add(info.getLabel().toString());
        java.util.Collections.sort(expected);
        org.junit.Assert.assertEquals(expected, shown);
        a.launcherModeProvider.goHome();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertSame(adapter, a.workspace.getRecyclerView().getAdapter());
        a.updateLayoutMetrics();
        c.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent home = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME);
        c.newIntent(home);
        c.newIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("launcher://search")));
        a.onKeyDown(android.view.KeyEvent.KEYCODE_TAB, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_TAB));
        a.onKeyDown(android.view.KeyEvent.KEYCODE_3, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_3));
        a.startSearch("abc", true, null, false);
        a.getSettings().homeEvents.modeEvents.setValue(true);
        a.getSettings().appearance.fabSize.setValue(1);
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertEquals(app.launcher.Payload.HOME, a.launcherModeProvider.getPayload());
        c.pause().stop().destroy();
    }
}
