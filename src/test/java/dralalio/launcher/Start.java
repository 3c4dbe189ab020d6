package dralalio.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: runs the launcher in its host here, Robolectric, as Android would.
 * The manifest's Application is created, the HOME activity is started with a MAIN/HOME intent
 * (or a VIEW intent for the URI in -Dlauncher.intent, such as a deep link), laid out on a
 * phone-sized screen, and a screenshot of it is written to target/screenshot.png.
 * Run by the README's command; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String HOME_ACTIVITY = "dralalio.launcher.ui.HomeActivity";

    public static void main(String[] args) {
        try {
            Class.forName(HOME_ACTIVITY);
        } catch (ClassNotFoundException e) {
            System.out.println(HOME_ACTIVITY + " is not in the build yet (it waits in pending/): nothing to start.");
            System.exit(1);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String uri = System.getProperty("launcher.intent", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(HOME_ACTIVITY);
        Activity activity = Robolectric.buildActivity(home, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " started; screenshot: " + file.getAbsolutePath());
    }
}
