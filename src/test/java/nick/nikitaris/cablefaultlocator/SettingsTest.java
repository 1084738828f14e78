/*
 * Opens the settings screen through the drawer and checks that edits reach the calculation. It
 * also checks that a value that is no number brings an error toast while the results still show,
 * and that the keyboard and data-save switches take effect. Settings are changed both through the
 * preference dialog, as a user would, and by setting preference values directly.
 */
package nick.nikitaris.cablefaultlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Selects the settings entry and returns the fragment then placed in the container.
     */
    private static PreferenceFragmentCompat settings(MainActivity activity) {
        User.select(activity, MainActivity.MENU_SETTINGS);
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void editedSettingsReachTheCalculation() {
        MainActivity activity = User.start().get();
        User.loop(activity);
        PreferenceFragmentCompat settings = settings(activity);
        // Every listed key must be shown on the settings screen, not just defined.
        for (String key : new String[] {"datasave", "splash", "altkeyboard", "r4value", "rextravalue",
                "r1max", "r2max", "r3max", "cable_type"}) {
            assertTrue(key, settings.findPreference(key).isShown());
        }
        // The click opens the edit dialog as a DialogFragment under the androidx preference tag;
        // typing 5 and pressing OK stores it.
        settings.findPreference("rextravalue").performClick();
        User.idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("5");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        User.idle();
        ((ListPreference) settings.findPreference("cable_type")).setValue("2.82");
        ((EditTextPreference) settings.findPreference("r1max")).setText("150");
        // The value is stored as a string, as the edit dialog gives it.
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(activity).getString("rextravalue", null));

        // Back on the loop screen, Rextra 5 gives ResultR 90.00, cable type 2.82 gives a length of
        // 401.05, and the new r1max of 150 puts the R1 of 200 out of bounds.
        User.select(activity, 0);
        assertEquals("90.00", User.text(activity, R.id.ResultR));
        assertEquals("401.05", User.text(activity, R.id.ResultL));
        assertEquals(activity.getString(R.string.outofboundaries_error),
                ((EditText) activity.findViewById(R.id.r1value)).getError().toString());
    }

    @Test
    public void settingThatIsNoNumberShowsAnError() {
        MainActivity activity = User.start().get();
        User.loop(activity);
        ((EditTextPreference) settings(activity).findPreference("rextravalue")).setText("abc");
        User.select(activity, 0);
        assertEquals(activity.getString(R.string.pref_updating_error), ShadowToast.getTextOfLatestToast());
        assertEquals("100.00", User.text(activity, R.id.ResultR));

        ((EditTextPreference) settings(activity).findPreference("r4value")).setText("abc");
        // A bad r4value is reported again on the next start, and the results still show.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.pref_updating_error), ShadowToast.getTextOfLatestToast());
        assertTrue(restarted.findViewById(R.id.ResultR).isShown());
    }

    @Test
    public void keyboardAndDataSaveSettings() {
        ActivityController<MainActivity> controller = User.start();
        PreferenceFragmentCompat settings = settings(controller.get());
        ((CheckBoxPreference) settings.findPreference("altkeyboard")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("datasave")).setChecked(false);
        // The loop screen, built after the switch, uses the phone keyboard type for its inputs.
        User.select(controller.get(), 0);
        assertEquals(InputType.TYPE_CLASS_PHONE,
                ((EditText) controller.get().findViewById(R.id.r1value)).getInputType());

        User.type(controller.get(), R.id.r1value, "321");
        controller.pause().stop().destroy();
        // With data saving off, destroying the activity must not store the typed R1 under
        // r1value1.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(controller.get()).contains("r1value1"));
    }
}
