/*
 * App-wide singleton of the library time scheduler. It is bound to the application context, to a
 * TimeSchedulerRepository backed by a private preferences file named after the package, and to
 * TimeSchedulerService as its service class. BatteryModeScheduler obtains it through getInstance
 * and registers its listener on it.
 */
package alrirel.android.rocket.domain.profile.scheduler;

import android.content.Context;
import android.content.SharedPreferences;

import alrirel.android.libs.service.timescheduler.BaseTimeSchedulerService;
import alrirel.android.libs.service.timescheduler.TimeSchedulerRepository;
import alrirel.android.rocket.RocketApplication;

public class TimeScheduler extends alrirel.android.libs.service.timescheduler.TimeScheduler {

	private static TimeScheduler instance = null;
	
	public static TimeScheduler getInstance() {
		if(instance==null){
			Context context = RocketApplication.getContext();
			// Schedules are kept in this preferences file, so they outlive the in-memory
			// singleton.
			SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName()+".timeschedulerrepository.v3", Context.MODE_PRIVATE);
			instance = new TimeScheduler(context, new TimeSchedulerRepository(context, sharedPreferences), TimeSchedulerService.class);
		}
		
		return instance;
	}
	
	private TimeScheduler(Context context, TimeSchedulerRepository repository, Class<? extends BaseTimeSchedulerService> serviceClass) {
		super(context, repository, serviceClass);
	}
}
