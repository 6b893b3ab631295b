/*
 * Reads and writes the system screen-off timeout through the settings provider, using one instance
 * that is created once and then reused. Both operations first check the system-settings
 * permission. Without it, a write does nothing and a read reports the fifteen-second default.
 */
package alrirel.android.rocket.screentimeout;

import android.content.Context;
import android.provider.Settings;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSeconds;
import alrirel.android.rocket.ui.shared.permission.Permissions;

public class ScreenTimeout {
    private static final int DEFAULT = ScreenTimeoutSeconds.FIFTHTEEN;// default to 15 seconds.

    private Context context;
    private Analytics analytics;

    private static ScreenTimeout instance = null;

    private ScreenTimeout(Analytics analytics){
    	this.analytics = analytics;
        context = RocketApplication.getContext();
    }

    /**
     * Built lazily on the first call, from the application context and the app component's
     * analytics.
     */
    public static ScreenTimeout getInstance(){
        if(instance == null){
            instance = new ScreenTimeout(RocketApplication.getContext().getAppComponent().getAnalytics());
        }
        return instance;
    }

    private boolean hasPermission(){
        return Permissions.INSTANCE.settings().isGranted();
    }

    public void setMilliSeconds(int milliSeconds){

		if(!hasPermission()){
			return;
		}

        // The value is in milliseconds, for example 30000 for thirty seconds.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, milliSeconds);
    }

    public int getMilliSeconds(){

        if(!hasPermission()){
            return DEFAULT;
        }

        // The default also covers a device where the setting has never been stored.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT);
    }



}
