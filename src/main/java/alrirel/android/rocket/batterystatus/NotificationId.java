/*
 * Fixed id that both posts and cancels the battery status notification.
 */
package alrirel.android.rocket.batterystatus;

public class NotificationId
{
	public static int	BATTERY_STATUS	= -100;
}
