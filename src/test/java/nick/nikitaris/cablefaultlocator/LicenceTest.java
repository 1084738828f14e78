/*
 * Checks the licence dialog that MainActivity shows on start. Cancel finishes the activity and is
 * not remembered, so the next start asks again. Accept closes the dialog and is remembered, so
 * later starts show no new dialog. It also checks that the drawer's licence and about screens show
 * their texts.
 */
package nick.nikitaris.cablefaultlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Test
    public void cancelClosesTheAppAndAcceptIsRemembered() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = User.licence();
        // The title is expected to give the app name and its version.
        assertEquals("Cable Fault Locator v1.1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        User.idle();
        assertTrue(first.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog second = User.licence();
        // A new dialog appears because refusing was not remembered.
        assertNotSame(dialog, second);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        User.idle();
        assertFalse(second.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        // No dialog is created on this start, so the latest dialog is still the one already
        // accepted.
        assertSame(second, User.licence());
    }

    @Test
    public void licenseAndAboutScreensShowTheirTexts() {
        MainActivity activity = User.start().get();
        User.select(activity, MainActivity.MENU_LICENSE);
        assertEquals(activity.getString(R.string.eula), User.text(activity, R.id.about_text));
        User.select(activity, MainActivity.MENU_ABOUT);
        // The about text begins with the app name and version, as the dialog title does.
        assertTrue(User.text(activity, R.id.about_text).startsWith("Cable Fault Locator v1.1"));
    }
}
