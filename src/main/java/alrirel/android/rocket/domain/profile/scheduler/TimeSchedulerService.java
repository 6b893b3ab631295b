/*
 * Service subclass that gives the base time scheduler service the scheduler it should drive, taken
 * from the imported TimeScheduler's Companion.getINSTANCE().
 */
package alrirel.android.rocket.domain.profile.scheduler;

import alrirel.android.libs.service.timescheduler.BaseTimeSchedulerService;
import alrirel.android.rocket.profile.scheduler.TimeScheduler;

public class TimeSchedulerService extends BaseTimeSchedulerService{

	@Override
	public alrirel.android.libs.service.timescheduler.TimeScheduler getTimeScheduler() {
		return TimeScheduler.Companion.getINSTANCE();
	}

}
