/*
 * Forwards each broadcast it receives, from the repeating alarm or from battery-change broadcasts,
 * to the updater service by retargeting that same intent, so its extras go along.
 */
package alrirel.android.rocket.domain.battery.batterylevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryLevelRepositoryUpdaterReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent updateBatteryRepositoryIntent = intent.setClass(context, BatteryLevelRepositoryUpdaterService.class);
		context.startService(updateBatteryRepositoryIntent);
	}

}
