package nick.nikitaris.cablefaultlocator;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * The settings screen of drawer position MainActivity.MENU_SETTINGS. The values are stored in
 * the default shared preferences, where MainActivity and SplashScreen read them.
 */
public class MyPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
