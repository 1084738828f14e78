/*
 * Checks that SplashScreen hands over to MainActivity early on a touch, and at once when the
 * splash setting is off. In both cases the splash finishes itself.
 */
package nick.nikitaris.cablefaultlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void touchCutsTheSplashShortAndMainActivityOpens() throws Exception {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class);
        SplashScreen splash = controller.get();
        // Set before setup so that the minute-long wait is the one used; within the test only a
        // touch can end it.
        splash._splashTime = 60000;
        controller.setup();
        // Right after setup nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        // Touches and polls every 50 ms, up to 100 times, since the start need not happen inside
        // the touch call itself.
        for (int waited = 0; next == null && waited < 100; waited++) {
            splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOffOpensMainActivityAtOnce() {
        // Committed before create, so the splash reads the setting when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("splash", false).commit();
        // Only create runs, so the intent must already have been started there.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
