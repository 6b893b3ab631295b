package alrirel.android.rocket.batterystatus;

import android.content.Context;
import android.content.SharedPreferences;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.RocketApplication;

/**
 * Stores notification settings in a private preferences file; the ".v1" suffix in its name sets
 * which file is read.
 */
public class BatteryStatusNotificationRepository
{
	public interface BatteryStatusNotificationRepositoryListener
	{
		void onEnabledChanged(boolean isEnabled);
	}
	private SharedPreferences	sharedPreferences;
	private static BatteryStatusNotificationRepository	instance	= null;
	private Context									context		= RocketApplication.getContext();
	private Listeners<BatteryStatusNotificationRepositoryListener> listeners = new Listeners<>();
	
	private BatteryStatusNotificationRepository()
	{

		sharedPreferences = context.getSharedPreferences(context.getPackageName() + ".batterystatusnotification.v1", Context.MODE_PRIVATE);

	}
	

	public static BatteryStatusNotificationRepository getInstance()
	{
		if (instance == null)
		{
			instance = new BatteryStatusNotificationRepository();
		}

		return instance;
	}
	
	public void addListener(BatteryStatusNotificationRepositoryListener listener)
	{
		listeners.addStrongly(listener);
	}
	
	public void removeListener(BatteryStatusNotificationRepositoryListener listener)
	{
		listeners.remove(listener);
	}
	
	
	public void setEnabled(boolean isEnabled)
	{
		// Writes and notifies only on a real change, so listeners never see a repeated value.
		if (isEnabled() != isEnabled)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("enabled", isEnabled);
			editor.apply();
			
			// Listeners run on the caller's thread after apply(), which saves asynchronously.
			for(BatteryStatusNotificationRepositoryListener listener: listeners.get())
			{
				listener.onEnabledChanged(isEnabled);
			}
		}
	}

	/**
	 * This sets whether the status bar icon is visible or not
	 */
	public void setStatusBarIconVisible(boolean isVisible)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isVisible", isVisible);
		editor.apply();
	}
	
	/**
	 * Returns whether the status bar icon is visible or not
	 */
	public boolean isStatusBarIconVisible()
	{
		// Defaults to visible until set.
		return sharedPreferences.getBoolean("isVisible", true);
	}
	
	
	/**
	 * Sets the profile ID for the given toggle. This value is the determining factor of what profile is applied by the toggle. This value can also be "no profile" to be blank
	 */
	public void setProfileIdForToggle(int profileToggleIndex, long profileId){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("profileToggle" + profileToggleIndex, profileId);
		editor.apply();
	}
	

	public long getProfileIdForToggle(int profileToggleIndex){
		// -1 is returned for a toggle index never set, meaning no profile.
		return sharedPreferences.getLong("profileToggle" + profileToggleIndex, -1);
	}
	
	public boolean isEnabled()
	{
		// Defaults to enabled until set.
		return  sharedPreferences.getBoolean("enabled", true);
	}

	
}
