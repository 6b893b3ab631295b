/*
 * Records battery samples. Each handled intent reads the level and state from the Battery
 * singleton and saves a BatteryLevel stamped with the current time, which also starts the
 * repository's pruning. start() sets a repeating RTC alarm that fires the receiver every minute,
 * and it registers the same receiver for battery-changed broadcasts once per process. Both routes
 * pass through the receiver into onHandleIntent. IntentService handles queued intents one at a
 * time on its worker thread.
 */
package alrirel.android.rocket.domain.battery.batterylevel;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.battery.Battery;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository;

public class BatteryLevelRepositoryUpdaterService extends IntentService
{
	/**
	 * Static so that calling start() again in the same process does not register a second
	 * receiver.
	 */
	private static BatteryLevelRepositoryUpdaterReceiver batteryChangeReceiver;

	public BatteryLevelRepositoryUpdaterService()
	{
		super("Battery level updater service");

	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		BatteryLevelRepository repo = BatteryLevelRepository.getInstance();
		Battery battery = Battery.getInstance();
		BatteryLevel batteryLevel = new BatteryLevel();
		batteryLevel.setValue(battery.getLevel());
		batteryLevel.setState(battery.getState());
		batteryLevel.setTimeRecorded(Calendar.getInstance());
		repo.save(batteryLevel);		
	}

	
	 
	public static void start()
	{
		Context context = RocketApplication.getContext();
		
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 60,000 milliseconds, the gap between alarm samples.
		int oneMinute = 60000;
		
		PendingIntent updateBatteryRepositoryAlarmIntent = PendingIntent.getBroadcast(
				context, 
				0, 
				new Intent(context, BatteryLevelRepositoryUpdaterReceiver.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		// Clears any alarm already set for this PendingIntent before scheduling again, so calling
		// start() more than once leaves a single repeating alarm.
		alarmManager.cancel(updateBatteryRepositoryAlarmIntent);
		// The first alarm is due right away; RTC alarms do not wake the device, so while it sleeps
		// they wait until it next wakes.
		alarmManager.setRepeating(
				AlarmManager.RTC, 
				Calendar.getInstance().getTimeInMillis(), 
				oneMinute, 
				updateBatteryRepositoryAlarmIntent);
		
		// Also samples on every battery change; the receiver is registered on the first call only.
		if (batteryChangeReceiver == null)
		{
			batteryChangeReceiver = new BatteryLevelRepositoryUpdaterReceiver();
			context.registerReceiver(batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		
		
		
	}
	
	
	

}
