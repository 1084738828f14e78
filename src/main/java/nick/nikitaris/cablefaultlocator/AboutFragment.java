/*
 * Fills the about layout's one text view with the licence text when the "SECTION" argument is
 * MainActivity.MENU_LICENSE, and otherwise with the about string formatted from the app name and
 * the installed version name.
 */
package nick.nikitaris.cablefaultlocator;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows the license text for the argument "SECTION" = MainActivity.MENU_LICENSE and the about
 * text for MainActivity.MENU_ABOUT.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        TextView text = rootView.findViewById(R.id.about_text);
        // getArguments() is null when the fragment was created without arguments, so the creator
        // must always supply a bundle holding "SECTION".
        if (getArguments().getInt("SECTION") == MainActivity.MENU_LICENSE) {
            text.setText(R.string.eula);
        } else {
            String version = "";
            // If the package lookup fails, the stack trace is printed and version stays empty, so
            // the about text still shows but without a version.
            try {
                version = getActivity().getPackageManager()
                        .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            text.setText(getString(R.string.about, getString(R.string.app_name), version));
        }
        return rootView;
    }
}
