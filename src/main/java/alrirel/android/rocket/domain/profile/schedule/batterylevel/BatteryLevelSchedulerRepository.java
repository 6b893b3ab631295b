/*
 * Keeps the last active-modes signature as one string in a private SharedPreferences file.
 * ApplyBatteryLevelSchedulesCommand reads it and writes it.
 */
package alrirel.android.rocket.domain.profile.schedule.batterylevel;

import android.content.Context;
import android.content.SharedPreferences;

import alrirel.android.rocket.RocketApplication;

public class BatteryLevelSchedulerRepository {
	private static String Key = "key";

	private Context context;
	private SharedPreferences sharedPreferences;

	public BatteryLevelSchedulerRepository() {
		context = RocketApplication.getContext();
		sharedPreferences = context.getSharedPreferences("alrirel.android.rocket.batterylossschedulerrepository.v2",
				Context.MODE_PRIVATE);
	}

	public String getActiveModes() {
		// Returns null until a signature has been saved.
		String modes = sharedPreferences.getString(Key, null);

		return modes;
	}

	public void saveActiveModes(String activeModes) {
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(Key, activeModes);
		// commit writes synchronously; it runs on the command's worker thread.
		editor.commit();
	}

}
