package nick.nikitaris.cablefaultlocator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Does what a user does, for the tests: starts MainActivity behind its licence dialog, taps
 * views by their text and picks drawer entries.
 */
final class User {

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        licence().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return controller;
    }

    static AlertDialog licence() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws the frames of a second, as a screen does, so that animations such as the drawer's run. */
    static void frames(MainActivity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps the view that shows the text or has it as its content description. */
    static void tap(MainActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        frames(activity);
    }

    /** Opens the drawer by the action bar's home button and taps the entry at the position. */
    static void select(MainActivity activity, int position) {
        tap(activity, activity.getString(R.string.navigation_drawer_open));
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        shadowOf(list).performItemClick(position);
        frames(activity);
    }

    /** Gives the loop screen R1 = 200, R2 = 100 and R3 = 50: a loop resistance of 100. */
    static MainActivity loop(MainActivity activity) {
        type(activity, R.id.r1value, "200");
        type(activity, R.id.r2value, "100");
        type(activity, R.id.r3value, "50");
        return activity;
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
