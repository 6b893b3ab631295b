/*
 * Reads the app's version code at startup and compares it with the one saved in private
 * preferences, to flag a first install or the first launch after an upgrade. onCreate opens the
 * preferences before initVersioning, which needs them. The two flags are then fixed for the
 * process and read through the getters.
 */
package alrirel.android.libs.service;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class BaseApplication extends Application {

    private static final String PAST_VERSION_KEY = "PAST_VERSION";
    private static final int notFoundVersion = -1;

    //Preference
    public static final String PREFERENCE_NAME = "DeployerPreference";
    private static final int PREFERENCE_MODE = MODE_PRIVATE;
    private SharedPreferences sharedPreferences;

    private boolean _isFirstRun;
    private boolean _isNewUser;

    @Override
    public void onCreate() {
       super.onCreate();

        sharedPreferences = getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);

        initVersioning();
    }

    private void initVersioning(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int currentVersion = getVersion();
        int pastVersion = getLastKnownVersion();


        // No stored version means a first install, so both flags are set. With stored 5 and
        // current 6 the next branch saves 6 and sets only the first-run flag. A lower current
        // version changes nothing.
        if(pastVersion == notFoundVersion)
        {
            editor.putInt(PAST_VERSION_KEY, currentVersion);
            _isNewUser = true;
            _isFirstRun = true;
        }
        else if(currentVersion > pastVersion)
        {
            editor.putInt(PAST_VERSION_KEY, currentVersion);
            _isFirstRun = true;
        }

        // When neither branch ran, the editor holds no changes to write.
        editor.apply();
    }

    public boolean isFirstRunOfVersion(){
        return _isFirstRun;
    }

    public boolean isNewUser(){
        return _isNewUser;
    }

    private int getLastKnownVersion(){

        return sharedPreferences.getInt(PAST_VERSION_KEY, notFoundVersion);
    }

    public int getVersion(){
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return notFoundVersion;
        }
    }

    public String getVersionName(){
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

}
