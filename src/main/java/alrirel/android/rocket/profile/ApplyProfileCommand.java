/*
 * Applies a stored profile's settings to the device, then stamps the profile with the time it was
 * applied, saves it and sends analytics events. Each feature is changed only when the profile
 * holds a setting object for it, so a null setting leaves that feature as it is. The Bluetooth
 * change is posted to the main thread. Every other step runs at once on the caller's thread, in
 * the order written. The constructor takes the application context and the repository that
 * `execute` later saves through.
 */
package alrirel.android.rocket.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.appkiller.AppKiller;
import alrirel.android.rocket.autosync.AutoSync;
import alrirel.android.rocket.bluetooth.Bluetooth;
import alrirel.android.rocket.brightness.Brightness;
import alrirel.android.rocket.hapticfeedback.HapticFeedback;
import alrirel.android.rocket.monetization.Action;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.screentimeout.ScreenTimeout;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;
import alrirel.android.rocket.wifi.Wifi;

public class ApplyProfileCommand
{
	private Context context;
	private ProfileRepository repository;

	public ApplyProfileCommand(ProfileRepository repository)
	{
		context = RocketApplication.getContext();
		this.repository = repository;
	}

	/**
	 * A null profile returns at once, so nothing is applied, saved or tracked.
	 */
	public void execute(Profile profile)
	{
		if (profile == null)
			return;

		// The Bluetooth change runs later on the main looper, so it can happen after the profile
		// has already been saved and the events tracked below.
		Handler handler = new Handler(Looper.getMainLooper());

		if (profile.getBluetoothSetting() != null)
		{
			handler.post(() -> {
				Bluetooth bluetooth = Bluetooth.getInstance().getValue();
				bluetooth.setEnabled(profile.getBluetoothSetting().isEnabled());
			});
		}

		// Wi-Fi is skipped when the device reports no Wi-Fi support, even if the profile holds a
		// Wi-Fi setting.
		if (Wifi.getInstance().isSupported() && profile.getWifiSetting() != null)
		{
			Wifi.getInstance().setEnabled(profile.getWifiSetting().isEnabled());
		}

		if (profile.getBrightnessSetting() != null)
		{
			Brightness.getInstance().set(profile.getBrightnessSetting().getLevel(), profile.getBrightnessSetting().isAutomatic());
		}

		if (profile.getScreenTimeoutSetting() != null)
		{
			ScreenTimeout.getInstance().setMilliSeconds(profile.getScreenTimeoutSetting().getMiliseconds());
		}

		KillAppsSetting killAppsSetting = profile.getKillAppsSetting();
		if (killAppsSetting != null)
		{
			AppKiller appKiller = new AppKiller(context, getAnalytics());
			appKiller.kill(killAppsSetting);
		}

		if (profile.getHapticFeedbackSetting() != null)
		{
			HapticFeedback.getInstance().setEnabled(profile.getHapticFeedbackSetting().isEnabled());
		}

		if (profile.getAutoSyncSetting() != null)
		{
			AutoSync.getInstance().setEnabled(profile.getAutoSyncSetting().isEnabled());
		}

		// The timestamp is set before saving, so the stored row records this apply and
		// `hasLastAppliedDate` returns true afterwards.
		profile.setLastAppliedDate(Calendar.getInstance());
		repository.save(profile);

		//analytics
		getAnalytics().trackEvent(AnalyticsEvents.active(Action.ApplyProfile));
		// Each successful call sends three events, so one apply adds one to each of these three
		// counts.
		getAnalytics().trackEvent(AnalyticsEvents.engaged(Action.ApplyProfile));
		getAnalytics().trackEvent(AnalyticsEvents.appliedProfile());


	}


	/**
	 * The analytics service is looked up through the application component on each call and is not
	 * kept in a field.
	 */
	private Analytics getAnalytics()
	{
		return getAppComponent().getAnalytics();
	}

	private AppComponent getAppComponent()
	{
		return RocketApplication.getContext().getAppComponent();
	}

}
