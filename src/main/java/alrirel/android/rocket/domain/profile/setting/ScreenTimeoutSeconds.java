/*
 * Screen-timeout presets in milliseconds, each computed at class load from the one above it, e.g.
 * TWO_MINUTES = 60000 * 2 = 120000.
 */
package alrirel.android.rocket.domain.profile.setting;

public class ScreenTimeoutSeconds
{
	private static int ONE_SECOND = 1000;
	public static int FIFTHTEEN = ONE_SECOND * 15;
	public static int THIRTY = FIFTHTEEN *2;
	public static int ONE_MINUTE = FIFTHTEEN * 4;
	public static int TWO_MINUTES = ONE_MINUTE * 2;
	public static int TEN_MINUTES = ONE_MINUTE * 10;
	public static int THIRTY_MINUTES = ONE_MINUTE * 30;
	
	
	
}
