package alrirel.android.rocket.domain.brightness;

import android.content.Context;
import android.provider.Settings;

import alrirel.android.rocket.RocketApplication;

public class Brightness{
	
	private static Brightness instance = null;
	private Context context;
	/**
	 * System brightness upper bound; getLevel divides by this and setLevel multiplies by it.
	 */
	private static int InternalMax = 255;
	/**
	 * Eagerly built and separate from the lazily created instance returned by getInstance.
	 */
	public static Brightness Instance = new Brightness();
	
	
	public static Brightness getInstance()
	{
		if(instance == null)
		{
			instance = new Brightness();
		}
		
		return instance;
	}
	
	private Brightness()
	{
		context = RocketApplication.getContext();	
	}
	
	public void setLevel(int level)
	{
		int internalLevel;
		// Maps the 0..100 scale onto the system's 0..255 range and rounds, e.g. 50 gives 127.5
		// and is stored as 128.
		double percentage = (((double)level / 100)*InternalMax);
		
		internalLevel = (int)Math.round(percentage);
		
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, internalLevel);
	}
	
	/**
	 * 
	 * @return between 0 and 100 inclusive
	 */
	public int getLevel()
	{
		// Falls back to 0 when the setting is absent, which reads as 0 percent.
		int internalLevel = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		// Rounded, so a round trip keeps the level: setting 50 stores 128, which reads back as 50.
		int externalLevel = (int)Math.round((internalLevel * 100.0) / InternalMax);
		
		
		return externalLevel;
	}
	
	public int getMax()
	{
		return 100;
	}
	
	public boolean isAutomatic() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, 0) ==
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }
	
	public void setAutomatic(boolean isAutomatic)
	{
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, isAutomatic ? 
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
}
