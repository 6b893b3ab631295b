/*
 * Reads and writes the system screen-off timeout in milliseconds through Settings.System, using
 * the application context that the lazily created singleton captures when it is first built.
 */
package alrirel.android.rocket.domain.screentimeout;

import android.content.Context;
import android.provider.Settings;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSeconds;

public class ScreenTimeout 
{
	public static ScreenTimeout instance = null;
	/**
	 * Read when the instance is built, so RocketApplication.getContext must already return a
	 * context when getInstance is first called.
	 */
	private Context context = RocketApplication.getContext();
	
	
	private ScreenTimeout()
	{
		
	}
	
	
	public static ScreenTimeout getInstance()
	{
		if(instance == null)
		{
			instance = new ScreenTimeout();
		}
		
		return instance;
	}
	
	
	public void setMilliSeconds(int milliSeconds)
	{
		Settings.System.putInt(context.getContentResolver(), 
			    Settings.System.SCREEN_OFF_TIMEOUT, 
			    milliSeconds);
	}
	
	
	public int getMilliSeconds()
	{
       // When the system has no stored value, this falls back to the FIFTHTEEN preset.
       return Settings.System.getInt(context.getContentResolver(), 
		    Settings.System.SCREEN_OFF_TIMEOUT, 
		    ScreenTimeoutSeconds.FIFTHTEEN);
	}
	
	
}
