/*
 * Checks that Robolectric loads the resources linked from both the app and its libraries, and that
 * resource ids written as literal numbers still resolve.
 */
package dralalio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: Robolectric loads the apk that aapt2 linked from the app's and the libraries' res. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appAndLibraryResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // The package name coming from the manifest shows that the linked apk was loaded.
        assertEquals("dralalio.launcher", context.getPackageName());
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals("Launcher", context.getString(info.labelRes));
        // The same library dimension is read through the library's R and the app's R; equal pixel
        // sizes show that both point to one resource.
        assertEquals(context.getResources().getDimensionPixelSize(
                com.google.android.material.R.dimen.design_fab_size_normal),
                context.getResources().getDimensionPixelSize(R.dimen.design_fab_size_normal));
    }

    /** LockScreenActionHandler names a string and a layout by number. */
    @Test
    public void numericIdsInTheCodeKeepTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // If the generated id ever moves away from this literal, this assertion fails before the
        // lookups by number below.
        assertEquals(R.string.lock_screen_root_failed, 2131624031);
        assertFalse(context.getString(2131624031).isEmpty());
        assertNotNull(LayoutInflater.from(context).inflate(2131492930, null));
    }
}
