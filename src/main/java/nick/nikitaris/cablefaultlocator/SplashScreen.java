package nick.nikitaris.cablefaultlocator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

public class SplashScreen extends Activity {

	// #Fields
	protected int _splashTime = 1500; // time to display the splash screen in
										// ms

	// #Methods
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// if the user disabled the splash screen
		if (prefs.getBoolean("splash", true) == false) {
			// go to the main screen
			Intent mainIntent = new Intent();
			// Starting the main screen directly and finishing here skips the splash thread
			// entirely, so splashThread stays null in this path.
			mainIntent.setClass(SplashScreen.this, MainActivity.class);
			SplashScreen.this.startActivity(mainIntent);
			SplashScreen.this.finish();
			return;
		}
		// else continue with the thread for displaying the SplashScreen
		// The thread waits on its own monitor, so onTouchEvent must lock and notify this same
		// Thread object to cut the wait short.
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// wait() must hold the monitor of the object it is called on, or it throws
					// IllegalMonitorStateException.
					synchronized (this) {
						// Wait given period of time or exit on touch
						wait(_splashTime);
					}

				} catch (InterruptedException ex) {
					// go to the main screen
					SplashScreen.this.finish();
					Intent mainIntent = new Intent();
					mainIntent.setClass(SplashScreen.this, MainActivity.class);
					SplashScreen.this.startActivity(mainIntent);
					return;
				} catch (Throwable ex) {
					// go to the main screen
					SplashScreen.this.finish();
					Intent mainIntent = new Intent();
					mainIntent.setClass(SplashScreen.this, MainActivity.class);
					SplashScreen.this.startActivity(mainIntent);
					return;
				}

				// Reached after the timeout elapses or after a touch wakes the thread; both paths
				// lead to the main screen.
				SplashScreen.this.finish();
				// go to the main screen after the splashscreen
				Intent mainIntent = new Intent();
				mainIntent.setClass(SplashScreen.this, MainActivity.class);
				SplashScreen.this.startActivity(mainIntent);

				return;
			}
		};

		splashThread.start();
	}

	// if the user touches the screen
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only the initial press wakes the thread, so the move and up events of the same touch add
		// nothing.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// notify the splashThread
			synchronized (splashThread) {
				splashThread.notifyAll();
			}
		}
		// Returning true consumes every touch event, including those that are not ACTION_DOWN.
		return true;
	}

	// #Private
	private Thread splashThread = null;

}
