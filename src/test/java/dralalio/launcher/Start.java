/*
 * Runs the launcher's home activity under Robolectric from a main method and saves a picture of
 * it. main first checks that the home activity class loads. It then runs this class's one test
 * through JUnitCore and exits with 0 on success or 1 on failure, printing each failure's trace.
 * The test installs three launchable apps and builds the home activity with a HOME intent, or with
 * a VIEW intent from the launcher.intent property. It idles the main looper, draws the decor view
 * into a bitmap and writes it as a PNG. installLaunchableApp is public and static, so it can also
 * be called on its own.
 */
package dralalio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: runs the launcher in its host here, Robolectric, as Android would.
 * The manifest's Application is created, three launchable apps are installed, the HOME activity is started with a MAIN/HOME intent
 * (or a VIEW intent for the URI in -Dlauncher.intent, such as a deep link), laid out on a
 * phone-sized screen, and a screenshot of it is written to target/screenshot.png.
 * Run by the README's command; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Kept as a string so that main can test for the class by reflection before any Robolectric
     * code runs.
     */
    static final String HOME_ACTIVITY = "dralalio.launcher.ui.HomeActivity";

    public static void main(String[] args) {
        try {
            // If the class cannot be loaded, main prints a message and exits with 1 without
            // running JUnit.
            Class.forName(HOME_ACTIVITY);
        } catch (ClassNotFoundException e) {
            System.out.println(HOME_ACTIVITY + " is not in the build yet (it waits in pending/): nothing to start.");
            System.exit(1);
        }
        // JUnitCore honours @RunWith, so the test runs in the Robolectric sandbox under the
        // @Config qualifiers.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // An empty default selects the HOME intent; any other value becomes the data of a VIEW
        // intent.
        String uri = System.getProperty("launcher.intent", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Application app = RuntimeEnvironment.getApplication();
        installLaunchableApp(app, "com.example.calendar", "Calendar");
        installLaunchableApp(app, "com.example.music", "Music");
        installLaunchableApp(app, "com.example.notes", "Notes");
        Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(HOME_ACTIVITY);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it is returned.
        Activity activity = Robolectric.buildActivity(home, intent).setup().get();
        // Work the activity posted during setup runs now, so the drawing shows its settled state.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 411 by 891 dp screen at xxhdpi's factor of 3, or 1233 by 2673
        // pixels. A decor view with zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target/ does not exist,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " started; screenshot: " + file.getAbsolutePath());
    }

    /** Installs a launchable app (a MAIN/LAUNCHER activity with the given label) in Robolectric's package manager and LauncherApps. */
    public static void installLaunchableApp(Application app, String packageName, String label) {
        // Installs into the calling process's own user profile.
        installLaunchableApp(app, packageName, label, Process.myUserHandle());
    }

    /** Installs the launchable app in the given user's profile. */
    public static void installLaunchableApp(Application app, String packageName, String label, UserHandle user) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        // The activity is named after the package, so com.example.notes gets
        // com.example.notes.Main.
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        activity.applicationInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = activity.applicationInfo;
        // Registers the package first, so the package manager knows the app before its activity
        // and intent filter are added.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, activity.name);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets intent queries for launchable activities find this
        // component.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        // LauncherActivityInfo has no public constructor: built as the platform builds it.
        Class<Object> statesClass = hidden("android.content.pm.IncrementalStatesInfo");
        Class<Object> internalClass = hidden("android.content.pm.LauncherActivityInfoInternal");
        // ReflectionHelpers chooses the constructor by these parameter types, so a platform whose
        // constructor takes other types throws here.
        Object states = ReflectionHelpers.callConstructor(statesClass, ClassParameter.from(boolean.class, false),
                ClassParameter.from(float.class, 1f), ClassParameter.from(long.class, 0L));
        Object internal = ReflectionHelpers.callConstructor(internalClass, ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(statesClass, states), ClassParameter.from(UserHandle.class, user));
        // Wraps the internal record the way the platform does, with the application as its
        // Context.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(internalClass, internal));
        // Both calls are made, so that LauncherApps lists the activity for this user and also
        // reports its package as enabled.
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(user, launcherInfo);
        shadowOf(app.getSystemService(LauncherApps.class)).addEnabledPackage(user, packageName);
    }

    @SuppressWarnings("unchecked")
    private static Class<Object> hidden(String name) {
        // Uses this class's own loader, so the hidden class comes from the same loader as the
        // android classes used here.
        return (Class<Object>) ReflectionHelpers.loadClass(Start.class.getClassLoader(), name);
    }
}
