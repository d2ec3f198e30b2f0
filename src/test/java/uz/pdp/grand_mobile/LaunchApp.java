/*
 * Takes launch screenshots instead of asserting anything. launch() starts the launcher activity
 * through start() and saves it. It then moves the main looper's clock on, so the splash's own
 * next-started intent can be read and started the same way. start() turns an intent's component
 * into an Activity class, runs the lifecycle and drains the looper. save() draws the decor view
 * into a bitmap and writes a PNG.
 */
package uz.pdp.grand_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: the manifest's Application and launcher activity, then the
 * screen that the launcher itself asks for after its 2 s. Saves a PNG of each under target/.
 * Not a *Test, so the plain test run skips it; run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null if the manifest names no launcher activity; start() would then fail on it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        save(splash, "launch-1-splash.png");

        // Runs tasks posted with delays of up to 2000 ms; without this the splash has started
        // nothing and the next line gets null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Activity next = start(shadowOf(splash).getNextStartedActivity());
        save(next, "launch-2-next.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At w360dp and xhdpi (2x) the decor lays out 720 px wide, so that is the bitmap's width.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        File out = new File("target", name);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("SCREEN " + activity.getClass().getName() + " saved to " + out.getAbsolutePath());
    }
}
