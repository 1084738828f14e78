/*
 * Shows a license dialog once per app version code, tracked by a boolean in the default
 * SharedPreferences. Accepting records the flag so later launches skip it, while cancelling
 * finishes the host activity. For codes above 1, show(true) can display it again and the update
 * notes come first.
 */
package nick.nikitaris.cablefaultlocator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class SimpleEula {

    private Activity mActivity;

    /**
     * Combined with the version code, giving keys like "eula_2".
     */
    private String
            EULA_PREFIX = "eula_";


    public SimpleEula(Activity context) {
        mActivity = context;
    }


    /**
     * Reads this app's package info; returns null if the lookup fails.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public void show() {
        show(false);
    }
    public void show(boolean forceShow) {
        PackageInfo versionInfo = getPackageInfo();



        // the eulaKey changes every time the version code is incremented
        final String eulaKey = EULA_PREFIX + versionInfo.versionCode;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
        // Shown when this version's flag is unset or when forced.
        if(!hasBeenShown || forceShow){
            // Show the Eula
            String appName = mActivity.getString(R.string.app_name);
            //Includes the updates as well so users know what changed.
            String title = appName + " v" + versionInfo.versionName;
            String updates = (versionInfo.versionCode>1) ? mActivity.getString(R.string.updates) + "\n\n" : "";
            String message = updates + mActivity.getString(R.string.eula);


            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                    .setTitle(title)
                    .setMessage(message)

                    .setPositiveButton(mActivity.getString(R.string.accept), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The flag is written with commit, so it is stored before the dialog
                            // closes. A dialog dismissed any other way writes nothing and appears
                            // again next time.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(eulaKey, true);
                            editor.commit();
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Declining closes the activity that asked for the dialog.
                            mActivity.finish();
                        }
                    });
            builder.create().show();
        }
    }
}
