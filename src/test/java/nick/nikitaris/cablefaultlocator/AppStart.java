/*
 * Builds each activity from the class named in its intent's component, so the launcher activity
 * and its successor come from the manifest and the splash rather than from fixed classes. After
 * the splash is set up, the test polls for the intent that it starts. The screenshot paints the
 * decor view and then any showing alert dialog on top, because a dialog lives in its own window.
 */
package nick.nikitaris.cablefaultlocator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, run by `mvn test -Dtest=AppStart` and left out of the ordinary test run: it
 * launches the manifest's launcher activity as Android does, lets the splash time pass, follows
 * the intent that the splash starts and writes a PNG of the screen that the user then sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Polls every 50 ms, at most 100 times, about five seconds, because the splash's start
        // need not come during setup; if none arrives, next is still null and launching it throws.
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        screenshot(launch(next));
    }

    private static Activity launch(Intent intent) throws Exception {
        // The intent must be explicit: its component class is loaded and must be an Activity
        // subclass.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks posted to the main looper during setup, such as showing a dialog, so they
        // appear before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void screenshot(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: for a 480 by 800 screen and a 400 by 300 dialog,
            // the canvas moves by 40 and 250.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
        // The path is relative to the working directory, so the PNG lands in its target folder.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + png.getAbsolutePath());
    }
}
