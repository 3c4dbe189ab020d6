/*
 * Checks that a permission request the user denies resolves to false and opens the app's details
 * page in system settings. The test clears process statics and starts the app through StartupTest,
 * so that Koin can supply a PermissionManager. It then builds the home activity and launches the
 * request in a main-thread coroutine. Idling the main looper lets the request reach the activity.
 * A denial is fed back through onRequestPermissionsResult, and a second idle lets the coroutine
 * resume before the started intent is read.
 */
package dralalio.launcher

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import app.launcher.PermissionManager
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J35: a permission the user denies for good leads to this app's own settings page. */
@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    /**
     * The Robolectric application, used by the test and by teardown.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = app.onTerminate()

    @Test
    fun aDeniedPermissionOpensThisAppsSettingsPage() {
        // Statics must be cleared before start, or values left by an earlier test in the same JVM
        // would remain.
        StartupTest.newProcess()
        StartupTest.start(app)
        // setup() drives the activity through create, start and resume, under the same HOME intent
        // the system sends.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get()
        // Nullable so that granted!! throws a NullPointerException if the coroutine never returned
        // a result.
        var granted: Boolean? = null
        // MainScope dispatches to the main looper, so this block runs only when the looper is
        // idled below.
        MainScope().launch {
            granted = KoinJavaComponent.get<PermissionManager>(PermissionManager::class.java).requestPermission(Manifest.permission.READ_CALENDAR, null)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The home activity asks the system; the user denies, and the system would not ask again.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(home).lastRequestedPermission.requestedPermissions[0])
        home.onRequestPermissionsResult(5406, arrayOf(Manifest.permission.READ_CALENDAR), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Idling again lets the coroutine resume and store its result, and lets the app start the
        // settings activity.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(granted!!)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The package: URI names this app, so settings open its own page and not a general list.
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
