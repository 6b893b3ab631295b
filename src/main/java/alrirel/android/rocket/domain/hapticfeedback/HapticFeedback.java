/*
 * Reads and writes the system-wide haptic feedback setting through Settings.System, behind one
 * lazily created shared instance that holds the application context.
 */
package alrirel.android.rocket.domain.hapticfeedback;

import android.content.Context;
import android.provider.Settings;

import alrirel.android.rocket.RocketApplication;

public class HapticFeedback {

	
	
	public static HapticFeedback instance = null;
	private Context context;
	
	public static HapticFeedback getInstance()
	{
		if(instance == null)
		{
			instance = new HapticFeedback();
		}
			
		return instance;
	}
	
	private HapticFeedback()
	{
		context = RocketApplication.getContext();
	}
	
	
	public void setEnabled(boolean isEnabled)
	{		
		// Stored as 1 for on and 0 for off, the encoding isEnabled reads back.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.HAPTIC_FEEDBACK_ENABLED, 
				isEnabled ? 1 : 0);
	}
	
	public boolean isEnabled() {
		
		// A missing setting throws SettingNotFoundException, which is treated as disabled; any
		// stored value other than 1 also counts as off.
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED)
					== 1) 
			{
				return true;
			}
			
			return false;
            
        } catch (Settings.SettingNotFoundException snfe) {
            return false;
        }
    }
}
