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
    @Test
    public void homeStarts() {
        Application application = RuntimeEnvironment.getApplication();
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
