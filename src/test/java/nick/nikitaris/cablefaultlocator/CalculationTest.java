/*
 * Drives MainActivity through the User helpers as a user would, checking drawer titles and
 * fragments, computed results, input errors, and state after recreation and restart. A final test
 * checks WheatstoneBridge directly. Most tests first call User.loop, which types R1 200, R2 100
 * and R3 50 on the loop screen, so the expected numbers below follow from those inputs.
 */
package nick.nikitaris.cablefaultlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    @Test
    public void drawerShowsEachScreenUnderItsTitle() {
        MainActivity activity = User.start().get();
        String[] titles = activity.getResources().getStringArray(R.array.Titles_Str);
        // Expected fragment per drawer position: the three calculation screens share
        // PlaceholderFragment, followed by settings and then licence and about, which share
        // AboutFragment.
        Class<?>[] screens = {MainActivity.PlaceholderFragment.class, MainActivity.PlaceholderFragment.class,
                MainActivity.PlaceholderFragment.class, MyPreferencesFragment.class, AboutFragment.class,
                AboutFragment.class};
        // Walking down from the last entry makes each pick replace a different screen, with
        // position 0, already shown at start, chosen last.
        for (int position = titles.length - 1; position >= 0; position--) {
            User.select(activity, position);
            assertEquals(titles[position], activity.getSupportActionBar().getTitle());
            assertEquals(screens[position],
                    activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }

    @Test
    public void loopScreenComputesAsTyped() {
        MainActivity activity = User.loop(User.start().get());
        assertEquals("100.00", User.text(activity, R.id.ResultR));
        assertEquals("100.00", User.text(activity, R.id.ResultRB));
        assertEquals("722.21", User.text(activity, R.id.ResultL));
        // The loop screen shows no ResultLh; only the fault screens use it.
        assertEquals(View.GONE, activity.findViewById(R.id.ResultLh).getVisibility());

        // An R1 of 5000 is expected to be past the allowed range, which marks the field with an
        // error rather than computing.
        User.type(activity, R.id.r1value, "5000");
        assertEquals(activity.getString(R.string.outofboundaries_error),
                ((EditText) activity.findViewById(R.id.r1value)).getError().toString());
        // A negative R1 turns both results into the invalid text instead of a number.
        User.type(activity, R.id.r1value, "-100");
        assertEquals(activity.getString(R.string.cal_invalid), User.text(activity, R.id.ResultR));
        assertEquals(activity.getString(R.string.cal_invalid), User.text(activity, R.id.ResultRB));
    }

    @Test
    public void shortCircuitScreenUsesTheLoopResistance() {
        MainActivity activity = User.loop(User.start().get());
        User.select(activity, 1);
        // The short-circuit screen fixes R3 at 0.0 and disables its field and the spinner.
        assertEquals("0.0", User.text(activity, R.id.r3value));
        assertFalse(activity.findViewById(R.id.r3value).isEnabled());
        assertFalse(activity.findViewById(R.id.spinner1).isEnabled());
        User.type(activity, R.id.r1value, "30");
        User.type(activity, R.id.r2value, "70");
        assertEquals("30.00", User.text(activity, R.id.ResultR));
        // ResultRB equals R1 + R2 here, 30 + 70 = 100.
        assertEquals("100.00", User.text(activity, R.id.ResultRB));
        assertEquals("216.66", User.text(activity, R.id.ResultLh));
    }

    @Test
    public void openCircuitScreenTakesRvFromTheSettings() {
        // Committed before the activity starts, so the open-circuit screen reads Rv 20 into its R3
        // field.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("r4value", "20").commit();
        MainActivity activity = User.loop(User.start().get());
        User.select(activity, 2);
        assertEquals("20", User.text(activity, R.id.r3value));
        // The open-circuit screen hides one label and shows the other in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.TextView03).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TextView33).getVisibility());
        User.type(activity, R.id.r1value, "60");
        User.type(activity, R.id.r2value, "40");
        assertEquals("52.00", User.text(activity, R.id.ResultR));
        assertEquals("375.55", User.text(activity, R.id.ResultLh));
    }

    @Test
    public void seekBarAndRefreshRecompute() {
        MainActivity activity = User.loop(User.start().get());
        SeekBar seekBar = activity.findViewById(R.id.seekBar1);
        // One step right moves the seek bar and R1 from 200 to 250, and ResultR rises in
        // proportion, from 100.00 to 125.00.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("250", User.text(activity, R.id.r1value));
        assertEquals("125.00", User.text(activity, R.id.ResultR));

        EditText r2 = activity.findViewById(R.id.r2value);
        // Focus and keyboard are set up first, so that the refresh can be shown to clear both.
        r2.requestFocus();
        shadowOf(activity).setCurrentFocus(r2);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(r2, 0);
        // "1.2.3" cannot be read as a number, so refresh shows the calculating error toast.
        User.type(activity, R.id.r2value, "1.2.3");
        User.tap(activity, activity.getString(R.string.action_refresh));
        assertEquals(activity.getString(R.string.calculating_error), ShadowToast.getTextOfLatestToast());
        assertFalse(r2.isFocused());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void inputsSurviveRotationAndRestart() {
        // The controller is kept so that recreate and destroy act on this very activity.
        ActivityController<MainActivity> controller = User.start();
        User.loop(controller.get());
        User.select(controller.get(), 1);
        User.type(controller.get(), R.id.r1value, "45");
        // Simulates a configuration change such as rotation; the selected screen and typed R1 must
        // come back.
        controller.recreate();
        User.idle();
        assertEquals("Short circuit", controller.get().getSupportActionBar().getTitle());
        assertEquals("45", User.text(controller.get(), R.id.r1value));

        controller.pause().stop().destroy();
        // The restarted activity opens on the first screen and shows the loop inputs saved
        // earlier, 200 and 50, not the 45 typed on the short-circuit screen.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("200", User.text(restarted, R.id.r1value));
        assertEquals("50", User.text(restarted, R.id.r3value));
    }

    @Test
    public void bridgeRules() {
        WheatstoneBridge bridge = new WheatstoneBridge();
        // With Rextra 5, the default bridge is expected to give a loop of 100 and an Rx of 90, and
        // to place the fault at half the loop length.
        bridge.setRextra(5);
        assertEquals(100.0, bridge.getRloop(), 1e-9);
        assertEquals(90.0, bridge.getRx(), 1e-9);
        assertEquals(bridge.getLoopLength() / 2, bridge.getFaultDistance(), 1e-9);

        bridge.setMode(1);
        bridge.setR(30, 70, 0);
        assertEquals(100.0, bridge.getRloop(), 1e-9);
        assertEquals(25.0, bridge.getRx(), 1e-9);
        assertEquals(180.5513, bridge.getFaultDistance(), 1e-4);

        bridge.setRv(20);
        bridge.setMode(2);
        bridge.setR(60, 40, 0);
        // Mode 3 is expected to leave the mode at 2.
        bridge.setMode(3);
        assertEquals(2, bridge.getMode());
        assertEquals(47.0, bridge.getRx(), 1e-9);
        assertEquals(339.4364, bridge.getFaultDistance(), 1e-4);

        // The six-argument constructor takes its values directly, without setters; the expected
        // length is checked to within 0.005.
        WheatstoneBridge measured = new WheatstoneBridge(20, 100, 50, 0.5, 2.82, 20);
        assertEquals(12.5, measured.getRx(), 1e-9);
        assertEquals(87.03, measured.getLoopLength(), 0.005);
    }
}
