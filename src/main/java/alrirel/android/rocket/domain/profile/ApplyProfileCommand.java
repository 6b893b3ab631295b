/*
 * Applies a stored profile to the device and then records when it was applied. execute checks each
 * setting group of the profile in turn. For each group that is not null, it passes that group's
 * value to the matching device controller; a null group is skipped and leaves the device as it is.
 * Bluetooth is changed through a post to the main looper, while every other group runs on the
 * calling thread. After all groups are handled, the profile's last-applied time is set to now and
 * the profile is saved through the repository passed to the constructor.
 */
package alrirel.android.rocket.domain.profile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.List;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.autosync.AutoSync;
import alrirel.android.rocket.bluetooth.Bluetooth;
import alrirel.android.rocket.brightness.Brightness;
import alrirel.android.rocket.domain.data.MobileData;
import alrirel.android.rocket.hapticfeedback.HapticFeedback;
import alrirel.android.rocket.profile.InstalledAppsQuery;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.screentimeout.ScreenTimeout;
import alrirel.android.rocket.wifi.Wifi;

public class ApplyProfileCommand  {

    /**
     * Taken from the application when the command is created; it is used only to reach the
     * activity manager for killing apps.
     */
    private Context context = RocketApplication.getContext();
	private ProfileRepository repository;

	public ApplyProfileCommand(ProfileRepository repository) {
		this.repository = repository;
	}


	public void execute(final Profile mode) {

        // A null profile returns at once, so nothing on the device changes and nothing is saved.
        if(mode == null) return;


        final Handler mainThread = new Handler(Looper.getMainLooper());


        if(mode.getBluetoothSetting() != null) {
            // The runnable runs later on the main thread, so it can still be pending when the
            // profile is saved below. It reads the bluetooth setting from the profile again at the
            // moment it runs.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    Bluetooth.getInstance().getValue().setEnabled(mode.getBluetoothSetting().isEnabled());
                }
            });
        }

		if(mode.getWifiSetting() != null) {
			Wifi.getInstance().setEnabled(mode.getWifiSetting().isEnabled());
		}


		if(mode.getBrightnessSetting() != null) {
            Brightness brightness = Brightness.getInstance();
            brightness.set(mode.getBrightnessSetting().getLevel(), mode.getBrightnessSetting().isAutomatic());
		}

        if(mode.getScreenTimeoutSetting() != null) {
            ScreenTimeout screentimeout = ScreenTimeout.getInstance();
            screentimeout.setMilliSeconds(mode.getScreenTimeoutSetting().getMiliseconds());
        }


        KillAppsSetting killAppsSetting = mode.getKillAppsSetting();
		if(killAppsSetting != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
			List<ApplicationInfo> apps = InstalledAppsQuery.getInstance().fetch();

			// Each listed app whose package name the setting does not contain is passed to
			// killBackgroundProcesses, and apps the setting contains are left alone. For example,
			// with apps a, b and c and a setting containing b, only a and c are killed.
			for (ApplicationInfo app : apps) {
				// Apps with a null package name are skipped before the setting is asked about
				// them.
				if(app.packageName != null) {
                    if (!killAppsSetting.containsApp(app.packageName)) {
                        activityManager.killBackgroundProcesses(app.packageName);
                    }
                }
			}
		}

        if(mode.getDataSetting()!= null) {
            MobileData data = MobileData.getInstance();
            data.setEnabled(mode.getDataSetting().isEnabled());
        }

        if(mode.getHapticFeedbackSetting()!= null) {
            HapticFeedback.getInstance().setEnabled(mode.getHapticFeedbackSetting().isEnabled());
        }

        if(mode.getAutoSyncSetting() != null) {
            AutoSync.getInstance().setEnabled(mode.getAutoSyncSetting().isEnabled());
        }


        // This runs even when every setting group was null, so applying an empty profile still
        // updates its date and saves it.
        mode.setLastAppliedDate(Calendar.getInstance());
		repository.save(mode);
	}

}
